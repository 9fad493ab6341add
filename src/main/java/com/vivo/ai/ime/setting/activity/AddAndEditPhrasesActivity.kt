/*
 * Provides the screen for adding or editing a single quick phrase. onCreate reads the "typePath",
 * "phrases_item" and "edit_type" intent extras and picks add mode or edit mode. In edit mode it
 * copies the phrase into a local copy and locks the title of built-in phrases. The activity passes
 * itself to the cancel, save, title and content listeners and stores itself in
 * ActivityHolder.context, so those helpers work on its fields. The titleValid and contentValid
 * flags feed updateSaveButton. A persistent open counter goes up in onCreate and down in
 * onDestroy.
 */
package com.vivo.ai.ime.setting.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.vivo.ai.ime.setting.R
import com.xiaojinzi.component.anno.RouterAnno
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import com.vivo.ai.ime.storage.SettingsStore
import shared.ime.core.base.setting.phrase.CancelClickListener
import shared.ime.core.base.setting.phrase.ContentTextWatcher
import shared.ime.core.base.setting.phrase.SaveClickListener
import shared.ime.core.base.setting.phrase.TitleTextWatcher
import shared.ime.core.base.util.ActivityHolder
import shared.ime.core.base.util.DarkModeUtils

@RouterAnno(host = "Setting", path = "AddAndEditPhrasesActivity")
class AddAndEditPhrasesActivity : PreferenceActivityCompat() {
    /**
     * These views are bound in onCreate through findViewById; reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mPhrasesTitleEdit: EditText
    lateinit var mPhrasesContentEdit: EditText
    lateinit var mTitleWordNumTv: TextView
    lateinit var mContentWordNumTv: TextView
    lateinit var mTitleExistTv: TextView
    lateinit var contentExistTv: TextView

    var isEditMode = false
    /**
     * The save button starts from titleValid true and contentValid false, so an add screen with no
     * prefilled content needs content before it can be saved.
     */
    var titleValid = true
    var contentValid = false

    /**
     * Matches one or more characters in the CJK range U+4E00 to U+9FA5.
     */
    val chineseRegex="[\u4e00-\u9fa5]+"

    /**
     * In edit mode this becomes a field-by-field copy of the intent's phrase; in add mode it keeps
     * its default values.
     */
    var phrase = QuickPhrase()

    var typePath: String = ""

    val handler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_INDEX = 0

        // A built-in phrase (isBuiltIn == 1) needs only valid content because its title is locked;
        // any other phrase needs both flags. For example, isBuiltIn=1 with titleValid=false and
        // contentValid=true enables the button, and a disabled button is drawn at alpha 0.6.
        fun updateSaveButton(activity: AddAndEditPhrasesActivity) {
            var enabled: Boolean
            if (activity.phrase.isBuiltIn != null && activity.phrase.isBuiltIn == 1) {
                enabled = activity.contentValid
            } else {
                enabled = activity.titleValid && activity.contentValid
            }
            activity.titleRightButton.isEnabled = enabled
            activity.titleRightButton.alpha = if (enabled) 1f else 0.6f
        }
    }

    /**
     * Announces "<illegal-input text>-<current error text>" through accessibility.
     */
    fun announceTitleError() {
        val title = getString(com.vivo.ai.ime.ui.R.string.desc_input_illegal) + "-"
        mTitleExistTv.announceForAccessibility(title + mTitleExistTv.text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_add_and_edit_phrases)
        showTitleLeftButton()
        titleLeftButton.setTextColor(getColor(com.vivo.ai.ime.main.R.color.change_drag_height_bg_color))
        setTitleLeftButtonText(this.getText(R.string.clipboard_cancel))
        setTitleLeftButtonClickListener(CancelClickListener(this))
        showTitleRightButton()
        titleRightButton.setTextColor(getColor(com.vivo.ai.ime.main.R.color.change_drag_height_bg_color))
        setTitleRightButtonText(this.getText(R.string.edit_phrases_btn_save))
        setTitleRightButtonClickListener(SaveClickListener(this))
        ActivityHolder.context = this
        mPhrasesTitleEdit = findViewById(R.id.edit_phrases_title)
        mTitleWordNumTv = findViewById(R.id.tv_phrases_title_word_num)
        mPhrasesContentEdit = findViewById(R.id.edit_phrases_content)
        mContentWordNumTv = findViewById(R.id.tv_phrases_content_word_num)
        mTitleExistTv = findViewById(R.id.tv_phrases_title_exist)
        contentExistTv = findViewById(R.id.tv_phrases_content_exist)
        // A missing extra becomes the literal string "null", because toString on a null String?
        // gives "null".
        typePath = intent.getStringExtra("typePath").toString()
        // The extra must be present and must be a QuickPhrase; otherwise the cast throws.
        val quickPhrase = intent.getSerializableExtra("phrases_item") as QuickPhrase
        if (intent.getStringExtra("edit_type") == "add_phrases") {
            //添加快捷短语
            mPhrasesTitleEdit.requestFocus()
            title = getString(R.string.add_phrases)
            isEditMode = false
            // In add mode, prefilled content is placed in the field and marks content as valid at
            // once.
            if (!quickPhrase.content.isNullOrEmpty()) {
                mPhrasesContentEdit.setText(quickPhrase.content)
                contentValid = true
            }
        } else {
            //编辑快捷短语
            title = getString(R.string.edit_phrases)
            isEditMode=true
            titleValid = true
            contentValid = true
            phrase.id = quickPhrase.id
            phrase.time = quickPhrase.time
            phrase.title = quickPhrase.title
            phrase.content = quickPhrase.content
            phrase.type = quickPhrase.type
            phrase.isBuiltIn = quickPhrase.isBuiltIn
            phrase.buildInContent = quickPhrase.buildInContent
            // The title must be non-null in edit mode. Only the text after the first "、" is shown,
            // so "1、Hi" becomes "Hi".
            var titleText = quickPhrase.title!!
            if (titleText.contains("、")) {
                val index = titleText.indexOf("、")
                titleText = titleText.substring(index + 1)
            }
            mPhrasesTitleEdit.setText(titleText)
            mPhrasesContentEdit.setText(quickPhrase.content)
            mPhrasesContentEdit.setSelection(quickPhrase.content!!.length)
            // The title counter is hidden for built-in phrases, because their title cannot be
            // edited.
            mTitleWordNumTv.visibility = if (phrase.isBuiltIn == null ||phrase.isBuiltIn != 1)  View.VISIBLE else View.INVISIBLE
            // The counters show the length against the limits 4 and 200; for example, "Hi" shows
            // "2/4".
            mTitleWordNumTv.text = "${titleText.length}/4"
            mContentWordNumTv.text = "${quickPhrase.content!!.length}/200"
            // The title field is disabled for built-in phrases, so focus goes to the content field
            // instead.
            mPhrasesTitleEdit.isEnabled= !(phrase.isBuiltIn!=null && phrase.isBuiltIn==1)
            if (mPhrasesTitleEdit.isEnabled) {
                mPhrasesTitleEdit.isFocusable = true
                mPhrasesTitleEdit.isFocusableInTouchMode = true
                mPhrasesTitleEdit.requestFocus()
            } else {
                mPhrasesContentEdit.isFocusable = true
                mPhrasesContentEdit.isFocusableInTouchMode = true
                mPhrasesContentEdit.requestFocus()
            }
            mPhrasesTitleEdit.setTextColor(if(phrase.isBuiltIn != null && phrase.isBuiltIn==1) Color.parseColor("#cccccc") else Color.BLACK)
        }
        // The initial button state depends only on whether the content field has text, not on the
        // flags. For example, add mode with prefilled content starts with the button enabled.
        titleRightButton.isEnabled = mPhrasesContentEdit.text.isNotEmpty()
        titleRightButton.alpha = if (mPhrasesContentEdit.text.isNotEmpty()) 1f else 0.6f
        // Counts open instances of this screen in storage; onDestroy decrements it.
        var openCount = SettingsStore.mmkv.decodeInt("ADD_OR_EDIT_PHRASES_COUNT", 0) + 1
        SettingsStore.mmkv.encode("ADD_OR_EDIT_PHRASES_COUNT",openCount)

        // The watchers are attached after the setText calls above, so those initial values do not
        // reach them.
        mPhrasesTitleEdit.addTextChangedListener(TitleTextWatcher(this))
        mPhrasesContentEdit.addTextChangedListener(ContentTextWatcher(this))
        if (DarkModeUtils.isDarkMode(this)) {
            mPhrasesTitleEdit.setBackgroundResource(R.drawable.bg_phrases_edittext_dark)
            mPhrasesContentEdit.setBackgroundResource(R.drawable.bg_phrases_edittext_dark)
        }
    }

    override fun whetherInitAccessible(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending handler callbacks so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        var openCount = SettingsStore.mmkv.decodeInt("ADD_OR_EDIT_PHRASES_COUNT", 0)
        // The guard keeps the stored counter from going below zero.
        if (openCount > 0) {
            openCount--
            SettingsStore.mmkv.encode("ADD_OR_EDIT_PHRASES_COUNT",openCount)
        }
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed where a BooleanCallback is expected.
     */
    fun interface BooleanCallback {
        fun onResult(result: Boolean)
    }
}
