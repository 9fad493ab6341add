/*
 * Keeps the single extract-edit bar, whose views and context are assigned from outside, in step
 * with the current skin and keyboard config. refresh() recolours it, updateLayout() sizes the text
 * field and toolbar margins, and the nested observer rebinds the extract text and relays out on
 * config changes. The visible flag gates both recolouring and the config reactions, and button
 * clicks go through performExtractAction.
 */
package ime.extract

import android.content.Context
import android.inputmethodservice.ExtractEditText
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.graphics.ColorUtils
import app.util2.DeviceUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.view.MExtractButton
import ime.background.BaseSkinStyleAdapter
import ime.config.ImeConfig
import ime.config2.ConfigObserver
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import animation.AnimationAttributeBuilder

class ExtractEditBar {

    companion object {
        @JvmField
        val instance = ExtractEditBar()

        /** Brings the bar's colours up to the current skin (after the night mode changes). */
        @JvmStatic
        fun refresh() {
            instance.updateColors()
        }

        /**
         * Acts only on clicks from extract_button and only while an input method service exists. A
         * non-IME_NULL actionId is performed without hiding; otherwise an action in imeOptions is
         * performed and then the IME hides; with no editor info or no action the IME just hides.
         */
        @JvmStatic
        fun performExtractAction(view: View?) {
            if (view?.id == R.id.extract_button) {
                val input = ImeController.ImeApiGroup.serviceHolder
                val inputService = input.inputMethodService ?: return
                val editorInfo = inputService.currentInputEditorInfo
                if (editorInfo == null) {
                    inputService.requestHideSelf(0)
                } else {
                    if (editorInfo.actionId != EditorInfo.IME_NULL) {
                        val connectionProxy = input.inputConnectionProxy
                        connectionProxy?.performEditorAction(editorInfo.actionId)
                    } else {
                        // IME_MASK_ACTION keeps only the action bits, so imeOptions of
                        // IME_ACTION_SEARCH or IME_FLAG_NO_EXTRACT_UI yields IME_ACTION_SEARCH.
                        if (editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION != EditorInfo.IME_ACTION_NONE) {
                            val connectionProxy = input.inputConnectionProxy
                            connectionProxy?.performEditorAction(editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION)
                            inputService.requestHideSelf(0)
                        } else {
                            inputService.requestHideSelf(0)
                        }
                    }
                }
            }
        }
    }

    val clickListener = View.OnClickListener { performExtractAction(it) }

    val configListener = ExtractEditBarConfigListener()

    var rootView: View? = null
    var editText: ExtractEditText? = null
    var extractButton: MExtractButton? = null
    /**
     * Must be true for updateColors and the config listener to do anything.
     */
    var visible = false
    var context: Context? = null

    /**
     * Does nothing until context and rootView are set and the bar is visible, then applies skin
     * backgrounds and text colours in order.
     */
    fun updateColors() {
        val ctx = context ?: return
        val root = rootView ?: return
        if (!visible) return
        AnimationAttributeBuilder("ExtractEdit_Bg", BaseSkinStyleAdapter.instance!!.createForContext(ctx)).applyTo(root)
        AnimationAttributeBuilder("ExtractTextTopLayout_Bg", BaseSkinStyleAdapter.instance!!.createForContext(ctx)).applyTo(editText)
        val combination: CombinationStyle? = SkinManager.SkinApiGroup.getCombination("ExtractEidtText_Color")
        if (combination?.getmStyleAttribute() != null) {
            editText?.setTextColor(combination.getmStyleAttribute().getmTextColor())
            extractButton?.setTextColor(combination.getmStyleAttribute().getmTextColor())
        }
        // Runs after the combination colours, so the system primary colour replaces the button's
        // skin text colour when a change is needed.
        if (SkinManager.Holder.getInstance().needChangeColor()) {
            extractButton?.setTextColor(SkinManager.Holder.getInstance().getSystemPrimaryColor(true))
        }
        AnimationAttributeBuilder("ExtractEditButton_Color", BaseSkinStyleAdapter.instance!!.createForContext(ctx)).applyTo(extractButton)
        val textField = editText
        // Derived last, from whatever text colour the earlier steps left: alpha 128 turns
        // 0xFF202020 into 0x80202020, about half opacity.
        if (textField != null) textField.setHintTextColor(ColorUtils.setAlphaComponent(textField.currentTextColor, 128))
    }


    /**
     * Leaves 80 dp beside the text field: if that comes to 240 px, an input width of 1080 gives a
     * field of 840. Left and right margins equal the toolbar widths only when those toolbars are
     * shown.
     */
    fun updateLayout() {
        val config = ImeViewManagerApi.instance.getConfig()
        val reserveWidth = DeviceUtils.dpToPx(context, 80f)
        ViewUtils.setWidth(editText, config.inputWidth - reserveWidth)
        ViewUtils.setMargins(rootView, if (config.layoutFlags.leftToolbarShown)
            ImeConfigHelper.leftToolbarWidth else 0,
            0, if (config.layoutFlags.rightToolbarShown)
                ImeConfigHelper.rightToolbarWidth else 0, 0)
    }


    inner class ExtractEditBarConfigListener : ConfigObserver {
        override fun getKey(): String {
            return "ExtractEditbar"
        }

        /**
         * Ignored while hidden; both steps also need showExtractEdit, and the rebind further needs
         * an extract change and a running service.
         */
        override fun onConfigChanged(config: ImeConfig) {
            if (!visible) return
            val info = config.showInfo
            val flags = config.layoutFlags
            if (info.extractChanged && flags.showExtractEdit) {
                val inputMethodService = ImeController.ImeApiGroup.serviceHolder.inputMethodService
                if (inputMethodService != null)
                    ImeController.ImeApiGroup.serviceHolder.setExtractText(editText, extractButton)
            }

            if (info.layoutChanged || info.extractChanged) {
                if (flags.showExtractEdit) {
                    updateLayout()
                }
            }
        }
    }

}
