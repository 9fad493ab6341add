// Stand-in for the upgrade SDK's module registry (an upgrade service that can't be had): holds the
// helper that hashes downloaded packages with MD5.
package com.vivo.upgradelibrary.common.modulebridge;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UpgradeModuleRegistry {
    /** Hashes files, to check a download against the hash that the server gave. */
    public static class FileHashHelper {
        /** The file's MD5 in lower-case hex, or null when it can't be read. */
        public String getFileMd5(String path) {
            try (InputStream in = new FileInputStream(path)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest()) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                return null;
            }
        }

        /** Given a file path and the expected MD5: "true" when they match, else "false". */
        public String checkMd5(String... params) {
            if (params == null || params.length < 2 || params[1] == null) {
                return "false";
            }
            return String.valueOf(params[1].equalsIgnoreCase(getFileMd5(params[0])));
        }
    }

    private static final UpgradeModuleRegistry INSTANCE = new UpgradeModuleRegistry();
    private final FileHashHelper fileHashHelper = new FileHashHelper();

    public static UpgradeModuleRegistry getInstance() {
        return INSTANCE;
    }

    public FileHashHelper getFileHashHelper() {
        return fileHashHelper;
    }
}
