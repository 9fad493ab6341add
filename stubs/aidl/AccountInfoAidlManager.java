// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// account-information manager reached through the account app's AIDL service.
package aidl;

public class AccountInfoAidlManager {
    public static AccountInfoAidlManager sInstance;
}
