/*
 * Checks the caller check on a content provider by faking the calling uid with ShadowBinder. A
 * call from the app's own uid passes verifySignature, and a call from a uid 1000 higher fails
 * verify. The provider is a bare anonymous ContentProvider attached to the Robolectric
 * application, so that the checker has a context from which to reach the package manager.
 */
package security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {

    /**
     * Each abstract provider method is answered with an empty result, because only the provider's
     * context and the calling uid matter to the checker.
     */
    private static ContentProvider provider() {
        ContentProvider provider = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        // attachInfo with no ProviderInfo still sets the provider's context to the test
        // application. Without this step the checker would have no context.
        provider.attachInfo(RuntimeEnvironment.getApplication(), null);
        return provider;
    }

    @Test
    public void onlyTheAppItselfOrASameSignedCallerPasses() {
        ContentProvider provider = provider();
        // Binder.getCallingUid() now returns this process's own uid, as if the app called itself.
        ShadowBinder.setCallingUid(Process.myUid());
        assertTrue(SignatureChecker.verifySignature(provider));
        // A caller that the package manager does not match with this app's signature is refused.
        ShadowBinder.setCallingUid(Process.myUid() + 1000);
        assertFalse(SignatureChecker.verify(provider));
    }
}
