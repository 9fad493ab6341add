// Stand-in for androidx.graphics:graphics-core's FileDescriptorMonitor (the library is not served
// here): it watches no descriptors, so its posted clean-up step finds none to close.
package androidx.hardware;

public final class FileDescriptorMonitor {

    private int cleanups;

    /** The posted clean-up step. */
    public static void a(FileDescriptorMonitor monitor) {
        monitor.cleanups++;
    }
}
