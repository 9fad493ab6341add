package com.vivo.ai.ime.module.api.editbar

/**
 * The edit bars that can stand above the keyboard: common phrases, handwriting (V writer) and the
 * face (emoji) search.
 */
enum class EditBarType {
    CommonPhrase,
    VWriter,
    FaceSearch
}
