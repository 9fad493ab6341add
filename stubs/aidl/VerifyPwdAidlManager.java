// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// password-check manager reached through the account app's AIDL service.
package aidl;

public class VerifyPwdAidlManager {
    public static VerifyPwdAidlManager sInstance;
}
