package com.vivo.ai.ime.clipboard

/** One clipboard entry as the detail page shows it: its text. */
class ClipboardItem(var content: String? = null)
