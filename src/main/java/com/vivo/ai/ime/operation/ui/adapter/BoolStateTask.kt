package com.vivo.ai.ime.operation.ui.adapter

/** The listener that LexiconDownloadAdapter keeps for its rows' download state. */
interface BoolStateTask
