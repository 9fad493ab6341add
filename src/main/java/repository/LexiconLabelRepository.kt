package repository

import data.model.LexiconLabelItem

/** Stores the lexicon labels (the categories of downloadable lexicons). */
interface LexiconLabelRepository {
    fun insertOrUpdateLexiconLabel(newLabelList: List<LexiconLabelItem>?)

    fun selectAllLexiconLabel(): List<LexiconLabelItem>
}
