package ime.present;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The symbol lists of the keyboards and whether a text is a Chinese, English or pinyin symbol.
 * One implementation is registered with ServiceManager; PinyinSymbolChecker reaches it.
 */
public interface ChineseSymbolChecker {
    boolean isCustomSymbol();

    void setCustomSymbol(boolean isCustom);

    void init();

    boolean isChineseSymbol(String text);

    boolean isEnglishSymbol(String text);

    boolean isPinYinCnSymbol(String text);

    void loadSymbolByKvTwo();

    ArrayList<HashMap<String, String>> loadSymbolDefaultListByPresentTypeTwo(int presentType);

    List<String> loadSymbolList();

    List<String> loadSymbolDefaultList();

    void saveSymbolList(ArrayList<String> list);

    ArrayList<HashMap<String, String>> loadSymbolListByPresentTypeTwo(int presentType);

    ArrayList<HashMap<String, String>> loadSymbolListTwo();

    void saveSymbolListByPresentTypeTwo(int presentType, ArrayList<HashMap<String, String>> list);
}
