// Stand-in for the upgrade SDK's file manager (an upgrade service that can't be had): plain file
// checks on the downloaded packages.
package com.vivo.upgradelibrary.common.modulebridge;

import java.io.File;

public class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
