package com.vivo.ai.ime.commonphrase

import android.content.Context
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout

/**
 * The phrase panel. When it comes up, the titlebar shows only the phrase title and a back button
 * (task 14 of app.tasks.ActionRunnable).
 */
class PhrasePanel(context: Context) : SkinFrameLayout(context)
