/*
 * An androidx.startup initializer that loads the SplitController split rules from one of two XML
 * files and returns the shared controller.
 */
package com.vivo.ai.ime.setting.embedding

import android.content.Context
import androidx.startup.Initializer
import androidx.window.embedding.SplitController
import com.vivo.ai.ime.setting.R
import app.util2.DensityUtils

class ExampleWindowInitializer: Initializer<SplitController> {
    override fun create(context: Context): SplitController {
        // Foldable screens use the fold rule file; all other screens use the default one.
        val configResId: Int = if (DensityUtils.isFoldScreen()) R.xml.main_split_flod_config else R.xml.main_split_config
        SplitController.initialize(context, configResId)
        return SplitController.getInstance()
    }

    /**
     * The list is empty, so this initializer runs without waiting for other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
