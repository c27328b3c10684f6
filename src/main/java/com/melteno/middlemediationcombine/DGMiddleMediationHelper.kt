/*
 * Starts the combined mediation layer: Amazon is initialized only when a key is given, PubMatic
 * always is, and then each bundled network's version strings are written to the debug log under
 * the "version" tag.
 */
package com.melteno.middlemediationcombine

import android.content.Context
import android.text.TextUtils
import com.melteno.amazonadapter.AmazonHelper
import com.melteno.googlead.common.utils.DGAdLog
import com.melteno.pubmaticadapter.PubMaticHelper

object DGMiddleMediationHelper {

    /**
     * 中介层初始化
     */
    fun init(context: Context, amazonAppKey: String?) {
        // amazon初始化
        if (!TextUtils.isEmpty(amazonAppKey)) {
            // The non-null assertion holds because isEmpty treats null as empty, so a null or
            // empty key skips Amazon while PubMatic still starts.
            AmazonHelper.initAmazon(context, amazonAppKey!!)
        }
        // pubMatic初始化
        PubMaticHelper.initPubMatic(context)

        // 依赖版本信息
        DGAdLog.d("version", "middle mediation combine自家封装版本 : 1.0.4")

        // These log lines print fixed text and do not read anything from the SDKs.
        DGAdLog.d("version", "amazon自家封装版本 : 9.10.2.0.2")
        DGAdLog.d("version", "amazon adapter版本 : 9.10.2.0")
        DGAdLog.d("version", "amazon aps版本 : 9.10.2")

        DGAdLog.d("version", "fyber自家封装版本 : 8.2.7.1.1")
        DGAdLog.d("version", "fyber版本 : 8.2.7.1")

        DGAdLog.d("version", "mintegral自家封装版本 : 16.7.81.0.1")
        DGAdLog.d("version", "mintegral版本 : 16.7.81.0")

        DGAdLog.d("version", "unityads自家封装版本 : 4.12.0.0.1")
        DGAdLog.d("version", "unityads版本 : 4.12.0.0")

        DGAdLog.d("version", "pubmatic自家封装版本 : 3.4.0.1")
        DGAdLog.d("version", "pubmatic adapter版本 : 1.1.1")
        DGAdLog.d("version", "pubmatic版本 : 3.4.0")

        DGAdLog.d("version", "bidmachine自家封装版本 : 2.6.0.1.1")
        DGAdLog.d("version", "bidmachine版本 : 2.6.0.1")
    }

}
