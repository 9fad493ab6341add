/*
 * Runs one of several deferred tasks, picked by an integer code fixed at construction, against a
 * target object and a data payload whose types depend on that code. The caller must pair each code
 * with matching objects, or run() fails with a ClassCastException. Codes 0 to 3 each have their
 * own case, and any other code runs the handwriting-candidate branch.
 */
package app.dispatch2;

import android.widget.PopupWindow;

import com.torviria.widget.vgearseekbar.BaseVigourSeekbar;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController;
import com.vivo.network.okhttp3.Response;
import account.AccountChangeDispatcher;
import callback.ErrorCallback;
import convert.MapConverter;
import handwrite.CandidateNotifier;
import app.handwrite2.HandwriteDetector;
import handwrite.HandwriteDetectorHolder;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerContext;
import logging.AccountLog;
import app.util2.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); every value outside 0 to 3, negatives included, reaches the
     * default branch.
     */
    public final int taskType;
    public final Object target;
    /**
     * Payload for the task, for example an int[] of two offsets in case 0 or a list of WordInfo in
     * the default case.
     */
    public final Object data;

    public DispatchRunnable(int taskType, Object target, Object data) {
        this.taskType = taskType;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {

        switch (taskType) {
            case 0:
                BaseVigourSeekbar baseVigourSeekbar = (BaseVigourSeekbar) target;
                PopupWindow popupWindow = baseVigourSeekbar.f0;
                int[] iArr = (int[]) data;
                // Moves the popup to the first two array entries as x and y offsets; the -1 width
                // and height keep its current size, per PopupWindow.update, so the array needs at
                // least two entries.
                popupWindow.update(baseVigourSeekbar, iArr[0], iArr[1], -1, -1);
                return;
            case 1:
                AccountChangeDispatcher dispatcher = (AccountChangeDispatcher) target;
                // With no listeners nothing runs and nothing is logged.
                if (dispatcher.listeners.size() > 0) {
                    for (com.bbk.account.base.n_2 listener : dispatcher.listeners) {
                        MapConverter.convert((HashMap) data).toString();
                        listener.a();
                        AccountLog.d("VerifyPwdAidlManager", "--------onAccountsChange----------");
                    }
                }
                return;
            case 2:
                Unit unit = Unit.INSTANCE;
                ((CancellableContinuation) data).resumeUndispatched((HandlerContext) target, unit);
                return;
            case 3:
                Response response = (Response) target;
                int code = response.c;
                ErrorCallback callback = (ErrorCallback) data;
                // onError gets the response's field c as its code, always with the same fixed
                // message.
                callback.onError(code, "http code error");
                return;
            default:
                 {

                    // Reached for every taskType other than 0 to 3.
                    HandwriteDetector detector = ((HandwriteDetectorHolder) target).detector;
                    ArrayList resultList = (ArrayList) data;

                    // Composing is switched off before either branch, so it stays off whether or
                    // not a candidate is shown.
                    ComposingController.INSTANCE.setComposing(false);
                    // A null or empty result list takes the else branch, as does a missing panel
                    // or top bar.
                    if (detector.panel != null
                        && detector.panel.getTopBar() != null
                        && resultList != null
                        && resultList.size() > 0) {

                        LogUtil2.logInfo("KbHandwriteDetctor", "setIsKbHwCandidate:true");
                        detector.isKbHwCandidate = true;

                        detector.panel.setKbHwCandidate(true);

                        WordInfo wordInfo = (WordInfo) resultList.get(0);

                        // A null first entry still marks a candidate but shows empty composing
                        // text.
                        String s = "";
                        if (wordInfo != null) {
                            s = wordInfo.getWord();
                        }

                        detector.panel.setComposingText(s);

                        CandidateNotifier.Holder.INSTANCE.setCandidate(true);
                    } else {
                        LogUtil2.logInfo("KbHandwriteDetctor", "setIsKbHwCandidate false");
                        detector.isKbHwCandidate = false;
                        // Without a panel or top bar, only the flag is cleared.
                        if (detector.panel != null && detector.panel.getTopBar() != null) {
                            detector.panel.getTopBar().reset();
                            detector.panel.setKbHwCandidate(false);
                        }
                    }
                }
        }
    }

    // Overload taking the data before the target; the flag only tells the two apart.
    public DispatchRunnable(int taskType, Object data, Object target, boolean dataFirst) {
        // The flag is not stored, so given the same target and data this builds the same object as
        // the three-argument constructor.
        this.taskType = taskType;
        this.data = data;
        this.target = target;
    }
}
