/*
 * Passes each debug line, with the caller's tag, unchanged to DGLog.d.
 */
package com.melteno.googlead.common.utils

import com.melteno.common.DGLog

object DGAdLog {
    fun d(tag: String, msg: String) = DGLog.d(tag, msg)
}
