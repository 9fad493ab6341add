// Stand-in for the maker's fault-feedback SDK's uploader (the SDK and its service can't be had):
// each report is only written to the log.
package app.upload;

import android.util.Log;
import app.ime.feedback.FeedbackReport;

public final class FeedbackUploader {
    private FeedbackUploader() {
    }

    public static void upload(FeedbackReport report) {
        Log.i("FeedbackUploader", "upload " + report);
    }
}
