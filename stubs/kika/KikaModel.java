package kika;

import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KIKA engine SDK's models (outside code that the program loads for the KIKA
 * vendor; not rebuilt here). A model keeps the words to recommend from and offers no candidates.
 */
public abstract class KikaModel extends BaseModel {
    private final ArrayList<String> recommends = new ArrayList<>();

    @Override
    public void addItemToRecommends(String word, boolean clear) {
        if (clear) {
            recommends.clear();
        }
        recommends.add(word);
    }

    @Override
    public void doRecommend(boolean refresh) {
    }

    @Override
    public List<Point> getOriginCodeList() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getRecommends() {
        return recommends;
    }

    @Override
    public void updateClient() {
    }
}
