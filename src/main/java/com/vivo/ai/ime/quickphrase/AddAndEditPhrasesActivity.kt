/*
 * Provides the screen for adding a new quick phrase or editing an existing one, with a title of at
 * most four Chinese characters and content of at most 200 characters. onCreate wires the toolbar,
 * the two text watchers and the delete menu, and raises a persisted counter that onDestroy lowers
 * again. onResume copies the Phrase from the intent into the member phrase and fills the fields,
 * but only on the first resume. Each watcher checks its field either directly or through a task on
 * TaskExecutor, and the result comes back through a ValidationCallback. That callback stores
 * titleValid or contentValid and enables or disables the save button.
 */
package com.vivo.ai.ime.quickphrase

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import callback.DeleteConfirmListener
import click.ActionClickListener
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.i_2
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.clipboard.TitleValidationTask
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.module.api.ffpm.FfpmManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.preference.CancelClickListener
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinEditText
import com.vivo.ai.ime.ui.skin.view.activity.BaseAppFragmentActivity
import com.xiaojinzi.component.anno.RouterAnno
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder as LegacyDialogBuilder
import executor.TaskExecutor
import helper.ContentValidationTask
import helper.PhraseMenuHelper
import listener.ContentFocusListener
import listener.ScrollLayoutLayoutListener
import menu.MenuItemBean
import storage.KvStoreProvider
import task.PostRunnable
import app.util2.AppLogger
import app.util2.DensityUtils
import common.PhraseLoader
import util.StatusBarUtils
import util.NightModeUtils as ThemeConstants
import app.util2.ViewUtils
import java.lang.ref.WeakReference

/**
 * des: 添加或编辑短语页面
 */
@RouterAnno(host = "Setting", path = "AddAndEditPhrasesActivity")
class AddAndEditPhrasesActivity : BaseAppFragmentActivity() {
    /**
     * Shown only in edit mode; onResume sets its visibility after reading the edit type.
     */
    private var menuView: VLinearMenuView? = null
    private var titleEdit: SkinEditText? = null
    private var titleWordCount: TextView? = null
    private var titleDesc: TextView? = null

    private var contentEdit: SkinEditText? = null
    private var contentWordCount: TextView? = null

    private var titleExistError: TextView? = null
    private var contentExistError: TextView? = null
    private var inputLayout: LinearLayout? = null
    /**
     * Starts false. It is set by ContentValidationCallback, or directly to true in onResume on the
     * first resume when content is prefilled.
     */
    private var contentValid = false
    /**
     * Derived in onResume from the "edit_type" extra; only the exact value "add_phrases" makes it
     * true.
     */
    private var isAddMode = false
    private var shouldFocusTitle = false
    /**
     * Nothing is posted here in this class, but onDestroy clears any callbacks left on it.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the "typePath" extra as a string; a missing extra becomes the literal text "null"
     * through toString on null.
     */
    private var typePath: String = ""
    private var titleValid = true  // 标题有效性
    /**
     * Filled in onResume and read by both validation callbacks, which use its isBuiltIn value to
     * decide whether the title counts toward enabling save.
     */
    private val phrase = Phrase()
    /**
     * Stays true until the end of the first onResume, so the fields are filled from the intent
     * only once.
     */
    private var isInitialized = true

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_or_edit_phrase)
        FfpmManager.Provider.curPage(
            "AddAndEditPhrasesActivity"
        )
        // A weak reference lets PhraseLoader reach this activity without keeping it in memory
        // after it is destroyed.
        PhraseLoader.activityRef = WeakReference(this@AddAndEditPhrasesActivity)
        val toolBar = findViewById<VToolbar>(R.id.vToolbar)
        if (toolBar != null) {
            toolBar.setLeftButtonText(getText(R.string.clipboard_cancel))
            toolBar.setRightButtonText(getText(R.string.edit_phrases_btn_save))
            toolBar.setLeftButtonClickListener(View.OnClickListener {
                onBackPressed()
            })
            // The save button delegates to ActionClickListener with this activity, so the save
            // logic runs outside this class.
            toolBar.setRightButtonClickListener(ActionClickListener(25, this))
            toolBar.setEditMode(true)
        }
        mToolBar = toolBar
        mScrollLayout = findViewById(R.id.vScrollLayout)
        mNestedScrollView = findViewById(R.id.vNestedScrollView)
        mNestedScrollView?.viewTreeObserver?.addOnGlobalLayoutListener(ScrollLayoutLayoutListener(this));
        titleEdit = findViewById(R.id.edit_phrases_title)
        titleEdit?.addTextChangedListener(titleWatcher)

        titleWordCount = findViewById(R.id.tv_phrases_title_word_num)
        titleDesc = findViewById(R.id.tv_phrases_title_desc)

        inputLayout = findViewById(R.id.id_ime_input_layout)

        contentEdit = findViewById(R.id.edit_phrases_content)
        contentEdit?.addTextChangedListener(contentWatcher)

        contentEdit?.onFocusChangeListener = ContentFocusListener()
        // The runnable is posted to the content field's message queue, so it runs after the field
        // has been attached and laid out.
        contentEdit?.post(PostRunnable(21, this))

        contentWordCount = findViewById(R.id.tv_phrases_content_word_num)
        titleExistError = findViewById(R.id.tv_phrases_title_exist)
        contentExistError = findViewById(R.id.tv_phrases_content_exist)

        // The menu holds a single delete entry, and taps on it go to deleteMenuListener.
        menuView = findViewById<VLinearMenuView>(R.id.linear_menu_view)?.apply {
            setShowPopItemIcon(true)
            n(
                MenuItemBean(
                    VResUtils.getDrawable(
                        context, R.drawable.sel_custom_symbol_delete
                    ), 0, getString(UiR.string.dialog_delete)
                )
            )
            setMode(3)
            s()
            isClickable = true
            u = deleteMenuListener
        }

        // This is a persisted count of open add/edit screens. Opening two screens stores 2, and
        // onDestroy lowers the count by one without going below zero.
        var count = KvStoreProvider.store.getInt(
            0, "ADD_OR_EDIT_PHRASES_COUNT"
        )
        KvStoreProvider.putInt(
            ++count, "ADD_OR_EDIT_PHRASES_COUNT"
        )

        val intent: Intent? = intent
        typePath = intent?.getStringExtra("typePath").toString()
        // This local shadows the member phrase. The member is filled from the intent only in
        // onResume, fully in edit mode and only its content in add mode. The cast is non-null, so
        // the intent must carry a Phrase under "phrases_item" or this line throws.
        val phrase = intent?.getSerializableExtra("phrases_item") as Phrase
        // Only "add_phrases" selects the add title; any other value, including a missing extra,
        // selects the edit title.
        val editType: String? = intent.getStringExtra("edit_type")
        if (editType == "add_phrases") {
            mToolBar?.setCenterTitleText(getString(R.string.add_phrases))
        } else {
            mToolBar?.setCenterTitleText(getString(R.string.edit_phrases))
        }

        phrase.let {
            // Save starts enabled only when the passed phrase already has content; the watchers
            // re-evaluate this later.
            mToolBar?.setRightButtonEnable(!it.content.isNullOrEmpty())
        }
        setToolBarBg(R.id.vToolbar)
    }

    // ----- 标题校验回调类 (TitleValidationCallback) -----
    private class TitleValidationCallback(private val activity: AddAndEditPhrasesActivity) : ValidationCallback {
        override fun onValidationResult(isValid: Boolean) {
            activity.titleValid = isValid // 更新状态

            // 根据校验结果设置 EditText 背景
            if (isValid) {
                activity.titleEdit?.setBackgroundResource(R.drawable.bg_phrases_edittext)
            } else {
                activity.titleEdit?.setBackgroundResource(R.drawable.bg_phrases_edittext_error)
            }

            // 确定是否是内置短语类型
            // 内置短语 (isBuiltIn == 1) 只需要内容校验通过，标题无法修改/清空，视为有效
            // 自定义短语需要标题和内容都有效
            val isBuiltIn = activity.phrase.isBuiltIn == 1
            // For example, a built-in phrase with contentValid true and titleValid false still
            // enables save; a custom phrase with the same values does not.
            val shouldEnableSave = if (isBuiltIn) {
                activity.contentValid
            } else {
                activity.titleValid && activity.contentValid
            }

            // 统一更新保存按钮状态
            activity.mToolBar?.setRightButtonEnable(shouldEnableSave)
        }
    }

    // ----- 内容校验回调类 (ContentValidationCallback) -----
    private class ContentValidationCallback(private val activity: AddAndEditPhrasesActivity) : ValidationCallback {
        override fun onValidationResult(isValid: Boolean) {
            activity.contentValid = isValid // 更新状态

            // 根据校验结果设置 EditText 背景
            // 检查内容是否为空，空内容不显示错误背景
            if (!isValid && activity.contentEdit?.text.toString().isNotEmpty()) {
                activity.contentEdit?.setBackgroundResource(R.drawable.bg_phrases_edittext_error)
            } else {
                activity.contentEdit?.setBackgroundResource(R.drawable.bg_phrases_edittext)
            }
            // 文本无障碍
            var contentNum = activity.contentEdit?.text?.length ?: 0
            // For example, 205 characters makes screen readers announce the over-limit message
            // with the number 205.
            if (contentNum > 200) {
                var tips = activity.getString(UiR.string.desc_input_content_illegal_char_num_out_of_limit, contentNum)
                activity.contentWordCount?.announceForAccessibility(tips)
            }
            // 确定是否是内置短语类型
            val isBuiltIn = activity.phrase.isBuiltIn == 1
            val shouldEnableSave = if (isBuiltIn) {
                activity.contentValid
            } else {
                activity.titleValid && activity.contentValid
            }

            // 统一更新保存按钮状态
            activity.mToolBar?.setRightButtonEnable(shouldEnableSave)
        }
    }

    /**
     * Feeds the live "n/4" counter and runs title validation after every edit.
     */
    private val titleWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // 此处无需操作
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            titleWordCount?.text = "${s?.length ?: "null"}/4"
        }

        // Checks run in order. An empty title is valid. Text outside the Chinese ideograph range
        // shows an error and is invalid. More than four ideographs is invalid with no message set
        // here. Anything else goes to TitleValidationTask. For example, "ab" fails the range check
        // and "你好世界啊" fails the length check.
        override fun afterTextChanged(s: Editable?) {
            // 1. 定义本次校验的回调实例
            val validationCallback = TitleValidationCallback(this@AddAndEditPhrasesActivity)
            val titleText = titleEdit?.text.toString()
            if (titleText.isEmpty()) {
                titleExistError?.visibility = View.GONE
                validationCallback.onValidationResult(true) // 空标题有效
            } else {
                if (!titleText.matches("[\u4e00-\u9fa5]+".toRegex())) {
                    titleExistError?.visibility = View.VISIBLE
                    titleExistError?.text = getString(R.string.edit_phrases_title_error)
                    validationCallback.onValidationResult(false)
                    announceTitleError()
                } else if (titleText.length > 4){
                    validationCallback.onValidationResult(false)
                } else {
                    TaskExecutor.executeTask(
                        TitleValidationTask(
                            11, titleText, this@AddAndEditPhrasesActivity, validationCallback
                        )
                    )
                }
            }

            // The length check runs on every edit, whatever branch above was taken: above four
            // characters the counter turns to the error color and the overflow is announced.
            var strLength = titleEdit?.text?.length ?: 0
            if (strLength > 4){
                var tips = getString(UiR.string.desc_input_illegal_char_num_out_of_limit, strLength)
                titleWordCount?.announceForAccessibility(tips)
            }
            titleWordCount?.setTextColor(getColor(if (strLength > 4) (R.color.input_error) else R.color.input_normal))
        }
    }

    /**
     * The announcement text joins the generic illegal-input description, a hyphen and the current
     * error text.
     */
    private fun announceTitleError() {
        val tips = this@AddAndEditPhrasesActivity.getString(UiR.string.desc_input_illegal) + "-"
        titleExistError?.announceForAccessibility(tips + titleExistError?.text.toString())
    }

    /**
     * Feeds the live "n/200" counter and runs content validation after every edit.
     */
    private val contentWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // No-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            contentWordCount?.text = "${s?.length ?: "null"}/200"
        }

        override fun afterTextChanged(s: Editable?) {
            // 2. 定义本次校验的回调实例
            val validationCallback = ContentValidationCallback(this@AddAndEditPhrasesActivity)
            val content = contentEdit?.text.toString()
            // Empty content is reported invalid, which disables save for both built-in and custom
            // phrases.
            if (content.isEmpty()){
                contentExistError?.visibility = View.GONE
                validationCallback.onValidationResult(false) // 空内容无效
            } else {
                TaskExecutor.executeTask(
                    ContentValidationTask(content, this@AddAndEditPhrasesActivity, validationCallback, 10)
                )
            }

            // The counter turns to the error color only above 200 characters; exactly 200 stays
            // normal.
            contentWordCount?.setTextColor(getColor(if (contentEdit?.text!!.length > 200) R.color.input_error else R.color.input_normal))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still queued on mainHandler so it cannot run against a destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null)
        var count = KvStoreProvider.store.getInt(
            0, "ADD_OR_EDIT_PHRASES_COUNT"
        )
        // 计数器大于0再减1
        if (count > 0) {
            count -= 1
            KvStoreProvider.putInt(
                count, "ADD_OR_EDIT_PHRASES_COUNT"
            )
        }
    }

    /**
     * Sets the mode, menu and padding on every resume; field contents and validity flags are set
     * only while isInitialized is true.
     */
    override fun onResume() {
        super.onResume()
        // The intent is re-read on every resume, but the title and content fields are filled from
        // it only on the first resume, so unsaved edits are kept.
        val intent: Intent? = intent
        val newTypePath = intent?.getStringExtra("typePath").toString()
        val newPhrase = intent?.getSerializableExtra("phrases_item") as Phrase
        val editType: String? = intent.getStringExtra("edit_type")
        val newIsAddMode = editType == "add_phrases"
        // 更新类成员变量
        this.typePath = newTypePath
        this.isAddMode = newIsAddMode
        // Edit mode copies every field of the passed phrase into the member. Add mode copies only
        // the content, so the member keeps its default isBuiltIn and the title takes part in the
        // save rule.
        if (!newIsAddMode) {
            phrase.id = newPhrase.id
            phrase.time = newPhrase.time
            phrase.title = newPhrase.title
            phrase.content = newPhrase.content
            phrase.type = newPhrase.type
            phrase.isBuiltIn = newPhrase.isBuiltIn
            phrase.buildInContent = newPhrase.buildInContent
        } else {
            phrase.content = newPhrase.content
        }
        // Add mode hides the delete menu and reserves 16dp at the bottom. Edit mode shows the menu
        // and reserves 104dp so the scroll content clears it.
        if (this.isAddMode) {
            menuView?.visibility = View.GONE
            mScrollLayout?.let { fitNavigation(it, DensityUtils.dp2px(this, 16.0f)) }
        } else {
            menuView?.visibility = View.VISIBLE
            menuView?.let {
                fitNavigation(it, DensityUtils.dp2px(this, 16.0f), false)
                if (PhraseMenuHelper.isEnabled(this)) {
                    PhraseMenuHelper.applyTo(this, menuView, 0)
                }
            }
            mScrollLayout?.let { fitNavigation(it, DensityUtils.dp2px(this, 104.0f)) }
        }
        // This 1dp top padding may be replaced at the end of onResume, depending on the theme.
        ViewUtils.setPaddingTop(mScrollLayout, DensityUtils.dp2px(this, 1.0f))
        if (isAddMode) {
            titleEdit?.requestFocus()
            shouldFocusTitle = false
            // Prefilled content counts as valid at once, because setting the text starts an
            // asynchronous check that reports later.
            if (isInitialized && !phrase.content.isNullOrEmpty()) {
                contentEdit?.setText(phrase.content)
                contentValid = true
            }
            titleDesc?.text = getString(R.string.edit_phrases_title_custom_desc)
        } else {
            shouldFocusTitle = true
            if (isInitialized) {
                titleValid = true
                contentValid = true
            }

            //修改标题
            phrase.title?.takeIf { isInitialized }?.let {
                if (it.isNotEmpty()) {
                    // Only the part after the first "、" is shown. For example, "1、问候" becomes
                    // "问候", and a title without "、" is shown unchanged.
                    val titleRealName: String = if (it.contains("、")) {
                        val index = it.indexOf("、")
                        it.substring(index + 1)
                    } else {
                        phrase.title
                    }
                    titleEdit?.setText(titleRealName)
                    titleWordCount?.text = "${titleRealName?.length}/4"
                }
            }
            //修改内容
            phrase.content?.takeIf { isInitialized }?.let {
                if (it.isNotEmpty()) {
                    contentEdit?.setText(phrase.content)
                    // Places the cursor at the end of the prefilled content.
                    phrase?.content?.length?.let { len ->
                        contentEdit?.setSelection(len)
                    }
                }
            }
            if (contentWordCount != null && isInitialized) {
                contentWordCount?.text = "${phrase?.content?.length ?: 0}/200"
            }
            // 设置标题编辑框可编辑状态
            titleEdit?.isEnabled = !(phrase?.isBuiltIn != null && phrase?.isBuiltIn?.toInt() == 1)
            // 设置标题禁用时的颜色
            if (titleEdit != null && !titleEdit!!.isEnabled) {
                titleEdit?.setTextColor(Color.parseColor("#CCCCCC"))
            }
            titleDesc?.text =
                if (phrase?.isBuiltIn != null && phrase?.isBuiltIn?.toInt() == 1) getString(R.string.edit_phrases_title_desc) else getString(
                    R.string.edit_phrases_title_custom_desc
                )
        }

        // Cleared here so that later resumes, for example after returning from another screen,
        // keep what the user typed.
        isInitialized = false

        // 统一处理键盘弹出
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard goes to the title when it is editable; for a built-in phrase the title is
        // disabled, so the content field gets focus.
        if (titleEdit != null && titleEdit!!.isEnabled) {
            // 聚焦标题编辑框并弹出键盘
            titleEdit!!.isFocusable = true
            titleEdit!!.isFocusableInTouchMode = true
            titleEdit!!.requestFocus()
            imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT)
        } else {
            // 聚焦内容编辑框并弹出键盘
            contentEdit?.requestFocus()
            imm.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT)
        }

        AppLogger.e("AddAndEditPhrasesActivity", "onResume")
        // A nonzero theme type keeps the 1dp padding. Otherwise the padding becomes the status bar
        // height plus 10dp, which is skipped only when both special checks are true.
        if (ThemeConstants.getThemeType(this) != 0) {
            ViewUtils.setPaddingTop(mScrollLayout, DensityUtils.dp2px(this, 1.0f))
        } else {
            if (!DensityUtils.isSpecialDevice() || !DensityUtils.isSpecialMode(this)) {
                val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
                ViewUtils.setPaddingTop(mScrollLayout, statusBarHeight + DensityUtils.dp2px(this, 10.0f))
            }
        }
    }

    /**
     * 删除菜单监听
     */
    private val deleteMenuListener = object : VLinearMenuView.d {
        // Reads the phrase straight from the intent rather than from the member copy and wraps it
        // in a one-element list for DeleteConfirmListener.
        override fun a(item: MenuItemBean) {
            val activity = this@AddAndEditPhrasesActivity
            val phrase = activity.intent?.getSerializableExtra("phrases_item") as Phrase
            val list = ArrayList<Phrase>()
            list.add(phrase)
            // 新版本系统使用新样式对话框
            val builder: a_2 = if (VRomVersionUtils.getMergedRomVersion(activity) >= 13.0f) {
                i_2(activity, -3)
            } else {
                LegacyDialogBuilder(activity, -3)
            }
            builder.w(activity.getString(R.string.phrases_delete))
            builder.h(activity.getString(R.string.phrases_delete_tip))
            builder.s(activity.getString(R.string.phrases_delete), DeleteConfirmListener(3, list, activity))
            builder.l(activity.getString(UiR.string.dialog_cancel), CancelClickListener(7))
            val dialog: Dialog = builder.a()
            // A touch outside the dialog does not dismiss it, so the user must confirm or cancel.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Implemented by the two nested callback classes; the validation tasks report their result
     * through it.
     */
    interface ValidationCallback {
        fun onValidationResult(isValid: Boolean)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
