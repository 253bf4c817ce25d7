/*
 * Job service that ends every job at once, asking the system to reschedule it.
 */
package com.selvovel.lv.yang.utils.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        jobFinished(params, true);
        // False says no work is still running, since jobFinished already ran.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
