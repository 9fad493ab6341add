/*
 * Binds the add/edit phrase form. On each bind it looks up the title and content fields, their
 * counters and hint views, fills them from `phrase` according to `isEditMode`, and attaches title
 * and content watchers that receive this preference. Validity is held in `isValid` and
 * `isTitleValid`, and `dispatchValidity` combines them for `validityListener`. `isEditMode` and
 * `phrase` must be set before the preference is bound, because binding reads them to choose what
 * is prefilled and which field gets focus and the soft keyboard.
 */
package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.preference.Preference
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.db.bean.Phrase
import ime.core.app.base.prefs.PrefsHolder
import impl.ime.app.core.setting.watcher.ContentTextWatcher
import impl.ime.app.core.setting.watcher.TitleTextWatcher
import impl.ime.app.core.util.ContextHolder
import app.util2.DeviceUtils

public class AddAndEditPhrasesPreference : Preference {

    /**
     * Receives the combined result from dispatchValidity; while it is null, results are dropped.
     */
    var validityListener: OnValidityChangeListener? = null

    /**
     * These view references are replaced on every bind and stay null until the first bind.
     */
    var titleEdit: EditText? = null

    var titleCountView: TextView? = null

    var contentEdit: EditText? = null

    var contentCountView: TextView? = null

    /**
     * announceInputIllegal reads this view's current text for its spoken message.
     */
    var titleExistView: TextView? = null

    var contentExistView: TextView? = null

    /**
     * 判断当前是否是面板初始状态
     */
    var isNewPhrase: Boolean = false

    /**
     * 判断当前条件是否符合条件
     */
    var isValid: Boolean = false

    /**
     * Read during bind: true fills only the content and clears isNewPhrase, while false prefills
     * the title and content, sets the counters and locks the title of built-in phrases.
     */
    var isEditMode: Boolean = false

    /**
     * Source of the prefilled text; isBuiltIn == 1 marks a built-in phrase whose title cannot be
     * edited.
     */
    var phrase: Phrase = Phrase()

    /**
     * The watchers are kept so that the next bind can detach them from the old fields before new
     * ones are attached.
     */
    private var titleWatcher: TextWatcher? = null

    private var contentWatcher: TextWatcher? = null

    companion object {
        /**
         * 初始状态
         */
        const val INITIAL_STATE = 0

        @JvmStatic
        fun dispatchValidity(preference: AddAndEditPhrasesPreference) {
            // Built-in phrases skip the title check because their title field is disabled. For
            // example, isBuiltIn=1, isTitleValid=false and isValid=true reports true, while any
            // other isBuiltIn value would report false.
            val isValid = when (preference.phrase.isBuiltIn) {
                1 -> preference.isValid  //内置词条不能编辑标题
                else -> preference.isTitleValid && preference.isValid
            }

            preference.validityListener?.onValidityChanged(isValid)
        }
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun onBindVivoHolder(view: View) {
        super.onBindVivoHolder(view)

        // Publishes this preference's context to the shared holder on every bind.
        ContextHolder.context = context

        // Detaching from the previous fields first keeps a rebind from leaving old listeners
        // attached.
        titleWatcher?.let { titleEdit?.removeTextChangedListener(it) }
        contentWatcher?.let { contentEdit?.removeTextChangedListener(it) }

        titleEdit = view.findViewById(R.id.edit_phrases_title)
        titleCountView = view.findViewById(R.id.tv_phrases_title_word_num)
        contentEdit = view.findViewById(R.id.edit_phrases_content)
        contentCountView = view.findViewById(R.id.tv_phrases_content_word_num)
        titleExistView = view.findViewById(R.id.tv_phrases_title_exist)
        contentExistView = view.findViewById(R.id.tv_phrases_content_exist)

        // Counts binds in the persistent store by reading the stored value (0 if absent), adding
        // one and writing it back, so a stored 4 becomes 5.
        val phraseCount = PrefsHolder.mmkv.decodeInt("ADD_OR_EDIT_PHRASES_COUNT", 0) + 1
        PrefsHolder.mmkv.encode("ADD_OR_EDIT_PHRASES_COUNT", phraseCount)

        // Only dark mode swaps the field backgrounds; otherwise the layout's own backgrounds stay.
        if (DeviceUtils.isDarkMode(context)) {
            titleEdit?.setBackgroundResource(R.drawable.bg_phrases_edittext_dark)
            contentEdit?.setBackgroundResource(R.drawable.bg_phrases_edittext_dark)
        }

        if (isEditMode) {
            titleEdit?.requestFocus()
            isNewPhrase = false
            // isValid is set here only when the stored content is non-empty; otherwise it keeps
            // its previous value.
            if (phrase.content.isNullOrEmpty().not()) {
                contentEdit?.setText(phrase.content)
                isValid = true
            }
        } else {
            isNewPhrase = true
            isTitleValid = true
            isValid = true
            if (phrase.title.isNullOrEmpty().not()) {
                // Everything up to and including the first '、' is dropped, so '1、Hi' shows 'Hi'; a
                // title without '、' is shown whole.
                var phraseTitle = phrase.title.toString()
                if (phraseTitle.contains("、")) {
                    phraseTitle = phraseTitle.substring(phraseTitle.indexOf("、") + 1)
                }
                titleEdit?.setText(phraseTitle)
            }
            if (phrase.content.isNullOrEmpty().not()) {
                val phraseContent = phrase.content
                contentEdit?.setText(phraseContent)
                // Puts the cursor after the prefilled content.
                contentEdit?.setSelection(phraseContent.length)
            }
            // The title counter is hidden for built-in phrases, matching their disabled title
            // field.
            titleCountView?.visibility =
                if (phrase.isBuiltIn == 1) View.INVISIBLE else View.VISIBLE
            // Counts the characters after the first '、' against a limit of 4, so '1、Hi' gives
            // '2/4'; a title without '、' is counted whole, and a null title gives '0/4'.
            titleCountView?.text = "${phrase.title?.substringAfter("、")?.length ?: 0}/4"
            // Content counter against a limit of 200, e.g. 12 characters shows '12/200'.
            contentCountView?.text = "${phrase.content.length}/200"
            titleEdit?.isEnabled = phrase.isBuiltIn != 1
            // A disabled built-in title is greyed; editable titles are black.
            titleEdit?.setTextColor(if (phrase.isBuiltIn == 1) Color.parseColor("#cccccc") else Color.BLACK)
        }

        // The watchers are attached after the text is set above, so those setText calls do not
        // reach them.
        titleWatcher = TitleTextWatcher(this)
        contentWatcher = ContentTextWatcher(this)
        titleEdit?.addTextChangedListener(titleWatcher)
        contentEdit?.addTextChangedListener(contentWatcher)

        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus and the soft keyboard go to the title when it is editable; otherwise, as for
        // built-in phrases in the new-phrase path, they go to the content.
        if (titleEdit!!.isEnabled) {
            titleEdit?.isFocusable = true
            titleEdit?.isFocusableInTouchMode = true
            titleEdit?.requestFocus()
            inputManager.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT)
        } else {
            contentEdit?.isFocusable = true
            contentEdit?.isFocusableInTouchMode = true
            contentEdit?.requestFocus()
            inputManager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    interface OnValidityChangeListener {
        fun onValidityChanged(valid: Boolean)
    }

    interface OnStateChangeListener {
        fun onStateChanged(state: Boolean)
    }

    /**
     * Matches one or more characters in the range U+4E00 to U+9FA5.
     */
    val chineseRegex = "[\u4E00-\u9FA5]+"

    //判断标题输入框内容是否合法
    var isTitleValid = true

    var lastText = ""

    /**
     * Handler bound to the main thread's looper, so any work posted through it runs on the UI
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Announces the illegal-input string, a '-', and titleExistView's current text through
     * accessibility; it does nothing until a bind has set titleExistView.
     */
    fun announceInputIllegal() {
        val contentDescription =
            context.getString(UiR.string.desc_input_illegal) + "-"
        titleExistView?.let {
            it.announceForAccessibility(contentDescription + it.text)
        }
    }

}
