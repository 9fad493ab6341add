/*
 * Holds one lexicon label read by Gson, with childNum -1 when absent. orderNum has no
 * @SerializedName, so Gson matches it by its field name.
 */
package data.model

import com.google.gson.annotations.SerializedName

data class LexiconLabelItem (
        @SerializedName("labelId")
        val labelId: String = "",
        @SerializedName("labelName")
        val labelName: String = "",
        @SerializedName("childNum")
        val childNum: Int = -1,
        var orderNum: Int = 0
) {

    override fun toString(): String {
        return "LexiconLabelItem(labelId=$labelId, labelName=$labelName, childNum=$childNum, orderNum=$orderNum)"
    }
}
