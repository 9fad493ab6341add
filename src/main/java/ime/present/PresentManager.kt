package ime.present

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * The stack of presents (keyboards, panels, cards) of the input method. One implementation is
 * registered with ServiceManager; the holders below all reach that same one.
 */
interface PresentManager : BasePresentManager {

    /** A name for the registered manager that also serves as the manager itself. */
    open class Ref internal constructor() : PresentManager by PresentManager.get() {
        @JvmField
        val instance: PresentManager = PresentManager.get()
    }

    object Holder : Ref()
    object InstanceHolder : Ref() {
        @JvmStatic
        fun getInstance(): PresentManager = get()
    }
    object Api {
        object Holder : Ref()
    }
    object Accessor {
        object Holder : Ref()
    }
    object Provider {
        object Holder : Ref()
    }
    object PresentApiHolder {
        object PresentServiceHolder : Ref()
    }
    object PresentApiGroup {
        object PresentManagerHolder : Ref()
        object PresentApiHolder : Ref() {
            @JvmStatic
            fun getPresentApi(): PresentManager = get()
        }
    }
    object PresentManagerHolder {
        @JvmField
        val instance: PresentManager = get()

        @JvmStatic
        fun getInstance(): PresentManager = get()

        @JvmStatic
        fun get(): PresentManager = PresentManager.get()

        object Holder : Ref()
        object ManagerHolder : Ref()
        object ApiHolder : Ref()
        object PresentApiHolder : Ref() {
            @JvmField
            val PresentManager: PresentManager = get()
        }
        object InstanceHolder : Ref() {
            @JvmField
            val PresentManager: PresentManager = get()
        }
    }

    companion object {
        /** The type of the clipboard panel. */
        const val CLIPBOARD_PRESENT_TYPE = 32

        @get:JvmName("instance")
        val instance: PresentManager
            get() = get()

        @JvmStatic
        fun get(): PresentManager = ServiceManager.get(PresentManager::class.java)!!

        @JvmStatic
        fun getInstance(): PresentManager = get()

        @JvmStatic
        fun getPresentManager(): PresentManager = get()

        /** The manager under the names that the settings' views reach it by. */
        val presenter: PresentManager
            get() = get()

        val service: PresentManager
            get() = get()

        val windowController: PresentManager
            get() = get()

        @JvmStatic
        fun getWindow(): PresentManager = get()

        object Holder : Ref()
    }
}
