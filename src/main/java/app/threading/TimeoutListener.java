/*
 * Receives the type given to LongPressHandler.schedule once its delay has passed.
 */
package app.threading;

public interface TimeoutListener {
    void onTimeout(int type);
}
