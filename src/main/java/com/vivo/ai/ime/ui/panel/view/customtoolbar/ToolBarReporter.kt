package com.vivo.ai.ime.ui.panel.view.customtoolbar

import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * Reports clicks on the tool bar and tool box items: which item (a [ToolItemType] or [ThemeType]
 * index), in which area, what the click did, and the keyboard (present type) that was shown.
 */
object ToolBarReporter {
    private const val EVENT_ID = "ToolBar"
    private const val MODULE_ID = "ToolBarReporter"
    private const val NONE = -1

    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance(): ToolBarReporter = this

    /** Night theme items, reported beside the [ToolItemType] ones. */
    enum class ThemeType(val index: Int) {
        NIGHT_THEME(50),
        FOLLOW_SYSTEM_NIGHT_MODE(51)
    }

    object ItemType {
        @JvmField
        val NIGHT_THEME = ThemeType.NIGHT_THEME
    }

    object Item {
        @JvmField
        val NIGHT_THEME = ThemeType.NIGHT_THEME
    }

    object ReportAction {
        @JvmField
        val FOLLOW_SYSTEM_NIGHT_MODE = ThemeType.FOLLOW_SYSTEM_NIGHT_MODE
    }

    fun report(item: Int, area: Int, action: Int, presentType: Int) {
        val args = HashMap<String, String>()
        args["item"] = item.toString()
        if (area != NONE) args["area"] = area.toString()
        if (action != NONE) args["action"] = action.toString()
        args["presentType"] = presentType.toString()
        if (AnalysisReporter.isReportAllowed(EVENT_ID)) {
            AnalysisReporter.getInstance().report(EVENT_ID, MODULE_ID, args)
        }
    }

    fun reportClick(item: Int, presentType: Int) = report(item, NONE, NONE, presentType)

    fun reportClick(item: Int, area: Int, action: Int, presentType: Int) = report(item, area, action, presentType)

    fun reportItemClick(item: Int, presentType: Int) = report(item, NONE, NONE, presentType)

    fun reportFunctionClick(item: Int, area: Int, presentType: Int) = report(item, area, NONE, presentType)

    fun reportSwitchClick(item: Int, area: Int, switchOn: Int, presentType: Int) = report(item, area, switchOn, presentType)

    fun reportToolbarEvent(item: Int, area: Int, action: Int, presentType: Int) = report(item, area, action, presentType)
}
