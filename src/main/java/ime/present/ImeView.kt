/*
 * Declares the keyboard window's view surface. It covers where the header, footer, side, top,
 * bottom, overlay and preview views go, the root layouts, and layout state such as split,
 * floating, blur and animation. It also covers the calls that apply an ImeConfig or compute bounds
 * from one. Only the interface and two lookup helpers are declared here. ImeViewAccessor and the
 * companion both fetch the current instance from the service holder on every call, so callers get
 * whatever view the service holds at that moment.
 */
package ime.present

import android.content.Context
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.vivo.ai.ime.main.widget.ImeMainLayout
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceCategoryView
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureView
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import ime.config.ImeConfig

interface ImeView {
    fun setSplitLayout(isSplit: Boolean)
    fun addHeaderView(view: View?)
    fun addFooterView(view: View?)
    fun removeView2(view: View?)
    fun addSideView(view: View?)
    fun getKeyboardView(): View
    fun getInputView(): View
    fun getPanelRoot(): SkinFrameLayout
    fun getOffset(offset: Int): Int
    fun getScale(scale: Int): Float
    fun addOverlay(view: View?)
    fun addTopView(view: View?)
    fun addBottomView(view: View?)
    val panelHeight: Int
    val width: Int
    fun onConfigChanged()
    fun setPadding(left: Int)
    fun setInputEnabled(enable: Boolean)
    fun addPreview(view: View?)
    fun setDarkMode(dark: Boolean)
    /**
     * The config, the service and the returned Rect are all nullable, so callers must handle a
     * null result.
     */
    fun computeBounds(config: ImeConfig?, service: InputMethodService?): Rect?
    fun addChildAt(parent: ViewGroup?, removeIndex: Int)
    fun hideView(view: View?)
    val keyboardRoot: SkinFrameLayout
    fun setAnimating(isAnimating: Boolean)
    fun attachView(view: View?)
    fun showSplitChoice(v: SplitAndChoiceCategoryView?, anim: Int)
    fun insertView(index: Int, view: View?)
    fun setCandidateBar(candidateBar: CandidateBar?)
    fun setMode(mode: Int)
    fun refresh()
    fun resetLayout()
    val contentRoot: SkinFrameLayout
    fun insertAt(index: Int, view: View?)
    val candidateView: View?
    fun dismissAll()
    fun detachView(view: ViewGroup?)
    fun isLandscape(): Boolean
    val context: Context?
    fun addBackground(view: View?)
    fun setTransparent(transparent: Boolean)
    fun getMode(): Int
    fun applyConfig(config: ImeConfig?)
    fun setCandidateVisible(visible: Boolean)
    fun showPicture(rtPic: RTPictureView?, anim: Int)
    fun isTouchEnabled(): Boolean
    fun recycle()
    fun setFullScreen(full: Boolean)
    fun isAnimating(): Boolean
    fun onShow()
    fun onDestroy()
    fun updateLayout()
    fun setHoverEnabled(enable: Boolean)
    fun isSplit(): Boolean
    fun isShowing(): Boolean
    fun isNavigationVisible(): Boolean
    fun isFloating(): Boolean
    fun clearLayout()
    fun addTouchView(view: View?)
    fun addExtraView(view: View?)
    val isBlurred: Boolean
    val rootFrame: FrameLayout?
    fun getMainLayout(): ImeMainLayout
    val hostWindow: Window?
    fun setBlur(blur: Boolean)
    fun fillLocation(outLocation: IntArray)
    /**
     * Returns a nullable Boolean, so it can also report no value.
     */
    fun getVisibleFlag(): Boolean?
    val cyviToView: View?
    val skinLinearLayout: SkinLinearLayout?
    val bottomView: View?
    val sideView: View?
    val topView: View?
    val previewView: View?

    class ImeViewAccessor {
        companion object {
            /**
             * Reads the service holder each time instead of caching the view.
             */
            @JvmStatic
            fun current(): ImeView {
                return ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.getImeView()
            }

            /** The callers' other name for current(). */
            @JvmStatic
            fun get(): ImeView = current()
        }
    }

    companion object {
        /**
         * A plain constant, 0.
         */
        const val DEFAULT_STATE = 0

        /**
         * Does the same lookup as ImeViewAccessor.current, so either form gives the same view.
         */
        @JvmStatic
        fun current(): ImeView {
            return ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.getImeView()
        }
    }
}
