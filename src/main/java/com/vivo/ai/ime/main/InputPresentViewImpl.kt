/*
 * Manages the input view and panel input view of one present type, holding them and the bound
 * ImeViewImpl only through weak references. bind() records the ImeViewImpl. addView() and
 * setContent() swap in new views and pass them to it. reset() re-adds both views and then either
 * runs the ready check at once or starts LoaderPoller. show() undoes this: it detaches both views,
 * stops polling, clears the references and allows a new bind().
 */
package com.vivo.ai.ime.main

import android.view.View
import appcontext.AppContextHolder
import com.vivo.ai.ime.ui.panel.TopBarWidget
import ime.present.ImePanelController
import ime.present.ImeView
import ime.present.PresentManager
import app.util2.LogUtil2
import app.util2.ViewUtils
import java.lang.ref.WeakReference

class InputPresentViewImpl(val presentType: Int) : ImePanelController {

    /**
     * Weak references keep this controller from holding the views or the ImeViewImpl alive;
     * getRootView() and getAnchor() read through them and yield null once cleared or collected.
     */
    var mainViewRef: WeakReference<View>? = null
    var secondaryViewRef: WeakReference<View>? = null
    var imeViewRef: WeakReference<ImeViewImpl>? = null

    /**
     * Set by the first hide() call and never reset in this class, so the ready check and
     * onLoaderReady() happen at most once per instance; isActive() reports this flag.
     */
    var readyChecked = false
    /**
     * Guards bind(): only the first call after construction or after show() stores an ImeViewImpl.
     */
    var bound = false
    val loaderPoller = LoaderPoller()

    override fun show() {
        LogUtil2.logInfo("InputPresentViewImpl", "onDetach : presentType=$presentType")
        // Both views leave their parents before the references are cleared, and any queued
        // LoaderPoller is cancelled so it cannot call hide() after the detach.
        ViewUtils.detachFromParent(rootView)
        ViewUtils.detachFromParent(anchor)
        with(AppContextHolder.instance!!) {
            handler?.removeCallbacks(loaderPoller)
        }
        bound = false
        imeViewRef?.clear()
        mainViewRef?.clear()
        secondaryViewRef?.clear()
    }

    // Runs once: tells the current present that loading is done if it belongs to this present type.
    override fun hide() {
        if (readyChecked) {
            return
        }
        readyChecked = true
        val currentPresent = PresentManager.getInstance().currentPresent
        LogUtil2.logInfo(
            "InputPresentViewImpl",
            "checking loadingFinishend currentPresent=${currentPresent.presentType},mPresentType=$presentType, isStartInput=${currentPresent.isStartInput}"
        )
        // The loader-ready callback goes only to a present of the same type that has started
        // input; otherwise the one-shot check is still used up.
        if (currentPresent.presentType == presentType && currentPresent.isStartInput) {
            currentPresent.onLoaderReady()
        }
    }

    /**
     * Acts only when the view differs from the current root: the old root is detached, then the
     * new one is handed to the bound ImeViewImpl; a null view just empties the reference.
     */
    override fun addView(view: View?) {
        val current = rootView
        if (current != view) {
            ViewUtils.detachFromParent(current)
            mainViewRef?.clear()
            mainViewRef = WeakReference(view)
            rootView?.let {
                imeViewRef?.get()?.addInputView(it)
            }
        }
    }

    override fun isActive():Boolean = readyChecked

    override fun getRootView(): View? = mainViewRef?.get()

    override fun getAnchor(): View? = secondaryViewRef?.get()

    override fun setContent(view: View?) {
        val current = anchor
        if (current != view) {
            ViewUtils.detachFromParent(current)
            secondaryViewRef = WeakReference(view)
            anchor?.let {
                imeViewRef?.get()?.addPanelInputView(it)
            }
        }
    }

    override fun bind(imeView: ImeView?) {
        if (!bound) {
            // An ImeView that is not an ImeViewImpl makes this cast throw.
            imeViewRef = WeakReference(imeView as ImeViewImpl?)
            bound = true
        }
    }

    override fun reset() {
        LogUtil2.logInfo("InputPresentViewImpl", "onAfterAttach: presentType=$presentType")
        val inputView = rootView
        val panelInputView = anchor
        // A present that hid its views when paused (a page pushed over it) shows them again.
        if (inputView != null) {
            inputView.visibility = View.VISIBLE
            imeViewRef?.get()?.addInputView(inputView)
        }
        if (panelInputView != null) {
            panelInputView.visibility = View.VISIBLE
            imeViewRef?.get()?.addPanelInputView(panelInputView)
        }
        // A poll that is already queued is removed first, so only one LoaderPoller chain runs;
        // calling run() directly checks the loader at once instead of after 20 ms.
        if (!InputPanelImpl.getInstance().isLoaderFinished()) {
            with(AppContextHolder.instance!!) {
                handler?.removeCallbacks(loaderPoller)
            }
            loaderPoller.run()
        } else {
            hide()
        }
    }

    // Re-checks every 20 ms until the loader has finished, then runs the ready check.
    inner class LoaderPoller : Runnable {
        override fun run() {
            if (InputPanelImpl.getInstance().isLoaderFinished()) {
                hide()
                with(AppContextHolder.instance!!) {
                    // Removing itself after finishing drops any duplicate post of this runnable
                    // still waiting in the queue.
                    handler?.removeCallbacks(this@LoaderPoller)
                }
            } else {
                with(AppContextHolder.instance!!) {
                    handler?.postDelayed(this@LoaderPoller, 20L)
                }
            }
        }
    }

    override fun getPanel(): TopBarWidget {
        return TopBarWidget
    }

}
