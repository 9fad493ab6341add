/*
 * Extracts with java.util.zip and returns the first entry's name; password and retries are
 * ignored, entries resolving outside destDir are skipped, and existing files are kept without
 * overwrite.
 */
package com.iflytek.inputmethod.smartengine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the input engine vendor's unzip: java.util.zip (no password support). Returns the
 * name of the first entry, or null when the zip holds none.
 */
public final class ZipUtils {
    public static String unzip(String zipPath, String destDir, String password, boolean overwrite, int retries) throws IOException {
        String first = null;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath())) {
                    continue;
                }
                if (first == null) {
                    first = entry.getName();
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.exists() && !overwrite) {
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
        }
        return first;
    }
}
