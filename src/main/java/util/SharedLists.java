package util;

import java.util.ArrayList;

/** A list shared by the engine wrappers (PinyinCore.query reads it). */
public class SharedLists {
    public static final ArrayList<Object> items = new ArrayList<>();
}
