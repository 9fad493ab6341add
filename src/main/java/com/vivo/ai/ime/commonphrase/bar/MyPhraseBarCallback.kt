package com.vivo.ai.ime.commonphrase.bar

/** The phrase panel's page that was open last, shown again when the panel opens. */
object MyPhraseBarCallback {
    @JvmField
    var sCurrentPage = 0
}
