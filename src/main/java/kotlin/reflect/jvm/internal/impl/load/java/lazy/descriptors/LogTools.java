package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.util2.DipUtils;
import app.util2.FileUtils;
import app.util2.LogUtil2;
import app.util3.ImeUtils;
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider;
import dimen.DimenUtils;
import ime.EncryptionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The program's logging and number helpers, under the name that its callers import; the
 * typeface, gzip and downloaded-file members are those of the fuller copy of this class in
 * ViewUtils.kt, which stays out of the build.
 */
public final class LogTools {
    /** The contacts provider's authority, set when the provider is created. */
    public static String contactsAuthority;

    private LogTools() {
    }

    /** Debug log. */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Error log. */
    public static void logDatabaseError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Warning log. */
    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Logs a caught throwable. */
    public static void logThrowable(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /** A size in whole units: the value cut to an int. */
    public static int truncateToInt(double value) {
        return (int) value;
    }

    /** Info log. */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Error log. */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Info log of a state change. */
    public static void logEffectInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Warning log. */
    public static void logEffectWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Debug log of a step. */
    public static void logResponsiveStep(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Info log of a computed state. */
    public static void logResponsiveInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Debug log of the window's responsive state. */
    public static void logResponsiveState(String msg) {
        Log.d("ResponsiveState", msg);
    }

    /**
     * HDR drawing of a paint at the given brightness, through the platform's Paint.setHdrInfo
     * where the device has it; elsewhere the paint stays as it is.
     */
    public static void setPaintHdrInfo(Paint paint, boolean useHdr, float brightness) {
        try {
            Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class).invoke(paint, useHdr, brightness);
        } catch (ReflectiveOperationException e) {
            // No HDR drawing on this device.
        }
    }

    /** HDR drawing of a shader at the given brightness, as setPaintHdrInfo does for a paint. */
    public static void setShaderHdrInfo(Shader shader, float brightness) {
        try {
            Shader.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class).invoke(shader, true, brightness);
        } catch (ReflectiveOperationException e) {
            // No HDR drawing on this device.
        }
    }

    /** Whether the device draws HDR: its Paint has the setHdrInfo that setPaintHdrInfo calls. */
    public static boolean isHdrSupported() {
        try {
            Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Error log with the throwable. */
    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /** The keyboard's typeface. */
    public static Typeface getKeyboardTypeface() {
        return SkbTypefaceProvider.getSkbTypeface();
    }

    public static Typeface getSkbTypeface() {
        return SkbTypefaceProvider.getSkbTypeface();
    }

    /** str gzipped and Base64-encoded; null for an empty string. */
    public static String compressToBase64(String str) {
        if (str.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
            gzip.flush();
            gzip.finish();
        } catch (IOException e) {
            Log.e("GzipUtil", "GZIP compress error,e = " + e);
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_PADDING);
    }

    /** The file's bytes; an empty array for a missing file. */
    public static byte[] readFileBytesSafely(String filePath) {
        File file = new File(filePath);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read(bytes);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", e);
        } finally {
            DipUtils.closeQuietly(inputStream);
        }
        return bytes;
    }

    /** The first 16 characters hold the Base64 IV, the rest the Base64 cipher text. */
    public static byte[] aesGcmDecrypt(byte[] dataEncrypt, byte[] key) {
        String keysContent = new String(dataEncrypt, StandardCharsets.UTF_8);
        String passwordContent = keysContent.substring(16);
        String gcmContent = keysContent.substring(0, 16);
        byte[] password = Base64.decode(passwordContent, Base64.DEFAULT);
        byte[] gcmBytes = Base64.decode(gcmContent, Base64.DEFAULT);
        if (password == null || password.length == 0 || key.length < 16 || gcmBytes == null || gcmBytes.length < 12) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, gcmBytes));
            return cipher.doFinal(password);
        } catch (Exception ignore) {
            return null;
        }
    }

    /** Decrypts bytes with the program's key and writes them to filePath; false when that fails. */
    public static boolean writeCryptoFile(byte[] bytes, String filePath, EncryptionType encrypType) {
        if (bytes == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        byte[] key = ImeUtils.INSTANCE.getCryptoKey();
        if (key == null) {
            return false;
        }
        byte[] toBeWritten = EncryptionType.AES_GCM == encrypType ? aesGcmDecrypt(bytes, key) : DimenUtils.decrypt(bytes, key);
        if (toBeWritten == null || toBeWritten.length == 0) {
            return false;
        }
        File dir = new File(filePath).getParentFile();
        try {
            if (dir == null) {
                throw new IOException("wrong dir == null");
            }
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("create dir failed " + dir);
            }
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(toBeWritten, 0, toBeWritten.length);
            }
            return true;
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", e);
            return false;
        }
    }

    /** Decrypts a downloaded ".aiq" word file beside it ("DECRYPT_" before "WORD"); null when it can't. */
    public static String decryptFile(Integer encryption, String originPath) {
        EncryptionType type = EncryptionType.AES_GCM;
        if (encryption != type.mode()) {
            LogUtil2.logWarning("OperationHelper", "server file encryption error, encryption = " + encryption);
            return null;
        }
        if (!originPath.endsWith(".aiq")) {
            LogUtil2.logWarning("OperationHelper", "not support file type, originPath = " + originPath);
            return null;
        }
        int lastIndex = originPath.lastIndexOf("WORD");
        String decryptPath = originPath.substring(0, lastIndex) + "DECRYPT_" + originPath.substring(lastIndex);
        if (writeCryptoFile(readFileBytesSafely(originPath), decryptPath, type)) {
            FileUtils.deletePath(originPath);
            return decryptPath;
        }
        LogUtil2.logError("OperationHelper", "decrypt file fail, originPath = " + originPath);
        return null;
    }
}
