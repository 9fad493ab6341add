package com.vivo.ai.ime.setting.customsymbol.animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** The symbol list's row animations: rows fade in and out and slide into place. */
class ListItemAnimator : DefaultItemAnimator()
