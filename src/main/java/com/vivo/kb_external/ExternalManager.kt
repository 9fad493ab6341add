package com.vivo.kb_external

import android.content.Context
import android.hardware.input.InputManager
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import android.widget.Toast
import app.tasks.DispatchRunnable
import app.tasks.RunnableTask
import app.util2.AppLogger
import appcontext.AppContextHolder
import com.vivo.ai.ime.framework.MultiActionRunnable
import com.vivo.ai.ime.core.R
import com.xiaojinzi.component.anno.ServiceAnno
import ime.config.ExternalKeyboardConfig
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import ime.service.registry.ExternalKeyboardService

/**
 * The external (physical) keyboard: watches the input devices for attached alphabetic keyboards,
 * keeps the external keyboard's settings and switches the input view between the external
 * present (type 30) and the virtual keyboard. Device changes arrive on the main thread and are
 * handled by the posted tasks that call the static members below.
 */
@ServiceAnno(ExternalKeyboardService::class, singleTon = true)
class ExternalManager : ExternalKeyboardService, InputManager.InputDeviceListener {

    private val kbConfig = ExternalKeyboardConfig()
    private val handler = Handler(Looper.getMainLooper())
    /** The ids of the attached physical keyboards. */
    private val keyboardIds = HashSet<Int>()
    private var inputManager: InputManager? = null
    /** False after switchToVirtual, until switchToExternal. */
    private var useExternal = true
    private var restartExternal = false
    private var restartVirtual = false

    override fun isExternalKeyBoard(): Boolean = hasExternalDevice() && useExternal

    override fun getKbConfig(): ExternalKeyboardConfig = kbConfig

    /** Keys of a physical keyboard go to the external keyboard's present while it shows; what it leaves goes to the editor. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        (PresentManager.getInstance().getCurrentPresent() as? ExternalPresent)?.onKeyDown(keyCode, event) ?: false

    override fun onKeyUp(keyCode: Int, event: KeyEvent, service: InputMethodService): Boolean =
        (PresentManager.getInstance().getCurrentPresent() as? ExternalPresent)?.onKeyUp(keyCode) ?: false

    override fun shouldExternal(): Boolean = useExternal

    override fun hasExternalDevice(): Boolean = keyboardIds.isNotEmpty()

    /** Reads the attached keyboards again from the input devices. */
    override fun resetHasVirtualDevices() {
        scanDevices()
    }

    override fun isRestartExternal(): Boolean = restartExternal

    override fun isRestartVirtual(): Boolean = restartVirtual

    override fun setRestartExternal(restartExternal: Boolean) {
        this.restartExternal = restartExternal
    }

    override fun setRestartVirtual(restartVirtual: Boolean) {
        this.restartVirtual = restartVirtual
    }

    override fun switchToExternal() {
        useExternal = true
        restartVirtual = false
        restartExternal = true
        reloadPresent()
    }

    override fun switchToVirtual() {
        useExternal = false
        restartExternal = false
        restartVirtual = true
        reloadPresent()
    }

    override fun showSwitchToast(context: Context) {
        if (hasExternalDevice()) {
            Toast.makeText(context, R.string.external_keyboard_switch_hint, Toast.LENGTH_SHORT).show()
        }
    }

    /** Loads the settings, listens to device changes and reads the attached keyboards. */
    override fun init() {
        kbConfig.load()
        val context = AppContextHolder.appContext ?: return
        val manager = context.getSystemService(Context.INPUT_SERVICE) as InputManager? ?: return
        inputManager = manager
        manager.registerInputDeviceListener(this, handler)
        handler.post(RunnableTask(27, this))
    }

    override fun unInit() {
        inputManager?.unregisterInputDeviceListener(this)
        inputManager = null
        keyboardIds.clear()
    }

    override fun asyncExternalPost(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun sendKeyEvent(keyCode: Int, shift: Boolean) {
        ImeController.getInstance().sendKeyEvent(keyCode, FinishType.BY_CLICK, shift)
    }

    override fun onInputDeviceAdded(deviceId: Int) {
        handler.post(MultiActionRunnable(deviceId, this, 3))
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        handler.post(DispatchRunnable(deviceId, this, 7))
    }

    override fun onInputDeviceChanged(deviceId: Int) {
    }

    private fun scanDevices() {
        keyboardIds.clear()
        for (id in InputDevice.getDeviceIds()) {
            if (isPhysicalKeyboard(InputDevice.getDevice(id))) {
                keyboardIds.add(id)
            }
        }
        AppLogger.logInfo(ModuleApp.TAG, "scanDevices keyboards=$keyboardIds")
    }

    private fun reloadPresent() {
        val controller = ImeController.get()
        if (controller.isRunning()) {
            controller.reloadInputPresent()
        }
    }

    companion object {

        private fun isPhysicalKeyboard(device: InputDevice?): Boolean =
            device != null && !device.isVirtual && device.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC

        private fun service(): ExternalKeyboardService = ime.service.registry.ExternalKeyboardServiceHolder.service

        /** Reads the attached keyboards (posted by init). */
        @JvmStatic
        fun runPosted(manager: ExternalManager) {
            manager.scanDevices()
        }

        /** Posted when a device is added: a physical keyboard switches a shown input view to it. */
        @JvmStatic
        fun handleDeviceAdded(deviceId: Int, manager: ExternalManager) {
            if (!isPhysicalKeyboard(InputDevice.getDevice(deviceId))) {
                return
            }
            manager.keyboardIds.add(deviceId)
            AppLogger.logInfo(ModuleApp.TAG, "handleDeviceAdded $deviceId")
            onPostedRun(manager)
        }

        /** Posted when a device is removed: without a keyboard left, the virtual keyboard returns. */
        @JvmStatic
        fun handleDeviceRemoved(deviceId: Int, manager: ExternalManager) {
            if (!manager.keyboardIds.remove(deviceId) || manager.hasExternalDevice()) {
                return
            }
            AppLogger.logInfo(ModuleApp.TAG, "handleDeviceRemoved $deviceId")
            resetImeAfterDeviceRemoved()
        }

        /** Switches a shown input view to the external keyboard when that is wanted. */
        @JvmStatic
        fun onPostedRun(manager: ExternalManager) {
            if (manager.shouldExternal() && ImeController.get().isIMEWindowShown()) {
                manager.switchToExternal()
                refreshCandidateBarAfterSwitch()
            }
        }

        /** Shows the present that the editor asks for again, external or virtual. */
        @JvmStatic
        fun reloadPresentIfRunning() {
            val controller = ImeController.get()
            if (controller.isRunning()) {
                controller.reloadInputPresent()
            }
        }

        @JvmStatic
        fun hideImeAndSwitchExternal() {
            ImeController.get().hideIME(0)
            service().switchToExternal()
        }

        @JvmStatic
        fun refreshCandidateBarAfterSwitch() {
            val controller = ImeController.get()
            if (controller.isRunning()) {
                controller.resetTopBar()
            }
        }

        @JvmStatic
        fun resetImeAfterDeviceRemoved() {
            val external = service()
            external.setRestartExternal(false)
            external.setRestartVirtual(false)
            if (PresentManager.getInstance().isExternalPresent()) {
                reloadPresentIfRunning()
            }
        }
    }
}
