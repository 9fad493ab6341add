/*
 * Handles the follow-system night mode switch in the setting view. Turning it on sets
 * follow-system mode. Turning it off fixes the mode to whatever the system currently shows. In
 * both cases a toast confirms the change, and each toggle is then reported together with the
 * current present type.
 */
package ime.nightmode

import app.util2.NavigationBarUtils
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.ai.ime.nightmode.NightModeSettingView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import ime.config2.ImeToastUtils
import ime.present.PresentManager

class NightModeSwitchListener(val settingView: NightModeSettingView) : VLoadingMoveBoolButton.d {

    override fun d(view: VLoadingMoveBoolButton?, isSwitchOn: Boolean) {
        settingView.run {
            if (isSwitchOn) {
                changeNightMode(NavigationBarUtils.NIGHT_MODE_FOLLOW_SYSTEM)
                val openOsModeString = context.resources.getString(R.string.start_follow_system_night_mode)
                ImeToastUtils.showToastText(context, openOsModeString)
            } else {
                // Turning the switch off keeps the current look. If the system is dark now, night
                // mode stays on, otherwise it is off, so the keyboard does not visibly flip when
                // following stops.
                val nextNightMode = if (NavigationBarUtils.isSystemNightMode(context)) {
                    NavigationBarUtils.NIGHT_MODE_ON
                } else {
                    NavigationBarUtils.NIGHT_MODE_OFF
                }
                changeNightMode(nextNightMode)
                val closeOsModeString = context.resources.getString(R.string.finish_follow_system_night_mode)
                ImeToastUtils.showToastText(context, closeOsModeString)
            }
        }
        val presentType = PresentManager.getInstance().currentPresentType
        // The third argument records the new switch state: 1 for on and 0 for off.
        ToolBarReporter.getInstance().reportToolbarEvent(
            ToolBarReporter.ReportAction.FOLLOW_SYSTEM_NIGHT_MODE.index,
            1,
            if (isSwitchOn) {
                1
            } else {
                0
            },
            presentType
        )
    }
}
