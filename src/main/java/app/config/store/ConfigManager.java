/*
 * Loads and saves each module's configuration as a JSON string in a preference store chosen from
 * the module key. getStore maps the key to a numeric store kind, creates the matching ConfigStore
 * subclass on first use and caches it. saveConfig and loadConfig both go through getStore and skip
 * keys for which f_2.g returns true.
 */
package app.config.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.SPUtils;
import util.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {
    public static final String logTag = RuleUtil.genTag("ConfigSPManager");
    /**
     * Keyed by the Integer store kind from f_2.d; only successfully created stores are put here.
     */
    public static final ConcurrentHashMap storeCache = new ConcurrentHashMap<>();

    public static void saveConfig(String moduleKey, ModuleConfig config) {
        ConfigStore store = getStore(moduleKey);
        if (store != null && !TextUtils.isEmpty(moduleKey) && config != null) {
            // Checked after getStore, so a skipped module still creates and caches its store.
            if (com.vivo.vcodeimpl.core.f_2.g(moduleKey)) {
                return;
            }
            JSONObject json = com.vivo.vcodeimpl.config.d.b(config);
            if (json == null) {
                LogUtil.i(store.getLogTag(), "save config error!! convert json return null!");
            } else {
                if (TestUtil.isLogSensitiveTestMode()) {
                    LogUtil.i(store.getLogTag(), "module " + moduleKey + " save config = " + json.toString());
                }
                SPUtils.apply(store.prefs, moduleKey, json.toString());
            }
        }
    }

    public static ConfigStore getStore(String moduleKey) {
        int storeKey = com.vivo.vcodeimpl.core.f_2.d(moduleKey);
        ConfigStore store = (ConfigStore) storeCache.get(Integer.valueOf(storeKey));
        if (store != null) {
            return store;
        }
        String spName = com.vivo.vcodeimpl.core.f_2.a(storeKey);
        ConfigStore newStore = null;
        // Kinds 1 to 3 share FnkConfigStore, told apart by the spName from f_2.a; 0 or any other
        // value yields null and is not cached, so it is looked up again on every call.
        if (storeKey != 0) {
            switch (storeKey) {
                case 1:
                case 2:
                case 3:
                    newStore = new FnkConfigStore(spName);
                    break;
                case 4:
                    newStore = new AppConfigStore(spName);
                    break;
                case 5:
                    newStore = new SdkConfigStore(spName);
                    break;
            }
        }
        if (newStore != null) {
            storeCache.put(Integer.valueOf(storeKey), newStore);
        }
        return newStore;
    }

    public static ModuleConfig loadConfig(String moduleKey) {
        ConfigStore store = getStore(moduleKey);
        if (store == null) {
            return null;
        }
        if (TextUtils.isEmpty(moduleKey) || !store.prefs.contains(moduleKey)) {
            return null;
        }
        if (com.vivo.vcodeimpl.core.f_2.g(moduleKey)) {
            return null;
        }
        SharedPreferences prefs = store.prefs;
        ModuleConfig config = null;
        String string = SPUtils.getString(prefs, moduleKey, null);
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(store.getLogTag(), "module " + moduleKey + " load config = " + string);
        }
        if (string != null) {
            try {
                // The parsed config is accepted only if its own key, from c(), equals moduleKey; a
                // mismatched entry is ignored but left stored.
                ModuleConfig strategy = com.vivo.vcodeimpl.config.d.b(new JSONObject(string), true);
                if (strategy != null && moduleKey.equals(strategy.c())) {
                    config = strategy;
                }
            } catch (JSONException e) {
                LogUtil.e("VCodeSp", "loadConfig fail " + e);
                // Dropping the unparsable entry makes later loads return null at the contains
                // check instead of failing again.
                SPUtils.removeKey(store.prefs, moduleKey);
            }
        }
        return config;
    }
}
