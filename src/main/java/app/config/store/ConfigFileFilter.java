/*
 * Accepts only the preference file names the config stores produce: the fixed AppConfigs.xml and
 * SdkConfigs.xml and any name starting with FNKConfigs-; null or empty names are rejected.
 */
package app.config.store;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class ConfigFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.equals("AppConfigs.xml") || name.equals("SdkConfigs.xml")
                || name.startsWith("FNKConfigs-");
    }
}
