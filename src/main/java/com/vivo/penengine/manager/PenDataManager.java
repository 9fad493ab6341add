/*
 * Keeps a short, newest-first list of recently used colours in private shared preferences, stored
 * as one comma-separated string of decimal ints. Both writers read the list, edit it in memory and
 * save it, and save keeps at most eight entries.
 */
package com.vivo.penengine.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** The pen tools' saved data: the recently used colours, newest first. */
public final class PenDataManager {
    private static final String PREFS = "pen_data";
    private static final String KEY_RECENT_COLORS = "recent_colors";
    private static final int MAX_RECENT_COLORS = 8;

    private PenDataManager() {
    }

    public static List<Integer> getRecentColor(Context context) {
        List<Integer> colors = new ArrayList<>();
        String saved = prefs(context).getString(KEY_RECENT_COLORS, "");
        // An empty store splits into one empty piece, which is skipped, so it yields an empty
        // list.
        for (String color : saved.split(",")) {
            if (!color.isEmpty()) {
                colors.add(Integer.parseInt(color));
            }
        }
        return colors;
    }

    /** Puts color first; an earlier entry of it moves up, the oldest beyond the limit drops. */
    public static void addRecentColor(Context context, int color) {
        List<Integer> colors = getRecentColor(context);
        // Boxing makes this remove the colour by value rather than the entry at that index.
        colors.remove(Integer.valueOf(color));
        colors.add(0, color);
        save(context, colors);
    }

    /** Puts color in place of the newest entry. */
    public static void replaceFirstRecentColor(Context context, int color) {
        List<Integer> colors = getRecentColor(context);
        if (!colors.isEmpty()) {
            colors.remove(0);
        }
        // For example, [A, B, C] replaced by C: A goes, then the old C goes, giving [C, B].
        colors.remove(Integer.valueOf(color));
        colors.add(0, color);
        save(context, colors);
    }

    private static void save(Context context, List<Integer> colors) {
        StringBuilder saved = new StringBuilder();
        // Stops at eight entries, so a ninth entry left by addRecentColor is dropped.
        for (int i = 0; i < colors.size() && i < MAX_RECENT_COLORS; i++) {
            if (i > 0) {
                saved.append(',');
            }
            saved.append(colors.get(i));
        }
        prefs(context).edit().putString(KEY_RECENT_COLORS, saved.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
