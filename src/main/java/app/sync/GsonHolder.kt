package app.sync

import com.google.gson.Gson as i_2
import com.google.gson.annotations.SerializedName as b_2

object GsonHolder {
    /**
     * Compiled as a static field, so Java callers read it without a getter.
     */
    @JvmField
    val gson: i_2 = i_2()

    class ValueBean {
        @b_2("value")
        @JvmField
        var value: String? = null
    }
}
