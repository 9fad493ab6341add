// Stand-in for the maker's speech SDK (its engine can't be had here): the listener that its engine
// init reports to, once, with success or an error.
package com.vivo.speechsdk.api;

public interface InitListener {
    void onSuccess();

    void onError(SpeechError error);
}
