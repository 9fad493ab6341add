/*
 * Base for the preference-backed config stores: the constructor picks in-memory or platform
 * SharedPreferences, named by the subclass's getSpName, and moves existing data into it.
 */
package app.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.SPUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import app.prefs.InMemoryPreferences;

public abstract class ConfigStore {
    public final SharedPreferences prefs;
    public final String spName;

    public abstract String getLogTag();

    public abstract String getSpName();

    public ConfigStore(String spName) {
        Context appContext = TrackerConfigImpl.getInstance().getContext();
        // Assigned before getSpName is called below, because FnkConfigStore builds its file name
        // from this field.
        this.spName = spName;
        this.prefs = SystemUtil.isMemoryOptimization(appContext)
                ? new InMemoryPreferences(getSpName())
                : appContext.getSharedPreferences(getSpName(), 0);
        SPUtils.moveSPData(appContext, this.prefs, getSpName(), "is_move_sp");
    }

    public String getUpdateTimeKey(String key) {
        return "updateTime_" + key;
    }
}
