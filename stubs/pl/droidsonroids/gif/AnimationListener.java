// Stand-in for android-gif-drawable's animation listener: told when a loop of the GIF has ended.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
