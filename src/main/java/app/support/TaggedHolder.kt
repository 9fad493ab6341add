/*
 * Holds a single payload whose meaning depends on kind, and implements several unrelated callback
 * and factory interfaces around it. Each interface method casts payload to the one type it
 * expects, so an instance only works for the methods that match how it was built: a fragment for
 * task updates, a statement for binding, a weak view reference for SVGA parsing, a Type or message
 * string for Gson construction, Annotations for kind 7, and an optional InitCallback for init
 * results. A mismatched payload fails with a ClassCastException at the first cast.
 */
package app.support

import android.content.res.Resources
import android.database.sqlite.SQLiteStatement

import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo
import com.vivo.ai.ime.setting.activity.PadSettingsActivity
import com.vivo.ai.ime.setting.activity.VWriteActivity
import com.vivo.ai.ime.setting.fragment.VWriteFragment
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vcodeless.PluginAgent

import app.util2.LogUtil2

import callback.Listener

import gptkit.DownloadStatusCallback
import gptkit.InitCallback

import gptkit.GptKitState

import imeconfig.AnimationKeyMap
import imeconfig.ColorKeyMap
import imeconfig.ConfigStore
import imeconfig.FontRegistry
import imeconfig.SettingsRegistry
import imeconfig.SoundKeyMap
import imeconfig.ThemeKeyMap
import imekeys.ImeKeyCodeMap

import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

import okhttp3.Route

/**
 * 按 kind 区分用途的多用途持有类，payload 的类型随 kind 而定。
 */
open class TaggedHolder(val kind: Int, @JvmField var payload: Any?) : TaggedCallback, ObjectConstructor<Any>, SVGAParser.ParseCompletion,
        DownloadStatusCallback, Annotated, Listener, InitListener {

    /**
     * Kind 5 leaves payload null, 6 holds a route set, 8 holds a ColorKeyMap, and every other kind,
     * including ones with no matching branch, holds the activity class set.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            5 -> {
            }
            6 -> {
                payload = LinkedHashSet<Route>()
            }
            8 -> {
                // Only the ColorKeyMap is kept as payload; the other objects built here are not
                // stored in this holder.
                ImeKeyCodeMap(ImeKeyCodeMap.DEFAULT)
                ConfigStore(ConfigStore.DEFAULT)
                SettingsRegistry()
                payload = ColorKeyMap()
                FontRegistry(FontRegistry.DEFAULT)
                SoundKeyMap(SoundKeyMap.DEFAULT)
                ThemeKeyMap()
                AnimationKeyMap(AnimationKeyMap.DEFAULT)
            }
            else -> {
                // The set is assigned to payload before it is filled, so activityClasses returns
                // this same instance with both activity classes in it.
                val set = HashSet<Class<*>>()
                payload = set
                set.add(VWriteActivity::class.java)
                set.add(PadSettingsActivity::class.java)
            }
        }
    }

    /**
     * Kind 7 marks a holder whose payload is the Annotations returned by the annotations property.
     */
    constructor(annotations: Annotations) : this(7, annotations)

    /**
     * Payload must be a VWriteFragment. A null info gives version 0 and status -1, which means not
     * downloading and no model, so the fragment shows the to-do tip.
     */
    override fun onTaskInfoUpdate(info: AisTaskInfo?) {
        val fragment = payload as VWriteFragment
        val modelVersion = info?.algorithmResVerCode ?: 0L
        val hasModel = modelVersion > 0L
        val status = info?.status ?: -1
        // Statuses 1 to 4 count as downloading; 0, 5 and above, and the -1 fallback do not.
        val isDownloading = 1 <= status && status < 5
        android.support.v4.media.StringErrorHelper.logTwoFlags("updateLocalModeView isDownloading=", isDownloading, ", hasModel=", hasModel, "VWriteFragment")
        // Mode 2 means no local model and 1 means a model exists; it is the only argument passed
        // with id "10313".
        val mode = if (!hasModel) 2 else 1
        PluginAgent.aop("VWriteFragment", "10313", null, fragment, arrayOf<Any>(mode))
        if (isDownloading) {
            if ((info?.status ?: -1) == 4) {
                val resources: Resources? = fragment.getLocalResources()
                fragment.updateModelSummary(resources?.getString(R.string.download_pause_tip))
            } else {
                // Percentage of bytes fetched: 30 of 120 gives 30 * 100 / 120 = 25, shown as
                // "25%". A null total divides by 1 instead.
                val progress = ((info?.currentFileSize ?: 0L) * 100.0f / (info?.totalFileSize ?: 1L) * 1.0f).toInt()
                // Status 1 to 3 with a complete download shows the install tip instead of a
                // percentage.
                if (progress >= 100) {
                    val resources: Resources? = fragment.getLocalResources()
                    fragment.updateModelSummary(resources?.getString(R.string.download_install_tip))
                } else {
                    val resources: Resources? = fragment.getLocalResources()
                    fragment.updateModelSummary(resources?.getString(R.string.download_rate_progress, progress.toString()) + "%")
                }
            }
        } else if (!hasModel) {
            val resources: Resources? = fragment.getLocalResources()
            fragment.updateModelSummary(resources?.getString(R.string.download_todo_tip))
        } else {
            val resources: Resources? = fragment.getLocalResources()
            fragment.updateModelSummary(resources?.getString(R.string.download_done_tip))
            // Only the finished-model branch triggers the check for a newer local model.
            fragment.checkLocalModelUpdate()
        }
        // Runs on every path, after the summary text is set.
        fragment.updateModelSubtitle(isDownloading)
    }

    /**
     * Payload must be a SQLiteStatement; the index follows its 1-based parameter numbering.
     */
    fun bindLong2(index: Int, value: Long) {
        (payload as SQLiteStatement).bindLong(index, value)
    }

    fun bindString2(index: Int, value: String) {
        (payload as SQLiteStatement).bindString(index, value)
    }

    /**
     * Locks on this holder, so concurrent removals on one kind 6 holder are serialized; payload
     * must be the route set built by the kind 6 constructor.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun removeRoute(route: Route) {
        (payload as LinkedHashSet<Route>).remove(route)
    }

    fun activityClasses(): HashSet<*> {
        return payload as HashSet<*>
    }

    /**
     * Payload is a weak reference to the view, so a view that has been collected is not kept alive
     * and the parsed entity is dropped; otherwise the item is applied through the view's message
     * queue.
     */
    override fun U(videoItem: SVGAVideoEntity) {
        val view = (payload as WeakReference<*>).get() as SVGAImageView?
        if (view != null) {
            view.post(com.opensource.svgaplayer.SetVideoItemTask(view, videoItem))
        }
    }

    /**
     * Gson factory: kind 1 builds an EnumMap from the parameterized Type in payload, and every
     * other kind throws with payload as the message.
     */
    override fun construct(): Any {
        when (kind) {
            1 -> {
                val type = payload as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                // For a field typed EnumMap<Color, String> the first type argument is Color.class,
                // which becomes the map's key type; a wildcard or type variable here is rejected.
                val keyType = type.actualTypeArguments[0]
                if (keyType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                // 枚举键类型只在运行时可知
                @Suppress("UNCHECKED_CAST")
                return EnumMap<Nothing, Any>(keyType as Class<Nothing>)
            }
            else -> throw JsonIOException(payload as String)
        }
    }

    override fun getAnnotations(): Annotations = payload as Annotations

    /**
     * Reports failure to the optional callback; a null payload just logs.
     */
    override fun onError(code: Int, msg: String) {
        LogUtil2.error("LocalGPTKitWrapper", "init onError  $code  $msg")
        val initCallback = payload as InitCallback?
        if (initCallback != null) {
            initCallback.onInitResult(false)
        }
    }

    override fun onSuccess() {
        LogUtil2.info("LocalGPTKitWrapper", "init onSuccess")
        // The flag is set before the callback runs, so a callback that reads GptKitState already
        // sees it initialized.
        synchronized("stateLock") {
            GptKitState.initialized = true
        }
        val initCallback = payload as InitCallback?
        if (initCallback != null) {
            initCallback.onInitResult(true)
        }
    }

    /**
     * Intentionally empty.
     */
    override fun s() {
    }
}
