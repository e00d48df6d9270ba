/*
 * Runs under WorkManager: doWork checks two settings independently and, for each that is on, calls
 * StringUtils.prepare(1) before the matching ToastUtil scheduling call.
 */
package study.bible.with.explanation.offline.worker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import tools.Permissions;

import common.StringUtils;

import androidx.work.ListenableWorker.Result;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import util.ToastUtil;

/**
 * Re-arms the verse notification and the reminder on each run, and only those the user has turned
 * on. The result is always Result.success(), whichever branches ran.
 */
public class NotificationWorker extends Worker {
    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }
    @NonNull
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        if (Permissions.isVerseNotificationOn(context)) {
            StringUtils.prepare(1);
            ToastUtil.scheduleVerseNotification(context, false);
        }
        if (Permissions.isReminderOn(context)) {
            boolean isRemember = true;
            // isRemember defaults to true and becomes false only when preferences exist and
            // "isRemember" is stored as 0, so missing preferences or a missing key keep it true.
            SharedPreferences localprefs = AppHelper.getPreferences();
            if (localprefs != null && localprefs.getInt("isRemember", 1) == 0) {
                isRemember = false;
            }
            StringUtils.prepare(1);
            ToastUtil.scheduleReminder(context, isRemember, false);
        }
        return Result.success();
    }
}
