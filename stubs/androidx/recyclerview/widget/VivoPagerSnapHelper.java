// Stand-in for the maker's paging snap helper (a variant of the support library's, outside code that
// can't be had): the support library's PagerSnapHelper, which snaps a list to one page at a time.
package androidx.recyclerview.widget;

public class VivoPagerSnapHelper extends PagerSnapHelper {
}
