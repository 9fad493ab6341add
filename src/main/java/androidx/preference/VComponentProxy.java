/*
 * Builds a BackgroundDrawable from a context, a background attribute and a default-colour flag,
 * passing all three unchanged to its constructor.
 */
package androidx.preference;

import android.content.Context;

import drawable.BackgroundDrawable;

public class VComponentProxy {
  public static BackgroundDrawable createBackgroundDrawable(final Context context,
      final int backgroundAttr, final boolean defaultColor) {
    BackgroundDrawable drawable = new BackgroundDrawable(context, backgroundAttr, defaultColor);

    return drawable;
  }
}
