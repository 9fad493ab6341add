// Stand-in for the maker's speech SDK (its recognition service can't be had here): what a
// recognition reports, in this order: its start, the partial results, the final result and its end;
// or its start and then an error, which ends it. Results are JSON texts (result_id, is_last, text,
// lastpunct, ...). Called on the looper of the thread that started the recognition.
package com.vivo.speechsdk.api;

public interface RecognizerListener {
    void onStart();

    void onPartialResult(String json);

    void onResult(String json);

    void onEnd();

    void onError(SpeechError error);
}
