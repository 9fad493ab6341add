/*
 * Keeps an in-memory map from typed text to stored phrase content and turns a match into a
 * suggestion candidate. queryPhrases must run before lookups: it clears the map, then refills it
 * from type-0 phrases read through PhraseDaoHelper. process looks up the whole input string, and
 * on a hit puts a shortened candidate at the head of the result list and records the input length
 * for getLength. Filling and lookup both lock the class object, so the lock is shared by every
 * instance.
 */
package com.vivo.ai.ime.engine.clientword.phrases;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.ai.ime.db.bean.Phrase;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.greendao.PhraseDao;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.util2.AppLogger;

import database.PhraseDaoHelper;

import java.util.ArrayList;
import java.util.Map;

public class PhrasesWord {

    /**
     * Key is a phrase title or title segment, value its full content; a later phrase with the same
     * key overwrites an earlier one.
     */
    private Map<String, String> mCacheMap = new ArrayMap<>(20);

    /**
     * Set only on a hit and never reset, so after a miss it still holds the previous match's input
     * length.
     */
    private int length = 0;

    private void exposureAssociationPhrase() {
        PluginAgent.aop(null, "10136", null, this, new Object[0]);
    }

    private void saveValue(Context context) {
        if (context == null) {
            AppLogger.log("PhrasesWord", "context cannot be null");
            return;
        }

        PhraseDaoHelper phraseDaoHelper = PhraseDaoHelper.getInstance(context);
        //1、查询引擎常用语表
        ArrayList<Phrase> phrases = phraseDaoHelper.query(PhraseDao.Properties.Type.eq(0));
        synchronized (PhrasesWord.class) {
            for (Phrase phrase : phrases) {
                if (!TextUtils.isEmpty(phrase.getTitle()) && !TextUtils.isEmpty(phrase.getContent()) && phrase.getType() == 0) {
                    //是否内置常用语
                    if (phrase.isBuiltIn() != null && phrase.isBuiltIn() == 1) {
                        //IsModify为1表明修改过
                        if (phrase.isModify() != null && phrase.isModify() == 1) {
                            //切割标题放进缓存
                            String mEngineKeyValue = "、";
                            // Built-in phrases count only once modified; their title is split on
                            // the enumeration comma, so "a、b" yields two keys sharing one content,
                            // while unmodified built-ins are skipped.
                            String[] spilt = phrase.getTitle().split(mEngineKeyValue);
                            for (String s : spilt) {
                                mCacheMap.put(s, phrase.getContent());
                            }
                        }
                    } else {
                        //标题和内容都放进缓存
                        mCacheMap.put(phrase.getTitle(), phrase.getContent());
                    }
                }
            }
        }
    }

    public int getLength() {
        return length;
    }

    public void process(String inputString, ArrayList<WordInfo> resultList) {
        String matchValue;

        synchronized (PhrasesWord.class) {
            // Matching needs the exact whole input as a key; a key mapped to empty content counts
            // as a miss.
            if (mCacheMap != null && !TextUtils.isEmpty(mCacheMap.get(inputString)) && resultList != null) {
                matchValue = mCacheMap.get(inputString);
            } else {
                matchValue = null;
            }
        }

        if (!TextUtils.isEmpty(matchValue)) {
            length = inputString.length();

            WordInfo value = new WordInfo();

            // Long content is cut for display, e.g. "Good morning" shows as "Good..." while the
            // full text stays in the practical content.
            if (matchValue.length() > 4) {
                value.setWord(matchValue.substring(0, 4) + "...");
            } else {
                value.setWord(matchValue);
            }
            value.setPracticalContent(matchValue);
            value.source = 2003;
            value.alignInfo = "";

            resultList.add(0,value);

            exposureAssociationPhrase();
        }
    }

    public void queryPhrases(Context context) {
        synchronized (PhrasesWord.class) {
            mCacheMap.clear();
        }

        //1、查询引擎常用语
        saveValue(context);
    }
}
