/*
 * Gathers the JSON of cloud input shoots into one array, adding under this object's lock and
 * skipping a null shoot or null JSON.
 */
package ime.shoot

import com.alibaba.fastjson.JSONArray
import shoot.BaseShoot
import shoot.CloudInputShoot

class ShootBatch : BaseShoot() {
    val shoots: JSONArray = JSONArray()


    fun addShoot(shoot: CloudInputShoot?) {
        synchronized(this) {
            val data = shoot?.toJson()
            data?.let {
                shoots.add(it)
            }
        }
    }
}
