package wc;

import com.vivo.ai.ime.pinyinengine.implement.PinyinBaseModelImpl;

import java.util.concurrent.Callable;

/** Refreshes the pinyin model's cache of the input that the engine has not turned into words. */
public class RemainingInputUpdateListener implements Callable<String> {
    @Override
    public String call() {
        return PinyinBaseModelImpl.fetchRemainingInput();
    }
}
