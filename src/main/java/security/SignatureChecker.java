package security;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

/**
 * Lets a content provider serve only callers signed like this app: the app itself, or a package
 * whose signature the package manager matches with this app's.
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
        return pm.checkSignatures(uid, Process.myUid()) == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean verifySignature(ContentProvider provider) {
        return verify(provider);
    }
}
