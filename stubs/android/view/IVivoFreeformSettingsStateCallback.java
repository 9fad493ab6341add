// Stand-in for the device maker's framework callback (an AIDL interface of its ROM, absent from
// stock Android) that reports the free-form window setting.
package android.view;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IVivoFreeformSettingsStateCallback extends IInterface {
    void onVivoFreeformSettingsState(int state);

    abstract class Stub extends Binder implements IVivoFreeformSettingsStateCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
