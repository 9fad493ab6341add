/*
 * Declares where input text goes: committed outright, set as composing, or composing finished.
 */
package app.recording;

public interface InputSink {
    void commitText(String text);

    void setComposingText(String text);

    void finishComposingText();
}
