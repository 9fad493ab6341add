/*
 * Routes a click to a target chosen by an integer type: 0 retries through a result-list listener,
 * 1 passes the view to a quick bar, 2 dismisses a dialog, and any other value runs back navigation
 * on an activity.
 */
package face.search

import android.view.View
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.setting.view.mechanicalskin.MechanicalSkinQuitTipDialog
import com.vivo.ai.ime.operation.ui.activity.BaseLexiconActivity
import quickbar.RightQuickBar as QuickBarController

class ViewClickDispatcher(
    private val type :Int,
    private val target : Any?,
) :View.OnClickListener{
    override fun onClick(v: View) {
        // target must match the class for its type, or the cast throws ClassCastException; a null
        // target makes the click do nothing.
        if (type == 0) {
            (target as FaceSearchResultAdapter.ItemClickListener?)?.onRetry()
        }else if (type == 1) {
            (target as QuickBarController?)?.handleClick(v)
        }else if (type == 2) {
            (target as MechanicalSkinQuitTipDialog?)?.apply {
                // Only a dialog that is showing is dismissed.
                if(dialog.isShowing){
                    dialog.dismiss()
                }
            }
        }else {
            (target as BaseLexiconActivity?)?.onBackPressed()
        }
    }
}
