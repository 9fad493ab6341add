// Stand-in for the maker's speech SDK's recognizer (its recognition service can't be had here):
// it keeps whether a recognition was started, and stop() ends it.
package com.vivo.speechsdk.api;

public class SpeechRecognizer {
    private volatile boolean listening;

    public void start() {
        listening = true;
    }

    public void stop() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }
}
