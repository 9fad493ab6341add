package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.DeletedWordInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An input model on top of a native engine (pinyin, strokes, English, handwriting, numbers, wubi,
 * Japanese): it takes typed codes, keeps the candidates and the words to recommend from. Every
 * model gives its core type and its recommendations; the rest has a neutral default.
 */
public abstract class BaseModel {

    public abstract int getCoreType();

    public abstract void addItemToRecommends(String word, boolean clear);

    public abstract void doRecommend(boolean refresh);

    public abstract List<Point> getOriginCodeList();

    public abstract ArrayList<String> getRecommends();

    public abstract void updateClient();

    /** Loads what the model needs; 0 when it is ready. */
    public int onInit(CoreConfig config) {
        prepare();
        return 0;
    }

    public void prepare() {
    }

    public void onDestroy() {
        onDestory();
    }

    public void onDestory() {
    }

    /** Clears the input and the candidates, in the engine too when asked. */
    public void reset(boolean clearEngine) {
        clearAll(clearEngine);
    }

    public void clearAll(boolean clearEngine) {
    }

    public void doRecommend(boolean refresh, List<DeletedWordInfo> deletedWords) {
        doRecommend(refresh);
    }

    /** Pinyin models are given the sentence paths of the recommendation as well. */
    public void doRecommend(boolean refresh, ArrayList<String> sentencePaths) {
        doRecommend(refresh);
    }

    public ArrayList<WordInfo> getCSList() {
        return new ArrayList<>();
    }

    public void setCsList(List<WordInfo> csList) {
    }

    public WordInfo selectCs(WordInfo word, int position) {
        return word;
    }

    public void removeCsListByPosition(int position) {
        if (position >= 0 && position < getCSList().size()) {
            getCSList().remove(position);
        }
    }

    public boolean isInputComplete() {
        return true;
    }

    /** The names that ICandidateWord and ICharInput give the calls above. */
    public ArrayList<WordInfo> getCandidateList() {
        return getCSList();
    }

    public WordInfo selectCandidate(WordInfo word, int position) {
        return selectCs(word, position);
    }

    public void removeCandidateListByPosition(int position) {
        removeCsListByPosition(position);
    }

    public boolean isInputCompleted() {
        return isInputComplete();
    }

    /** One page holds all the candidates unless the model pages them. */
    public boolean haveNextPage() {
        return false;
    }

    public void queryMore() {
    }

    public boolean isRecommend() {
        return false;
    }

    public boolean isMultilevelCandidate() {
        return false;
    }

    public int getHighLightedLength() {
        return 0;
    }

    public ArrayList<String> getCommittedHistory() {
        return new ArrayList<>();
    }

    public void clearCommittedHistory() {
    }

    public int setTraditionalSwitch(boolean isTraditional) {
        return 0;
    }

    /** Moves the item to the end of the list (the most recent), keeping at most max items. */
    protected void AddItemIntoLRUList(ArrayList<String> list, String item, int max) {
        list.remove(item);
        list.add(item);
        while (list.size() > max) {
            list.remove(0);
        }
    }
}
