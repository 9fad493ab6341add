package ime.present

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * The input method's controller: text to the editor, the input view and the shown state. One
 * implementation is registered with ServiceManager; the holders below all reach that same one.
 */
interface ImeController : BaseImeController {

    /** A name for the registered controller that also serves as the controller itself. */
    open class Ref internal constructor() : ImeController by ImeController.get() {
        @JvmField
        val instance: ImeController = ImeController.get()
    }

    object Holder : Ref()
    object ImeApi : Ref()
    object Api {
        object Holder : Ref()
    }
    object Provider {
        object Holder : Ref()
    }
    object ImeApiHolder {
        object Holder : Ref()
        object ControllerHolder : Ref()
        object ImeServiceHolder : Ref()
    }
    object ImeApiGroup {
        @JvmField
        val imeApiHolder = ImeApiHolder

        @JvmField
        val serviceHolder: ImeController = ImeController.get()

        object ImeService : Ref()
        object ImeApiHolder : Ref() {
            @JvmField
            val imeService: ImeController = ImeController.get()

            @JvmStatic
            fun getImeApi(): ImeController = ImeController.get()

            object ImeServiceHolder : Ref() {
                @JvmStatic
                fun getImeService(): ImeController = ImeController.get()

                object Holder : Ref()
            }
        }
    }

    /** Shows the present of [presentType] in place of the one shown. */
    fun switchPresent(presentType: Int) = PresentManager.getInstance().showByReplace(presentType)

    companion object {
        @get:JvmName("instance")
        val instance: ImeController
            get() = get()

        @get:JvmName("INSTANCE")
        val INSTANCE: ImeController
            get() = get()

        @JvmStatic
        fun get(): ImeController = ServiceManager.get(ImeController::class.java)!!

        @JvmStatic
        fun getInstance(): ImeController = get()

        @JvmStatic
        fun getImeService(): ImeController = get()

        object Holder : Ref()
        object InstanceHolder : Ref()
    }
}
