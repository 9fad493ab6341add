package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The bottom key row of a handwriting panel; the key manager sizes it. */
class HwBottomBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
