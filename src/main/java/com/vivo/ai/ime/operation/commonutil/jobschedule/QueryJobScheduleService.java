/*
 * Runs scheduled background downloads for the job IDs defined in JobSchedule, and cancels them
 * when the system stops the job. onStartJob posts a task through ViewPoster that picks the
 * OperationManager download by job ID and then reports completion with jobFinished. onStopJob
 * posts the matching OperationManager cancel call.
 */
package com.vivo.ai.ime.operation.commonutil.jobschedule;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import util.LogUtil;

import startup.ViewPoster;

public class QueryJobScheduleService extends JobService {
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        LogUtil.log("QueryJobScheduleService", "Service created");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.log("QueryJobScheduleService", "Service destroyed");
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it. The intent
     * is ignored because work arrives through onStartJob.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    /**
     * 这个方法是运行在 主线程 的，如果在这里有耗时操作，需要手动开启子线程。
     * @param params Parameters specifying info about this job, including
     *               the optional extras configured with {@link
     *               JobInfo.Builder#setTransientExtras(Bundle)}. This object serves to identify
     *               this specific running job instance when calling
     *               {@link #jobFinished(JobParameters, boolean)}.
     */
    @Override
    public final boolean onStartJob(final JobParameters params) {
        LogUtil.log("QueryJobScheduleService", "onStartJob begin: jobId="+params.getJobId());
        // The download is handed to ViewPoster's post instead of running inline, so onStartJob
        // returns without waiting for it. An ID matching none of the three constants downloads
        // nothing but still reaches jobFinished.
        ViewPoster.Holder.instance.post(()-> {
            if (params.getJobId() == JobSchedule.JOB_ID_DOWNLOAD_FONT) {
                OperationManager.getInstance().downloadAllFontFile(this, false, true);
            } else if (params.getJobId() == JobSchedule.JOB_ID_DOWNLOAD_SKIN) {
                OperationManager.getInstance().downloadAllSkinFile(this, false, true );
            } else if (params.getJobId() == JobSchedule.JOB_ID_DOWNLOAD_AVATAR) {
                OperationManager.getInstance().downloadAllAvatar(this, false, true);
            }
            // Passing false asks the scheduler not to reschedule this run.
            jobFinished(params, false);
        }, "operationTask");
        // Returning true keeps the job open until the posted task calls jobFinished.
        return true;
    }

    /**
     * 若onStartJob()中开启了子线程，可以在这个方法中完成子线程的中断
     * @param params Parameters specifying info about this job.
     */
    @Override
    public final boolean onStopJob(JobParameters params) {
        LogUtil.log("QueryJobScheduleService", "onStopJob begin: jobId="+params.getJobId());
        // Cancellation also goes through post with the "operationTask" tag. The job ID picks the
        // cancel call, and other IDs cancel nothing.
        ViewPoster.Holder.instance.post(()->{
            if (params.getJobId() == JobSchedule.JOB_ID_DOWNLOAD_FONT) {
                OperationManager.getInstance().cancelAllDownloadFontTask();
            } else if (params.getJobId() == JobSchedule.JOB_ID_DOWNLOAD_SKIN) {
                OperationManager.getInstance().cancelAllDownloadSkinTask();
            } else if (params.getJobId() == JobSchedule.JOB_ID_DOWNLOAD_AVATAR) {
                OperationManager.getInstance().cancelDownloadAllAvatarFile();
            }
        }, "operationTask");
        //返回false，系统会当stopJob()执行完毕后直接结束job，如果返回true系统就会重新调度整个job。
        return false;
    }
}
