/*
 * Panel controller contract: binds to an ImeView, takes content views, exposes its TopBarWidget,
 * shows and hides.
 */
package ime.present

import android.view.View
import com.vivo.ai.ime.ui.panel.TopBarWidget

interface ImePanelController : BasePanelController {
    fun reset()
    fun getPanel () : TopBarWidget
    fun setContent(view : View?)
    fun bind(view: ImeView?)
    fun show()
    fun hide()

    fun addView(view : View?)

}
