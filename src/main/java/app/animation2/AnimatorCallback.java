/*
 * Marks animator listeners as callbacks, adding no methods to Animator.AnimatorListener.
 */
package app.animation2;

import android.animation.Animator;

public interface AnimatorCallback extends Animator.AnimatorListener {
}
