/*
 * Settings fragment that hosts one phrase-editing preference and feeds it from the host activity's
 * intent. onCreatePreferences inflates the screen and links the preference's validity to the
 * toolbar's right button. Each onResume then copies typePath, edit_type and the phrases_item extra
 * into that preference.
 */
package com.vivo.ai.ime.quickphrase

import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.preference.AddAndEditPhrasesPreference
import com.app.ai.ime.logging.core.helper.ImeLog
import com.vivo.ai.ime.db.bean.Phrase

class AddAndEditPhrasesFragment : BaseSettingFragment() {

    private var preference: AddAndEditPhrasesPreference? = null
    private val views: MutableMap<Int, View> = mutableMapOf()
    private var activity: AddAndEditPhrasesActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImeLog.LogHelper.logger.lgd("AddAndEditPhrasesFragment")
        // Requires the host to be an AddAndEditPhrasesActivity, because any other host, or none,
        // makes this cast throw.
        activity = getActivity() as AddAndEditPhrasesActivity

    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.edit_phrases_setting, rootKey)
        preference = findPreference("addAndEditPhrases")
        // The toolbar's right button follows every validity change, so it is enabled only while
        // the preference reports valid input.
        preference?.validityListener = object : AddAndEditPhrasesPreference.OnValidityChangeListener {
            override fun onValidityChanged(isValid: Boolean) {
                activity?.getVToolBar()?.setRightButtonEnable(isValid)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onResume() {
        super.onResume()

        val path: String? = getActivity()?.intent?.getStringExtra("typePath")
        // The string template turns a missing typePath extra into the text "null" instead of a
        // null value.
        val pathText = "$path"
        // The cast to a non-null Phrase needs the phrases_item extra present in every mode,
        // including add mode.
        val phrasesItem = getActivity()?.intent?.getSerializableExtra("phrases_item") as Phrase
        val editType = getActivity()?.intent?.getStringExtra("edit_type")
        val isAddPhrases = editType == "add_phrases"

        preference?.apply {
            lastText = pathText
            // isEditMode is set true exactly when edit_type equals add_phrases.
            isEditMode = isAddPhrases

            // Outside add mode, the fields are copied one by one into the preference's own phrase
            // object instead of replacing it. This runs on every resume, so the intent's values
            // are applied again each time the fragment comes back.
            if (!isAddPhrases) {
                phrase.id = phrasesItem.id
                phrase.time = phrasesItem.time
                phrase.title = phrasesItem.title
                phrase.content = phrasesItem.content
                phrase.type = phrasesItem.type
                phrase.isBuiltIn = phrasesItem.isBuiltIn
                phrase.buildInContent = phrasesItem.buildInContent
            }
        }
    }

    override fun clearViews() {
        views.clear();
    }
}
