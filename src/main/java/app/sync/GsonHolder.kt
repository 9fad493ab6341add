/*
 * Holds one shared Gson instance and a bean mapping a JSON "value" field.
 */
package app.sync

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

object GsonHolder {
    @JvmField
    val gson: Gson = Gson()

    class ValueBean {
        @SerializedName("value")
        @JvmField
        var value: String? = null
    }
}
