package com.iflytek.depend.common.util;

import java.io.File;

/** Stand-in for the input engine vendor's file helpers, on java.io. */
public final class Files {
    public static final class Checker {
        public static boolean exists(String path) {
            return path != null && new File(path).exists();
        }
    }

    public static final class Deleter {
        /** Deletes the file or the folder with all it holds. */
        public static boolean delete(String path) {
            return path != null && delete(new File(path));
        }

        private static boolean delete(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            return file.delete();
        }
    }
}
