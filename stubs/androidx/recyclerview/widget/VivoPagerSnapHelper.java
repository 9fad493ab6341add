// Stand-in for the maker's paging snap helper (a variant of the support library's, outside code that
// can't be had): the support library's PagerSnapHelper, which snaps a list to one page at a time.
package androidx.recyclerview.widget;

public class VivoPagerSnapHelper extends PagerSnapHelper {
    /** Takes over a list that pages already (a ViewPager2's): its own fling listener gives way. */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getOnFlingListener() != this) recyclerView.setOnFlingListener(null);
        super.attachToRecyclerView(recyclerView);
    }
}
