package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

import java.util.HashMap;
import java.util.Map;

/** A component's key sound as the skin file names it ("sound": a file in the skin) in valuesMap. */
public class SoundAttribute {
    public final Map<String, String> valuesMap = new HashMap<>();
    /** Folder of the skin that the sound path is relative to. */
    public String mBasePath;

    /** The sound file's path, or null when the skin gives none. */
    public String getSoundPath() {
        String name = valuesMap.get("sound");
        if (name == null || mBasePath == null || name.startsWith("/")) return name;
        return mBasePath.endsWith("/") ? mBasePath + name : mBasePath + "/" + name;
    }
}
