/*
 * Declares a skinnable relative layout type for toolbox list items, adding no behaviour of its
 * own.
 */
package com.vivo.ai.ime.toolbar

import android.content.Context
import android.util.AttributeSet

import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout

class ToolBoxRecyclerItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : SkinRelativeLayout(context, attrs, defStyleAttr)
