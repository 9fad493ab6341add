/*
 * Gson-mapped request body that adds three intention levels and free-form extra data to the fields
 * inherited from BaseMessageExtents; the strings default to empty and extraData to null.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.google.gson.annotations.SerializedName as JsonName

open class BaseIntentionRequestLocal: BaseMessageExtents() {
    @JsonName("first_intention")
    var firstIntention:String = ""

    @JsonName("second_intention")
    var secondIntention:String = ""

    @JsonName("third_intention")
    var thirdIntention:String = ""

    @JsonName("extra_data")
    var extraData:Any? = null
}
