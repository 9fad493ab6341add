// Stand-in for the system accessibility-enhance service's info parcel (the device maker's; the
// service isn't on this host): the values that the service reports.
package vivo.accessibilityenhance.server;

import android.os.Bundle;

public class AccessibilityEnhanceInfo {
    public Bundle data;

    @Override
    public String toString() {
        return "AccessibilityEnhanceInfo{data=" + data + "}";
    }
}
