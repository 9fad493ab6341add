/*
 * Lazily built singleton that picks one CyviToProcess implementation. It asks the current
 * InputConnection, by reflection, for its served view type. A type of 1 selects
 * CursorCyviToProcess; anything else selects WebViewCyviToProcess. Once initialized is set, init
 * returns at once, so getProcess keeps returning the same object. pendingTask is copied into the
 * process at selection time, so reassigning it later does not reach the process.
 */
package cyvito;

import app.util2.AppLogger;

import bottombar.BottomBarSettings;

import ime.present.ImeController;

import com.vivo.ai.ime.cyviTo.connection.EditTextCursorController;

import com.torviria.core.utils.VReflectionUtils;

import java.util.ArrayList;

public final class CyviToProcessManager {
    /**
     * Created on the first getInstance call and kept after that.
     */
    public static CyviToProcessManager instance;
    public boolean webViewType;
    public Runnable pendingTask = null;
    public boolean initialized = false;
    public CyviToProcess process = null;

    public CyviToProcessManager() {
        // The constructor already makes the choice, so getProcess normally finds initialized set.
        init();
    }

    public static CyviToProcessManager getInstance() {
        if (instance == null) {
            synchronized (CyviToProcessManager.class) {
                if (instance == null) {
                    instance = new CyviToProcessManager();
                }
            }
        }
        return instance;
    }

    public final CyviToProcess getProcess() {
        if (!this.initialized) {
            init();
        }
        return this.process;
    }

    public final void init() {
        ArrayList logCache = AppLogger.LOG_CACHE;
        if (this.initialized) {
            return;
        }
        boolean servedViewMatched = false;
        // Any exception from the reflective call counts as no match and falls back to
        // WebViewCyviToProcess. So does a missing input method service.
        try {
            if (ImeController.Holder.INSTANCE.getInputMethodService() != null) {
                // A null result makes intValue throw NullPointerException, which the catch below
                // treats as no match.
                if (((Integer) VReflectionUtils.invokeMethod(BottomBarSettings.getInputConnection(), "getServedViewType", null, null)).intValue() == 1) {
                    servedViewMatched = true;
                }
            }
        } catch (Exception e) {
            e.getMessage();
            ArrayList errorLogCache = AppLogger.LOG_CACHE;
        }
        // webViewType is true exactly when CursorCyviToProcess is chosen.
        this.webViewType = servedViewMatched;
        if (servedViewMatched) {
            CyviToProcess cursorCyviToProcess = new CursorCyviToProcess();
            // A new CursorCyviToProcess has no handler, so this check holds and an
            // EditTextCursorController is attached.
            if (cursorCyviToProcess.inputConnection == null) {
                cursorCyviToProcess.inputConnection = new EditTextCursorController();
            }
            this.process = cursorCyviToProcess;
        } else {
            this.process = new WebViewCyviToProcess();
        }
        // Copies the reference held at this moment.
        this.process.pendingTask = this.pendingTask;
        // Set last, so later init calls return early.
        this.initialized = true;
    }
}
