/*
 * Loads an animation JSON config from the SD card or from assets and turns each top-level entry
 * into an AnimationConfig stored by entry name. startParse first derives a base directory from the
 * JSON path and then calls parseConfigs, which resolves each entry's relative path against it.
 * parseConfigs called directly uses whatever base path the last startParse or parcel left. The
 * caller learns the result through onSuccess or onFailure. An instance parcels its base path and
 * map, and release empties the map.
 */
package com.vivo.ai.ime.skin.skincore.dataparse;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.ai.ime.module.api.skin.attribute.theme.AnimationConfig;
import com.vivo.ai.ime.skin.ModuleApp;

import app.util2.AppLogger;

import fileio.FileLoader;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class AnimationConfigParse implements ParseConfig, Parcelable {
    private static final long serialVersionUID = -7204126894093749280L;
    private String mBasePath;

    /**
     * An ArrayMap, which is not synchronized; entries build up across parses, and a repeated key
     * replaces the earlier config.
     */
    private final Map<String, AnimationConfig> mAnimationConfigMap;
    @Override
    public boolean checkData() {
        // Reports false whatever has been parsed.
        return false;
    }

    @Override
    public void startParse(final String jsonPath, ThemeSource sourceType, ParseCallback callback) {
        if (TextUtils.isEmpty(jsonPath)) {
            if (callback != null) {
                callback.onFailure(jsonPath);
            }
            return;
        }
        mBasePath = (new File(jsonPath)).getParent();
        // A path with no separator has no parent; nor has a path one directory deep a grandparent.
        if (mBasePath != null) {
            mBasePath = (new File(mBasePath)).getParent();
        }
        if (mBasePath == null) {
            if (callback != null) {
                callback.onFailure(jsonPath);
            }
            return;
        }
        // A substring test on the whole path: for /sdcard/myconfigs/t/a.json the grandparent
        // /sdcard/myconfigs matches, so the base becomes /sdcard. For
        // /data/theme1/config/anim/a.json it becomes /data/theme1.
        if (mBasePath.contains("config")) {
            mBasePath = (new File(mBasePath)).getParent();
        }

        // There is no default branch, and a null sourceType throws NullPointerException from the
        // switch.
        switch (sourceType) {
            case SDCARD:
                try {
                    byte[] bytes = FileLoader.loadSdcardBytes(ModuleApp.Companion.getApplication(), jsonPath);
                    // When the loader returns null, onFailure runs.
                    if (bytes != null) {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String json = new String(bytes);
                        JSONObject jsonObject = new JSONObject(json);
                        // The "//" key is dropped so that it does not become a map entry.
                        jsonObject.remove("//");
                        parseConfigs(jsonObject);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (callback != null) {
                        callback.onFailure(jsonPath);
                    }
                } catch (JSONException e) {
                    AppLogger.logError("AnimationConfigParse", "startSdcardParse:stacktrace:" +
                            VLog.getStackTraceString(e));
                    if (callback != null) {
                        callback.onFailure(jsonPath);
                    }
                }
                break;

            case ASSETS:
                try {
                    byte[] bytes = FileLoader.loadAssetBytes(ModuleApp.Companion.getApplication(), jsonPath);
                    if (bytes != null) {
                        String json = new String(bytes);
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.remove("//");
                        parseConfigs(jsonObject);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (callback != null) {
                        callback.onFailure(jsonPath);
                    }
                } catch (JSONException e) {
                    AppLogger.logError("AnimationConfigParse", "startAssetsParse:stacktrace:" +
                            VLog.getStackTraceString(e));
                    if (callback != null) {
                        callback.onFailure(jsonPath);
                    }
                }
                break;
        }
    }

    public AnimationConfigParse() {
        mBasePath = "";
        mAnimationConfigMap = new ArrayMap<>();
    }

    /**
     * Each value is read as a string and parsed again, so it may be a nested object or a string
     * holding JSON. A value that is not an object throws and stops the loop, and the entries
     * before it stay in the map. A missing path yields the base path plus "/", and a missing width
     * or height is 0.
     */
    public final void parseConfigs(JSONObject jsonObject) throws JSONException {
        Iterator<String> allKeys = jsonObject.keys();
        while (allKeys.hasNext()) {
            String currentKey = allKeys.next();
            String tmp = jsonObject.getString(currentKey);
            JSONObject dataObj = new JSONObject(tmp);
            String path = dataObj.optString("path", "");
            int width = dataObj.optInt("width", 0);
            int height = dataObj.optInt("height", 0);
            AnimationConfig aconfig = new AnimationConfig();
            // With base /data/theme1 and path anim/a.webp, the stored path is
            // /data/theme1/anim/a.webp.
            aconfig.setPath(mBasePath + "/" + path);
            aconfig.setWidth(width);
            aconfig.setHeight(height);
            mAnimationConfigMap.put(currentKey, aconfig);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base path is written before the map, in the order the Parcel constructor reads them.
        dest.writeString(mBasePath);
        dest.writeMap(mAnimationConfigMap);
    }

    public AnimationConfigParse(Parcel in) {
        mBasePath = in.readString();
        mAnimationConfigMap = new ArrayMap<>();
        // This class's loader is used to rebuild the map's values.
        in.readMap(mAnimationConfigMap, (getClass().getClassLoader()));
    }

    public static final Creator<AnimationConfigParse> CREATOR = new Creator<AnimationConfigParse>() {
        @Override
        public AnimationConfigParse createFromParcel(Parcel in) {
            return new AnimationConfigParse(in);
        }
        @Override
        public AnimationConfigParse[] newArray(int size) {
            return new AnimationConfigParse[size];
        }
    };

    public AnimationConfig getAnimationConfig(String key) {
        // A null or empty key returns null without a map lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mAnimationConfigMap.get(key);
    }

    public Map<String, AnimationConfig> getAnimationConfigMap() {
        // Returns the live map, so callers' changes alter this instance.
        return mAnimationConfigMap;
    }

    public void release() {
        // Clears the entries but keeps mBasePath.
        mAnimationConfigMap.clear();
    }
}
