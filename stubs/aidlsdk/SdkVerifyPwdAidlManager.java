// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// SDK-mode form of VerifyPwdAidlManager.
package aidlsdk;

import aidl.VerifyPwdAidlManager;

public class SdkVerifyPwdAidlManager extends VerifyPwdAidlManager {
}
