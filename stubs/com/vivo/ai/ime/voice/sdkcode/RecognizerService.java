// Stand-in for the speech SDK's recognizer service (its engine can't be had here): the engine's
// state bits shared by the process, the service's handler, and the notifier that reports start
// errors to the client that asked for recognition.
package com.vivo.ai.ime.voice.sdkcode;

import android.os.Handler;
import android.os.Looper;

public class RecognizerService {
    /** The engine's state: the low six bits its init state, the rest the code it waits on. */
    public static final int[] engineState = new int[1];

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ClientNotifier clientNotifier = new ClientNotifier();

    /** Reports start errors to the client; keeps the last one. */
    public static class ClientNotifier {
        public int lastErrorCode;
        public String lastErrorDescription;

        public void notifyClientStartError(int code, String description) {
            lastErrorCode = code;
            lastErrorDescription = description;
        }
    }
}
