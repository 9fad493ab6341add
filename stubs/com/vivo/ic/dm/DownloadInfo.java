package com.vivo.ic.dm;

/** Stand-in for the maker's download manager record: one download and what its caller tagged it with. */
public class DownloadInfo {
    public long id;
    public String uri;
    public String title;
    public String appExtraOne;
    public int visibility;
}
