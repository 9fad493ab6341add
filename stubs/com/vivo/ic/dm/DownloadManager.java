package com.vivo.ic.dm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's download manager: it keeps the downloads in memory, answers the
 * "column=?" queries that the program makes (uri, visibility) and cancels by id. This program
 * starts its downloads elsewhere, so the table stays empty unless something records one.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<Long, DownloadInfo> downloads = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The downloads whose column (the selection "column=?") equals the first argument. */
    public synchronized List<DownloadInfo> queryDownloads(String selection, String[] args, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        String column = selection == null ? "" : selection.replace("=?", "").trim();
        String value = args == null || args.length == 0 ? null : args[0];
        for (DownloadInfo info : downloads.values()) {
            String field = column.equals("uri") ? info.uri
                    : column.equals("visibility") ? String.valueOf(info.visibility) : null;
            if (field != null && field.equals(value)) {
                result.add(info);
            }
        }
        return result;
    }

    public synchronized void cancel(long id) {
        downloads.remove(id);
    }
}
