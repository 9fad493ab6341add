// Stand-in for the device's neural processor (NPU) check of the maker's phones: this host has no
// such processor, so offline voice models are asked for in their plain form.
package npu;

public final class NpuSupport {
    private NpuSupport() {
    }

    public static boolean isSupported() {
        return false;
    }
}
