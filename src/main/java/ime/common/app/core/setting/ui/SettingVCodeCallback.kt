package ime.common.app.core.setting.ui

/**
 * The target that the settings screens name when they report how they were opened ("SettingVCode"
 * event 10239).
 */
class SettingVCodeCallback private constructor() {
    companion object {
        @JvmField
        val instance = SettingVCodeCallback()
    }
}
