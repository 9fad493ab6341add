package common;

import android.app.Activity;
import android.content.Context;

import com.vivo.ai.ime.db.bean.Phrase;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import database.PhraseDaoHelper;
import executor.TaskExecutor;

/**
 * The phrase screens' link to the phrase table: the context (and editing activity) they last
 * registered, held weakly, and the phrase reads and writes that run off the main thread.
 */
public final class PhraseLoader {
    public static WeakReference<Context> contextRef;
    public static WeakReference<Activity> activityRef;

    /** Receives the phrases of a query. */
    public interface LoadCallback {
        void onPhrasesLoaded(List<Phrase> phrases);
    }

    /** Receives the phrases of a query with the length of the text it was made for. */
    public interface PhraseCallback {
        void onPhrasesLoaded(int length, List<Phrase> phrases);
    }

    private PhraseLoader() {
    }

    /** Runs the phrase query task on a worker thread. */
    public static void getTopPhraseAsync(Runnable task) {
        TaskExecutor.INSTANCE.execute(task);
    }

    /** Writes the phrase back to the table; nothing is written once the context is gone. */
    public static void savePhrase(Phrase phrase) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) return;
        TaskExecutor.INSTANCE.execute(() -> PhraseDaoHelper.updatePhrases(
                PhraseDaoHelper.getInstance(context).getDaoSession().getPhraseDao(), Collections.singletonList(phrase)));
    }
}
