package kotlin.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Trace;

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * The skin code's trace, file and colour helpers, under the name that its callers use: trace
 * sections of the light effects, whether a skin file is there, and the colours that the skin
 * upgrade reads off the theme's images.
 */
public final class SkinHelper {
    /** The empty colour that the skin upgrade's colour look-ups start from. */
    public static String emptyColor = "";

    /** The letter keys' case modes that the pinyin module's isUppercaseMode and isUppercaseOnceMode give (the input presents step them). */
    public static boolean uppercaseMode;
    public static boolean uppercaseOnceMode;

    private SkinHelper() {
    }

    /** Opens a trace section. */
    public static void beginTrace(String name) {
        Trace.beginSection(name);
    }

    /** Closes the trace section that beginTrace opened. */
    public static void endTrace() {
        Trace.endSection();
    }

    /** Whether a skin path is there: a file for an absolute path, an asset for any other. */
    public static boolean skinPathExists(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (path.startsWith("/")) {
            return new File(path).exists();
        }
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The mean colour of the whole image as "#RRGGBB"; "" without an image. */
    public static String meanColor(Drawable drawable) {
        return meanColor(drawable, false);
    }

    /** The mean colour of the image's visible pixels as "#RRGGBB"; "" without any. */
    public static String meanVisibleColor(Drawable drawable) {
        return meanColor(drawable, true);
    }

    /** A colour as six hex digits without alpha and '#', e.g. 0xFF3A7B05 gives "3A7B05". */
    public static String toHexRgb(int color) {
        return String.format("%06X", color & 0xFFFFFF);
    }

    /** Gives the style to that key the style of the from key, when the theme has one. */
    public static void copyStyle(String from, String to, Map<String, CombinationStyle> styles,
            ThemeParse.TemplateStyle template) {
        CombinationStyle style = styles.get(from);
        if (style != null) {
            styles.put(to, style);
        }
    }

    private static String meanColor(Drawable drawable, boolean visibleOnly) {
        if (drawable == null) {
            return "";
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        long red = 0, green = 0, blue = 0, count = 0;
        int stepX = Math.max(1, bitmap.getWidth() / 64);
        int stepY = Math.max(1, bitmap.getHeight() / 64);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                if (visibleOnly && Color.alpha(pixel) == 0) {
                    continue;
                }
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        if (count == 0) {
            return "";
        }
        return "#" + toHexRgb(Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count)));
    }
}
