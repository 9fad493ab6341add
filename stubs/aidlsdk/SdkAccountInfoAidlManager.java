// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// SDK-mode form of AccountInfoAidlManager.
package aidlsdk;

import aidl.AccountInfoAidlManager;

public class SdkAccountInfoAidlManager extends AccountInfoAidlManager {
}
