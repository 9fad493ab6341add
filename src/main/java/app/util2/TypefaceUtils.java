/*
 * Builds and caches Typefaces. Asset fonts and family/style fonts share namedTypefaceCache, the
 * first keyed by path and the second by a built string. Weighted system fonts live in
 * weightTypefaceCache, keyed by the requested weight. getWeightTypeface tries a variable system
 * font first, then a family typeface through createFamilyTypeface, then an asset font through
 * loadAssetTypeface. The maps are plain HashMaps; only getWeightTypeface's build step runs under
 * the class lock.
 */
package app.util2;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

import appcontext.AppContextHolder;

public final class TypefaceUtils {
    public static final HashMap<Integer, Typeface> weightTypefaceCache = new HashMap();
    public static final HashMap<String, Typeface> namedTypefaceCache = new HashMap();

    public static Typeface loadAssetTypeface(AppContextHolder sharedContextHolder, String assetPath) {
        // An empty or null path returns null without touching the cache.
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        if (namedTypefaceCache.containsKey(assetPath)) {
            return namedTypefaceCache.get(assetPath);
        }

        Typeface typeface = null;
        try {
            String tag = "TypeFaceUtil";
            String tip = "getAssetsTypeFace Typeface.createFromAsset path=" + assetPath;
            LogUtil2.logInfo(tag, tip);
            AssetManager assets = sharedContextHolder.getAssets();
            typeface = Typeface.createFromAsset(assets, assetPath);
            // Only a successful load is cached, so a path that fails returns null and is tried
            // again on each call.
            if (typeface != null) {
                namedTypefaceCache.put(assetPath, typeface);
            }
        } catch (Exception ignored) {
        }
        return typeface;
    }

    public static Typeface getWeightTypeface(AppContextHolder sharedContextHolder, int weight) {
        // A cached null is returned as well, so once every fallback has failed for a weight, later
        // calls skip the build.
        if (weightTypefaceCache.containsKey(weight)) {
            return (Typeface) weightTypefaceCache.get(weight);
        }
        Typeface typeface = null;
        synchronized (TypefaceUtils.class) {
            try {
                int effectiveWeight = weight;
                String fontPath = "system/fonts/DroidSansFallbackMonster.ttf";
                // On ROM 15 and later a different variable system font file is used.
                if (SystemPropertyUtils.isRomAtLeast15Cached()) {
                    fontPath = "system/fonts/vivoSansSCVF.ttf";
                }
                Typeface.Builder b = new Typeface.Builder(fontPath);
                if (SystemPropertyUtils.isRomAtLeast14()) {
                    // On ROM 14 and later the weight is truncated to hundreds and lowered by one
                    // hundred. 700 becomes 600, 650 becomes 500, and 550 becomes 400, which falls
                    // to the default 600.
                    effectiveWeight = ((weight / 100) - 1) * 100;
                }
                // Any weight other than 500, 550, 600 and 700 gets the 600 axis value.
                switch (effectiveWeight) {
                    case 500:
                        b.setFontVariationSettings("'wght' 500");
                        break;
                    case 550:
                        b.setFontVariationSettings("'wght' 550");
                        break;
                    case 600:
                        b.setFontVariationSettings("'wght' 600");
                        break;
                    case 700:
                        b.setFontVariationSettings("'wght' 700");
                        break;
                    default:
                        b.setFontVariationSettings("'wght' 600");
                        break;
                }
                String tag = "TypeFaceUtil";
                String tip = "Typeface.Builder build() fontPath=" + fontPath;
                LogUtil2.logInfo(tag, tip);
                typeface = b.build();
            } catch (Exception e) {
                // If building throws, falls back to a family typeface at style 0 with no origin
                // typeface.
                typeface = createFamilyTypeface(null, "vivo-font-medium", 0);
            }
            if (typeface == null) {
                String tag = "font/jovi_hyqhei_55s.ttf";
                typeface = loadAssetTypeface(sharedContextHolder, tag);
            }
            // Stored under the requested weight, not the adjusted one, so a later call with the
            // same argument hits the cache.
            weightTypefaceCache.put(weight, typeface);
            return typeface;
        }
    }

    /**
     * The key joins labelled parts for the origin's hash, the family and the style. Family F with
     * style 0 and no origin gives "family:FstyleParam:0".
     */
    public static Typeface createFamilyTypeface(Typeface originType, String family, int styleParam) {
        StringBuilder keyBuilder = new StringBuilder();
        if (originType != null) {
            keyBuilder.append("originType:" + originType.hashCode());
        }
        if (family != null) {
            keyBuilder.append("family:" + family);
        }
        keyBuilder.append("styleParam:" + styleParam);
        String key = keyBuilder.toString();
        if (namedTypefaceCache.containsKey(key)) {
            return namedTypefaceCache.get(key);
        }

        Typeface tmpType = null;
        try {
            if (originType != null) {
                String tag = "TypeFaceUtil";
                String tip = "getfamilyTypeFace Typeface.create key=" + key;
                LogUtil2.logInfo(tag, tip);
                tmpType = Typeface.create(originType, styleParam);
            }
            // The family name is used only when there is no origin typeface or creating from it
            // returned null.
            if (tmpType == null && family != null) {
                String tag = "TypeFaceUtil";
                String tip = "getfamilyTypeFace Typeface.create key=" + key;
                LogUtil2.logInfo(tag, tip);
                tmpType = Typeface.create(family, styleParam);
            }
            if (tmpType != null) {
                namedTypefaceCache.put(key, tmpType);
            }
        } catch (Exception e) {
            // ignore
        }
        return tmpType;
    }

}
