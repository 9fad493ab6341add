/*
 * Gathers the app's Android message threads in one shared instance. Building it starts nine named
 * HandlerThreads and wraps two handlers around the main looper. Five more threads start only when
 * their getter is first called. Several handler fields are aliases for the same thread, so work
 * posted through them runs in order on one looper. Five of the static lock objects each guard one
 * lazy getter.
 */
package app.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class HandlerHub {
    public static final Object auxLock1 = new Object();
    public static final Object auxLock2 = new Object();
    public static final Object auxLock3 = new Object();
    public static final Object auxLock4 = new Object();
    public static final Object cubeLock = new Object();
    public static final Object soundLock = new Object();
    public static final Object vibratorLock = new Object();
    public static final Object gmodelLock = new Object();
    public static final Object wordLock = new Object();
    public static final Object auxLock5 = new Object();

    /**
     * Each handler from here through extractedHandler is final and is bound in the constructor,
     * either to the main looper or to a thread the constructor starts.
     */
    public final Handler coreLoaderHandler;
    public final Handler otherLoaderHandler;
    public final Handler ffpmHandler;
    public final Handler mainHandler;
    public final Handler mainHandlerAlt;
    public final Handler commonHandler;
    public final Handler collectionHandler;
    public final Handler engineHandler;
    public final Handler xiaoVEngineHandler;
    public final Handler vbootHandler;
    public final Handler extractedHandler;
    /** The handlers under the names that part of the callers use. */
    public final Handler handler;
    /**
     * handler and workHandler share commonHandler, so tasks posted through either run one at a
     * time on common_thread.
     */
    public final Handler workHandler;
    public final Handler uiHandler;
    public final Handler backgroundHandler;
    public final Handler jpEngineHandler;
    public final Handler abnormalStateHandler;

    public HandlerThread auxThread1;
    public HandlerThread auxThread2;
    public HandlerThread auxThread3;
    public HandlerThread auxThread4;
    public HandlerThread auxThread5;
    /**
     * soundThread, cubeThread, vibratorThread, gmodelThread and wordThread are assigned only by
     * their lazy getters and stay null until then.
     */
    public HandlerThread soundThread;
    public HandlerThread cubeThread;
    public HandlerThread vibratorThread;
    public HandlerThread gmodelThread;
    public HandlerThread wordThread;

    public volatile Handler auxHandler1;
    public volatile Handler auxHandler2;
    public volatile Handler auxHandler3;
    public volatile Handler auxHandler4;
    public volatile Handler auxHandler5;
    /** Made on first use: read them through their getters. */
    private volatile Handler soundHandler;
    private volatile Handler cubeHandler;
    private volatile Handler vibratorHandler;
    private volatile Handler gmodelHandler;
    private volatile Handler wordHandler;

    /**
     * The first touch of Holder copies HandlerHub.instance, and that read forces HandlerHub's own
     * static initialization first, so both fields hold the same object.
     */
    public static final class Holder {
        public static final HandlerHub instance = HandlerHub.instance;
    }

    /** Built in this class's own initialization, so it is set whichever of the two is reached first. */
    public static final HandlerHub instance = new HandlerHub();

    /**
     * Touching Holder here triggers the whole HandlerHub construction on first call, including
     * starting nine threads.
     */
    public static HandlerHub getInstance() {
        return Holder.instance;
    }

    public Handler getCommonHandler() {
        return commonHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public Handler getEngineHandler() {
        return engineHandler;
    }

    /**
     * Runs once during class initialization, so whichever code first touches a static member of
     * this class pays for starting nine threads. A direct new HandlerHub() call starts nine more.
     */
    public HandlerHub() {
        mainHandler = new Handler(Looper.getMainLooper());
        // A second Handler object on the main looper, separate from mainHandler: removing
        // callbacks through one leaves messages posted through the other in place.
        mainHandlerAlt = new Handler(Looper.getMainLooper());

        HandlerThread coreLoaderThread = new HandlerThread("core_loader");
        coreLoaderThread.start();
        // start() must come first, because getLooper returns null for a thread that is not alive
        // and otherwise blocks until its looper is ready.
        coreLoaderHandler = new Handler(coreLoaderThread.getLooper());

        HandlerThread otherLoaderThread = new HandlerThread("other_loader");
        otherLoaderThread.start();
        otherLoaderHandler = new Handler(otherLoaderThread.getLooper());

        HandlerThread ffpmThread = new HandlerThread("ffpm_thread");
        ffpmThread.start();
        ffpmHandler = new Handler(ffpmThread.getLooper());

        HandlerThread commonThread = new HandlerThread("common_thread");
        commonThread.start();
        commonHandler = new Handler(commonThread.getLooper());

        HandlerThread collectionThread = new HandlerThread("collection_thread");
        collectionThread.start();
        collectionHandler = new Handler(collectionThread.getLooper());

        HandlerThread engineThread = new HandlerThread("engine_thread");
        engineThread.start();
        engineHandler = new Handler(engineThread.getLooper());

        HandlerThread xiaoVEngineThread = new HandlerThread("xiaoVEngine");
        xiaoVEngineThread.start();
        xiaoVEngineHandler = new Handler(xiaoVEngineThread.getLooper());

        HandlerThread vbootThread = new HandlerThread("vboot_thread");
        vbootThread.start();
        vbootHandler = new Handler(vbootThread.getLooper());

        HandlerThread extractedThread = new HandlerThread("extracted_thread");
        extractedThread.start();
        extractedHandler = new Handler(extractedThread.getLooper());
        // The alias fields are set after the real handlers they copy, so none of them is null.
        handler = commonHandler;
        workHandler = commonHandler;
        uiHandler = mainHandler;
        backgroundHandler = otherLoaderHandler;
        jpEngineHandler = engineHandler;
        abnormalStateHandler = ffpmHandler;
    }

    public Handler getWordHandler() {
        // The unlocked check skips locking once the handler exists. The second check, under
        // wordLock, stops two racing first callers from each starting a thread.
        if (wordHandler == null) {
            synchronized (wordLock) {
                if (wordHandler == null) {
                    wordThread = new HandlerThread("word_manager");
                    wordThread.start();
                    // The volatile handler is written last, after the thread has started, so any
                    // caller that sees it non-null gets a running looper.
                    wordHandler = new Handler(wordThread.getLooper());
                }
            }
        }
        return wordHandler;
    }

    /**
     * Same double-checked pattern as getWordHandler, with its own lock, so building this thread
     * never waits on another getter.
     */
    public Handler getGmodelHandler() {
        if (gmodelHandler == null) {
            synchronized (gmodelLock) {
                if (gmodelHandler == null) {
                    gmodelThread = new HandlerThread("gmodel");
                    gmodelThread.start();
                    gmodelHandler = new Handler(gmodelThread.getLooper());
                }
            }
        }
        return gmodelHandler;
    }

    /**
     * Same double-checked pattern as getWordHandler, with cubeLock, so it never blocks the other
     * lazy getters.
     */
    public Handler getGameCubeHandler() {
        if (cubeHandler == null) {
            synchronized (cubeLock) {
                if (cubeHandler == null) {
                    cubeThread = new HandlerThread("game_cube");
                    cubeThread.start();
                    cubeHandler = new Handler(cubeThread.getLooper());
                }
            }
        }
        return cubeHandler;
    }

    /**
     * Same double-checked pattern as getWordHandler, with soundLock, creating the sound_play
     * thread once.
     */
    public Handler getSoundHandler() {
        if (soundHandler == null) {
            synchronized (soundLock) {
                if (soundHandler == null) {
                    soundThread = new HandlerThread("sound_play");
                    soundThread.start();
                    soundHandler = new Handler(soundThread.getLooper());
                }
            }
        }
        return soundHandler;
    }

    /**
     * Same double-checked pattern as getWordHandler, with vibratorLock, creating the vibrator_play
     * thread once.
     */
    public Handler getVibratorHandler() {
        if (vibratorHandler == null) {
            synchronized (vibratorLock) {
                if (vibratorHandler == null) {
                    vibratorThread = new HandlerThread("vibrator_play");
                    vibratorThread.start();
                    vibratorHandler = new Handler(vibratorThread.getLooper());
                }
            }
        }
        return vibratorHandler;
    }
}
