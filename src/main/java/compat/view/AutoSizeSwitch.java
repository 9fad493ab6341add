package compat.view;

/**
 * The switch that AutoSizeHelper reads while it matches a text view's size to its preset sizes.
 * Nothing sets it here.
 */
public final class AutoSizeSwitch {
    public static boolean enabled = false;

    private AutoSizeSwitch() {
    }
}
