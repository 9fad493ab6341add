package shared.ime.core.base.setting.phrase

import android.text.Editable
import android.text.TextWatcher
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity

/**
 * The phrase editor's content field: shows the count against the limit of 200 and takes content
 * of 1 to 200 characters as valid (empty content shows no error, but can't be saved).
 */
class ContentTextWatcher(private val activity: AddAndEditPhrasesActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.mContentWordNumTv.text = "${s?.length ?: 0}/200"
    }

    override fun afterTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        activity.contentValid = length in 1..200
        activity.mPhrasesContentEdit.setBackgroundResource(
            if (activity.contentValid || length == 0) R.drawable.bg_phrases_edittext else R.drawable.bg_phrases_edittext_error
        )
        activity.mContentWordNumTv.setTextColor(activity.getColor(if (length > 200) R.color.input_error else R.color.input_normal))
        AddAndEditPhrasesActivity.updateSaveButton(activity)
    }
}
