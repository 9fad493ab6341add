// Stand-in for the system content-catcher service's listener interface (the device maker's AIDL;
// the service isn't on this host): a binder callback that is handed the caught content.
package com.vivo.contentcatcher.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IContentCatcherListener extends IInterface {

    void onCallback(Bundle bundle);

    abstract class Stub extends Binder implements IContentCatcherListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
