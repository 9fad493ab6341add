/*
 * Tracks the device's location through the network provider and turns it into a city name with
 * Geocoder. The first updateLocation call that switches the tracker on registers a receiver and a
 * repeating alarm, and each alarm broadcast calls updateLocation again. Every call seeds
 * lastLocation from the last known fix and asks for updates through listener. It then posts
 * refreshRunnable to the main looper, which geocodes lastLocation into cityInfo. lastLocation and
 * cityInfo are volatile because they are written on the main thread and read by getters from any
 * thread. isGamePackage checks an app's category and records each answer in the shared gameFlag.
 */
package app.dispatch3

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.util2.LogUtil2

/**
 * Follows the device's location for the city that requests carry: updateLocation registers an
 * alarm that refreshes it every half hour and listens to the network provider; updateState(false)
 * tells the caller to stop both. Also tells game packages apart.
 */
class CityLocationTracker {
    /**
     * Backing store of gameCubeLoaded; volatile so a value set on one thread is seen on another.
     */
    @Volatile var pending = false
    var alarmManager: AlarmManager? = null
    var locationManager: LocationManager? = null
    val handler = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var active = false
    private var callback: ((Location) -> Unit)? = null
    private var errorCallback: ((Exception) -> Unit)? = null
    @Volatile private var lastLocation: Location? = null
    /**
     * Null until the first geocode succeeds; after that a failed or skipped refresh keeps the
     * previous value.
     */
    @Volatile private var cityInfo: CityInfo? = null

    class CityInfo(val city: String?, val cityCode: Int) {
        /**
         * refreshRunnable builds every CityInfo with cityCode -1, so code reads -1 for those.
         */
        val code: Int get() = cityCode
    }

    /**
     * Runs on the main looper passed to requestLocationUpdates. lastLocation is stored before the
     * callback, so getLastLocation already returns the new fix inside the callback.
     */
    val listener = LocationListener { location ->
        lastLocation = location
        callback?.invoke(location)
    }

    val receiver = object : BroadcastReceiver() {
        // Each alarm broadcast lands here. Because active is already true, updateLocation only
        // refreshes the location and does not register the receiver or the alarm a second time.
        override fun onReceive(context: Context, intent: Intent?) = updateLocation(context)
    }

    /** Looks the city of the last location up. */
    val refreshRunnable = Runnable {
        // Before any fix is known, or before updateLocation has stored a context, the refresh does
        // nothing.
        val location = lastLocation ?: return@Runnable
        val ctx = context ?: return@Runnable
        try {
            @Suppress("DEPRECATION")
            val address = Geocoder(ctx).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            cityInfo = CityInfo(address?.locality, -1)
        } catch (e: Exception) {
            // A geocoder failure goes to errorCallback and leaves cityInfo unchanged.
            errorCallback?.invoke(e)
        }
    }

    /** Sets whether location is followed; true when that changed. */
    @Synchronized
    fun updateState(active: Boolean): Boolean {
        // Going from false to true returns true; true to true returns false. Synchronized so two
        // concurrent callers cannot both see a change.
        val changed = this.active != active
        this.active = active
        return changed
    }

    fun setCallback(callback: ((Location) -> Unit)?) { this.callback = callback }

    fun setErrorCallback(callback: ((Exception) -> Unit)?) { this.errorCallback = callback }

    fun getCityInfo(): CityInfo? = cityInfo

    fun getLastLocation(): Location? = lastLocation

    fun getLocation(): Location? = lastLocation

    /** The pending flag, lock and set under the names of the game list loader (the list is loaded once). */
    var gameCubeLoaded: Boolean
        get() = pending
        set(value) { pending = value }

    @SuppressLint("MissingPermission", "UnspecifiedRegisterReceiverFlag")
    fun updateLocation(context: Context) {
        // The application context is kept for refreshRunnable and isGamePackage, with the given
        // context used if it has none.
        this.context = context.applicationContext ?: context
        if (updateState(true)) {
            alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            context.registerReceiver(receiver, IntentFilter(ACTION))
            val broadcast = PendingIntent.getBroadcast(context, 10086, Intent(ACTION), 201326592)
            // The first alarm fires one INTERVAL from now, then every INTERVAL after it.
            alarmManager?.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL, INTERVAL, broadcast)
        }
        try {
            // The system LocationManager is looked up once and cached for later calls.
            val manager = locationManager
                ?: (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.also { locationManager = it }
            manager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let { lastLocation = it }
            // Updates are asked for at most every 30 minutes and at least 1000 m apart. Any
            // exception, such as a missing permission, is logged and passed to errorCallback.
            manager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, INTERVAL, 1000f, listener, Looper.getMainLooper())
        } catch (e: Exception) {
            LogUtil2.logInfo("LocationHelper2", "location update failed: $e")
            errorCallback?.invoke(e)
        }
        // Posted rather than run directly, so the geocode runs later on the main thread with the
        // lastLocation set above.
        handler.post(refreshRunnable)
    }

    /** Whether the installed package declares itself a game. */
    fun isGamePackage(packageName: String?): Boolean {
        // Before updateLocation has run there is no context, so every package reads as not a game.
        val ctx = context ?: return false
        if (packageName.isNullOrEmpty()) return false
        return try {
            // A package that is not installed throws, and that is reported as false; the early
            // returns above leave gameFlag untouched.
            ctx.packageManager.getApplicationInfo(packageName, 0).category == ApplicationInfo.CATEGORY_GAME
        } catch (e: Exception) {
            false
        }.also { gameFlag = it }
    }

    object Holder {
        val instance = CityLocationTracker()
    }

    object InstanceHolder {
        /**
         * Both holders hand out the same single instance.
         */
        val instance: CityLocationTracker get() = Holder.instance
    }

    companion object {
        private const val ACTION = "com.vivo.ai.ime.framework.location"
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, or half an hour.
         */
        private const val INTERVAL = 30 * 60 * 1000L
        /**
         * The lock and the set are shared process-wide and are also reached as gameCubeLock and
         * gameCubeList.
         */
        val lock = Any()
        val pendingSet = HashSet<String>()
        @Volatile var gameFlag = false
        val gameCubeLock: Any get() = lock
        val gameCubeList: HashSet<String> get() = pendingSet
    }
}
