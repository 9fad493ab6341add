package com.vivo.ai.ime.emoji.face.aicreate

/** The dialog click dispatcher under the name the tool bar's save dialog takes (case 9: save). */
typealias DialogActionListener = DialogClickListener
