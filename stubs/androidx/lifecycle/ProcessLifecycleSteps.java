// Stand-in for the static step that the shipped build of lifecycle-process gives
// ProcessLifecycleOwner's delayed-pause runnable (version 2.3.1 here keeps it as a private field).
package androidx.lifecycle;

public final class ProcessLifecycleSteps {

    private ProcessLifecycleSteps() {
    }

    /** The delayed pause: the process is reported paused, then stopped, where still due. */
    public static void delayedPause(ProcessLifecycleOwner owner) {
        owner.dispatchPauseIfNeeded();
        owner.dispatchStopIfNeeded();
    }
}
