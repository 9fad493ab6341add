/*
 * Declares the events a recording session reports, from start through volume, progress and interim
 * or final results to end, cancel or error; each method is marked @MainThread.
 */
package app.recording;

import androidx.annotation.MainThread;

import app.speech.SpeechComposeInfo;

public interface RecordCallback {
    @MainThread
    void onRecordStart();

    @MainThread
    void onError(int error);

    @MainThread
    void onCancel();

    @MainThread
    void onVolume(int volume);

    @MainThread
    void onPause(boolean composing);

    @MainThread
    void onStatus(int status);

    @MainThread
    void onRecordEnd();

    @MainThread
    void onResult(SpeechComposeInfo info, boolean isFinal);

    @MainThread
    void onProgress(int progress);
}
