/*
 * Immutable record of matched content, its index, word info and a time value.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

data class MatchItem(val content: String, val index: Int, val wordInfo: WordInfo, val time: Long)
