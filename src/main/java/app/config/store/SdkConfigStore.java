/*
 * Config store for the sdk group, always kept in the fixed SdkConfigs file whatever spName is
 * passed, with its own log tag.
 */
package app.config.store;

import com.vivo.vcodecommon.RuleUtil;

public final class SdkConfigStore extends ConfigStore {
    public static final String logTag = RuleUtil.genTag("SdkConfigSP");

    @Override
    public final String getSpName() {
        return "SdkConfigs";
    }

    @Override
    public final String getLogTag() {
        return logTag;
    }

    public SdkConfigStore(String spName) {
        super(spName);
    }
}
