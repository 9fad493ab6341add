/*
 * Declares the keyboard view manager: getters of the normal, split-float and float configs, calls
 * that load, change, save and reset them, and registration of ConfigObserver listeners. The
 * implementation is looked up in ServiceManager on first use by the companion's InstanceHolder
 * and, once found, kept for the life of the process. Every other holder object below hands out
 * either that same instance through getInstance or the one shared Lazy in Companion.Holder.
 * Whichever name a caller uses, they all reach one object.
 */
package ime.config2

import android.graphics.Point
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import com.xiaojinzi.component.impl.service.ServiceManager
import ime.config.ImeConfig
import ime.present.Present

/**
 * Extending BaseImeViewManager gives the interface getConfig, which its implementation must supply
 * alongside these members.
 */
interface ImeViewManagerApi : BaseImeViewManager {
    fun getNormalConfig(presentType: Int): ImeConfig

    fun getSpiltFloatConfig(): ImeConfig

    fun getFloatConfig(): ImeConfig

    fun loadConfigBase(service: InputMethodService, presentType: Int)

    fun loadConfigMore(service: InputMethodService, present: Present)

    fun changedConfig(type: Int)

    fun changedConfig()

    fun changedMoreConfig()

    fun changedMiniGameMoreConfig()

    fun changedMoreConfigData()

    fun changedOrientation(isLand: Boolean)

    fun changedPresent(service: InputMethodService, present: Present, oldPresent: Present)

    fun moveFloatToPosition(point: Point, config: ImeConfig)

    fun changeSpiltModeByAnimation()

    fun changeSpiltPositionSameModeAnimion(
        point: Rect,
        type: Int,
        initViewWidth: Int,
        initViewHeight: Int,
        mPlinthLeft: Int,
        mInfler: Int,
        config: ImeConfig,
    )

    fun saveStateConfig(config: ImeConfig)

    fun saveSizeConfig(config: ImeConfig)

    fun saveSizeConfig()

    fun resetSizeInfo()

    fun resetConfig()

    fun resetImeSize()

    fun listenerConfig(configObserver: ConfigObserver)

    fun unListenerConfig(configObserver: ConfigObserver)

    fun setFirstLister(configObserver: ConfigObserver?)

    fun changeSwichModeByAnimatoion()

    fun resetDataCache()

    companion object {
        const val DEFAULT_FLAG: Int = 0

        // The instance is resolved from ServiceManager on first use, under a lock. If nothing is
        // registered this throws IllegalStateException, and because lazy does not cache a failure,
        // every later call retries the lookup.
        fun getInstance(): ImeViewManagerApi {
            return InstanceHolder.instance
        }

        object InstanceHolder {
            /**
             * Once resolved, the instance is cached, so a registration made in ServiceManager
             * after the first successful call is never seen here.
             */
            val instance: ImeViewManagerApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                ServiceManager.get(ImeViewManagerApi::class.java)
                    ?: throw IllegalStateException("IImeViewManager not registered in ServiceManager")
            }
        }

        /** The same instance under the names that callers reach it by, some of them as a Lazy. */
        @get:JvmName("instanceValue")
        val instance: ImeViewManagerApi
            get() = getInstance()

        // @JvmStatic lets Java call ImeViewManagerApi.get() and fetch() without going through
        // Companion.
        @JvmStatic
        fun get(): ImeViewManagerApi = getInstance()

        @JvmStatic
        fun fetch(): ImeViewManagerApi = getInstance()

        /** A popup that the keyboard shows for a moment; task 5 of MainTaskRunnable closes it. */
        @JvmStatic
        var tempPanel: android.widget.PopupWindow? = null

        object Holder {
            /**
             * Building this Lazy does no lookup; the first read of its value calls getInstance. A
             * failure there reaches the caller and is tried again on the next read, since Kotlin's
             * lazy does not store an exception.
             */
            @JvmField
            val instance: Lazy<ImeViewManagerApi> = lazy { getInstance() }

            /**
             * Same object as instance, not a second Lazy, so all these names share one cached
             * value.
             */
            @JvmField
            val lazyInstance: Lazy<ImeViewManagerApi> = instance

            @JvmField
            val LAZY_INSTANCE: Lazy<ImeViewManagerApi> = instance

            @JvmField
            val instanceDelegate: Lazy<ImeViewManagerApi> = instance
        }
    }

    /** The instance itself, for callers that reach it as they would a Lazy. */
    val value: ImeViewManagerApi
        get() = this

    /**
     * This InstanceHolder is the interface's own, apart from Companion.InstanceHolder; its getter
     * caches nothing and calls getInstance on each read.
     */
    object InstanceHolder {
        @JvmStatic
        val instance: ImeViewManagerApi
            get() = ImeViewManagerApi.getInstance()

        object Holder {
            // Every Holder-style field from here on refers to the one Lazy in Companion.Holder.
            @JvmField
            val instance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
        }

        object ViewManagerHolder {
            @JvmField
            val instance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
        }
    }

    object Holder {
        @JvmField
        val instance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
    }

    object Accessor {
        object Holder {
            @JvmField
            val instance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
        }
    }

    object Provider {
        object InstanceHolder {
            @JvmField
            val instanceLazy: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
        }

        object Holder {
            @JvmField
            val lazyInstance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance

            /**
             * Read through the getter, this resolves on each access instead of holding a Lazy.
             */
            @JvmStatic
            val instance: ImeViewManagerApi
                get() = ImeViewManagerApi.getInstance()
        }
    }

    object ViewManagerGroup {
        object ViewManagerHolder {
            @JvmField
            val lazyInstance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
        }
    }

    object ManagerApi {
        object InstanceHolder {
            @JvmStatic
            val instance: ImeViewManagerApi
                get() = ImeViewManagerApi.getInstance()
        }
    }

    object ViewApi {
        @JvmField
        val instance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
    }

    object Factory {
        object Holder {
            @JvmField
            val lazyInstance: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
        }
    }
}
