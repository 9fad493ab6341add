package shared.ime.core.base.setting.phrase

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity

/**
 * The phrase editor's title field: shows the count against the limit of 4, and takes an empty
 * title or one of 1 to 4 Chinese characters as valid; other characters show the title error.
 */
class TitleTextWatcher(private val activity: AddAndEditPhrasesActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.mTitleWordNumTv.text = "${s?.length ?: 0}/4"
    }

    override fun afterTextChanged(s: Editable?) {
        val title = s?.toString() ?: ""
        val charsValid = title.isEmpty() || title.matches(activity.chineseRegex.toRegex())
        if (charsValid) {
            activity.mTitleExistTv.visibility = View.GONE
        } else {
            activity.mTitleExistTv.visibility = View.VISIBLE
            activity.mTitleExistTv.text = activity.getString(R.string.edit_phrases_title_error)
            activity.announceTitleError()
        }
        activity.titleValid = charsValid && title.length <= 4
        activity.mPhrasesTitleEdit.setBackgroundResource(
            if (activity.titleValid) R.drawable.bg_phrases_edittext else R.drawable.bg_phrases_edittext_error
        )
        activity.mTitleWordNumTv.setTextColor(activity.getColor(if (title.length > 4) R.color.input_error else R.color.input_normal))
        AddAndEditPhrasesActivity.updateSaveButton(activity)
    }
}
