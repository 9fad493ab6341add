/*
 * Wraps a native input-method engine in one shared instance. A static block loads the native
 * libraries, and nearly every public method forwards to a native function along with the engine
 * handle kept in mPtr. Startup runs in a fixed order: initFiles copies the conf and model asset
 * folders into an imecore directory under the app's files dir when the app version has changed,
 * and init then creates, checks and initializes the native engine from those files, re-copying
 * once if the check fails. Until init stores a handle, mPtr stays -1, and the methods guarded by
 * isEnginePtrValid return false, an empty string, -1, null or an empty Result without calling
 * native code. The parts-model methods keep a loaded flag between load and unload.
 */
package com.vivo.ai.ime.engine.core;

import app.engine.vivo.CompositeHelper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.ai.ime.engine.bean.ContactInfo;
import com.vivo.ai.ime.engine.bean.DeletedWordInfo;
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.util.TraditionalModeHelper;
import com.vivo.penengine.engine.view.DispatchRunnable;

import app.util2.AppInfoUtils;
import app.util2.FileUtils;
import app.util2.LogUtil2;
import app.util2.PerfTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ime.support.CrashReportConfig;

import app.util3.ImeUtils;

import app.storage.MmkvStore;

public class CommonCore {


    /**
     * 从assets目录拷贝到/data/data/包名/files/目录下的文件列表,子文件夹列表
     */
    private static final String[] COPY_ASSET_DIR_NAME = {"conf", "model"};

    /**
     * Handle returned by nativeEngineCreate and passed as the first argument to the native calls.
     * -1 means no engine has been created yet, which is exactly the value isEnginePtrValid tests
     * against.
     */
    private long mPtr = -1;

    /**
     * Set only by initFiles, to <files>/imecore/conf/engine.cfg. init refuses to run while this or
     * mModelDir is still null.
     */
    private File mConfigFile = null;
    /**
     * The imecore directory itself, not its model subfolder. init passes it to nativeEngineCreate
     * with a trailing separator.
     */
    private File mModelDir = null;
    /**
     * Becomes true after loadPartsModels gets 0 from native code, and false again after
     * unloadPartsModels gets 0. While it is true, loadPartsModels skips the native call and
     * returns -1.
     */
    private boolean mHadLoadPartsModels = false;

    /**
     * Private, so the only instance is the one SingleTonHolder builds.
     */
    private CommonCore() {

    }

    /**
     * Static entry point to the private resetDebugMode for a given instance; it switches the
     * native debug mode off.
     */
    public static void callResetDebugMode(CommonCore core) {
        core.resetDebugMode();
    }

    /**
     * Returns the shared instance. Its native engine still needs initFiles and then init before
     * the guarded methods do any work.
     */
    public static CommonCore getInstance() {
        return CommonCore.SingleTonHolder.getInstance();
    }

    /**
     * Resolves the imecore folder under the app's private files directory and creates it if
     * absent, so that installSysFiles and initFiles have somewhere to write.
     */
    private File getSysDir(Context context) {
        File sysDir = new File(context.getFilesDir(), "imecore");
        FileUtils.createDirsIfNeeded(sysDir);
        return sysDir;
    }

    /**
     * Runs the native init step on the handle from nativeEngineCreate and logs the outcome. A
     * false result becomes an IllegalStateException, which propagates out of init.
     */
    private void handleEngineInit() {
        boolean initResult = nativeEngineInit(mPtr);
        CrashReportConfig.logBooleanWithTag("engine_init=", CommonCore.class.getSimpleName(),
                initResult);
        if (!initResult) {
            throw new IllegalStateException("engine_init failed, initResult=" + initResult);
        }
    }

    /**
     * Copies each folder in COPY_ASSET_DIR_NAME into a same-named subfolder of sysDir, conf first
     * and model second. It stops at the first failed directory creation or copy and returns false,
     * so a failure on conf means model is never attempted. True comes back only when both folders
     * were created and copied.
     */
    private static boolean installSysFiles(Context context, File sysDir) {
        PerfTrace.start("imecore.installModels");
        boolean installRet = true;
        for (String dirName : COPY_ASSET_DIR_NAME) {
            File targetDir = new File(sysDir, dirName);
            installRet = FileUtils.createDirsIfNeeded(targetDir);
            if (!installRet) {
                break;
            }

            installRet = FileUtils.copyAssetsDir(context, dirName, targetDir.getAbsolutePath());

            if (!installRet) {
                break;
            }
        }
        CrashReportConfig.logBooleanWithTag("installSysFiles, installRet=",
                CommonCore.class.getSimpleName(), installRet);
        PerfTrace.stop("imecore.installModels", 100);
        return installRet;
    }

    /**
     * Null, nonexistent and unreadable all count as invalid. A directory counts as valid when it
     * exists and can be read.
     */
    private boolean isInvalidFile(File file) {
        if (file == null) {
            return true;
        }
        return !file.exists() || !file.canRead();
    }

    private void resetDebugMode() {
        updateNativeDebugMode(false);
    }

    /**
     * Re-runs the asset copy into the same imecore directory that initFiles uses, and returns
     * installSysFiles' result.
     */
    private boolean retryCopyModels(Context context) {
        return installSysFiles(context, getSysDir(context));
    }

    /**
     * 添加联系人
     */
    public boolean addContact(ArrayList<ContactInfo> contacts) {
        // A null list or an absent engine yields false without a native call. Otherwise the list
        // is handed over as a plain Object array.
        if (contacts == null || !isEnginePtrValid()) {
            return false;
        }
        return nativeEngineAddContact(mPtr, contacts.toArray());
    }

    /**
     * 形式法数据导入
     */
    public boolean addFormNames(List<String> formNames) {
        // Returns false without calling native code when no engine exists.
        if (!isEnginePtrValid()) {
            return false;
        }
        return nativeEngineAddFormNames(mPtr, formNames.toArray());
    }

    /**
     * add touch area for keyboard
     */
    public Result<Map<Integer, ArrayList<Integer>>> addSoftKeyTouchArea(Map<Integer, ArrayList<Integer>> touchAreaMap) {
        // The map goes to native code as is, and the native Result comes back unchanged, timed
        // under its own trace name.
        PerfTrace.start("imecore.addSoftKeyTouchArea");
        Result<Map<Integer, ArrayList<Integer>>> result =
                nativeEngineAddKeyboardArea(mPtr, touchAreaMap);
        PerfTrace.stop("imecore.addSoftKeyTouchArea", 40);
        return result;
    }

    /**
     * add_emoji_config() 接口，用于添加表情符号配置信息
     *
     * @param path emoji配置文件的路径
     */
    public boolean add_emoji_config(String path) {
        if (isEnginePtrValid()) {
            return nativeEngineAddEmojiConfig(mPtr, path);
        }
        return false;
    }

    /**
     * 是否需要立刻请求云端
     */
    public String can_promptly_query_cloud(String pinyin,int begin, int end) {
        return nativeEngineCanPromptlyQueryCloud(mPtr, pinyin, begin,end);
    }

    /**
     * 擦除记忆词
     */
    public Result<Integer> cleanAllMemorizedWord() {
        PerfTrace.start("CommonCore.engine_clean_all_memory");
        Result<Integer> ret = nativeEngineCleanAllMemory(mPtr);
        PerfTrace.stop("CommonCore.engine_clean_all_memory", 20);
        return ret;
    }

    /**
     * 清除预测缓存
     */
    public void clearRecommendCache() {
        // Does nothing when no engine exists. The other void setters and clear calls here follow
        // the same guard-and-skip pattern.
        if (isEnginePtrValid()) {
            nativeEngineClearRecommendCache(mPtr);
        }
    }

    public void clearStatus() {
        // The log line is written even when no engine exists, but native status is reset only when
        // a handle is set.
        LogUtil2.logInfo(CommonCore.class.getSimpleName(), "clearStatus");
        if (isEnginePtrValid()) {
            nativeEngineClearEngineStatus(mPtr);
        }
    }

    public void clearVContacts() {
        if (isEnginePtrValid()) {
            nativeEngineClearVContacts(mPtr);
        }
    }

    /**
     * 删除记录的词条
     */
    public boolean cursorWordsRecordDeleteWords(int aiSegExtra, int aiRemoveBgAfterDel) {
        if (!isEnginePtrValid()) {
            return false;
        }
        return nativeEngineCursorWordsRecordDeleteWords(mPtr, aiSegExtra, aiRemoveBgAfterDel);
    }

    /**
     * Timing starts only after the handle check, so a call made before init returns false without
     * opening a trace span.
     */
    public boolean cursorWordsRecordInit(int inputType) {
        if (!isEnginePtrValid()) {
            return false;
        }
        PerfTrace.start("imecore.cursorWordsRecordInit");
        boolean ret = nativeEngineCursorWordsRecordInit(mPtr, inputType);
        PerfTrace.stop("imecore.cursorWordsRecordInit", 20);
        return ret;
    }

    /**
     * 记录输入动作：粘贴
     */
    public boolean cursorWordsRecordInsertPaste(int length, int index) {
        if (!isEnginePtrValid()) {
            return false;
        }
        return nativeEngineCursorWordsRecordInsertPaste(mPtr, length, index);
    }

    /**
     * 增加一个词条
     */
    public boolean cursorWordsRecordInsertWord(WordInfo info, int time) {
        if (!isEnginePtrValid()) {
            return false;
        }
        return nativeEngineCursorWordsRecordInsertWord(mPtr, info, time);
    }

    /**
     * 更新当前光标
     */
    public boolean cursorWordsRecordUpdateCursor(int time) {
        if (!isEnginePtrValid()) {
            return false;
        }
        PerfTrace.start("imecore.cursorWordsRecordUpdateCursor");
        boolean ret = nativeEngineCursorWordsRecordUpdateCursor(mPtr, time);
        PerfTrace.stop("imecore.cursorWordsRecordUpdateCursor", 20);
        return ret;
    }

    public void delete() {
        nativeEngineDelete(mPtr);
    }

    /**
     * 删除自造词
     */
    public boolean deleteSelfMadeWord(WordInfo word, int useUi) {
        // A null word returns false without reaching native code.
        return word != null ? nativeEngineDeleteSelfMadeWord(mPtr, word, useUi) : false;
    }

    /**
     * 键盘收起状态查询,如果返回true表明正在显示键盘
     * interface of query keyboard is displayed on screen in NDK layer. Return true means shows.
     */
    public boolean displayOnScreen() {
        // Returns false both when the keyboard is hidden and when no engine exists, so this value
        // alone does not tell the two apart.
        if (isEnginePtrValid()) {
            return nativeEngineDisplayOnScreen(mPtr);
        }
        return false;
    }

    /**
     * 获取所有滑行轨迹点
     */
    public ArrayList<Point> getAllPoint() {
        return nativeEngineGetAllPoint(mPtr);
    }

    public ArrayList<String> getMemoryInfosForTest() {
        // Copies the native Result's dataList array into a new, mutable ArrayList.
        return new ArrayList<>(Arrays.asList(nativeEngineGetMemoryInfos(mPtr).dataList));
    }

    /**
     * 获取 pycore 的线程列表
     */
    public Result<Integer> getPyCoreTids() {
        // Returns null rather than an empty Result when no engine exists, unlike recommend.
        if (isEnginePtrValid()) {
            PerfTrace.start("CommonCore.engine_get_pycore_tids");
            Result<Integer> ret = nativeEngineGetPyCoreTids(mPtr);
            PerfTrace.stop("CommonCore.engine_get_pycore_tids", 20);
            return ret;
        }
        return null;
    }

    /**
     * 方便debug输出词查询
     */
    public NativeTimecostInfo getQueryTimecostInfo() {
        String jsonStr = "";
        if (isEnginePtrValid()) {
            jsonStr = nativeEngineGetQueryLogInfo(mPtr);
        }

        Gson gson = new Gson();
        NativeTimecostInfo timecostInfo;
        // Malformed JSON from native code is replaced by a new, empty NativeTimecostInfo rather
        // than thrown. Any other parse result is returned as Gson produced it.
        try {
            timecostInfo = gson.fromJson(jsonStr, NativeTimecostInfo.class);
        } catch (JsonSyntaxException e) {
            //解析失败时返回空对象
            timecostInfo = new NativeTimecostInfo();
        }
        return timecostInfo;
    }

    /**
     * 方便debug输出预测查询
     */
    public NativeTimecostInfo getRecommendTimecostInfo() {
        String jsonStr = "";
        if (isEnginePtrValid()) {
            jsonStr = nativeEngineGetRecommendLogInfo(mPtr);
        }

        NativeTimecostInfo timecostInfo;
        Gson gson = new Gson();
        try {
            timecostInfo = gson.fromJson(jsonStr, NativeTimecostInfo.class);
        } catch (JsonSyntaxException e) {
            //解析失败时返回空对象
            timecostInfo = new NativeTimecostInfo();
        }
        // Blanks both query strings on the parsed object, so only the other timing fields reach
        // the caller. The null check skips this when Gson produced no object.
        if (timecostInfo != null) {
            timecostInfo.setCurQuery("");
            timecostInfo.setLastQuery("");
        }
        return timecostInfo;
    }

    public String getRemainingInput() {
        if (isEnginePtrValid()) {
            // Returns an empty string, not null, when there is no engine.
            return nativeEngineGetRemainingInput(mPtr);
        }
        return "";
    }

    /**
     * 获取形式法词库的ID
     *
     * @param groupId 词库分组ID
     */
    public List<String> get_feature_words_id(int groupId) {
        if (isEnginePtrValid()) {
            // Copies the ids out of the native Result into a new list. When there is no engine,
            // null is returned instead.
            Result<String> result = nativeEngineGetFeatureWordsId(mPtr, groupId);
            return new ArrayList<>(Arrays.asList(result.dataList));
        }
        return null;
    }

    /**
     * 获取形式法词库的版本号
     */
    public Map<String, String> get_feature_words_version() {
        // Null when no engine exists; otherwise the map comes straight from native code.
        if (isEnginePtrValid()) {
            return nativeEngineGetFeatureWordsVersion(mPtr);
        }
        return null;
    }

    /**
     * 记忆词查询
     */
    public String get_memory_json(int limit, int time, String type) {
        if (isEnginePtrValid()) {
            // Empty string when no engine exists; limit, time and type are forwarded unchanged.
            return nativeEngineGetMemoryJson(mPtr, limit, time, type);
        }
        return "";
    }

    /**
     * 获取某一类操作词库的版本
     *
     * @param groupId 词库分组ID
     */
    public String get_operation_words_version(int groupId) {
        if (isEnginePtrValid()) {
            return nativeEngineGetOperationWordsVersion(mPtr, groupId);
        }
        return "";
    }

    /** The engine's own version, as the version page lists it; empty before the engine is made. */
    public String getEngineVersion() {
        return isEnginePtrValid() ? nativeGetEngineVersion(mPtr) : "";
    }

    /**
     * Exposes the raw native handle, which is -1 before init has created the engine.
     */
    public long getmPtr() {
        return mPtr;
    }

    /**
     * Requires initFiles to have run first, because it reads mConfigFile and mModelDir. It
     * switches native debug off and re-copies assets if the config file or model directory is
     * absent or unreadable, then creates the engine and checks it. A passing check goes straight
     * to native init. A failing one re-copies assets once and checks the same handle again, and a
     * second failure throws. mPtr is assigned before any check, so after an exception it still
     * holds what nativeEngineCreate returned.
     */
    public void init(Context context) {
        PerfTrace.start("imecore.init()");
        if (mConfigFile == null || mModelDir == null) {
            throw new IllegalStateException("you must call initFiles() first!!!");
        }

        // Registers a DispatchRunnable built around this instance in LogUtil2.records. This
        // happens on every init call, before the files are checked.
        DispatchRunnable dispatchRunnable = new DispatchRunnable(11, this);
        LogUtil2.records.add(dispatchRunnable);

        updateNativeDebugMode(false);


        //配置或模型文件不可用时重新拷贝
        if (isInvalidFile(mConfigFile) || isInvalidFile(mModelDir)) {
            LogUtil2.logInfo(CommonCore.class.getSimpleName(),
                    "isValidFile return false, retry copy models");
            retryCopyModels(context);
        }

        // The model path gets a trailing separator, so <files>/imecore becomes <files>/imecore/.
        // The config path names the engine.cfg file itself.
        mPtr = nativeEngineCreate(mModelDir.getAbsolutePath() + File.separatorChar, mConfigFile.getAbsolutePath());
        LogUtil2.logInfo(CommonCore.class.getSimpleName(),
                "engine_create, mPtr=0x" + Long.toHexString(mPtr));

        //check engine
        boolean checkRetFirst = nativeEngineCheck(mPtr);
        CrashReportConfig.logBooleanWithTag("engine_check=", CommonCore.class.getSimpleName(),
                checkRetFirst);
        // Each successful branch closes the imecore.init() trace with PerfTrace.end before
        // returning.
        if (checkRetFirst) {
            handleEngineInit();
            PerfTrace.end("imecore.init()");
            return;
        }

        // Second chance: copy the assets again and re-run the check on the same handle, without
        // creating a new engine.
        if (!retryCopyModels(context)) {
            throw new IllegalStateException("init, retry retryCopyModels failed");
        }

        //retry checkRet
        boolean checkRetAgain = nativeEngineCheck(mPtr);
        CrashReportConfig.logBooleanWithTag("retry engine_check=", CommonCore.class.getSimpleName(),
                checkRetAgain);
        if (checkRetAgain) {
            handleEngineInit();
            PerfTrace.end("imecore.init()");
            return;
        }

        //else throw exception
        throw new IllegalStateException("init, retry engine_check failed:" + checkRetAgain);
    }

    /**
     * Fixes the file locations that init will use, and refreshes them from assets when the app
     * version has changed. mConfigFile is assigned only at the very end. If both install attempts
     * fail, the exception leaves it null, and a later init call throws its must-call-initFiles
     * error.
     */
    public void initFiles(Context context) {
        PerfTrace.start("imecore.initFiles()");
        File sysDir = getSysDir(context);
        mModelDir = sysDir;
        File configFile = new File(sysDir, "conf/engine.cfg");

        //检查core版本号是否有更新，如果有更新则重新拷贝model
        int curAppVersion = AppInfoUtils.getVersionCode(context);
        // These are compared against the values written under the same keys at the end of this
        // method, which happens only after a successful install.
        int preAppVersion = MmkvStore.instance.mmkv.h(0, "com.vivo.ai.ime.core.versionCode");

        String curAppVersionName = AppInfoUtils.getVersionName(context);
        String preAppVersionName =
                MmkvStore.instance.mmkv.k("com.vivo.ai.ime.core.versionName",
                        "");
        boolean versionDiff = false;
        // Any mismatch in code or name, or a null current name, forces a copy. For example, stored
        // code 100 with name "1.0" against current code 101 with name "1.0" gives versionDiff
        // true, because the codes differ.
        if (curAppVersion != preAppVersion || curAppVersionName == null
                || !curAppVersionName.equals(preAppVersionName)) {
            versionDiff = true;
        }
        LogUtil2.logInfo(CommonCore.class.getSimpleName(),
                "curAppVersion = " + curAppVersion + ", curAppVersionName = "
                        + curAppVersionName + ", versionDiff = " + versionDiff
                        + ", openLoadEngineModel = false");

        if (versionDiff) {
            // Tries the install twice in a row, and only two failures throw. The versions are
            // stored only after success, so a thrown failure keeps the old values and the next
            // initFiles call attempts the copy again.
            boolean ret = installSysFiles(context, sysDir);
            if (!ret) {
                ret = installSysFiles(context, sysDir);
                if (!ret) {
                    throw new IllegalStateException("initFiles, retry installSysFiles failed");
                }
            }

            MmkvStore.instance.putString("com.vivo.ai.ime.core.versionName",
                    curAppVersionName);
            MmkvStore.instance
                    .putInt(curAppVersion, "com.vivo.ai.ime.core.versionCode");
        }

        mConfigFile = configFile;
        PerfTrace.stop("imecore.initFiles()", 5);
    }

    /**
     * 预测增加云端词
     */
    public int insert_cloud_word(Object operationId, Object[] wordList) {
        return nativeEngineInsertCloudWord(mPtr, operationId, wordList);
    }

    public boolean isEnginePtrValid() {
        // -1 is the only value treated as no engine. Any other value, including 0, counts as a
        // live engine.
        return mPtr != -1;
    }

    /**
     * 查询输入是否为形式法名称
     */
    public boolean isFormName(String remainingInput) {
        if (!isEnginePtrValid()) {
            return false;
        }
        return nativeEngineIsFormName(mPtr, remainingInput);
    }

    /**
     * 加载无障碍模型
     */
    public void loadAccessibilityModel() {
        if (isEnginePtrValid()) {
            nativeEngineLoadAccessibilityModel(mPtr);
        }
    }

    /**
     * 英语纠错模型加载
     */
    public int loadEnglishTypoCorrectionModel() {
        return nativeLoadEnglishTypoCorrectionModel(mPtr);
    }

    public boolean loadMemoryModel() {
        if (isEnginePtrValid()) {
            int ret = nativeEngineLoadMemoryModel(mPtr);
            // Native code reports success as 0. Any other return maps to false, as does the
            // absence of an engine.
            return ret == 0 ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 词库相关
     */
    public int loadPartsModels(boolean enableRime) {
        // Example: the first call with a live engine gets 0 and sets the flag. A second call then
        // returns -1 without touching native code, until unloadPartsModels succeeds. A non-zero
        // native result leaves the flag false, so the next call tries again. Each native result is
        // reported through CompositeHelper.
        int ret = -1;
        if (!mHadLoadPartsModels && isEnginePtrValid()) {
            ret = nativeEngineLoadPartsModels(mPtr, enableRime);
            CompositeHelper.reportInt(ret, "loadPartsModels, ret=", CommonCore.class.getSimpleName());
            if (ret == 0) {
                mHadLoadPartsModels = true;
            }
        }
        return ret;
    }

    public int loadWordManagerResources() {
        // -1 when no engine exists; otherwise the native return code.
        return isEnginePtrValid() ? nativeEngineLoadWordManager(mPtr) : -1;
    }

    /**
     * @param modelIds 有效的modelId库
     */
    public boolean loadWordManagerSpecial(int[] modelIds) {
        return isEnginePtrValid() ? nativeEngineLoadWordManagerSpecial(mPtr, modelIds) : false;
    }

    /**
     * 形式法词库加载接口：传入文件绝对路径
     *
     * @param wordFiles 文件绝对路径
     * @param groupId   词库分组ID
     * @param operate   词库操作类型
     * @param version   版本号
     */
    public boolean load_feature_words_by_path(Object[] wordFiles, int groupId, int operate,
                                              Map<String, String> version) {
        // Shares a native loader with load_operation_words_by_path. This method passes -1 in the
        // ucuum slot together with the version map, while the other passes its ucuum value and a
        // null map.
        return isEnginePtrValid()
                ? nativeEngineLoadOperationWordsByPath(mPtr, wordFiles, groupId, operate, -1, version)
                : false;
    }

    /**
     * 操作词加载接口：传入文件绝对路径
     *
     * @param wordFiles 文件绝对路径
     * @param groupId   词库分组ID
     * @param operate   词库操作类型
     */
    public boolean load_operation_words_by_path(Object[] wordFiles, int groupId, int operate,
                                                int ucuum) {
        return isEnginePtrValid() ? nativeEngineLoadOperationWordsByPath(mPtr, wordFiles, groupId, operate, ucuum,
                null)
                : false;
    }

    public Result<Integer> memorizedWordFileRename(String elfFileName) {
        PerfTrace.start("CommonCore.engine_memory_file_rename");
        Result<Integer> ret = nativeEngineMemoryFileRename(mPtr, elfFileName);
        PerfTrace.stop("CommonCore.engine_memory_file_rename", 20);
        return ret;
    }

    public Result<Integer> memorizedWordFileRetrieve(String elfFileName) {
        PerfTrace.start("CommonCore.engine_memory_file_retrieve");
        Result<Integer> ret = nativeEngineMemoryFileRetrieve(mPtr, elfFileName);
        PerfTrace.stop("CommonCore.engine_memory_file_retrieve", 20);
        return ret;
    }

    /**
     * 获取需要请求云端的Segment的ID
     */
    public ArrayList<Integer> need_query_cloud(int whichCandidate) {
        return nativeEngineNeedQueryCloud(mPtr, whichCandidate);
    }

    /**
     * 形式法填充
     * true表示打开，false表示关闭
     */
    public void openOrCloseFormFill(boolean open) {
        if (isEnginePtrValid()) {
            nativeEngineOpenOrCloseFormFill(mPtr, open);
        }
    }

    /**
     * 打开或关闭某类词
     */
    public void openOrCloseWord(int type, boolean open) {
        if (isEnginePtrValid()) {
            nativeEngineOpenOrCloseWord(mPtr, type, open);
        }
    }

    /**
     * 操作选词
     *
     * @param inputEnd 用户实际在软键盘输入的字符串长度
     */
    public void operateCandidate(int inputEnd, WordInfo info) {
        // A null word is ignored silently, and no trace span is started.
        if (info == null) {
            return;
        }
        PerfTrace.start("imecore.operate_candidate");
        nativeEngineOperateCandidate(mPtr, inputEnd, info);
        PerfTrace.stop("imecore.operate_candidate", 20);
    }

    /**
     * 常用词操作
     *
     * @param operationId 类型
     * @param wordList    操作对象
     * @return true表示成功，false表示失败
     */
    public boolean operateLocalWord(int operationId, Object[] wordList) {
        PerfTrace.start("imecore.operateLocalWord");
        Result actRet = nativeEngineOperateLocalWord(mPtr, operationId, wordList);
        PerfTrace.stop("imecore.operateLocalWord", 20);
        // Only the isSuccess flag of the native Result reaches the caller.
        return actRet.isSuccess;
    }

    /**
     * 操作拼音
     */
    public void operatePinyin(int operationId) {
        PerfTrace.start("imecore.operate");
        // Passes the fixed operation code 3 with the caller's id in the second slot.
        // operateStoreWord instead passes its id as the operation code and -1 in that slot; both
        // share the imecore.operate trace name.
        nativeEngineOperate(mPtr, 3, operationId);
        PerfTrace.stop("imecore.operate", 20);
    }

    /**
     * 非候选词操作
     */
    public void operatePinyinWord(String wordStore) {
        PerfTrace.start("imecore.operate_not_candidate_word");
        nativeEngineOperateNotCandidateWord(mPtr, wordStore);
        PerfTrace.stop("imecore.operate_not_candidate_word", 20);
    }

    /**
     * 预测候选词操作
     *
     * @param info 操作对象
     */
    public void operateRecommend(WordInfo info) {
        PerfTrace.start("imecore.operate_recommend");
        nativeEngineOperateRecommend(mPtr, info);
        PerfTrace.stop("imecore.operate_recommend", 20);
    }

    /**
     * 存词操作
     *
     * @param operationId 类型
     */
    public void operateStoreWord(int operationId) {
        PerfTrace.start("imecore.operate");
        nativeEngineOperate(mPtr, operationId, -1);
        PerfTrace.stop("imecore.operate", 20);
    }

    /**
     * 批量操作词条
     */
    public boolean operate_wordinfo_list(Object[] wordList, int modelId, int operationId) {
        if (!isEnginePtrValid()) {
            return false;
        }
        PerfTrace.start("imecore.operateWordinfoList");
        boolean ret = nativeEngineOperateWordinfoList(mPtr, wordList, modelId, operationId);
        // Closed with PerfTrace.end, the same call init uses, rather than stop with a numeric
        // argument.
        PerfTrace.end("imecore.operateWordinfoList");
        return ret;
    }

    public String queryAccessibility(WordInfo info) {
        return isEnginePtrValid() ? nativeEngineQueryAccessibility(mPtr, info) : "";
    }

    /**
     * 预测查询
     *
     * @param paramsNativeList 上屏内容列表
     * @return 预测结果
     */
    public Result<WordInfo> recommend(Object[] paramsNativeList, int cloudSegmentId,
                                      boolean openScene) {
        if (!isEnginePtrValid()) {
            // Without an engine an empty Result is returned, not null.
            return new Result<>();
        }
        PerfTrace.start("imecore.recommend");

        Result recommendRet = nativeEngineRecommend(
                mPtr, paramsNativeList, cloudSegmentId, openScene);
        // Marks every returned word with the RECOMMEND acquiring-type ordinal before handing the
        // Result back. dataList is read here as a WordInfo array.
        for (WordInfo word : (WordInfo[]) recommendRet.dataList) {
            word.acquiringType = WordInfo.ACQUIRING_TYPE.RECOMMEND.ordinal();
        }
        PerfTrace.stop("imecore.recommend", 60);
        return recommendRet;
    }

    /**
     * 带删除词记录的预测查询
     *
     * @param deletedWords 删除的词集合 ； paramsNativeList 上屏内容列表
     * @return 预测结果
     */
    public Result<WordInfo> recommendWithWordRecord(Object[] paramsNativeList,
                                                    List<DeletedWordInfo> deletedWords, int cloudSegmentId, boolean openScene) {
        if (!isEnginePtrValid()) {
            return new Result<>();
        }
        PerfTrace.start("imecore.recommend_with_word_record");

        Object[] deletedWordsNativeList = null;
        // A null deletion list reaches native code as a null array, not an empty one.
        if (deletedWords != null) {
            deletedWordsNativeList = deletedWords.toArray();
        }
        Result recommendRet = nativeEngineRecommendWithWordRecord(
                mPtr, paramsNativeList, deletedWordsNativeList, cloudSegmentId, openScene);
        for (WordInfo word : (WordInfo[]) recommendRet.dataList) {
            word.acquiringType = WordInfo.ACQUIRING_TYPE.RECOMMEND.ordinal();
        }
        PerfTrace.stop("imecore.recommend_with_word_record", 60);
        return recommendRet;
    }

    /**
     * 刷新动态词模型
     */
    public boolean refreshDynamic() {
        return nativeEngineRefreshDynamic(mPtr);
    }

    /**
     * 词库刷新
     */
    public boolean refreshRememberWords() {
        // The trace span runs only when an engine exists; without one the result is simply false.
        if (isEnginePtrValid()) {
            PerfTrace.start("imecore.refreshRememberWords");
            boolean ret = nativeEngineRefreshRememberWords(mPtr);
            PerfTrace.stop("imecore.refreshRememberWords", 40);
            return ret;
        }
        return false;
    }

    public void releaseEnglishTypoCorrectionModel() {
        nativeReleaseEnglishTypoCorrectionModel(mPtr);
    }

    /**
     * 重新加载记忆模型
     */
    public boolean reload_memory_model() {
        if (isEnginePtrValid()) {
            return nativeEngineReloadMemoryModel(mPtr);
        }
        return false;
    }

    /**
     * @param modelIds 有效的modelId库
     */
    public boolean removeWordManagerSpecial(int[] modelIds) {
        return isEnginePtrValid() ? nativeEngineRemoveWordManagerSpecial(mPtr, modelIds) : false;
    }

    /**
     * setBaseParameter接口：设置基本参数
     */
    public void setBaseParameter(String version) {
        if (isEnginePtrValid()) {
            nativeEngineSetBaseParameter(mPtr, version);
        }
    }

    public boolean setClientKeyboardType(int keyboardType) {
        PerfTrace.start("imecore.cursorWordsRecordSetKeyboardType");
        boolean ret = nativeSetClientKeyboardType(mPtr, keyboardType);
        PerfTrace.stop("imecore.cursorWordsRecordSetKeyboardType", 20);
        return ret;
    }

    public void setEmojiSwitch(boolean open) {
        nativeEngineSetEmojiSwitch(mPtr, open);
    }

    /**
     * 设置引擎键盘类型
     */
    public void setEngineKeyboardType(int keyboardType) {
        if (isEnginePtrValid()) {
            nativeEngineSetEngineKeyboardType(mPtr, keyboardType);
        }
    }

    /**
     * 设置切换行业词库开关
     */
    public int setIndustryMode(boolean enable) {
        // Returns -1 unless an engine exists and ImeUtils.isNexIme() is true; otherwise returns
        // the native return code. setNexLocalMode below applies the same two conditions.
        return isEnginePtrValid() && ImeUtils.isNexIme()
                ? nativeEngineSetIndustryMode(mPtr, enable) : -1;
    }

    public int setNexLocalMode(boolean enable) {
        return isEnginePtrValid() && ImeUtils.isNexIme()
                ? nativeEngineSetNexLocalMode(mPtr, enable) : -1;
    }

    public int setRecommendSwitch(boolean open) {
        // -1 without an engine, or else the native return code.
        return isEnginePtrValid() ? nativeEngineSetRecommendSwitch(mPtr, open) : -1;
    }

    public int setTraditionalSwitch(boolean isTraditionalSwitch) {
        if (isEnginePtrValid()) {
            int result = nativeEngineSetTraditionalSwitch(mPtr, isTraditionalSwitch);
            // The static TraditionalModeHelper flag follows the argument whatever code the native
            // call returned, but only when an engine exists.
            TraditionalModeHelper.isTraditional = isTraditionalSwitch;
            CrashReportConfig.logBooleanWithTag("setTraditionalSwitch traditional:",
                    CommonCore.class.getSimpleName(), isTraditionalSwitch);
            return result;
        } else {
            return -1;
        }
    }

    public int set_memory_handwrite(String word, String pinyin) {
        return isEnginePtrValid() ? nativeEngineSetMemoryHandwrite(mPtr, word, pinyin) : -1;
    }

    /**
     * 卸载已下载的细胞词库
     */
    public int uninstall_cell_downloaded(Object[] cellList) {
        return isEnginePtrValid() ? nativeEngineUninstallCellDownloaded(mPtr, cellList) : -1;
    }

    /**
     * 卸载无障碍模型
     */
    public void unloadAccessibilityModel() {
        if (isEnginePtrValid()) {
            nativeEngineUnloadAccessibilityModel(mPtr);
        }
    }

    /**
     * 词库相关
     */
    public int unloadPartsModels() {
        int ret = -1;
        if (isEnginePtrValid()) {
            ret = nativeEngineUnloadPartsModels(mPtr);
            CompositeHelper.reportInt(ret, "unloadPartsModels, ret=", CommonCore.class.getSimpleName());
            // Clears the loaded flag only on a 0 result, so after a failed unload loadPartsModels
            // still skips reloading.
            if (ret == 0) {
                mHadLoadPartsModels = false;
            }
        }
        return ret;
    }

    public int unloadWordManagerResources() {
        // -1 when no engine exists; otherwise the native return code, matching
        // loadWordManagerResources.
        return isEnginePtrValid() ? nativeEngineUnloadWordManager(mPtr) : -1;
    }

    /**
     * The native debug switch takes no handle, so it works before init. init and resetDebugMode
     * both use it to turn debug off.
     */
    public boolean updateNativeDebugMode(boolean isDebug) {
        return nativeUpdateNativeDebugMode(isDebug);
    }

    /**
     * Every native method below takes the handle from nativeEngineCreate as its first argument,
     * except nativeEngineCreate itself and nativeUpdateNativeDebugMode.
     */
    native private boolean nativeEngineAddContact(long mPtr, Object[] contactArr);

    native private boolean nativeEngineAddFormNames(long mPtr, Object[] formNameArr);

    native private Result<Map<Integer, ArrayList<Integer>>> nativeEngineAddKeyboardArea(long mPtr,
                                                                                        Map<Integer, ArrayList<Integer>> wrapper);

    native private boolean nativeEngineAddEmojiConfig(long mPtr, String wrapper);

    native private String nativeEngineCanPromptlyQueryCloud(long mPtr, String pinyinStr,
                                                            int modelType, int idx);

    native private static boolean nativeEngineCheck(long mPtr);

    native private static Result<Integer> nativeEngineCleanAllMemory(long mPtr);

    native private static Result<Integer> nativeEngineCleanInternalMemory(long mPtr);

    native private static void nativeEngineClearEngineStatus(long mPtr);

    native private void nativeEngineClearRecommendCache(long mPtr);

    native private void nativeEngineClearVContacts(long mPtr);

    native private static Result<Integer> nativeEngineCount(long mPtr, String wordInfoNative);

    /**
     * Builds the engine from a model directory path and a config file path, and returns the handle
     * that init stores in mPtr.
     */
    native private static long nativeEngineCreate(String modePath, String cfgPath);

    native private boolean nativeEngineCursorWordsRecordDeleteWords(long mPtr, int extraLength,
                                                                    int optionInt);

    native private boolean nativeEngineCursorWordsRecordInit(long mPtr, int keyboardType);

    native private boolean nativeEngineCursorWordsRecordInsertPaste(long mPtr, int length,
                                                                    int optionInt);

    native private boolean nativeEngineCursorWordsRecordInsertWord(long mPtr, WordInfo wordInfoNative,
                                                                   int type);

    native private boolean nativeEngineCursorWordsRecordInsertWords(long mPtr, Object[] wordInfoList,
                                                                    int type);

    native private boolean nativeEngineCursorWordsRecordUpdateCursor(long mPtr, int cursorIndex);

    native private static void nativeEngineDelete(long mPtr);

    native private boolean nativeEngineDeleteSelfMadeWord(long mPtr, WordInfo deleteWord,
                                                          int optionInt);

    native private static boolean nativeEngineDisplayOnScreen(long mPtr);

    native private static ArrayList<Point> nativeEngineGetAllPoint(long mPtr);

    native private Result<String> nativeEngineGetFeatureWordsId(long mPtr, int groupId);

    native private Map<String, String> nativeEngineGetFeatureWordsVersion(long mPtr);

    native private static Result<String> nativeEngineGetMemoryInfos(long mPtr);

    native private String nativeEngineGetMemoryJson(long mPtr, int memoryType, int time, String type);

    native private String nativeEngineGetOperationWordsVersion(long mPtr, int groupId);

    native private static Result<Integer> nativeEngineGetPyCoreTids(long mPtr);

    native private static String nativeEngineGetQueryLogInfo(long mPtr);

    native private static String nativeEngineGetRecommendLogInfo(long mPtr);

    native private static String nativeEngineGetRemainingInput(long mPtr);

    native private static boolean nativeEngineInit(long ptr);

    native private int nativeEngineInsertCloudWord(long mPtr, Object modelIndex, Object[] wordList);

    native private boolean nativeEngineIsFormName(long mPtr, String pinyinStr);

    native public static void nativeEngineLoadAccessibilityModel(long mPtr);

    native private static int nativeEngineLoadMemoryModel(long mPtr);

    native private boolean nativeEngineLoadOperationWordsByPath(long mPtr, Object[] wordFiles,
                                                                int groupId, int operate, int ucuum, Map<String, String> version);

    native private static int nativeEngineLoadPartsModels(long mPtr, boolean loadRime);

    native private static int nativeEngineLoadWordManager(long mPtr);

    native private static boolean nativeEngineLoadWordManagerSpecial(long mPtr, int[] modelId);

    native private static Result<Integer> nativeEngineMemoryFileRename(long mPtr, String elfFileName);

    native private static Result<Integer> nativeEngineMemoryFileRetrieve(long mPtr, String elfFileName);

    native private ArrayList<Integer> nativeEngineNeedQueryCloud(long mPtr, int which);

    native private boolean nativeEngineNotifySyncStatus(long mPtr, int type, boolean host);

    native private boolean nativeEngineOpenOrCloseFormFill(long mPtr, boolean enable);

    native private boolean nativeEngineOpenOrCloseWord(long mPtr, int type, boolean enable);

    native private static Result<Integer> nativeEngineOperate(long mPtr, int operation, int keybord);

    native private static Result<Integer> nativeEngineOperateCandidate(long mPtr, int extraLength,
                                                                       WordInfo wordInfoNative);

    native private static Result<Integer> nativeEngineOperateLocalWord(long mPtr, int operationId,
                                                                       Object[] wordInfoNative);

    native private static Result<Integer> nativeEngineOperateNotCandidateWord(long mPtr, String splitStr);

    native private static Result<Integer> nativeEngineOperateRecommend(long mPtr, WordInfo recommendWord);

    native private boolean nativeEngineOperateWordinfoList(long mPtr, Object[] wordInfoNativeList,
                                                           int operationId, int modelId);

    native public static String nativeEngineQueryAccessibility(long mPtr, WordInfo word);

    native private static Result<WordInfo> nativeEngineRecommend(long mPtr, Object[] wordInfoNativeList,
                                                                 int extraLength, boolean open);

    native private static Result<WordInfo> nativeEngineRecommendWithWordRecord(long mPtr,
                                                                               Object[] wordInfoNativeList, Object[] deletedWords, int extraLength,
                                                                               boolean open);

    native private boolean nativeEngineRefreshDynamic(long mPtr);

    native private boolean nativeEngineRefreshRememberWords(long mPtr);

    native private boolean nativeEngineReloadMemoryModel(long mPtr);

    native private boolean nativeEngineRemoveWordManagerSpecial(long mPtr, int[] modelId);

    native private void nativeEngineSetBaseParameter(long mPtr, String strBytes);

    native private void nativeEngineSetEmojiSwitch(long mPtr, boolean enable);

    native private static Result<Integer> nativeEngineSetEngineKeyboardType(long mPtr, int cmd);

    native private static int nativeEngineSetIndustryMode(long mPtr, boolean enable);

    native private int nativeEngineSetMemoryHandwrite(long mPtr, String inserT, String handwrite);

    native private static int nativeEngineSetNexLocalMode(long mPtr, boolean enable);

    native private static int nativeEngineSetRecommendSwitch(long mPtr, boolean enable);

    native private static int nativeEngineSetTraditionalSwitch(long mPtr, boolean isTraditional);

    native private int nativeEngineUninstallCellDownloaded(long mPtr, Object[] cellIdList);

    native public static void nativeEngineUnloadAccessibilityModel(long mPtr);

    native private static int nativeEngineUnloadPartsModels(long mPtr);

    native private static int nativeEngineUnloadWordManager(long mPtr);

    native private String nativeGetEngineVersion(long mPtr);

    native public static int nativeLoadEnglishTypoCorrectionModel(long mPtr);

    native public static void nativeReleaseEnglishTypoCorrectionModel(long mPtr);

    native private boolean nativeSetClientKeyboardType(long mPtr, int keyboardType);

    native private static boolean nativeUpdateNativeDebugMode(boolean debug);


    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, once, the first
     * time getInstance reads it.
     */
    public static class SingleTonHolder {
        private static final CommonCore INSTANCE = new CommonCore();

        public static CommonCore getInstance() {
            return INSTANCE;
        }
    }

    static {
        // Runs when CommonCore is first initialized. Both libraries must be loaded before any
        // native method here can be called, and a load failure throws out of class initialization.
        System.loadLibrary("vivolog");
        System.loadLibrary("common_wrapper");
    }
}
