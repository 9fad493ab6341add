package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/**
 * The keyboard settings' entry for the candidate text size ("key_candidate_size_setting"); the
 * page turns it off while the size follows the system's.
 */
class CandidateSizePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs)
