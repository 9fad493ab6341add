/*
 * Loads a sound JSON config from the SD card or from assets and maps each top-level entry name to
 * the absolute path of its sound file. It derives the base directory as the animation parser does:
 * two levels above the JSON file, and one more when the result contains "config". Unlike the
 * animation parser, every entry must have a "path", and the map is a ConcurrentHashMap, which
 * accepts no null keys or values. The map is parcelled together with the base path, and release
 * empties it.
 */
package com.vivo.ai.ime.skin.skincore.dataparse;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.ai.ime.skin.ModuleApp;

import app.util2.AppLogger;

import fileio.FileLoader;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class SoundConfigParse implements ParseConfig, Parcelable {
    private static final long serialVersionUID = -2420819154495523210L;

    private String mBasePath;

    private final ConcurrentHashMap<String, String> mSoundConfigMap;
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
        // The grandparent goes into a local, so after a failure mBasePath still holds the file's
        // directory, or null for a path with no separator.
        String parent = mBasePath == null ? null : (new File(mBasePath)).getParent();
        if (parent == null) {
            if (callback != null) {
                callback.onFailure(jsonPath);
            }
            return;
        }
        mBasePath = parent;
        // A substring test: /data/theme1/config/sound/a.json becomes base /data/theme1.
        if (mBasePath.contains("config")) {
            mBasePath = (new File(mBasePath)).getParent();
        }

        // There is no default branch, and a null sourceType throws NullPointerException from the
        // switch.
        switch (sourceType) {
            case SDCARD:
                try {
                    byte[] bytes = FileLoader.loadSdcardBytes(ModuleApp.Companion.getApplication(), jsonPath);
                    if (bytes != null) {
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
                    AppLogger.logError("SoundConfigParse", "startSdcardParse:stacktrace:" +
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
                    AppLogger.logError("SoundConfigParse", "startAssetsParse:stacktrace:" +
                            VLog.getStackTraceString(e));
                    if (callback != null) {
                        callback.onFailure(jsonPath);
                    }
                }
                break;
        }
    }

    public SoundConfigParse() {
        mBasePath = "";
        mSoundConfigMap = new ConcurrentHashMap<>();
    }

    /**
     * getString throws when an entry lacks "path", which stops the loop and, through startParse,
     * triggers onFailure; entries stored before it remain. A repeated key replaces the earlier
     * path.
     */
    public final void parseConfigs(JSONObject jsonObject) throws JSONException {
        Iterator<String> allKeys = jsonObject.keys();
        while (allKeys.hasNext()) {
            String currentKey = allKeys.next();
            String tmp = jsonObject.getString(currentKey);
            JSONObject dataObj = new JSONObject(tmp);
            String path = dataObj.getString("path");
            // With base /data/theme1 and path sound/click.ogg, the stored value is
            // /data/theme1/sound/click.ogg.
            mSoundConfigMap.put(currentKey, mBasePath + "/" + path);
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
        dest.writeMap(mSoundConfigMap);
    }

    public SoundConfigParse(Parcel in) {
        mBasePath = in.readString();
        mSoundConfigMap = new ConcurrentHashMap<>();
        // Entries read from the parcel go into the new concurrent map, so a null key or value
        // there throws.
        in.readMap(mSoundConfigMap, getClass().getClassLoader());
    }

    public static final Creator<SoundConfigParse> CREATOR = new Creator<SoundConfigParse>() {
        @Override
        public SoundConfigParse createFromParcel(Parcel in) {
            return new SoundConfigParse(in);
        }
        @Override
        public SoundConfigParse[] newArray(int size) {
            return new SoundConfigParse[size];
        }
    };


    public ConcurrentHashMap<String, String> getSoundConfigMap() {
        // Returns the live map, not a copy.
        return mSoundConfigMap;
    }

    public void release() {
        // Clears the entries but keeps mBasePath.
        mSoundConfigMap.clear();
    }
}
