package app.ime.subservice

import app.util2.LogUtil2

/** The city word list: reloaded when the location permission comes, once the city is known again. */
object LocationUtils {
    @JvmStatic
    fun reloadCountryDictIfSameCity() {
        LogUtil2.logInfo("LocationUtils", "reloadCountryDictIfSameCity")
    }
}
