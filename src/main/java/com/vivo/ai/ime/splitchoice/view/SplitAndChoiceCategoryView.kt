/*
 * Shows the split-and-choice category bar. It has one entry each for the URLs, phone numbers,
 * emails and addresses held in the shared SplitChoiceState, and each entry is hidden when its list
 * is empty. The constructor inflates the layout, wires click actions, applies skin and sizes, then
 * reads the state once; updateItemContent must be called again to pick up later changes.
 * showSplitDialog takes a list and a title resource: with no items it does nothing, with one it
 * commits the item at once, and with several it builds and shows a list dialog. While that dialog
 * exists, the view holds it in dialog and sets dialogShowing.
 */
package com.vivo.ai.ime.splitchoice.view

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import animation.AnimationAttributeBuilder
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.permission.dialog.DialogDismissListener
import com.vivo.ai.ime.permission.dialog.DialogKeyListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as CR
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.util3.ImeUtils
import dialogcompat.VigourDialogBuilder
import ui.dialog.DialogWindowHelper
import ime.present.ImeController
import ime.config2.CandidateSizeHelper
import ime.config2.setMarginEnd
import popup.ComposingPopupHolder
import splitstate.SplitChoiceState
import splitstate.SplitSource
import style.BorderStyle
import style.CornerStyle
import ime.background.BaseSkinStyleAdapter
import app.util2.LogUtil2

class SplitAndChoiceCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : SkinLinearLayout(context, attrs) {

    /**
     * The layout views are looked up once in init and stay null if the inflated layout lacks the
     * id; every later use goes through ?., so a missing entry is skipped instead of crashing.
     */
    private val splitRoot: SkinLinearLayout?

    private val urlLayout: SkinRelativeLayout?
    private val phoneLayout: SkinRelativeLayout?
    private val emailLayout: SkinRelativeLayout?
    private val addressLayout: SkinRelativeLayout?

    private val urlText: SkinTextView?
    private val phoneText: SkinTextView?
    private val emailText: SkinTextView?
    private val addressText: SkinTextView?


    val urlList = ArrayList<String>()
    /**
     * These lists, like urlList above, are copies of the matching state lists:
     * updateListVisibility clears and refills them on each updateItemContent, so editing them does
     * not touch the state.
     */
    val phoneList = ArrayList<String>()
    val emailList = ArrayList<String>()
    val addressList = ArrayList<String>()

    /**
     * Read only by applySizes, so a new value has no effect until applySizes runs again.
     */
    var source = SplitSource.FROM_CANDIDATE_BAR

    init {
        // Inflating into this must come first, because every findViewById below searches the views
        // it adds.
        LayoutInflater.from(context).inflate(R.layout.split_and_choice_category_layout, this)
        splitRoot = this.findViewById(R.id.split_root)
        urlLayout = this.findViewById(R.id.layout_url)
        phoneLayout = this.findViewById(R.id.layout_phone)
        emailLayout = this.findViewById(R.id.layout_email)
        addressLayout = this.findViewById(R.id.layout_address)


        // A layout missing from the inflated tree simply gets no listener, with no error.
        urlLayout?.setOnClickListener(UrlInputAction(this@SplitAndChoiceCategoryView))
        phoneLayout?.setOnClickListener(PhoneInputAction(this@SplitAndChoiceCategoryView))
        emailLayout?.setOnClickListener(EmailInputAction(this@SplitAndChoiceCategoryView))
        addressLayout?.setOnClickListener(AddressInputAction(this@SplitAndChoiceCategoryView))


        // The text views are found before bindTrackers and applySizes run, because both reach them
        // only through ?. and would silently skip any that were still unset.
        urlText = this.findViewById(R.id.item_url)
        phoneText = this.findViewById(R.id.item_phone)
        addressText = this.findViewById(R.id.item_address)
        emailText = this.findViewById(R.id.item_email)


        // Skin comes first, then sizes, then content. Content only toggles container visibility,
        // so it does not depend on the other two steps.
        bindTrackers()
        applySizes()
        updateItemContent()
    }

    /**
     * 为各条目绑定皮肤样式属性
     */
    fun bindTrackers() {
        // instance!! throws if BaseSkinStyleAdapter has not been set up before this view is built.
        val builder = AnimationAttributeBuilder(
            "SplitAndChoice_Bar_Item",
            BaseSkinStyleAdapter.instance!!.createForView(this)
        )
        // One builder with the key "SplitAndChoice_Bar_Item" is attached to all four entries, so
        // they share the same skin attributes.
        builder.attachTo(addressText)
        builder.attachTo(emailText)
        builder.attachTo(phoneText)
        builder.attachTo(urlText)
    }

    /**
     * 更新内容
     */
    fun updateItemContent() {
        // The state is read once. Each list is joined with commas only for the log line; the
        // visibility updates below use the lists themselves.
        val state = SplitChoiceState.get()
        val emails = state.emails.joinToString(",")
        val phones = state.phones.joinToString(",")
        val urls = state.urls.joinToString(",")
        val addresses = state.addresses.joinToString(",")

        LogUtil2.logInfo(TAG, "updateItemContent email:${emails} phone:${phones}url:${urls} address:${addresses}")

        // Example: if state.emails is empty and state.urls is ["a.com"], the email entry is
        // hidden, the URL entry is shown and urlList becomes ["a.com"].
        updateListVisibility(state.addresses, addressList, addressLayout)
        updateListVisibility(state.emails, emailList, emailLayout)
        updateListVisibility(state.urls, urlList, urlLayout)
        updateListVisibility(state.phones, phoneList, phoneLayout)
    }

    /**
     * 更新尺寸：Padding, Margin, 字体/半径/边线等
     */
    fun applySizes() {

        // 剪切板：容器四周无 padding（仍保留各子项间间距）
        if (source == SplitSource.FORM_CLIPBOARD_DETAIL){
            // init calls applySizes while source still holds its FROM_CANDIDATE_BAR default. This
            // branch therefore applies only when a caller sets source and then calls applySizes
            // again.
            splitRoot?.setPadding(0, 0,0, 0)
        }

        // Pad and phone layouts use different spacing pairs, and the result is set as the end
        // margin of each entry container.
        val itemMargin = if (ImeUtils.isPadIme()) {
            CandidateSizeHelper.getSpacingSize(20, 6)
        } else {
            CandidateSizeHelper.getSpacingSize(6, 4)
        }

        urlLayout?.let { setMarginEnd(itemMargin, it) }
        phoneLayout?.let { setMarginEnd(itemMargin, it) }
        emailLayout?.let { setMarginEnd(itemMargin, it) }
        addressLayout?.let { setMarginEnd(itemMargin, it) }

        val calc = CandidateSizeHelper
        val itemHeight =
            calc.getScaledSize(30, 20)
        // Only width and text size differ between pad and phone. Height (30, 20), corner and
        // border sizes are the same for both.
        val itemWidth = if (ImeUtils.isPadIme()) {
            calc.getScaledSize(100, 60)
        } else {
            calc.getScaledSize(80, 60)
        }
        val textSize = if (ImeUtils.isPadIme()) {
            calc.getScaledSize(14, 14)
        } else {
            calc.getScaledSize(14, 9)
        }
        val corner = calc.getSpacingSize(10, 9)
        // The corner and border styles are built once and shared by all four entries.
        val cornerStyle = CornerStyle(corner, corner, 10)
        val borderWidth =
            calc.getSpacingSize(5, 4)
        val borderStyle = BorderStyle(borderWidth, borderWidth, 5)

        // All four entries get the same width, height, text size and styles.
        urlText?.applyStyle(itemWidth, itemHeight, textSize, cornerStyle, borderStyle)
        addressText?.applyStyle(itemWidth, itemHeight, textSize, cornerStyle, borderStyle)
        emailText?.applyStyle(itemWidth, itemHeight, textSize, cornerStyle, borderStyle)
        phoneText?.applyStyle(itemWidth, itemHeight, textSize, cornerStyle, borderStyle)
    }

    /**
     * Set to true in showSplitDialog just before a dialog is built; nothing in this class sets it
     * back to false.
     */
    var dialogShowing = false
    private var dialog: SplitAndChoiceDialog? = null
    companion object {
        private const val TAG = "SplitAndChoiceCategoryView"

        /**
         * Replaces target's contents with items and shows the layout only when the result is
         * non-empty; a null layout gets no visibility change. The isNotEmpty check only skips an
         * addAll that would add nothing.
         */
        private fun updateListVisibility(items: ArrayList<String>, target: ArrayList<String>, layout: SkinRelativeLayout?) {
            target.clear()
            if (items.isNotEmpty()) {
                target.addAll(items)
            }
            layout?.visibility = if (target.isEmpty()) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun showSplitDialog(view: SplitAndChoiceCategoryView, items: ArrayList<String>, title: Int) {
            // With no items nothing happens: no action is recorded and no dialog opens.
            if (items.size == 0) {
                return
            }

            // One item needs no choice, so it is committed at once. recordAction runs first, so
            // actionCount already includes this tap. When the count is 1, the popup is dismissed
            // and composing is cleared before the commit with true; any later tap commits with
            // false.
            if (items.size == 1) {
                SplitChoiceState.get().recordAction(1)
                if (SplitChoiceState.get().actionCount == 1) {
                    //关闭composing
                    ComposingPopupHolder.popup.dismiss()
                    ComposingController.clearComposing()
                    // 点击后直接执行final上屏逻辑
                    ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.commitText(items[0], true)
                } else {
                    // 点击后直接执行composing上屏逻辑
                    ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.commitText(items[0], false)
                }
                return
            }

            // Two or more items: the flag is raised and a new dialog view replaces any earlier one
            // in view.dialog. title is a string resource id and is resolved here.
            view.dialogShowing = true
            view.dialog = SplitAndChoiceDialog(view.context, view.context.getString(title), items.toTypedArray())
            view.dialog?.let {
                val context = it.context
                val builder: a_2
                // A merged ROM version of 13.0 or higher uses k_2; lower versions fill a
                // VigourDialogBuilder by hand.
                if (VRomVersionUtils.getMergedRomVersion(context) >= 13.0f) {
                    builder = k_2(context, -2)
                } else {
                    // 低版本系统：使用 Vigour 主题的 AlertDialog.Builder
                    val vigourBuilder = VigourDialogBuilder(context, -2)
                    builder = vigourBuilder
                    val builderContext = builder.b
                    // The builder's fields are reset to empty, cancelable and not showing before
                    // an AlertDialog.Builder is attached.
                    vigourBuilder.alertBuilder = null
                    vigourBuilder.titleText = null
                    vigourBuilder.messageText = null
                    vigourBuilder.contentView = null
                    vigourBuilder.buttonListener = null
                    vigourBuilder.showing = false
                    vigourBuilder.cancelable = true
                    // getIdentifier returns 0 when the named theme style does not exist, so the
                    // else branch falls back to the default AlertDialog theme.
                    val identifier = builderContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    if (identifier > 0) {
                        vigourBuilder.alertBuilder = AlertDialog.Builder(builderContext, identifier)
                    } else {
                        vigourBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                    }
                }
                // 标题、内容视图、取消按钮
                builder.v(it.title)
                builder.w(it)
                builder.j(CR.string.dialog_cancel, it.eventHandler)
                // The built dialog gets its window set up through DialogWindowHelper and is stored
                // on the dialog view. DismissHelper later reads that same field.
                val alertDialog = builder.a()
                DialogWindowHelper.applyWindow(context, alertDialog.window)
                it.dialog = alertDialog
                alertDialog.setOnKeyListener(DialogKeyListener(1, it))
                it.dialog?.setOnCancelListener(CancelListener(it, 0))
                it.dialog?.setOnDismissListener(DialogDismissListener(2, it))
                // A tap outside cancels the dialog, so both the cancel listener and the dismiss
                // listener set above run.
                it.dialog?.setCanceledOnTouchOutside(true)
                it.dialog?.show()

                // This listener is set after show(), on view.dialog, which is the same object as
                // it.
                view.dialog?.onDismissListener = SplitDialogDismissListener(view)
            }
        }
    }
}
