package location

import android.content.Context
import app.dispatch3.CityLocationTracker
import app.storage.MmkvStore

/** The place that location dictionaries are fetched for: its name and the code the server knows it by. */
object LocationHelper {
    data class LocationInfo(val name: String, val code: Int)

    /** The last place that resolved, kept across restarts. */
    class Cache {
        fun get(): LocationInfo? = MmkvStore.instance.getObject(KEY, LocationInfo::class.java, null)

        fun set(info: LocationInfo?) = MmkvStore.instance.putObject(KEY, info)

        companion object {
            private const val KEY = "lbs_location_info"

            @JvmStatic
            val instance = Cache()
        }
    }

    /** The code of the city [name] when it is the city the device is in; -1 when it is not known. */
    @JvmStatic
    fun getLocationCode(context: Context?, name: String): Int {
        val city = CityLocationTracker.InstanceHolder.instance.getCityInfo() ?: return -1
        return if (city.city == name) city.cityCode else -1
    }
}
