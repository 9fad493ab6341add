/*
 * A base for settings activities that logs its creation, changes how Back works on API 29, and can
 * set an embedding type on an activity through reflection.
 */
package com.vivo.ai.ime.setting.embedding

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.vivo.ai.ime.setting.activity.BaseSettingActivity
import app.util2.AppLogger

open class SplitActivityBase : BaseSettingActivity() {

    companion object {
        const val TAG = "SplitActivityBase"
        const val BREAK_ACTIVITY_TYPE = 0x01
    }

    override fun onBackPressed() {
        // On API 29 (Q), Back calls finishAfterTransition instead of the default handling, so the
        // exit transition plays.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            super.onBackPressed()
        }else{
            finishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.e(TAG, "onCreate");
    }

    /**
     * Calls SplitController.getInstance and then setEmbeddingType(BREAK_ACTIVITY_TYPE, activity)
     * by reflection, so it throws if that class or either method is missing at runtime.
     */
    fun setEmbeddingType(activity: Activity) {
        val clazz = Class.forName("androidx.window.extensions.embedding.SplitController")
        var method = clazz.getDeclaredMethod("getInstance")
        val instance = method.invoke(null)
        method = clazz.getDeclaredMethod(
            "setEmbeddingType",
            Int::class.java,
            Activity::class.java
        )
        method.invoke(instance, BREAK_ACTIVITY_TYPE, activity)
    }

}
