/*
 * Loads whole files into memory from two sources: an asset named by an AssetSource, returned as
 * raw bytes, and a raw resource, decoded as UTF-8 text. Both size the buffer from available() and
 * fill it with readFully, and both log failures rather than throwing them.
 */
package device.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import asset.AssetSource;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class FileUtils {
    public static byte[] readAssetBytes(AssetSource assetSource) {
        AssetManager assets = ((Context)assetSource.context).getAssets();

        byte[] buff = null;
        InputStream inSt;
        try {
            // The context and path are cast from AssetSource fields, so values of another type
            // fail with ClassCastException, which is not caught here.
            inSt = assets.open((String)assetSource.path);

            try {
                DataInputStream in = new DataInputStream(inSt);

                try {
                    buff = new byte[inSt.available()];
                    in.readFully(buff);
                } catch (Throwable readError) {
                    try {
                        in.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }

                    throw readError;
                }

                in.close();
            } catch (Throwable streamError) {
                if (inSt != null) {
                    try {
                        inSt.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }

                throw streamError;
            }

            inSt.close();
        } catch (IOException e) {
            LogTools.logError("FileUtils", e.getMessage());
            // When opening the asset fails, buff is still null, so callers get null.
            return buff;
        }

        return buff;
    }

    public static String readRawResourceAsString(int resId, Context context) {
        try {
            InputStream is = context.getResources().openRawResource(resId);
            byte[] buff = new byte[is.available()];
            new DataInputStream(is).readFully(buff);
            is.close();
            return new String(buff, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogTools.logError("FileUtils", e.toString());
            // Any failure, including an unknown resource id, yields an empty string.
            return "";
        }
    }
}
