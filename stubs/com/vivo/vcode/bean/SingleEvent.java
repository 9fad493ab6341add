// Stand-in for the reporting SDK's event bean (the maker's SDK can't be had): one event with its
// module id, event id, start time, duration and string parameters.
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;

public class SingleEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final long duration;
    private final Map<String, String> params;

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getModuleId() { return moduleId; }
    public String getEventId() { return eventId; }
    public long getStartTime() { return startTime; }
    public long getDuration() { return duration; }
    public Map<String, String> getParams() { return params; }
}
