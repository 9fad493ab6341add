package com.vivo.ai.ime.operation.commonutil.jobschedule;

/**
 * The ids of the operation download jobs that QueryJobScheduleService runs: one id per download
 * type (fonts, skins, avatars).
 */
public final class JobSchedule {
    public static final int JOB_ID_DOWNLOAD_FONT = 1;
    public static final int JOB_ID_DOWNLOAD_SKIN = 2;
    public static final int JOB_ID_DOWNLOAD_AVATAR = 3;

    private JobSchedule() {
    }
}
