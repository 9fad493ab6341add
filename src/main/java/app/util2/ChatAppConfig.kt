/*
 * Decides whether the focused input field belongs to one of a fixed set of chat apps by comparing
 * the editor's package name against CHAT_APP_PACKAGES, with an extra version and input-type rule
 * for one package.
 */
package app.util2

import android.inputmethodservice.InputMethodService
import android.text.InputType

object ChatAppConfig {

    @JvmField
    val CHAT_APP_PACKAGES = arrayOf(
        "com.sie.mp",
        "com.tencent.mm",
        "com.tencent.mobileqq",
        "com.sie.mp.activity.ChattingActivity",
        "com.tencent.mm.ui.LauncherUI",
        "com.tencent.mm.ui.chatting.ChattingUI",
        "com.tencent.mobileqq.activity.SplashActivity",
        "com.tencent.mobileqq.activity.ChatActivity",
        "com.tencent.mm.ui.chatting.variants.ChattingMainUI")

    object ChatAppChecker {
        @JvmStatic
        fun isChatAppInput(inputMethodService: InputMethodService?): Boolean {
            if (inputMethodService == null) return false

            val packageName = inputMethodService.currentInputEditorInfo?.packageName ?: ""
            val info = inputMethodService.currentInputEditorInfo ?: return false
            if (CHAT_APP_PACKAGES.any { packageName == it }) {
                // Either the package is not "com.sie.mp", or the input type equals exactly
                // TYPE_CLASS_TEXT with no flags, or that app's version code is below 5871. In
                // those cases the field counts as chat input only when it has no hint text;
                // otherwise the package match alone is enough.
                return if (packageName != "com.sie.mp" || info.inputType == InputType.TYPE_CLASS_TEXT || SystemUtils.getAppVersionCode(inputMethodService, "com.sie.mp") < 5871) {
                    info.hintText.isNullOrEmpty()
                } else {
                    true
                }
            }
            return false
        }
    }
}
