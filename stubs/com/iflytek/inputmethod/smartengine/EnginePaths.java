package com.iflytek.inputmethod.smartengine;

import android.content.Context;

import java.io.File;

/** Stand-in for the input engine vendor's paths: its files lie under the app's files folder. */
public final class EnginePaths {
    public static String getRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "smartengine";
    }
}
