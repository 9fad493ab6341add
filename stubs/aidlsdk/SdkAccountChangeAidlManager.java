// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// SDK-mode form of AccountChangeAidlManager.
package aidlsdk;

import aidl.AccountChangeAidlManager;

public class SdkAccountChangeAidlManager extends AccountChangeAidlManager {
}
