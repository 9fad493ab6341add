package shoot

import com.alibaba.fastjson.JSONObject

/** A record uploaded on its own (on each panel switch), as JSON. */
open class CloudInputShoot : BaseShoot() {
    open fun toJson(): JSONObject {
        val json = JSONObject()
        json["shootType"] = shootType
        json["createTime"] = createTime
        json["tapTime"] = tapTime
        json["eventType"] = eventType
        json["index"] = index
        json["netCost"] = getNetCost()
        json["cloudCost"] = getCloudCost()
        json["sourceId"] = getSourceId()
        return json
    }
}
