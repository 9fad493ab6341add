/*
 * Keeps daily counters for registered statistic items in one of two alternating MMKV stores, each
 * item under a key built from its event id and params. Callers fetch an item, change it and store
 * it back; both first run report, which on a new day makes the other store active, rebuilds each
 * item left in the old one from its key, clears that store and posts the rebuilt items. The
 * current store index and day are saved in the default store so the rotation survives restarts.
 */
package app.analytics

import analytics.report.*
import android.os.Bundle
import app.dispatch.DispatchRunnable2
import util.path.MiscUtils
import app.storage.MmkvStore
import app.threading.HandlerHub
import app.util2.LogUtil2
import com.tencent.mmkv.MMKV
import ime.present.ImeController
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class GatherItemManager {
    /**
     * Event id to class, used by report to re-create an item from a stored key.
     */
    val itemClasses = ConcurrentHashMap<String, KClass<out GatherItem>>()

    /**
     * Creates one instance via the no-argument constructor just to read its event id.
     */
    fun register(eventId: String, clz: KClass<out GatherItem>) {
        // Keyed by the item's own event id, which is what report reads back from a stored key.
        itemClasses[clz.java.newInstance().eventId] = clz
    }

    companion object {
        val instance = GatherItemManager().apply {
            register("10254", AdSizeStat::class)
            register("10109", InputLengthStat::class)
            register("10110", CandidateFormatStat::class)
            register("10111", KeyboardDurationStat::class)
            register("10125", ImpressionClickStat::class)
            register("10158", StockImpressionStats::class)
            register("10162", ClickCandidateReport::class)
            register("10163", ShowCandidateReport::class)
            register("10165", LocShowReport::class)
            register("10166", ShowLocReport::class)
            register("10199", CandidateLayoutReport::class)
            register("10213", StockWordReport::class)
            register("10246", ZhEngCountStats::class)
            register("10247", OpOptionStats::class)
            register("10248", CloudVersionStats::class)
            register("10249", CloudVersionExtStats::class)
            register("10250", RecommendStat::class)
            register("10251", RecSourceCountStats::class)
            register("10282", ButtonNumStat::class)
            register("10283", ButtonStatusStat::class)
            register("10092", ClickImpressionReport::class)
            register("10093", RptWordReport::class)
            register("10090", WordLengthReport::class)
            register("10091", InputLengthReport::class)
            register("10094", WordStatsReport::class)
            register("10095", ClearDeleteReport::class)
            register("10007", DeleteEventReport::class)
            register("10029", ShowNumStat::class)
            register("10099", ClickImpressionInputReport::class)
            register("10100", RequestReport::class)
            register("10101", CountReport::class)
            register("10102", ExpandReport::class)
            register("10103", FirstWordReport::class)
            register("10104", CdTypeReport::class)
            register("10105", ValidInputStats::class)
            register("10106", GatherCountStats::class)
            register("10107", WordDeleteStats::class)
            register("10108", ErrValidInputStats::class)
            register("10009", WordShowStat::class)
            register("10012", CharShowStat::class)
            register("10196_3",DurationReport::class)
            register("10195_1",PackageCountStat::class)
            register("10195_3",FeatureImpressionStats::class)
            register("10196_2",StockClickStats::class)
            register("10205",CellClickStats::class)
            register("10227",DeleteReport::class)
            register("10230",StuckReport::class)
            register("10231",StuckReport::class)
            register("10195_2",CellImpressionStats::class)
            register("10196_1",FeatureClickStat::class)
            register("10217",EnterApplyReport::class)
        }
        /**
         * The two stores report alternates between; a saved index is reduced by this size.
         */
        private val kvNames: ArrayList<String> = arrayListOf("GatherItemManager_KV_1", "GatherItemManager_KV_2")
        val INSTANCE: GatherItemManager get() = instance

        fun fetch(item: GatherItem, vararg params: String) = instance.fetch(item, *params)

        fun store(item: GatherItem, vararg params: String) = instance.store(item, *params)

        fun buildKey(item: GatherItem): String {
            val builder = StringBuffer(item.eventId)
            item.params?.forEach { s -> builder.append('\u001f').append(s) }
            return builder.toString()
        }
    }

    /**
     * Active store with the day number, in days since the epoch, that it covers.
     */
    class KvState(val store: MmkvStore) {
        var day = 0L
    }

    /**
     * Null until report first runs while the IME is running; fetch and store do nothing meanwhile.
     */
    private var state: KvState? = null

    fun report() {
        if (!ImeController.Provider.Holder.instance.isRunning()) return
        val names = kvNames
        // First call: open the store at the saved index and load the check-point day, saving today
        // if absent.
        if (state == null) {
            val userDefault = MmkvStore.instance
            val curKvIdx = userDefault.mmkv.decodeInt("GatherItemManager_cur_kv", 0) % names.size
            val kvName = names[curKvIdx]
            val mmkv = MmkvStore(MMKV.mmkvWithID(kvName))
            var day = MmkvStore.instance.mmkv.decodeLong("gather_manager_check_point", -1)
            if (day < 0) {
                // Whole UTC days since the epoch, e.g. 1,700,000,000,000 ms gives 19675.
                day = System.currentTimeMillis() / (24 * 3600 * 1000L)
                MmkvStore.instance.putLong("gather_manager_check_point", day)
            }
            state = KvState(mmkv).apply {
                this.day = day
            }
        }
        val hold = state ?: return
        val day = System.currentTimeMillis() / (24 * 3600 * 1000L)
        val todayChanged = hold.day != day
        // On a day change the other store becomes active and the new day is saved before the old
        // store is drained, so later fetch and store calls already use it; e.g. index 0 with day
        // 19675, called on day 19676, moves to index 1.
        if (todayChanged) {
            val dayDays = hold.day
            val store = MmkvStore.instance
            val oldCurKvIdx = store.mmkv.decodeInt("GatherItemManager_cur_kv", 0)
            val curKvIdx = (oldCurKvIdx+1) % 2
            store.putInt(curKvIdx, "GatherItemManager_cur_kv")
            val kvName = names[curKvIdx % names.size]
            val mmkv = MmkvStore(MMKV.mmkvWithID(kvName))
            MmkvStore.instance.putLong("gather_manager_check_point", day)
            state = KvState(mmkv).apply {
                this.day = day
            }
            MiscUtils.logLong(dayDays, "reportAll,day = ", "GatherItemManager")
            val mmkvState = hold.store
            // With no keys in the old store, nothing is cleared or posted.
            val keys = mmkvState.mmkv.allKeys()
            if(keys == null || keys.size == 0) {
                return
            }

            val restoredItems = Stack<GatherItem>()
            mmkvState.run {
                for (key in keys) {
                    if(key == "gather_manager_check_point") {
                        continue
                    }
                    // The first segment picks the class and the rest become params; an unknown id
                    // or failed construction only logs an error.
                    val segments = key.split('\u001f')
                    val eventId = segments[0]
                    val clz = itemClasses[eventId]
                    val item = try {
                        clz?.java?.newInstance()
                    } catch (e: Exception) {
                        null
                    }
                    if (item == null) {
                        LogUtil2.logError("GatherItemManager", "eventId = $eventId, clz = $clz")
                    }
                    if (item != null) {
                        if (segments.size > 1) {
                            item.params = segments.subList(1, segments.size).toTypedArray()
                        }
                        // buildKey on the rebuilt item reproduces the stored key; keys without a
                        // Bundle yield no item.
                        this.mmkv.decodeParcelable(buildKey(item), Bundle::class.java)?.run {
                            item.restore(this)
                            restoredItems.add(item)
                        }
                    }
                }
            }
            // The old store is emptied even if some keys were not rebuilt.
            mmkvState.mmkv.clearAll()
            if(restoredItems.size > 0) {
                // Rebuilt items and this manager go to DispatchRunnable2 on the engine handler
                // 1500 ms later.
                HandlerHub.Holder.instance.engineHandler.postDelayed(
                    DispatchRunnable2(
                        27,
                        restoredItems,
                        this
                    ), 1500)
            }

        }
    }

    /**
     * JvmName stops this vararg overload clashing on the JVM with the array overload below, as
     * both take a String array.
     */
    @JvmName("fetchAll")
    fun fetch(item: GatherItem, vararg params: String) = fetch(item, params as Array<out String?>)

    @JvmName("storeAll")
    fun store(item: GatherItem, vararg params: String) = store(item, params as Array<out String?>)

    /**
     * Runs report first so a day change is applied before reading; null params become empty
     * strings, a missing Bundle means restore gets an empty one, and nothing happens without an
     * active store.
     */
    fun fetch(item: GatherItem, params: Array<out String?>?) {
        report()
        val hold = state ?: return
        item.params = params?.map { it.orEmpty() }?.toTypedArray()
        val key = buildKey(item)
        val bundle = hold.store.mmkv.decodeParcelable(key, Bundle::class.java) ?: Bundle()
        item.restore(bundle)
    }

    /**
     * Overwrites the key with a fresh Bundle filled by save, so adding to a count needs a fetch
     * first.
     */
    fun store(item: GatherItem, params: Array<out String?>?) {
        report()
        val hold = state ?: return
        item.params = params?.map { it.orEmpty() }?.toTypedArray()
        val key = buildKey(item)
        val bundle = Bundle()
        item.save(bundle)
        hold.store.putParcelable(key, bundle)
    }
}
