package skindb;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin requests (SkinRequest) that the skin provider puts into its table when it starts,
 * in order; the provider adds those past the rows that the table already holds.
 */
public final class PendingSkinRequests {
    public static List<Object> requests = new ArrayList<>();

    private PendingSkinRequests() {
    }
}
