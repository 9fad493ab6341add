package wc;

import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.pinyinengine.databean.PinyinCandidate;
import com.vivo.ai.ime.pinyinengine.implement.PinyinBaseModelImpl;

import java.util.concurrent.Callable;

/** Refreshes the pinyin model's cache of chosen pinyin from the engine. */
public class PinyinCandidatesUpdateListener implements Callable<Result<PinyinCandidate>> {
    @Override
    public Result<PinyinCandidate> call() {
        return PinyinBaseModelImpl.getPinyinCandidateResult();
    }
}
