/*
 * Posts work to the main looper after a delay, passes errors to the app's exception recorder, and
 * fans A/B test results out. Callers invoke adABTestListener, which notifies every listener added
 * through addABTestListener.
 */
package com.melteno.googlead.common.utils

import android.os.Handler
import android.os.Looper
import com.melteno.common.AppContext
import com.melteno.common.Event
import com.melteno.googlead.common.listener.DGAdABTestListener

// Main-thread posting, error reports, and the A/B test listener that reaches every added one.
object DGAdHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val abTestListeners = Event<DGAdABTestListener>()

    val adABTestListener = DGAdABTestListener { info -> abTestListeners.notifyListeners { it.onABTestCallback(info) } }

    fun addABTestListener(listener: DGAdABTestListener) = abTestListeners.addListener(listener)

    fun postInMain(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun onException(e: Throwable) = AppContext.recordException(e)

    /**
     * The message is wrapped in a RuntimeException so it is recorded like any thrown error.
     */
    fun onException(message: String) = onException(RuntimeException(message))
}
