package security;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

/**
 * Lets a content provider serve only callers signed like this app: the app itself, or a caller
 * with a package whose signature the package manager matches with this app's.
 */
public final class SignatureChecker {
    private SignatureChecker() {
    }

    public static boolean verify(ContentProvider provider) {
        Context context = provider.getContext();
        if (context == null) return false;
        int uid = Binder.getCallingUid();
        if (uid == Process.myUid()) return true;
        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null) return false;
        for (String name : packages) {
            if (pm.checkSignatures(name, context.getPackageName()) == PackageManager.SIGNATURE_MATCH) return true;
        }
        return false;
    }

    public static boolean verifySignature(ContentProvider provider) {
        return verify(provider);
    }
}
