package textutil;

/** Joins the pieces of a log line. */
public final class Concat {
    private Concat() {
    }

    /** first + value + second, e.g. "text =" + "ab" + ", shown = ". */
    public static String of(String first, String value, String second) {
        return first + value + second;
    }
}
