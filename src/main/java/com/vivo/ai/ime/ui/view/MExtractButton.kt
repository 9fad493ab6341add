package com.vivo.ai.ime.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/** The action button beside the full-screen edit field; the extract bar colours it with the skin. */
class MExtractButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
