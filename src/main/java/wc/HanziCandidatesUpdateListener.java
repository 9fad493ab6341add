package wc;

import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.pinyinengine.databean.HanziCandidate;
import com.vivo.ai.ime.pinyinengine.implement.PinyinBaseModelImpl;

import java.util.concurrent.Callable;

/** Refreshes the pinyin model's cache of chosen hanzi from the engine. */
public class HanziCandidatesUpdateListener implements Callable<Result<HanziCandidate>> {
    @Override
    public Result<HanziCandidate> call() {
        return PinyinBaseModelImpl.getHanziCandidateResult();
    }
}
