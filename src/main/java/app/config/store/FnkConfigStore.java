/*
 * Store for kinds 1 to 3, each kept in its own file; for example spName abc gives FNKConfigs-abc.
 */
package app.config.store;

import com.vivo.vcodecommon.RuleUtil;

public final class FnkConfigStore extends ConfigStore {
    public static final String logTag = RuleUtil.genTag("FNKConfigSP");

    @Override
    public final String getSpName() {
        return "FNKConfigs-" + spName;
    }

    @Override
    public final String getLogTag() {
        return logTag + "-" + spName;
    }

    @Override
    public final String getUpdateTimeKey(String originKey) {
        String stableKey = com.vivo.vcodeimpl.core.f_2.a(originKey, 0);
        // Falls back to one time key per store, for example updateTime_abc, when the key resolves
        // to unknown or f_2.n() is true.
        if ("unknown".equals(stableKey) || com.vivo.vcodeimpl.core.f_2.n()) {
            return "updateTime_" + spName;
        }
        return "updateTime_" + stableKey;
    }

    public FnkConfigStore(String spName) {
        super(spName);
    }
}
