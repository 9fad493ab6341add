/*
 * Accepts only directories that directly contain a regular file named theme_info.json, and logs
 * each directory it checks.
 */
package com.vivo.ai.ime.setting.utils

import android.util.Log

import java.io.File
import java.io.FileFilter

class SkinDirectoryFilter private constructor() : FileFilter {

    companion object {
        val instance = SkinDirectoryFilter()
    }

    override fun accept(file: File): Boolean {
        if (!file.isDirectory) {
            return false
        }
        Log.i("IMechanicalSkinHelper", "getLocalSkin dir: " + file.name)
        // A directory that cannot be listed gives null here and is rejected.
        val listFiles = file.listFiles() ?: return false
        return listFiles.any {
            it.isFile && it.name == "theme_info.json"
        }
    }
}
