/*
 * Config store for the app group: it always uses the fixed file name AppConfigs, whatever spName
 * the constructor receives, and has its own log tag.
 */
package app.config.store;

import com.vivo.vcodecommon.RuleUtil;

public final class AppConfigStore extends ConfigStore {
    public static final String logTag = RuleUtil.genTag("AppConfigSP");

    @Override
    public final String getSpName() {
        return "AppConfigs";
    }

    @Override
    public final String getLogTag() {
        return logTag;
    }

    public AppConfigStore(String spName) {
        super(spName);
    }
}
