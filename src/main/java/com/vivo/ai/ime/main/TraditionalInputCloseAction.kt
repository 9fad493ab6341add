/*
 * Turns the traditional input switch off, hides the top bar's function tips, reports stats event
 * (3, 2) and shows a toast, using the service for the toast.
 */
package com.vivo.ai.ime.main

import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import ime.stats.StatsReporter
import ime.config2.ImeToastUtils

//关闭传统输入
class TraditionalInputCloseAction(val service: IMEService) : () -> Unit {

    override fun invoke() {
        ImeSettings.Companion.Holder.instance.setTraditionalSwitch(false)
        ToolbarRegistry.instance.topBarView?.hideFuncTips()
        StatsReporter.instance.report(3, 2)
        ImeToastUtils.showToastResource(R.string.traditional_input_close, service)
    }
}
