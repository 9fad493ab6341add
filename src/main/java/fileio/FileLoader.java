/*
 * Reads a whole stream into a byte array, opened either from the app's assets or from a filesystem
 * path. Both ways go through readAll, close the stream on leaving and turn any IOException into
 * null. readAssetBytes and readFileBytes pass straight to the load methods.
 */
package fileio;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a skin's files whole: from the app's assets or from storage. Null when it can't. */
public final class FileLoader {
    private FileLoader() {
    }

    public static byte[] loadAssetBytes(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] loadSdcardBytes(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readAssetBytes(Context context, String path) {
        return loadAssetBytes(context, path);
    }

    public static byte[] readFileBytes(Context context, String path) {
        return loadSdcardBytes(context, path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8192-byte chunks until read signals the end of the stream; a 20000-byte file
        // arrives as 8192, 8192 and 3616 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
