/*
 * Keeps one shared map from a main domain to its backup domain. getInstance lazily creates the
 * single instance, and parseBackupDomains fills the map from a JSON array of objects with
 * mainDomain and backupDomain fields; the ConcurrentHashMap lets other threads read it meanwhile.
 */
package app.network;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备用域名单例管理器（线程安全）
 *
 * <p>通过 {@link #parseBackupDomains(String)} 加载主域名→备用域名映射表。</p>
 */
public final class BackupDomainManager {

    private static final String TAG = "BackupDomainManager";
    public static volatile BackupDomainManager instance;

    /** 主域名 → 备用域名（线程安全） */
    public final ConcurrentHashMap<String, String> domainMap = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check under the lock stops two threads from each creating one.
     */
    public static BackupDomainManager getInstance() {
        if (instance == null) {
            synchronized (BackupDomainManager.class) {
                if (instance == null) {
                    instance = new BackupDomainManager();
                }
            }
        }
        return instance;
    }

    /** 解析备用域名 JSON 数组，加载到映射表 */
    public final void parseBackupDomains(String json) {
        if (json.isEmpty()) {
            return;
        }
        LogTools.logDebug(TAG, "parseBackDomain = " + json);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                String main = entry.getString("mainDomain");
                String backup = entry.getString("backupDomain");
                // Entries with an empty side are skipped; a repeated mainDomain overwrites its
                // earlier backup, and keys from earlier calls stay, so calls merge.
                if (!TextUtils.isEmpty(main) && !TextUtils.isEmpty(backup)) {
                    domainMap.put(main, backup);
                }
            }
        } catch (JSONException e) {
            // A missing key or malformed element ends the loop here, but entries already put
            // remain, e.g. a bad third element keeps the first two.
            e.printStackTrace();
        }
    }
}
