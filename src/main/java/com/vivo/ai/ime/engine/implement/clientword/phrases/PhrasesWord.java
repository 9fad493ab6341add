/*
 * Keeps a cache from phrase title to phrase content and uses it to put a matching phrase at the
 * head of a candidate list. queryPhrases empties the cache and refills it from the phrase store,
 * and process then looks the key up, adds a shortened candidate at index 0 and records the key
 * length. Every cache access locks on the class object, so all instances share one lock.
 */
package com.vivo.ai.ime.engine.implement.clientword.phrases;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.greendao.PhraseDao;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import com.vivo.ai.ime.util.Logger;
import ime.core.base.module.phrase.entity.Phrase;
import ime.core.base.module.phrase.store.PhraseStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhrasesWord {
    /**
     * A later phrase with the same key replaces an earlier one.
     */
    public Map<String,String> mCacheMap = new ArrayMap<>(20);
    /**
     * Holds the length of the last key that produced a candidate and is left unchanged when
     * nothing matches.
     */
    public int length = 0;
    public int getLength(){
        return length;
    }
    public void process(String key,ArrayList<WordInfo> wordList) {
        String value = null;
        synchronized (PhrasesWord.class) {
            if (mCacheMap != null && !TextUtils.isEmpty(mCacheMap.get(key)) && wordList != null) {
                value = mCacheMap.get(key);
            }
        }
        if (!TextUtils.isEmpty(value)) {
            length = key.length();
            WordInfo wordInfo = new WordInfo();
            // The display text keeps only 4 characters, so 早上好呀朋友 shows as 早上好呀..., while the
            // practical content stays whole.
            if (value.length()>4){
                wordInfo.setWord(value.substring(0,4)+"...");
            }else {
                wordInfo.setWord(value);
            }
            wordInfo.setPracticalContent(value);
            wordInfo.source = 2003;
            wordInfo.alignInfo = "";
            wordList.add(0,wordInfo);
            exposureAssociationPhrase();
        }
    }
    public final void exposureAssociationPhrase() {
        PluginAgent.aop(null, "10136", null, this, new Object[0]);
    }
    public void queryPhrases(Context context){
        synchronized (PhrasesWord.class) {
            mCacheMap.clear();
        }
        saveValue(context);
    }

    public final void saveValue(Context context){
        if (context == null){
            Logger.d("PhrasesWord","context cannot be null");
            return;
        }
        // The phrases are fetched outside the lock, and only the map writes below are locked.
        List<Phrase> phrases = PhraseStore.getInstance(context).queryList(Phrase.class, PhraseDao.Properties.Type.a(0));
        synchronized (PhrasesWord.class) {
            for (Phrase phrase : phrases) {
                if (TextUtils.isEmpty(phrase.getTitle()) || TextUtils.isEmpty(phrase.getContent()) || phrase.getType() != 0) {
                    continue;
                }
                // A built-in phrase is cached only once it is modified, with one entry per title
                // part split on 、, so 早安、早 gives two keys. Any other phrase, including one with a
                // null built-in flag, is keyed on its whole title.
                if (phrase.getIsBuiltIn() != null && phrase.getIsBuiltIn() == 1) {
                    if (phrase.getIsModify() != null && phrase.getIsModify() == 1) {
                        String dest[] = phrase.getTitle().split("、");
                        for (String aDest : dest) {
                            mCacheMap.put(aDest, phrase.getContent());
                        }
                    }
                }else{
                    mCacheMap.put(phrase.getTitle(), phrase.getContent());
                }
            }
        }
    }
}
