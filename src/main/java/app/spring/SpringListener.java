/*
 * Callbacks for a spring's update, start, stop and cancel events.
 */
package app.spring;

/**
 * monitor
 */
public interface SpringListener {
    void onUpdate();
    void onStart();
    void onStop();
    void onCancel();
}
