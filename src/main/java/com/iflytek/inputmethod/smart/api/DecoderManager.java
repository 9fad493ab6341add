/*
 * Sits between the input method and two decoding engines: a keystroke engine made of
 * KeystrokeInput and KeystrokeDecoder, and a handwriting engine in HandWritingDecoder. Callers set
 * the delegates first and then call init. init creates the executor, builds the keystroke engine,
 * imports contacts and queues handwriting setup on that executor. The volatile flags
 * keystrokeReady and handWritingReady gate most calls, which return null, false, 0, -1 or nothing
 * while their engine is not ready. Dictionary work goes to keystrokeInput.dictManager and option
 * changes to keystrokeInput.config. Input mode, writing area and recognition manner that arrive
 * early are cached in fields and applied when the engine is built; release drops both flags.
 */
package com.iflytek.inputmethod.smart.api;

import app.engine.vivo.CompositeHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.inputmethod.service.smart.engine.XFInputCoreConfig;
import com.iflytek.inputmethod.service.smart.personalization.func.IXFFuncPersonalizationStateListener;
import com.iflytek.inputmethod.smart.api.delegate.CloudRequestDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IAssociateDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IChineseInputDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IContactLexiconDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IHcrDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IInputConnectionDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IInputResDelegate;
import com.iflytek.inputmethod.smart.api.delegate.ISearchSceneDelegate;
import com.iflytek.inputmethod.smart.api.delegate.ISentenceAssociateDelegate;
import com.iflytek.inputmethod.smart.api.delegate.KeystrokeDelegate;
import com.iflytek.inputmethod.smart.api.entity.ClassDictHeaderInfo;
import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smart.api.entity.SmartResult;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;
import com.iflytek.inputmethod.smart.api.interfaces.IEngineListener;
import com.iflytek.inputmethod.smart.api.interfaces.IResource;
import com.iflytek.inputmethod.smart.api.interfaces.ISearchSceneAssociation;
import com.iflytek.inputmethod.smart.api.interfaces.ISearchSceneResource;
import com.iflytek.inputmethod.smart.api.interfaces.ISentenceAssociate;
import com.iflytek.inputmethod.smartengine.KeystrokeDecoder;
import com.iflytek.inputmethod.smartengine.CandidateStateCache;
import com.iflytek.inputmethod.smartengine.InputLogManager;
import com.iflytek.inputmethod.smartengine.EngineResultPool;
import com.iflytek.inputmethod.smartengine.HandWritingDecoder;
import com.iflytek.inputmethod.smartengine.KeystrokeInput;
import com.iflytek.inputmethod.smartengine.DecoderExecutor;
import com.iflytek.inputmethod.smartengine.DebugLog;
import com.iflytek.inputmethod.smartengine.ExecutorProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DecoderManager
 * @Description: 输入法解码类
 */

public class DecoderManager
        implements KeystrokeSettings, HcrSettings, KeystrokeDecode, KeystrokeCommon, IResource,
                   HcrDecode, ISentenceAssociate, ISearchSceneAssociation, ISearchSceneResource {
    /**
     * Runs handwriting setup with handWritingInitializing raised, so inputPoint returns -1
     * meanwhile instead of starting a setup of its own. handWritingReady takes the result of
     * initHandWriting, and the flag is cleared whether that result is true or false. The task that
     * init queues on the executor reaches this method through triggerHandWritingInit.
     */
    private void initHandWritingSafely() {
        this.handWritingInitializing = true;
        this.handWritingReady = this.initHandWriting();
        this.handWritingInitializing = false;
    }

    /**
     * Mutable rectangle that holds the last setWritingArea values while handwriting is not ready;
     * initHandWriting copies its four values into the decoder once setup succeeds.
     */
    public static class WritingArea
    {
        public int left;
        public int top;
        public int width;
        public int height;

        public WritingArea(int left, int top, int width, int height)
        {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public int getHeight()
        {
            return this.height;
        }

        public int getLeft()
        {
            return this.left;
        }

        public int getWidth()
        {
            return this.width;
        }

        public int getTop()
        {
            return this.top;
        }

        public void setHeight(int height)
        {
            this.height = height;
        }

        public void setLeft(int left)
        {
            this.left = left;
        }

        public void setWidth(int width)
        {
            this.width = width;
        }

        public void setTop(int top)
        {
            this.top = top;
        }
    }

    /**
     * Time in milliseconds of the last user-word flush. It starts at construction time, so the
     * first unforced saveUserWordsToDictionary waits the full interval.
     */
    public long lastUserWordSaveTime;

    /**
     * Both are built by initPinyinEngine and are null before it; keystrokeInput supplies the
     * dictManager and config that most methods below use. release keeps these objects, so methods
     * that test them for null rather than keystrokeReady still reach them afterwards.
     */
    public KeystrokeInput keystrokeInput;
    public KeystrokeDecoder keystrokeDecoder;
    /**
     * Created by every initHandWriting call that finds handWritingReady false, even when its
     * engine init is skipped or fails, so a non-null value does not mean handwriting is usable.
     */
    public HandWritingDecoder handWritingDecoder;
    public Context context;
    public IEngineListener engineListener;
    public LanguageModel mLanguageModel;
    /**
     * Null until init assigns a new DecoderExecutor; initPinyinEngine and initHandWriting pass it
     * into the objects they build, which is why init creates it before building anything.
     */
    public ExecutorProvider executor;
    public KeystrokeDelegate keystrokeDelegate;
    public IInputResDelegate inputResDelegate;
    public IHcrDelegate hcrDelegate;
    public IContactLexiconDelegate contactLexiconDelegate;

    public IChineseInputDelegate chineseInputDelegate;
    /**
     * Volatile because handwriting setup runs on the executor thread while other calls read these
     * flags. keystrokeReady becomes true only when the keystroke engine init succeeded, and
     * handWritingReady likewise for handwriting. handWritingInitializing is true while a
     * handwriting setup is queued or running.
     */
    public volatile boolean keystrokeReady;
    public volatile boolean handWritingReady;
    public volatile boolean handWritingInitializing;
    /**
     * Result element handed in by the constructor and passed to both decoders when they are built;
     * focusCandidateWord reads its resultType for logging.
     */
    public SmartResultElement lastResultElement;
    public EngineResultPool mEngineResultPool;
    public CandidateStateCache candidateStateCache;
    /**
     * importContacts reads this twice, before and after the contact list is fetched, so a pause
     * from another thread between the two still keeps the words from being added.
     */
    public volatile boolean contactsImportPaused;

    /**
     * Mode cached by setInputMode; initPinyinEngine replays it only when it is non-zero, so zero
     * means there is nothing to replay.
     */
    public int inputMode;
    /**
     * Cached rectangle, recognition manner, double-pinyin type and correction switch. writingArea
     * and recogManner feed initHandWriting. shuangPinType and keyCorrectionEnable are stored by
     * their setters only once keystrokeReady is true.
     */
    public DecoderManager.WritingArea writingArea;
    public int recogManner;
    public boolean mIsSupportHcr;
    public int shuangPinType;
    public boolean keyCorrectionEnable;

    /**
     * Stores the collaborators and sets the starting state only. No engine is built, and executor
     * stays null until init. The context, model and keystroke delegate given here are the ones
     * initPinyinEngine later passes to the keystroke engine.
     */
    public DecoderManager(Context context, LanguageModel mLanguageModel,
                          KeystrokeDelegate keyDelegate,
            IEngineListener engineListener, SmartResultElement smartResultElement)
    {
        this.lastUserWordSaveTime = System.currentTimeMillis();

        this.mIsSupportHcr = false;
        this.shuangPinType = 0;
        this.keyCorrectionEnable = false;

        if (DebugLog.isDebugging())
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("DecoderManager ,tid: "));

        this.context = context;
        this.engineListener = engineListener;
        this.mLanguageModel = mLanguageModel;
        this.keystrokeDelegate = keyDelegate;
        this.keystrokeReady = false;
        this.handWritingReady = false;
        this.lastResultElement = smartResultElement;
        this.mEngineResultPool = new EngineResultPool();
        this.candidateStateCache = new CandidateStateCache();
    }

    /**
     * Builds a fresh HandWritingDecoder over the shared keystrokeInput and executor, but
     * initializes it only when the keystroke engine is ready, so the result is false whenever
     * keystrokeReady is false. In that ready case hcrDelegate and chineseInputDelegate must be
     * set. If handwriting is already ready it returns true at once, without rebuilding.
     */
    public final boolean initHandWriting() {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("initHandWriting,tid: "));
        }
        if (this.handWritingReady) {
          return true;
        }
        this.handWritingDecoder = new HandWritingDecoder(this.context, this.lastResultElement, this.keystrokeInput, this.executor);

        boolean bInit = false;
        // Gesture state and the traditional-script switch are read from the delegates here,
        // because setGestureEnable and setTraditional calls that arrive before readiness are not
        // cached.
        if (this.keystrokeReady) {
          bInit = this.handWritingDecoder.init(this.hcrDelegate, this.mLanguageModel);
          this.handWritingDecoder.setGestureEnable(this.hcrDelegate.isGestureEnable());
          this.keystrokeDecoder.setTraditional(this.chineseInputDelegate.isTraditional());
        }

        // Applies the settings that were cached while handwriting was not ready; on failure they
        // stay in the fields for a later attempt.
        if (bInit)
        {
          if (this.writingArea != null) {
            this.handWritingDecoder.setWritingArea(this.writingArea.getLeft(), this.writingArea.getTop(), this.writingArea.getWidth(), this.writingArea.getHeight());
          }
          this.handWritingDecoder.setGestureEnable(this.hcrDelegate.isGestureEnable());
          this.handWritingDecoder.setRecogManner(this.recogManner);
          boolean hcrEnCnMixedEnable = this.hcrDelegate.isHcrEnCnMixedEnable();
          // Only a true value is pushed here; false is not sent to the decoder at this point.
          if (hcrEnCnMixedEnable) {
            this.handWritingDecoder.setHcrEnMixedEnable(hcrEnCnMixedEnable);
          }
        }

        return bInit;
    }

    /**
     * Builds the keystroke engine. KeystrokeInput takes the shared result pool, candidate cache,
     * executor and listener, and KeystrokeDecoder wraps it with the three delegates currently
     * stored in the fields. Delegates set on this manager after this point change only the fields,
     * not the decoder. Returns true at once if already ready; otherwise it returns the decoder
     * init result, which init stores in keystrokeReady.
     */
    public final boolean initPinyinEngine(int cloudRequestMode) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(cloudRequestMode, "initPinyin cloudRequestMode:", ",tid: "));
        }
        if (this.keystrokeReady) {
          return true;
        }
        this.keystrokeInput = new KeystrokeInput(this.mEngineResultPool, this.candidateStateCache, this.executor, this.engineListener);
        this.keystrokeDecoder = new KeystrokeDecoder(this.context, this.lastResultElement, this.keystrokeInput, this.executor);
        this.keystrokeDecoder.setInputResDelegate(this.inputResDelegate);
        this.keystrokeDecoder.setChineseInputDelegate(this.chineseInputDelegate);
        this.keystrokeDecoder.setContactLexiconDelegate(this.contactLexiconDelegate);
        boolean bInit = this.keystrokeDecoder.init(this.keystrokeDelegate, this.mLanguageModel, cloudRequestMode);
        // Replays a mode cached by setInputMode before readiness. It uses mLanguageModel, which at
        // this point is still the constructor model, and it runs even when the decoder init
        // returned false.
        if (this.inputMode != 0) {
            this.keystrokeDecoder.setInputMode(this.inputMode, this.mLanguageModel);
        }
        return bInit;
    }

    /**
     * Static entry used by the task that init queues on the executor.
     */
    public static void triggerHandWritingInit(DecoderManager manager)
    {
        manager.initHandWritingSafely();
    }

    // Array generator for converting the imported contact list.
    public static String[] createStringArray(int infoSize)
    {
        // Called by Stream.toArray with the element count, so three contacts give new String[3].
        return new String[infoSize];
    }

    /**
     * String.valueOf(char[]) copies each array into a String, and a null array makes it throw
     * NullPointerException; unlike decreaseUserCode, this method has no null check. It returns
     * false without touching the dictionary while the keystroke engine is not ready.
     */
    @Override
    public boolean addCustomPhrase(char[] phrase, char[] content, int mutexGroupId) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("addCustomPhrase,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        String codeStr = String.valueOf(phrase);
        String text = String.valueOf(content);
        return this.keystrokeInput.dictManager.addCustomPhrase(codeStr, text, mutexGroupId);
    }

    @Override
    public void addUserCodeToEngine(String key, char[] codeArr, int mutexGroupId)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("addUserCodeToEngine,tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        String code = String.valueOf(codeArr);
        this.keystrokeInput.dictManager.addUserCode(code, mutexGroupId);
    }

    @Override
    public boolean addUserWordToEngine(char[] userWordArr, int typeOfAdaptLev)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("addUserWordToEngine,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        String userWord = String.valueOf(userWordArr);
        return this.keystrokeInput.dictManager.addUserWord(userWord, typeOfAdaptLev);
    }

    /**
     * Batch path used by importContacts. While not ready it returns a two-element array of zeros
     * instead of null, so callers can index it. Otherwise keystrokeDecoder.beforeAddUserWords runs
     * first, and then the words go to dictManager with the given type and useEngine flag.
     */
    @Override
    public int[] addUserWordToEngineIfNeed(String[] words, int resultType, boolean useEngine) {
        if (!this.keystrokeReady) {
          return new int[] { 0, 0 };
        }
        this.keystrokeDecoder.beforeAddUserWords();
        return this.keystrokeInput.dictManager.addUserWordsIfNeed(words, resultType, useEngine);
    }

    /**
     * Follows the same path as addUserWordToEngine, apart from one extra debug line.
     */
    @Override
    public boolean addUserWordToEngineSync(char[] words, int resultType) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("addUserWordToEngineSync,tid: "));
        }
        if (DebugLog.isDebugging()) {
          DebugLog.d("DecoderManagerN", "addUserWordToEngineSync");
        }
        if (!this.keystrokeReady) {
          return false;
        }
        String userWord = String.valueOf(words);
        return this.keystrokeInput.dictManager.addUserWord(userWord, resultType);
    }

    /**
     * Returns null while the keystroke engine is not ready, as do the other GeneralProcessRet
     * methods that check keystrokeReady; callers must handle null before reading a result.
     */
    @Override
    public GeneralProcessRet backspace(int keyIndex)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("backspace,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.backspace(keyIndex);
    }

    @Override
    public int checkUserDictBin(String dictPath)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("checkUserDictBin,tid: "));
        }
        if (!this.keystrokeReady) {
          return 0;
        }
        return this.keystrokeInput.dictManager.checkUserDictBin(dictPath);
    }

    /**
     * Brackets the decoder call with RLC_ChooseCand_Start and RLC_ChooseCand_End rebuild-log
     * events stamped with System.nanoTime. The listener field is copied into a local before each
     * null check, so each check and its call use one reference. It is read again after the call,
     * so a listener set meanwhile receives the end event.
     */
    @Override
    public GeneralProcessRet chooseCandidateWord(int idx, boolean usePersonalize, boolean longChoose)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder().append("chooseCandidateWord choice: ").append(idx).append(", autoAss").append(usePersonalize).append(",tid: "));
        }

        if (!this.keystrokeReady) {
          return null;
        }

        IEngineListener engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_ChooseCand_Start", System.nanoTime(), "");
        }
        GeneralProcessRet ret = this.keystrokeDecoder.chooseCandidateWord(idx, usePersonalize, longChoose);
        engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_ChooseCand_End", System.nanoTime(), "");
        }
        return ret;
    }

    @Override
    public GeneralProcessRet chooseCloudResult(int index, int where)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValuesFirst(index, where, "chooseCloudResult pos:", "where:", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.chooseCloudResult(index, where);
    }

    @Override
    public GeneralProcessRet chooseCombinationWord(int index)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(index, "chooseCombinationWord choice: ", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.chooseCombinationWord(index);
    }

    /**
     * Clears each ready engine on its own. Handwriting is always reset with true, whatever
     * resetContext says; resetHcr is the way to pass a different value.
     */
    @Override
    public void clear(boolean resetContext) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("clear bResetContext: ", ",tid: ", resetContext));
        }

        if (this.keystrokeReady) {
          this.keystrokeDecoder.clear(resetContext);
        }
        if (this.handWritingReady) {
          this.handWritingDecoder.resetHcr(true);
        }
    }

    /**
     * Tests keystrokeDecoder for null rather than keystrokeReady, so a command still reaches a
     * decoder whose init failed or that was released.
     */
    @Override
    public void control(int cmd)
    {
        if (this.keystrokeDecoder != null)
          this.keystrokeDecoder.control(cmd);
    }

    @Override
    public String convertChinese(char[] inputConvert, int start)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("convertChinese,tid: "));
        }

        if (!this.keystrokeReady) {
          return null;
        }
        String code = String.valueOf(inputConvert);
        return this.keystrokeInput.convertChinese(code, start);
    }

    @Override
    public String convertPinyin(char[] words)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("convertPinyin,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        String userWord = String.valueOf(words);
        return this.keystrokeInput.convertPinyin(userWord);
    }

    /**
     * The one char[] method here that returns early on a null array instead of passing it to
     * String.valueOf.
     */
    @Override
    public void decreaseUserCode(char[] userCodeArr)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("decreaseUserCode,tid: "));
        }
        if ((!this.keystrokeReady) || (userCodeArr == null)) {
          return;
        }
        String userCode = String.valueOf(userCodeArr);
        this.keystrokeInput.dictManager.decreaseUserCode(userCode);
    }

    /**
     * Uses the same null test as control, not keystrokeReady.
     */
    @Override
    public void delete() {
        if (this.keystrokeDecoder != null)
          this.keystrokeDecoder.delete();
    }

    @Override
    public boolean deleteCustomPhrase(char[] code, char[] text)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("deleteCustomPhrase,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        String codeStr = String.valueOf(code);
        String textStr = String.valueOf(text);

        return this.keystrokeInput.dictManager.deleteCustomPhrase(codeStr, textStr);
    }

    /**
     * Has no readiness or null check, so it needs the keystrokeDecoder built by initPinyinEngine.
     * The same holds for the other unguarded pass-through methods, such as getDecodeType,
     * getNativeInfo and refreshResultOnlyAndNotify.
     */
    @Override
    public void deleteRecordCommittedText() {
        this.keystrokeDecoder.deleteRecordCommittedText();
    }

    @Override
    public boolean deleteUserAsscoiate() {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("deleteUserAsscoiate,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.deleteUserAssociate();
    }

    @Override
    public void deleteUserCorrectWord(String key) {
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeInput.dictManager.deleteUserCorrectWord(key);
    }

    /**
     * decreaseFreq and scene go unchanged to dictManager.deleteUserWord, and the word array must
     * be non-null.
     */
    @Override
    public void deleteUserWord(char[] userWordArr, boolean decreaseFreq, int scene)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("deleteUserWord,tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        String userWord = String.valueOf(userWordArr);
        this.keystrokeInput.dictManager.deleteUserWord(userWord, decreaseFreq, scene);
    }

    @Override
    public boolean deleteUserWords(int index)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("deleteUserWords,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.deleteUserWords(index);
    }

    /**
     * Forwards the filter index to the decoder and returns null while not ready.
     */
    @Override
    public GeneralProcessRet filter(int idx)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(idx, "filter type: ", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.filter(idx);
    }

    @Override
    public void flushPreDecodeIptCache(boolean isInputProcess)
    {
        this.keystrokeDecoder.flushPreDecodeIptCache(isInputProcess);
    }

    /**
     * Focuses the candidate in the keystroke engine first, then returns the handwriting decoder's
     * answer for the same position. If no handwriting decoder has ever been created the result is
     * false, even though the keystroke focus has already happened. A decoder that was created but
     * never initialized is still asked.
     */
    @Override
    public boolean focusCandidateWord(int choice)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(choice, "focusCandidateWord pos: ", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        this.keystrokeInput.focusCandidate(choice);
        if (DebugLog.isDebugging()) {
          DebugLog.d("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(choice, "focusCandidateWord pos: ", ", resultType: ").append(this.lastResultElement.resultType).toString());
        }

        if (this.handWritingDecoder == null) {
          return false;
        }
        return this.handWritingDecoder.focusCandidateWord(choice);
    }

    @Override
    public ClassDictHeaderInfo getClassDictInfo(String filePath, boolean isAsset)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("getClassDictInfo,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.dictManager.getClassDictInfo(filePath, isAsset);
    }

    /**
     * Reads user words of type 1, the same value that importContacts passes as resultType when it
     * adds contact words.
     */
    @Override
    public List<String> getContactWords()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("getContactWords,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.dictManager.getUserWords(1);
    }

    /**
     * Unlike most getters here, this has no keystrokeReady check. It calls keystrokeDecoder
     * directly and wraps the call in RLC_GetDecodeResult start and end events.
     */
    @Override
    public SmartResultElement getDecodeResult(GeneralProcessRet ret)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("getDecodeResult,tid: "));
        }
        IEngineListener engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_GetDecodeResult_Start", System.nanoTime(), "");
        }

        SmartResultElement result = this.keystrokeDecoder.getDecodeResult(ret);
        engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_GetDecodeResult_End", System.nanoTime(), "");
        }
        return result;
    }

    /**
     * Paged form. begin, count and useOldChsenId are forwarded unchanged, and the debug line
     * appends the thread id itself instead of going through logWithThreadId.
     */
    @Override
    public SmartResultElement getDecodeResult(GeneralProcessRet ret, int begin, int count, boolean useOldChsenId)
    {
        if (DebugLog.isDebugging()) {
          DebugLog.d("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValuesFirst(begin, count, "getDecodeResult begin:", ", count: ", "extend:").append(useOldChsenId).append(",tid: ").append(Thread.currentThread().getId()).toString());
        }
        IEngineListener engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_GetDecodeResult_Start", System.nanoTime(), "");
        }
        SmartResultElement result = this.keystrokeDecoder.getDecodeResult(ret, begin, count, useOldChsenId);
        engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_GetDecodeResult_End", System.nanoTime(), "");
        }
        return result;
    }

    @Override
    public int getDecodeType()
    {
        return this.keystrokeDecoder.getDecodeType();
    }

    @Override
    public boolean getDictStatus(int dictType)
    {
        if (!this.keystrokeReady) {
          return false;
        }

        return this.keystrokeDecoder.getDictStatus(dictType);
    }

    /**
     * -1 marks the not-ready case; otherwise the mode comes from keystrokeInput.config.
     */
    @Override
    public int getEngineEffectMode() {
        if (!this.keystrokeReady) {
          return -1;
        }
        return this.keystrokeInput.config.getEngineEffectMode();
    }

    /**
     * Reads the same value as getEngineVersion but skips the readiness check, so keystrokeInput
     * must already exist.
     */
    @Override
    public String getEngineVersioin()
    {
        return this.keystrokeInput.getEngineVersion();
    }

    @Override
    public String getEngineVersion()
    {
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.getEngineVersion();
    }

    @Override
    public boolean getEnglishUpperCase()
    {
        return this.keystrokeDecoder.getEnglishUpperCase();
    }

    @Override
    public SmartResult getHistroyChooseSmartResult()
    {
        return this.keystrokeInput.getHistoryChooseSmartResult();
    }

    @Override
    public InputLogManager getIptLogMgr()
    {
        return this.keystrokeInput.inputLogManager;
    }

    /**
     * Gives direct access to the internal decoder and input; both are null before init and stay
     * set after release.
     */
    public KeystrokeDecoder getKeystokeDecoder() {
        return this.keystrokeDecoder;
    }

    public KeystrokeInput getKeystokeInput() {
        return this.keystrokeInput;
    }

    @Override
    public Collection<ClassDictHeaderInfo> getLoadedClassDictList()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("getLoadedClassDictList,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.dictManager.getLoadedClassDictList();
    }

    @Override
    public String getNativeInfo(int infoItem)
    {
        return this.keystrokeDecoder.getNativeInfo(infoItem);
    }

    @Override
    public GeneralProcessRet getProcessResult()
    {
        return this.keystrokeDecoder.getProcessResult();
    }

    @Override
    public String getResExpectedCRC(int key)
    {
        return this.keystrokeDecoder.getResExpectedCRC(key);
    }

    @Override
    public long getResExpectedSize(int key)
    {
        return this.keystrokeDecoder.getResExpectedSize(key);
    }

    @Override
    public int getSenAssCandidate(SmartResultElement smartResultElement) {
        return this.keystrokeInput.getSenAssCandidate(smartResultElement);
    }

    /**
     * Tests the decoder for null instead of keystrokeReady and returns 0 when there is none.
     */
    @Override
    public int getUserWordCount() {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("getUserWordCount,tid: "));
        }
        if (this.keystrokeDecoder != null) {
          return this.keystrokeDecoder.getUserWordCount();
        } else {
          return 0;
        }
    }

    @Override
    public List<String> getUserWords(int type)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("getUserWords,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.dictManager.getUserWords(type);
    }

    /**
     * Adds the contact words supplied by contactLexiconDelegate as user words. A normal call needs
     * contact permission, auto-import enabled and no pause. A forced call skips the permission and
     * pause checks but still needs auto-import. It returns true whenever a non-empty list was
     * fetched, even if a pause during the fetch stops the add, or if the add returns early because
     * the keystroke engine is not ready. contactLexiconDelegate is used with no null check.
     */
    public boolean importContacts(boolean isForceImport)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("importContacts force: ", ",tid: ", isForceImport));
        }

        if (!isForceImport)
        {
          if (!this.contactLexiconDelegate.isContactAuthorized(this.context))
            return false;
        }

        if(!this.contactLexiconDelegate.isContactAutoImport())
            return false;

        // Checked before the fetch so that a paused, unforced call skips getImportContacts
        // altogether; forced imports ignore the pause.
        if ((this.contactsImportPaused) && (!isForceImport))
          return false;
        List words = this.contactLexiconDelegate.getImportContacts(isForceImport);

        if ((words == null) || (words.isEmpty()))
          return false;
        // Re-reads the volatile pause flag after the fetch. Example: an unforced call fetches 40
        // words and pauseImportContacts runs meanwhile, so nothing is added, yet true is still
        // returned.
        if ((isForceImport) || (!this.contactsImportPaused))
        {
          DebugLog.d("DecoderManagerN", "importContacts size: " + words.size());
          // The raw list becomes a String[] through createStringArray, so each element must be a
          // String or toArray throws ArrayStoreException. Type 1 and useEngine false are fixed for
          // contacts.
          addUserWordToEngineIfNeed((String[]) words.stream().toArray(DecoderManager::createStringArray), 1, false);
        }
        return true;
    }

    @Override
    public int importUserWords(String fileName, int isBinFile, int saverCheck)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("importUserWords,tid: "));
        }
        if (!this.keystrokeReady) {
          return 0;
        }
        return this.keystrokeInput.dictManager.importUserWords(fileName, isBinFile, saverCheck);
    }

    /**
     * Entry point once the delegates are set. Each call creates a new DecoderExecutor and then
     * builds the keystroke engine with it. If that succeeds, the traditional setting is applied
     * and an unforced contact import runs. The return value reports only the keystroke engine;
     * handwriting readiness is settled later on the executor thread.
     */
    public boolean init(int cloudRequestMode)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(cloudRequestMode, "init ，cloudRequestMode： ", ",tid: "));
        }

        // Must come before initPinyinEngine, which hands this executor to KeystrokeInput and
        // KeystrokeDecoder.
        this.executor = new DecoderExecutor(this.context, this.keystrokeDelegate);

        this.keystrokeReady = initPinyinEngine(cloudRequestMode);

        if (this.keystrokeReady)
        {
          this.keystrokeDecoder.setTraditional(this.chineseInputDelegate.isTraditional());

          importContacts(false);
        }

        // Handwriting is initialized in the background when it isn't ready yet.
        if (!(this.handWritingReady) && !(this.handWritingInitializing))
        {
          // handWritingInitializing is set here, before the task is queued, so inputPoint does not
          // start a second init meanwhile. The task reads keystrokeReady as set above, so if
          // keystroke init failed, handwriting init returns false as well.
          this.handWritingInitializing = true;
          this.executor.getExecutor().execute(() -> triggerHandWritingInit(this));
        }

        return this.keystrokeReady;
    }

    /**
     * Ignored while not ready and not cached, so the layout has to be sent again after init
     * succeeds.
     */
    @Override
    public void initKeyboardLayout(int keyWidth, int keyHeight, int keyGapX, int keyGapY, int keyboardWidth, int keyColCount, int screenWidth, int screenHeight)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("initKeyboardLayout,tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.initKeyboardLayout(keyWidth, keyHeight, keyGapX, keyGapY, keyboardWidth, keyColCount, screenWidth, screenHeight);
    }

    @Override
    public void initSetCldCacheBlkLtContentInRunnable(String key)
    {
        this.keystrokeDecoder.initSetCldCacheBlkLtContentInRunnable(key);
    }

    @Override
    public void initSetCldCacheBlkLtVersion(int version)
    {
          this.keystrokeDecoder.initSetCldCacheBlkLtVersion(version);
    }

    @Override
    public GeneralProcessRet inputKeyCode(char code)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder().append("inputKeyCode code: ").append(code).append(",tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.inputKeyCode(code);
    }

    /**
     * Routes a touch point. With swipe input enabled it goes to the keystroke decoder and 0 is
     * returned at once, whatever the handwriting state. Otherwise the method returns -1 while a
     * handwriting setup is queued or running, runs setup on this thread if handwriting is not
     * ready, and then feeds the point to the handwriting decoder. If setup still fails it throws
     * RuntimeException, and the message tells whether the keystroke engine is ready. hcrDelegate
     * must be set.
     */
    @Override
    public int inputPoint(int x, int y, int action)
    {
        if (DebugLog.isDebugging()) {
          DebugLog.d("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValuesFirst(x, y, "inputPoint x:", ",y:", ",action:").append(action).append(",tid: ").append(Thread.currentThread().getId()).toString());
        }

        if (this.hcrDelegate.isSwypeEnable())
        {
          this.keystrokeDecoder.inputSwypePoint(x, y, action);
          return 0;
        }

        if (this.handWritingInitializing) {
          return -1;
        }
        // Synchronous fallback, reached for example when the background setup finished with false.
        // initHandWriting initializes only when keystrokeReady is true, so this retry can succeed
        // only once the keystroke engine is ready.
        if (!(this.handWritingReady))
        {
          this.handWritingInitializing = true;
          this.handWritingReady = initHandWriting();
          this.handWritingInitializing = false;
        }

        if (this.handWritingReady) {
          return this.handWritingDecoder.inputPoint(x, y, action);
        }

        if (this.keystrokeReady)
        {
          throw new RuntimeException("only hcr engine init failed!!");
        }

        throw new RuntimeException("smart & hcr engine init failed!!");
    }

    /**
     * The three inputSpell overloads share one shape. Each returns null while not ready; otherwise
     * it calls the matching decoder overload between RLC_InputSpell_Start and RLC_InputSpell_End
     * events.
     */
    @Override
    public GeneralProcessRet inputSpell(char ch, int idx, int count) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder().append("inputSpell ch: ").append(ch).append(",tid: "));
        }

        if (!this.keystrokeReady) {
          return null;
        }

        IEngineListener engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_InputSpell_Start", System.nanoTime(), "");
        }

        GeneralProcessRet ret = this.keystrokeDecoder.inputSpell(ch, idx, count);
        engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_InputSpell_End", System.nanoTime(), "");
        }
        return ret;
    }

    /**
     * keyType is forwarded as the fourth argument; the debug line labels it keyFlag.
     */
    @Override
    public GeneralProcessRet inputSpell(char ch, int idx, int count, int keyType) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder().append("inputSpell").append("ch: ").append(ch).append(", keyFlag: ").append(keyType).append(",tid: "));
        }

        if (!this.keystrokeReady) {
          return null;
        }

        IEngineListener engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_InputSpell_Start", System.nanoTime(), "");
        }

        GeneralProcessRet ret = this.keystrokeDecoder.inputSpell(ch, idx, count, keyType);
        engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_InputSpell_End", System.nanoTime(), "");
        }
        return ret;
    }

    /**
     * Array form, in which inputCount and idx are forwarded unchanged.
     */
    @Override
    public GeneralProcessRet inputSpell(char[] inputSpell, int inputCount, int idx) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("inputSpell,tid: "));
        }

        if (!this.keystrokeReady) {
          return null;
        }

        IEngineListener engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_InputSpell_Start", System.nanoTime(), "");
        }

        GeneralProcessRet ret = this.keystrokeDecoder.inputSpell(inputSpell, inputCount, idx);
        engineListener = this.engineListener;
        if (engineListener != null) {
          engineListener.onRebuildLog("RLC_SmartWrapper", "RLC_InputSpell_End", System.nanoTime(), "");
        }
        return ret;
    }

    @Override
    public GeneralProcessRet inputText(String word, int wordType)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", CompositeHelper.buildWithThree("inputText text: ", word, ",tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.inputText(word, wordType);
    }

    /**
     * loadSearchScene uses this to refuse loading while a decode is running; it has no readiness
     * check.
     */
    @Override
    public boolean isDecoding() {
        return this.keystrokeDecoder.isDecoding();
    }

    @Override
    public boolean isEngineDictLoaded(int type)
    {
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeDecoder.isEngineDictLoaded(type);
    }

    @Override
    public boolean isPinyinCloudCanAvailable()
    {
        return this.keystrokeInput.isPinyinCloudCanAvailable();
    }

    @Override
    public boolean isSupportAi()
    {
        return true;
    }

    /**
     * Checks both readiness and a non-null decoder, and gives false if either is missing.
     */
    @Override
    public boolean isSupportNeon() {
        if (!this.keystrokeReady) {
          return false;
        }
        if (this.keystrokeDecoder != null) {
          return this.keystrokeDecoder.isSupportNeon();
        }

        return false;
    }

    /**
     * Returns null when no decoder has been built. Like control it does not test keystrokeReady;
     * japanQp and switchNamep follow the same rule.
     */
    @Override
    public GeneralProcessRet japanArrow(int type)
    {
        if (this.keystrokeDecoder != null)
          return this.keystrokeDecoder.japanArrow(type);

        return null;
    }

    @Override
    public GeneralProcessRet japanQp(boolean isRequestDecode)
    {
        if (this.keystrokeDecoder != null) {
          return this.keystrokeDecoder.japanQp(isRequestDecode);
        }

        return null;
    }

    /**
     * Returns null while not ready. loadClassDicts treats a null header from dictManager as a
     * failed load.
     */
    @Override
    public ClassDictHeaderInfo loadClassDict(String dictPath, boolean isAsset)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadClassDict,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.dictManager.loadClassDict(dictPath, isAsset);
    }

    /**
     * Loads a batch and returns the headers of the successful loads, so the list can be shorter
     * than dicts. Example: of three maps, one holds only an empty path and one load returns null,
     * so the list holds one header. While not ready it returns null, not an empty list. With debug
     * logging on, dicts.size() is read before that check. Map values are unboxed, so a null
     * Boolean throws.
     */
    @Override
    public List<ClassDictHeaderInfo> loadClassDicts(List<Map<String, Boolean>> dicts)
    {
        if (DebugLog.isDebugging())
        {
          DebugLog.d("DecoderManagerN", "loadClassDicts, dicts.size: " + dicts.size() + ",tid: " + Thread.currentThread().getId());
        }

        if (!this.keystrokeReady) {
          return null;
        }

        List classDictHeaderInfoList = new ArrayList();
        Iterator<Map<String, Boolean>> itr = dicts.iterator();

        while (itr.hasNext()) {
          Map<String, Boolean> dictMap = itr.next();

          // Only the first entry with a non-empty path of each map is loaded.
          for (Map.Entry<String, Boolean> dictItem : dictMap.entrySet())
          {
            String dictPath = dictItem.getKey();
            boolean isAsset = dictItem.getValue().booleanValue();

            // Empty paths are skipped and the scan moves on. A failed load still ends the scan of
            // its map, so a later path in the same map is not tried.
            if (!(TextUtils.isEmpty(dictPath))) {
              ClassDictHeaderInfo classDictHeaderInfo = this.keystrokeInput.dictManager.loadClassDict(dictPath, isAsset);
              if (classDictHeaderInfo != null) {
                classDictHeaderInfoList.add(classDictHeaderInfo);
              }
              break;
            }
          }
        }

        if (DebugLog.isDebugging()) {
          DebugLog.d("DecoderManagerN", "loadClassDicts size: " + classDictHeaderInfoList.size());
        }

        return classDictHeaderInfoList;
    }

    @Override
    public boolean loadHotDictionary(int dictType)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadHotDictionary,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.loadHotDictionary(dictType);
    }

    @Override
    public List<ClassDictHeaderInfo> loadInnerClassDicts()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadInnerClassDicts,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeInput.dictManager.loadInnerClassDicts();
    }

    @Override
    public boolean loadOrSaveUserAssociate(String classId, int nMacroEngType)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadOrSaveUserAssociate,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.loadOrSaveUserAssociate(classId, nMacroEngType);
    }

    @Override
    public boolean loadResouces(int[] key)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadResouces,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.loadResources(key);
    }

    /**
     * Returns false while not ready or while isDecoding reports a decode in progress, so the
     * caller has to retry later. The scene is declared non-null.
     */
    @Override
    public boolean loadSearchScene(@NonNull String scene)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", CompositeHelper.buildWithThree("loadSearchScene type: ", scene, ",tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        if (isDecoding()) {
          return false;
        }
        return this.keystrokeInput.dictManager.loadSearchScene(scene);
    }

    public void loadSequenceCorrect()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadSequenceCorrect,tid: "));
        }
    }

    @Override
    public boolean loadUserDictionary()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadUserDictionary,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.loadUserDictionary();
    }

    /**
     * onCursorChange, onFinishInput and onStartInput forward input lifecycle events with no
     * readiness check, so they need the decoder built by initPinyinEngine.
     */
    @Override
    public void onCursorChange(int cursorPosition)
    {
        this.keystrokeDecoder.onCursorChange(cursorPosition);
    }

    public void onFinishInput(int inputOption) {
        this.keystrokeDecoder.onFinishInput(inputOption);
    }

    @Override
    public void onStartInput(boolean isStartInputWithNewConnection)
    {
        this.keystrokeDecoder.onStartInput(isStartInputWithNewConnection);
    }

    /**
     * Only raises the flag. An import that has already passed both checks in importContacts still
     * completes, and resumeImportContacts clears the flag.
     */
    public void pauseImportContacts()
    {
        this.contactsImportPaused = true;
    }

    @Override
    public String phnOperationLog()
    {
        return this.keystrokeInput.phnOperationLog();
    }

    @Override
    public int queryWordInfo(char[] codeArr, boolean isExact, boolean isSend)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("queryWordInfo,tid: "));
        }
        if (!this.keystrokeReady) {
          return 0;
        }
        String code = String.valueOf(codeArr);
        return this.keystrokeInput.dictManager.queryWordInfo(code, isExact, isSend);
    }

    @Override
    public boolean reInit()
    {
        return true;
    }

    /**
     * Guarded by keystrokeReady, unlike refreshResultOnlyAndNotify below, which calls the decoder
     * directly.
     */
    @Override
    public void refreshResult()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("refreshResult,tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.refreshResult();
    }

    @Override
    public void refreshResultOnlyAndNotify(int type, boolean resetPreDecWord)
    {
        this.keystrokeDecoder.refreshResultOnlyAndNotify(type, resetPreDecWord);
    }

    /**
     * Releases each ready engine and then clears both flags, so later guarded calls return their
     * not-ready values and a later init builds new engines. The decoder objects and
     * handWritingInitializing are left as they are, so methods that only null-check a decoder
     * still reach the released objects.
     */
    public void release()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("release,tid: "));
        }
        if (this.keystrokeReady) {
          this.keystrokeDecoder.release();
        }
        if (this.handWritingReady) {
          this.handWritingDecoder.release();
        }
        this.handWritingReady = false;
        this.keystrokeReady = false;
    }

    @Override
    public boolean requestSearchSceneCloudAssociate(String searchStr, boolean reqLx)
    {
        return this.keystrokeDecoder.requestSearchSceneCloudAssociate(searchStr, reqLx);
    }

    /**
     * Resets the keystroke engine for any type, but the handwriting engine only for type 0, and
     * then always with context reset set to true.
     */
    @Override
    public void reset(int resetType) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(resetType, "reset type: ", ",tid: "));
        }

        if (this.keystrokeReady) {
          this.keystrokeDecoder.reset(resetType);
        }
        if (this.handWritingReady) {
          if (resetType == 0)
            this.handWritingDecoder.resetHcr(true);
        }
    }

    @Override
    public void resetBusinessCache(int resetType)
    {
        this.keystrokeDecoder.resetBusinessCache(resetType);
    }

    /**
     * Unlike clear and reset, this passes the caller's context flag through. It has no effect
     * before handwriting is ready.
     */
    @Override
    public void resetHcr(boolean bResetContext) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("resetHcr isResetEngien: ", ",tid: ", bResetContext));
        }
        if (this.handWritingReady) {
          this.handWritingDecoder.resetHcr(bResetContext);
        }
    }

    /**
     * Clears the pause and retries an unforced import at once, which still needs contact
     * permission and auto-import enabled.
     */
    public void resumeImportContacts()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("resumeImportContacts ,tid: "));
        }
        this.contactsImportPaused = false;
        importContacts(false);
    }

    /**
     * Returns -1 while not ready, the same value getEngineEffectMode uses.
     */
    @Override
    public int retryPinyinCloud()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("retryPinyinCloud,tid: "));
        }
        if (!this.keystrokeReady) {
          return -1;
        }
        return this.keystrokeDecoder.retryPinyinCloud();
    }

    /**
     * No readiness check, so keystrokeInput must already exist.
     */
    @Override
    public boolean safeUserFileRecover(String oldName, String newName, boolean isSuccess)
    {
          return this.keystrokeInput.dictManager.safeUserFileRecover(oldName, newName, isSuccess);
    }

    @Override
    public boolean saveUserWords(String type, int pathType)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(pathType, "saveUserWords format: ", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.saveUserWords(type, pathType);
    }

    @Override
    public void saveUserWordsToDictionary(boolean forceSave)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("saveUserWordsToDictionary force: ", ",tid: ", forceSave));
        }
        if (!this.keystrokeReady) {
          return;
        }
        // Saves at most every three hours unless forced.
        if ((forceSave) || (Math.abs(System.currentTimeMillis() - this.lastUserWordSaveTime) > 10800000L))
        {
          // The timestamp is taken before flushing. Math.abs makes a clock moved backwards count
          // as well: if lastUserWordSaveTime lies four hours ahead of now, the difference is
          // 14400000 ms, above 10800000, so a save happens. User words are flushed before the
          // other user data.
          this.lastUserWordSaveTime = System.currentTimeMillis();
          this.keystrokeInput.dictManager.flushUserWords();
          this.keystrokeInput.dictManager.flushUserData();
        }
    }

    /**
     * Writes to keystrokeInput.config with no readiness check. Like setCloudOpen,
     * setCloudNetCondition, setPhnConfig and the other config setters, it needs keystrokeInput to
     * exist.
     */
    @Override
    public void setAssocateOpen(boolean open)
    {
        this.keystrokeInput.config.setAssociateOpen(open);
    }

    /**
     * Passes the delegate straight to the decoder, so it must be called after init. The same holds
     * for setInputConnectionDelegate, setSearchSceneAssociationDelegate, setSentenceAssociate and
     * setFuncPersonalizationStateListener.
     */
    public void setAssociateDelegate(IAssociateDelegate assDelegate)
    {
        this.keystrokeDecoder.setAssociateDelegate(assDelegate);
    }

    public void setAssociateFilterStatus(boolean associateFilterStatus)
    {
          this.keystrokeInput.config.setAssociateFilterStatus(associateFilterStatus);
    }

    @Override
    public void setAssociateType(int associateType)
    {
        if (this.keystrokeDecoder != null)
          this.keystrokeDecoder.setAssociateType(associateType);
    }

    @Override
    public void setCandidateExpading(boolean havetoCandidate)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("focusCansetCandidateExpading: ", ",tid: ", havetoCandidate));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setCandidateExpading(havetoCandidate);
    }

    /**
     * Must be set before init: initPinyinEngine passes it to the decoder, and init and
     * initHandWriting call isTraditional on it. Setting it later changes only this field.
     */
    public void setChineseInputDelegate(IChineseInputDelegate chineseDelegate)
    {
        this.chineseInputDelegate = chineseDelegate;
    }

    @Override
    public void setCloudExpandInsertFullMatchCount(int fullMatchNum)
    {
        this.keystrokeInput.config.setCloudExpandInsertFullMatchCount(fullMatchNum);
    }

    @Override
    public void setCloudNetCondition(int ci)
    {
        this.keystrokeInput.config.setCloudNetCondition(ci);
    }

    @Override
    public void setCloudOpen(boolean open)
    {
        this.keystrokeInput.config.setCloudOpen(open);
    }

    /**
     * Dropped without caching while not ready, so the delegate has to be set after init succeeds.
     */
    @Override
    public void setCloudRequestDelegate(CloudRequestDelegate cloudDelegate)
    {
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setCloudRequestDelegate(cloudDelegate);
    }

    @Override
    public void setCombinationWord(String source, String target, String name, String id)
    {
        this.keystrokeDecoder.setCombinationWord(source, target, name, id);
    }

    /**
     * Needed before init, because initPinyinEngine passes it to the decoder and importContacts
     * dereferences it with no null check.
     */
    public void setContactLexiconDelegate(IContactLexiconDelegate contactLexiconDelegate)
    {
        this.contactLexiconDelegate = contactLexiconDelegate;
    }

    @Override
    public void setEditCursorPos(int pos)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(pos, "setEditCursorPos pos", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setEditCursorPos(pos);
    }

    @Override
    public void setEngineContactDedup(boolean dedup)
    {
        this.keystrokeInput.config.setEngineContactDedup(dedup);
    }

    /**
     * Checks readiness and then a non-null decoder. The second test holds whenever the first does,
     * because keystrokeReady is set only after initPinyinEngine has built the decoder.
     */
    @Override
    public void setEngineDictEnableByType(int dictType, boolean isEnable) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder().append("setEngineDictEnableByType type: ").append(dictType).append(",enable: ").append(isEnable).append(",tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        if (this.keystrokeDecoder != null)
          this.keystrokeDecoder.setEngineDictEnableByType(dictType, isEnable);
    }

    @Override
    public void setEnglishUpperCase(boolean isUpper) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setEnglishUpperCase upper: ", ",tid: ", isUpper));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setEnglishUpperCase(isUpper);
    }

    public void setFuncPersonalizationStateListener(IXFFuncPersonalizationStateListener listener)
    {
        this.keystrokeDecoder.setFuncPersonalizationStateListener(listener);
    }

    @Override
    public void setFuzzyRules(int isEnableFuzzyPinyin) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(isEnableFuzzyPinyin, "setFuzzyRules rules: ", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setFuzzyRules(isEnableFuzzyPinyin);
    }

    /**
     * Not cached while handwriting is not ready; initHandWriting reads the gesture state from
     * hcrDelegate instead.
     */
    @Override
    public void setGestureEnable(boolean enable) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setGestureEnable enable:", ",tid: ", enable));
        }
        if (!this.handWritingReady) {
          return;
        }
        this.handWritingDecoder.setGestureEnable(enable);
    }

    /**
     * Must be set before the first inputPoint, which reads isSwypeEnable from it, and before
     * handwriting setup runs with the keystroke engine ready.
     */
    public void setHcrDelegate(IHcrDelegate hcrDelegate)
    {
        this.hcrDelegate = hcrDelegate;
    }

    /**
     * Not cached either. initHandWriting reads isHcrEnCnMixedEnable from hcrDelegate and pushes
     * only a true value.
     */
    @Override
    public void setHcrEnMixedEnable(boolean enable) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setHcrEnMixedEnable enable:", ",tid: ", enable));
        }
        if (!this.handWritingReady) {
          return;
        }
        this.handWritingDecoder.setHcrEnMixedEnable(enable);
    }

    @Override
    public void setHcrTimeout()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("setHcrTimeout,tid: "));
        }
        if (!this.handWritingReady) {
          return;
        }
        this.handWritingDecoder.setHcrTimeout();
    }

    public void setInputConnectionDelegate(IInputConnectionDelegate icDelegate)
    {
        this.keystrokeDecoder.setInputConnectionDelegate(icDelegate);
    }

    @Override
    public void setInputMode(int inputMode, LanguageModel languageModel) {
        if (DebugLog.isDebugging()) {
          DebugLog.d("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(inputMode, "setInputMode method ", "model: ").append(languageModel.getId()).append(",tid: ").append(Thread.currentThread().getId()).toString());
        }
        // Before the engine is ready only the mode is cached. languageModel is ignored here, and
        // initPinyinEngine later uses the model given to the constructor. Once ready, the new
        // model replaces mLanguageModel and the new mode replaces this.inputMode. With debug
        // logging on, languageModel must be non-null, because the log reads its id.
        if (!this.keystrokeReady) {
          DebugLog.d("DecoderManagerN", "setInputMode fail : " + inputMode);
          this.inputMode = inputMode;
          return;
        }
        this.mLanguageModel = languageModel;
        this.inputMode = inputMode;
        this.keystrokeDecoder.setInputMode(inputMode, languageModel);
    }

    /**
     * Read only by initPinyinEngine, so it must be set before init to reach the decoder.
     */
    public void setInputResDelegate(IInputResDelegate resDelegate)
    {
        this.inputResDelegate = resDelegate;
    }

    @Override
    public void setIsHaveCandidate(int isHaveCandidate)
    {
        if (this.keystrokeDecoder != null) {
          this.keystrokeDecoder.setIsHaveCandidate(isHaveCandidate);
        }
    }

    /**
     * Writes the flag straight to the native core config through a static call, so it needs no
     * engine and ignores both readiness flags.
     */
    public void setIsPublicReleaseVer(boolean bReleaseVer)
    {
        XFInputCoreConfig.nativeSetBool(36, bReleaseVer);
    }

    /**
     * Stores and forwards the switch only when ready, so a value sent earlier is lost.
     * setShuangPinType relies on the stored value to restore correction when the type goes back to
     * 0.
     */
    @Override
    public void setKeyCorrectionEnable(boolean isKeyCorrectionEnable) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setKeyCorrectionEnable isKeyCorrectionEnable:", ",tid: ", isKeyCorrectionEnable));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keyCorrectionEnable = isKeyCorrectionEnable;
        this.keystrokeDecoder.setKeyCorrectionEnable(isKeyCorrectionEnable);
    }

    public void setKeyProcessingContent(String content)
    {
        this.keystrokeInput.setKeyProcessingContent(content);
    }

    @Override
    public void setMixEnglishInputEnable(boolean isMixEnglishInput) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setMixEnglishInputEnable isMixEnglishInput:", ",tid: ", isMixEnglishInput));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setMixEnglishInputEnable(isMixEnglishInput);
    }

    @Override
    public void setPhnConfig(String key, String value)
    {
        this.keystrokeInput.config.setPhnConfig(key, value);
    }

    /**
     * Cached only while handwriting is not ready, then applied by initHandWriting. Once
     * handwriting is ready the value goes to the decoder but the field keeps the older one, which
     * a setup after release would apply.
     */
    @Override
    public void setRecogManner(int manner) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(manner, "setRecogManner manner:", ",tid: "));
        }
        if (!this.handWritingReady) {
          this.recogManner = manner;
          return;
        }
        this.handWritingDecoder.setRecogManner(manner);
    }

    public void setSearchSceneAssociationDelegate(ISearchSceneDelegate delegate)
    {
        this.keystrokeDecoder.setSearchSceneAssociationDelegate(delegate);
    }

    @Override
    public void setSearchSceneOpen(boolean isOpen)
    {
        this.keystrokeInput.config.setSearchSceneOpen(isOpen);
    }

    public void setSentenceAssociate(ISentenceAssociateDelegate delegate)
    {
        this.keystrokeDecoder.setSentenceAssociateDelegate(delegate);
    }

    /**
     * Ties key correction to the double-pinyin type. Example: with correction on, type 2 turns it
     * off in config while keyCorrectionEnable stays true, and a later type 0 calls
     * setKeyCorrectionEnable(true) to restore it. The correction change happens before the decoder
     * gets the new type. The whole call is ignored while not ready.
     */
    @Override
    public void setShuangPinType(int shuangpinType) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueFirst(shuangpinType, "setShuangPinType shuangpinType:", ",tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.shuangPinType = shuangpinType;
        if (shuangpinType == 0)
          setKeyCorrectionEnable(this.keyCorrectionEnable);
        else {
          this.keystrokeInput.config.setKeyCorrectionEnable(false);
        }
        this.keystrokeDecoder.setShuangPinType(shuangpinType);
    }

    @Override
    public void setSingleAdpt(boolean isSingleAdpt)
    {
        this.keystrokeInput.config.setSingleAdpt(isSingleAdpt);
    }

    @Override
    public void setSpaceSelAssWord(boolean iSpace)
    {
        this.keystrokeInput.config.setSpaceSelAssWord(iSpace);
    }

    @Override
    public void setStrContext(@NonNull String text)
    {
        if (!this.keystrokeReady)
          return;

        this.keystrokeDecoder.setStrContext(text);
    }

    @Override
    public void setSubInputMethodNum(boolean hasNum)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setSubInputMethodNum hasNum:", ",tid: ", hasNum));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.setSubInputMethodNum(hasNum);
    }

    /**
     * Not cached, so a value sent before readiness is lost; init reads isTraditional from
     * chineseInputDelegate instead.
     */
    @Override
    public void setTraditional(boolean isTraditional) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setTraditional isTraditional: ", ",tid: ", isTraditional));
        }

        if (!this.keystrokeReady)
        {
          return;
        }

        this.keystrokeDecoder.setTraditional(isTraditional);
    }

    @Override
    public void setUserWordDisable(boolean bDisable) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValueLast("setUserWordDisable bDisable:", ",tid: ", bDisable));
        }
        if (!this.keystrokeReady)
        {
          return;
        }

        this.keystrokeDecoder.setUserWordDisable(bDisable);
    }

    @Override
    public void setWritingArea(int left, int top, int width, int height) {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("setWritingArea,tid: "));
        }
        // Remembered until handwriting is ready, then applied in initHandWriting.
        if (!this.handWritingReady) {
          // Updates an existing object in place rather than replacing it.
          if (this.writingArea == null)
            this.writingArea = new WritingArea(left, top, width, height);
          else {
            this.writingArea.setLeft(left);
            this.writingArea.setTop(top);
            this.writingArea.setWidth(width);
            this.writingArea.setHeight(height);
          }
          return;
        }
        this.handWritingDecoder.setWritingArea(left, top, width, height);
    }

    /**
     * Returns null when no decoder has been built, with the same null test as japanArrow.
     */
    @Override
    public GeneralProcessRet switchNamep(int type)
    {
        if (this.keystrokeDecoder != null)
          return this.keystrokeDecoder.switchNamep(type);

        return null;
    }

    @Override
    public void triggerFilterCloudCacheAndDecryptInRunnable(int type, String forbidId)
    {
        this.keystrokeDecoder.triggerFilterCloudCacheAndDecryptInRunnable(type, forbidId);
    }

    @Override
    public boolean unloadClassDict(int index, String fileName)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("unloadClassDict,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.unloadClassDict(index, fileName);
    }

    @Override
    public boolean unloadResources(int[] key)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("unloadResources,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.unloadResources(key);
    }

    @Override
    public boolean unloadSearchScene()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("unloadSearchScene,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeInput.dictManager.unloadSearchScene();
    }

    public void unloadSequenceCorrect()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("unloadSequenceCorrect,tid: "));
        }
    }

    @Override
    public boolean updateConfig()
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("updateConfig,tid: "));
        }
        if (!this.keystrokeReady) {
          return false;
        }
        return this.keystrokeDecoder.updateConfig();
    }

    @Override
    public void updateDictStatus(int dictType, boolean enable)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder().append("updateDictStatus dictType:").append(dictType).append(",enable:").append(enable).append(",tid: "));
        }
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.updateDictStatus(dictType, enable);
    }

    @Override
    public void updateNetWorkState()
    {
        if (!this.keystrokeReady) {
          return;
        }
        this.keystrokeDecoder.updateNetWorkState();
    }

    @Override
    @NonNull
    public int[] updateResourcesPath(@NonNull int[] key)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("loadResouces,tid: "));
        }
        if (!this.keystrokeReady) {
          return new int[0];
        }
        return this.keystrokeInput.dictManager.updateResourcesPath(key);
    }

    @Override
    public GeneralProcessRet updateSearchSceneAssociation(ArrayList<String> array)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("updateSearchSceneAssociation,tid: "));
        }

        if (!this.keystrokeReady) {
          return null;
        }

        return keystrokeDecoder.updateSearchSceneAssociation(array);
    }

    @Override
    public GeneralProcessRet updateSentenceAssociate(int resId, String word, Object bean)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", android.support.v4.media.StringLogHelper.buildValuesSplit(resId, "updateSentenceAssociate, resId: ", ", inputString: ", word, ",tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.updateSentenceAssociate(resId, word, bean);
    }

    @Override
    public GeneralProcessRet updateWordAssociation(ArrayList<String> array, String previousText, String currentText)
    {
        if (DebugLog.isDebugging()) {
          android.support.v4.media.StringLogHelper.logWithThreadId("DecoderManagerN", new StringBuilder("updateWordAssociation,tid: "));
        }
        if (!this.keystrokeReady) {
          return null;
        }
        return this.keystrokeDecoder.updateWordAssociation(array, previousText, currentText);
    }

    /**
     * Static switch on DebugLog, so it affects every DebugLog.isDebugging test in this class, for
     * all instances.
     */
    public static void setDebugLogging(boolean enable)
    {
        DebugLog.setDebugging(enable);
    }
}
