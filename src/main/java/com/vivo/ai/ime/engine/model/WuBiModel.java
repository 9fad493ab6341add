/*
 * Typed letters go one at a time to the WuBiCore singleton, and each answer replaces the candidate
 * list, rebuilds the composing info from CommonCore's remaining input and pushes both to
 * ClientDataInserter. Choosing a candidate reports it to CommonCore as type 8, unless the list
 * came from association, then adds it to a short history of committed words and clears the model.
 * doRecommend fills the same list with association words built from that history and sets
 * isAssociate, which stops the next choice from reaching operateCandidate. The setters only
 * forward the wubi options to WuBiCore.
 */
package com.vivo.ai.ime.engine.model;

import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.ClientDataInserter;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.ICharInput;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.wubiengine.core.WuBiCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 五笔 (wubi) model, core type 8: typed letters go to the wubi engine, which answers with the
 * words whose codes start with them; the settings of WuBiConfig go to the engine as well.
 */
public class WuBiModel extends BaseModel implements ICharInput, ICandidateWord {
    /**
     * Filled in place and returned by reference from getCSList, so a holder of the list sees each
     * clear and refill.
     */
    private final ArrayList<WordInfo> mCSList = new ArrayList<>();
    /**
     * The last committed words, oldest first and at most five, sent to recommend as context.
     */
    private final ArrayList<String> mRecommendWords = new ArrayList<>();
    private final ComposingInfo mComposingInfo = new ComposingInfo();
    /**
     * True after doRecommend until the next addChar; deleteChar leaves it unchanged.
     */
    private boolean isAssociate = false;

    /**
     * The same 8 is passed to operateCandidate and recommend.
     */
    @Override
    public int getCoreType() {
        return 8;
    }

    public void setWubiType(WordInfo.WUBI_TYPE type) {
        WuBiCore.InstanceHolder.INSTANCE.setWubiType(type);
    }

    public void setWuBiPyMixtureFlag(boolean enable) {
        WuBiCore.InstanceHolder.INSTANCE.setPinyinMixtureEnabled(enable);
    }

    public void setWuBiPyRecallSuffixFlag(boolean enable) {
        WuBiCore.InstanceHolder.INSTANCE.setPinyinRecallSuffixEnabled(enable);
    }

    public void setWuBiRecallSuffixFlag(boolean enable) {
        WuBiCore.InstanceHolder.INSTANCE.setRecallSuffixEnabled(enable);
    }

    public void setWuBi4KeySwitch(boolean enable) {
        WuBiCore.InstanceHolder.INSTANCE.set4KeysEnabled(enable);
    }

    public void setWuBi5KeySwitch(boolean enable) {
        WuBiCore.InstanceHolder.INSTANCE.set5KeysEnabled(enable);
    }

    @Override
    public void addChar(KeyInfo keyInfo, int index) {
        if (keyInfo == null) {
            return;
        }
        Point point = new Point(keyInfo.getCommitText());
        point.isMixture = keyInfo.isMixture;
        // After a keystroke the list holds typed candidates again, so the next selection goes back
        // through operateCandidate.
        isAssociate = false;
        disposeResult(WuBiCore.InstanceHolder.INSTANCE.queryWubi(point));
    }

    @Override
    public void deleteChar(int index) {
        // CommonCore drops the input, then the wubi core is asked again with no new point so the
        // list follows the shorter code.
        CommonCore.getInstance().delete();
        disposeResult(WuBiCore.InstanceHolder.INSTANCE.queryWubi(null));
    }

    @Override
    public void rollBack(int index) {
        // The index is ignored, so a roll back deletes like deleteChar.
        deleteChar(index);
    }

    private void disposeResult(Result<WordInfo> result) {
        mCSList.clear();
        // A null result or data list leaves the list empty, and the client is still notified so
        // the old candidates go away.
        if (result != null && result.dataList != null) {
            mCSList.addAll(Arrays.asList(result.dataList));
        }
        synthesisComposing();
        ClientDataInserter.getInstance().notifyDataChange(mCSList, mComposingInfo);
    }

    @Override
    public void synthesisComposing() {
        mComposingInfo.clear();
        mComposingInfo.setAlignInfo(CommonCore.getInstance().getRemainingInput());
    }

    @Override
    public ComposingInfo getComposingInfo() {
        return mComposingInfo;
    }

    @Override
    public boolean isInputComplete() {
        String remaining = CommonCore.getInstance().getRemainingInput();
        // Null or empty remaining input counts as complete.
        return remaining == null || remaining.isEmpty();
    }

    @Override
    public ArrayList<WordInfo> getCSList() {
        return mCSList;
    }

    /** Commits the word: the engine takes its code off the input, and the model starts anew. */
    @Override
    public WordInfo selectCs(WordInfo word, int position) {
        if (word == null) {
            return null;
        }
        // Association words have no typed code behind them, so only typed candidates reach
        // operateCandidate.
        if (!isAssociate) {
            CommonCore.getInstance().operateCandidate(8, word);
        }
        // With clear false the history grows, so successive choices give doRecommend more context.
        addItemToRecommends(word.getWord(), false);
        clearAll(true);
        return word;
    }

    @Override
    public void clearAll(boolean clearEngine) {
        mCSList.clear();
        mComposingInfo.clear();
        if (clearEngine) {
            CommonCore.getInstance().clearStatus();
        }
    }

    @Override
    public boolean haveNextPage() {
        return false;
    }

    @Override
    public void queryMore() {
    }

    @Override
    public void addItemToRecommends(String word, boolean clear) {
        if (clear) {
            mRecommendWords.clear();
        }
        // Keeps the cap at five: [a, b, c, d, e] plus f drops a and gives [b, c, d, e, f].
        if (mRecommendWords.size() >= 5) {
            mRecommendWords.remove(0);
        }
        mRecommendWords.add(word);
    }

    @Override
    public void doRecommend(boolean refresh) {
        isAssociate = true;
        Result<WordInfo> result = CommonCore.getInstance().recommend(mRecommendWords.toArray(), 8, refresh);
        mCSList.clear();
        if (result != null && result.dataList != null) {
            mCSList.addAll(Arrays.asList(result.dataList));
        }
        // Composing info is null here since association shows no typed code.
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }

    @Override
    public List<Point> getOriginCodeList() {
        return CommonCore.getInstance().getAllPoint();
    }

    @Override
    public ArrayList<String> getRecommends() {
        return mRecommendWords;
    }

    @Override
    public boolean isRecommend() {
        return isAssociate;
    }

    @Override
    public void updateClient() {
        ClientDataInserter.getInstance().notifyDataChange(mCSList, mComposingInfo);
    }
}
