package j9

import android.content.Context
import com.vivo.ai.ime.engine.bean.WordInfo
import java.util.ArrayList

/**
 * 客户端词服务: the last committed word and the phrases that follow it in the candidate list.
 */
interface ClientWordModule {
    /** Puts the phrases that follow the recorded word into [cslist]. */
    fun getCSListWithPhrases(cslist: ArrayList<WordInfo>)

    fun getPhrasesCommitLength(): Int

    fun queryPhrases(context: Context?)

    /** Records the word just committed. */
    fun rcordWord(wordInfo: WordInfo?)
}
