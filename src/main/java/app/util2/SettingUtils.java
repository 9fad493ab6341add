/*
 * Holds process-wide input settings and decides whether the game keyboard is on for the current
 * package. reloadLists loads package-prefix black and white lists from the MMKV store, and
 * matchesAnyPrefix tests a package against them. updateGameKeyboardState combines those matches
 * with the system game mode and a few package rules, stores the outcome in gameKeyboardActive, and
 * logs its inputs. The custom-skin-page flag is read from the store once at class load and written
 * back through its setter.
 */
package app.util2;

import com.vivo.ai.ime.framework.JoviDeviceStateManager;

import app.storage.MmkvStore;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class SettingUtils {
    /**
     * Sets of package-name prefixes, replaced by the store's sets each time reloadLists runs.
     */
    public static Set<String> blackList = new TreeSet();
    public static Set<String> whiteList = new TreeSet();
    public static volatile String currentPackage = "";
    public static boolean sysGameModeFlag = false;
    public static boolean gameModeFlag = false;
    public static boolean pendingGameFlag = false;
    public static volatile boolean gameKeyboardActive = false;
    public static int editorId = -1;
    public static String editorHint = null;
    public static boolean cachedSkinFlag = false;
    public static boolean showOnCustomSkinPage = true;
    /** Set while the editor wants the composing text committed when input finishes. */
    public static boolean forceCommitComposing = false;
    /** Settings read through here by key, and each key's value type; dropped together on a trim. */
    public static final java.util.HashMap<String, Object> valueCache = new java.util.HashMap<>();
    public static final java.util.HashMap<String, Integer> typeCache = new java.util.HashMap<>();

    static {
        boolean show = true;
        // Only a stored 1 means shown, and a missing key reads as 0, so on a fresh store the flag
        // ends up false even though the field starts true.
        if (MmkvStore.instance.mmkv.getInt("isShowOnCustomeSkinPage", 0) != 1) {
            show = false;
        }
        showOnCustomSkinPage = show;
    }

    public static void setShowOnCustomSkinPage(boolean show) {
        showOnCustomSkinPage = show;
        // The store's putInt takes the value first and the key second.
        MmkvStore.instance.putInt(show ? 1 : 0, "isShowOnCustomeSkinPage");
    }

    public static void reloadLists() {
        synchronized (SettingUtils.class) {
            // The old sets are cleared under the class lock, which is the same lock
            // matchesAnyPrefix holds while iterating.
            blackList.clear();
            whiteList.clear();
        }
        blackList = MmkvStore.instance.mmkv.getStringSet("com.vivo.ai.ime.core.module.api.black_key", new TreeSet());
        whiteList = MmkvStore.instance.mmkv.getStringSet("com.vivo.ai.ime.core.module.api.white_key", new TreeSet());
    }

    /**
     * Matches by prefix, not equality: a stored prefix com.example also matches com.example.game.
     */
    public static boolean matchesAnyPrefix(String pkg, Set<String> set) {
        synchronized (SettingUtils.class) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                if (pkg.startsWith((String) it.next())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isUpslidePackage() {
        return "com.vivo.upslide".equals(currentPackage);
    }

    public static void updateGameKeyboardState(boolean gameKeyboardAllowed, boolean isGameApp) {
        // A whitelisted package always gets the game keyboard when gameKeyboardAllowed is true,
        // ignoring the blacklist and game mode. Otherwise the keyboard needs system game mode or
        // isGameApp, and later checks can force it off.
        boolean inWhiteList = matchesAnyPrefix(currentPackage, whiteList) && gameKeyboardAllowed;
        boolean inBlackList = matchesAnyPrefix(currentPackage, blackList);
        if (inWhiteList) {
            gameKeyboardActive = true;
        } else {
            boolean sysGameMode = JoviDeviceStateManager.DeviceStateHolder.instance.isGameMode() || isGameApp;
            boolean gameCore = sysGameMode && ("com.happyelements.AndroidAnimal".equals(currentPackage) || "com.huluxia.gametools".equals(currentPackage));
            // These packages only get the game keyboard when it is allowed.
            gameCore = (sysGameMode && (!gameCore || gameKeyboardAllowed)) || ("com.vivo.sdkplugin".equals(currentPackage) && gameKeyboardAllowed);
            // The two packages checked here, any blacklisted prefix, and sysGameModeFlag all
            // override the result, including the sdkplugin case.
            if ((("com.vivo.gamecube".equals(currentPackage) || isUpslidePackage()) ? true : false) || inBlackList || sysGameModeFlag) {
                gameCore = false;
            }
            gameKeyboardActive = gameCore;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("mCurrentPkg = ").append(currentPackage).append(", editorId = ").append(editorId).append(", editorHint = ").append(editorHint).append(", mGameKeyboard = ").append(gameKeyboardActive);
        sb.append(", isInWhiteList = ").append(inWhiteList);
        sb.append(", isInBlackList = ").append(inBlackList);
        sb.append(", isGameApp = ").append(isGameApp);
        // Game and picture mode are read again from the device state holder for the log, apart
        // from the value used in the decision.
        sb.append(", mSysGameMode = ").append(JoviDeviceStateManager.DeviceStateHolder.instance.isGameMode());
        sb.append(", mSysPictureMode = ").append(JoviDeviceStateManager.DeviceStateHolder.instance.isPictureMode());
        LogUtil2.logDebug("SettingUtils", sb.toString());
    }

}
