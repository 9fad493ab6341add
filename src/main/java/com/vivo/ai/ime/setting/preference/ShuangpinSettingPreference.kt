package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference

/**
 * The shuangpin setting's row: the views of the bound row that its animations move, its bottom
 * bar (kept in a ConstraintLayout) and its picture.
 */
class ShuangpinSettingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {
    var bottomView: View? = null
    var animatedView: View? = null
}
