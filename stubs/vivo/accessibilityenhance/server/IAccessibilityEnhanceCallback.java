// Stand-in for the system accessibility-enhance service's callback interface (the device maker's
// AIDL; the service isn't on this host): a binder callback that is handed the enhance info.
package vivo.accessibilityenhance.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAccessibilityEnhanceCallback extends IInterface {

    void onCallback(AccessibilityEnhanceInfo enhanceInfo);

    abstract class Stub extends Binder implements IAccessibilityEnhanceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
