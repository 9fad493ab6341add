/*
 * Serializable cache of meme tabs plus a map from string keys to string lists; keys derives one
 * string per tab.
 */
package com.vivo.ai.ime.emoji.face.model

import java.io.Serializable

data class MemeCacheModel(var tab: List<TabBean> = ArrayList(),
                          var data: HashMap<String, List<String>> = HashMap()) : Serializable {
    val keys : List<String>
        get() {
            val result = ArrayList<String>()
            tab.forEach {
                // Tabs with an empty name are skipped; otherwise the key is the name with tagId
                // appended, e.g. name "hot", tagId 3 gives "hot3".
                if(it.name.isNotEmpty()) {
                    result.add(it.name+it.tagId)
                }
            }
            return result
        }
    data class TabBean(var name: String = "", var tagId: Number = -1, var updateTime: Int = 0): Serializable
}
