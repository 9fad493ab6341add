// Stand-in for the device maker's system feature switches (none on stock Android): direct commit of
// emoji into the messenger app is neither supported nor enabled.
package ime.shared.core.base.util;

public final class DeviceConfig {
    public static final boolean isDirectCommitSupported = false;
    public static final boolean isDirectCommitEnabled = false;

    private DeviceConfig() {
    }
}
