package splash;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import study.bible.with.explanation.offline.follyoda.KnowestHebro;

/**
 * The splash's app-update check (Play app-update): an available immediate update, or on resume one
 * already under way, is started with request code 991230103, whose result the splash handles. While
 * the update screen is up, the splash's own checks wait (updateInProgress).
 */
public class StateCheckTask implements Runnable {
    public final KnowestHebro activity;
    public final boolean isResume;

    public StateCheckTask(KnowestHebro activity, boolean isResume) {
        this.activity = activity;
        this.isResume = isResume;
    }

    @Override
    public void run() {
        // The check is asynchronous; the listener runs when the update info arrives.
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity.getApplicationContext());
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            int availability = info.updateAvailability();
            // On resume, only an update already under way is brought back. Otherwise a new one
            // starts only if it is available and allowed as immediate.
            boolean start = isResume ? availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                    : availability == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
            // updateFlowStarted keeps the flow from starting twice if both checks succeed. A
            // finishing screen cannot host the flow.
            if (!start || activity.updateFlowStarted || activity.isFinishing()) {
                return;
            }
            try {
                // Both are set before the call, so the splash's checks already wait if the update
                // screen opens at once.
                activity.updateFlowStarted = true;
                activity.updateInProgress = true;
                manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 991230103);
            } catch (IntentSender.SendIntentException e) {
                // The flow did not start, so both are reset and the splash carries on.
                activity.updateFlowStarted = false;
                activity.updateInProgress = false;
            }
        });
    }
}
