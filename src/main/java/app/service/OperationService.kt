package app.service

import app.meme.MemeCallback

/** The operation module's service: its white-list refresh and the AI meme query for a word. */
interface OperationService {
    fun triggerWhiteListRequest()

    fun aiMemeQuery(word: String, callback: MemeCallback)
}
