/*
 * Groups one text with its cloud words, its local words and a table that maps each cloud word to
 * its related cloud words.
 */
package app.engine.state

import com.vivo.ai.ime.engine.bean.CloudWordInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import java.util.Hashtable

class CloudWordCache {

    var text: String = ""
    var cloudWords: List<CloudWordInfo> = ArrayList()
    var localWords: List<WordInfo> = ArrayList()
    var relatedWords: Hashtable<CloudWordInfo, ArrayList<CloudWordInfo>> = Hashtable()
}
