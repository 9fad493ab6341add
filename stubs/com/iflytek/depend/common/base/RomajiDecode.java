package com.iflytek.depend.common.base;

import android.content.Context;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the input engine vendor's Japanese decoder (the engine is not rebuilt): typed romaji
 * read as kana by a small table of its own, with the kanji words of a small word table, the kana
 * and the katakana as candidates; a chosen candidate commits the whole input.
 */
public class RomajiDecode implements ISmartDecode {
    private static final Map<String, String> KANA = pairs("a あ i い u う e え o お ka か ki き ku く ke け ko こ "
            + "sa さ shi し si し su す se せ so そ ta た chi ち ti ち tsu つ tu つ te て to と na な ni に nu ぬ ne ね no の "
            + "ha は hi ひ fu ふ hu ふ he へ ho ほ ma ま mi み mu む me め mo も ya や yu ゆ yo よ ra ら ri り ru る re れ "
            + "ro ろ wa わ wo を nn ん ga が gi ぎ gu ぐ ge げ go ご za ざ ji じ zi じ zu ず ze ぜ zo ぞ da だ de で do ど "
            + "ba ば bi び bu ぶ be べ bo ぼ pa ぱ pi ぴ pu ぷ pe ぺ po ぽ kya きゃ kyu きゅ kyo きょ sha しゃ shu しゅ "
            + "sho しょ cha ちゃ chu ちゅ cho ちょ nya にゃ nyu にゅ nyo にょ hya ひゃ hyu ひゅ hyo ひょ rya りゃ ryu りゅ "
            + "ryo りょ ja じゃ ju じゅ jo じょ");
    private static final Map<String, String> WORDS = pairs("にほん 日本,二本 にほんご 日本語 わたし 私 かんじ 漢字,感じ "
            + "ひと 人 やま 山 き 木,気 あめ 雨,飴 はし 橋,箸 そら 空 みず 水 ねこ 猫 いぬ 犬 とうきょう 東京 ありがとう 有難う");

    private final StringBuilder input = new StringBuilder();
    private LanguageModel model;
    private int cursor;

    private static Map<String, String> pairs(String table) {
        String[] items = table.split(" ");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < items.length; i += 2) {
            map.put(items[i], items[i + 1]);
        }
        return map;
    }

    /** The typed romaji as kana: the longest table entry first, a doubled consonant as っ, n before a consonant as ん. */
    static String toKana(String romaji) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < romaji.length()) {
            char c = romaji.charAt(i);
            if (i + 1 < romaji.length() && c == romaji.charAt(i + 1) && Character.isLetter(c) && "aiueon".indexOf(c) < 0) {
                out.append('っ');
                i++;
                continue;
            }
            String kana = null;
            int len = Math.min(3, romaji.length() - i);
            while (len > 0 && (kana = KANA.get(romaji.substring(i, i + len))) == null) {
                len--;
            }
            if (kana != null) {
                out.append(kana);
                i += len;
            } else {
                boolean beforeConsonant = i + 1 < romaji.length() && "aiueoy".indexOf(romaji.charAt(i + 1)) < 0;
                out.append(c == 'n' && beforeConsonant ? 'ん' : c);
                i++;
            }
        }
        return out.toString();
    }

    @Override
    public void setInputMode(int method, LanguageModel model) {
        this.model = model;
    }

    @Override
    public GeneralProcessRet japanQp(boolean on) {
        return null;
    }

    @Override
    public GeneralProcessRet japanArrow(int keyCode) {
        return null;
    }

    @Override
    public void clearInput() {
        input.setLength(0);
        cursor = 0;
    }

    @Override
    public boolean initSmart(Context context, ISmartEngineListener listener) {
        return true;
    }

    @Override
    public GeneralProcessRet inputKey(char[] keys) {
        if (model == null) {
            return null;
        }
        input.append(keys);
        return new GeneralProcessRet();
    }

    @Override
    public GeneralProcessRet inputKey(char key) {
        return inputKey(new char[] {key});
    }

    @Override
    public GeneralProcessRet backSpace() {
        if (input.length() > 0) {
            input.setLength(input.length() - 1);
        }
        return new GeneralProcessRet();
    }

    @Override
    public GeneralProcessRet chooseCand(int position) {
        SmartResultElement result = getDecodeResult(null);
        GeneralProcessRet ret = new GeneralProcessRet();
        if (position >= 0 && position < result.candWords.size()) {
            ret.mToCommit = result.candWords.get(position).word;
            clearInput();
        }
        return ret;
    }

    @Override
    public void setEditCursorPos(int position) {
        cursor = position;
    }

    /** The input as kana, and as candidates its words, the kana and the katakana. */
    @Override
    public SmartResultElement getDecodeResult(GeneralProcessRet ret) {
        SmartResultElement result = new SmartResultElement();
        result.inputSpell = input.toString();
        result.cursorPos = cursor;
        if (input.length() == 0) {
            return result;
        }
        String kana = toKana(input.toString());
        result.pinyinInfo.pinyinDisplay = kana;
        result.showInfo.pinyinDisplay = kana;
        // The candidates read a final n as ん.
        kana = kana.endsWith("n") ? kana.substring(0, kana.length() - 1) + "ん" : kana;
        String words = WORDS.get(kana);
        StringBuilder katakana = new StringBuilder();
        for (char c : kana.toCharArray()) {
            katakana.append(c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        }
        for (String word : ((words == null ? "" : words + ",") + kana + "," + katakana).split(",")) {
            SmartResultElement.CandWord cand = new SmartResultElement.CandWord();
            cand.word = word;
            result.candWords.add(cand);
        }
        result.candCount = result.candWords.size();
        return result;
    }

    /** All the candidates come on the first page: the ones from start on. */
    @Override
    public SmartResultElement getNextDecodeResult(GeneralProcessRet ret, int start, int count) {
        SmartResultElement result = getDecodeResult(ret);
        int end = Math.min(result.candWords.size(), start + count);
        result.candWords = new java.util.ArrayList<>(result.candWords.subList(Math.min(start, end), end));
        result.candCount = result.candWords.size();
        return result;
    }

    @Override
    public void release() {
        clearInput();
    }
}
