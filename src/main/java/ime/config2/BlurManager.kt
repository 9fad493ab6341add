/*
 * Holds blur state for its callers: an AtomicBoolean enable flag, lists of package and activity
 * names, the current present type, which starts at -1, and the views that are blurred or left
 * unblurred. BlurPolicy.canPresentBlur refuses present types 28, 30 and 53 and accepts any other,
 * the same rule as AiPageActions.canPresentAi.
 */
package ime.config2

import android.view.View
import app.engine.vivo.CompositeHelper
import java.util.concurrent.atomic.AtomicBoolean

object BlurManager {
    val enabled = AtomicBoolean(true)
    val skipPackages = arrayListOf("com.vivo.globalsearch", "com.bbk.launcher2")
    val blockedActivities = arrayListOf("com.vivo.vinput.service.demo.MainActivity")
    val noBlurPackages = arrayListOf("com.tencent.mm","com.vivo.gallery","com.android.mms")

    object BlurPolicy {
        private const val TAG = "BlurHelper"

        fun canPresentBlur(
            presentType: Int
        ): Boolean {
            CompositeHelper.reportInt(presentType, "canPresentBlur presentType=", TAG)
            return when (presentType) {
                28, 30, 53 -> false

                else -> true
            }
        }
    }
    val blurViews = ArrayList<View>()

    var currentPresentType = -1
    val unblurViews = ArrayList<View>()
}
