/*
 * A launch screen that reads and updates stored settings, detects certain device types and, when a
 * network is available, starts analytics and posts a request for remote settings. The reply is
 * parsed and written to shared preferences, and it then starts an in-app update check. Meanwhile a
 * delayed task polls a stored forwarding flag. Once the flag is set, the task opens either the
 * main screen or a permission screen, based on the permission flags, the find and state modes and
 * the number of earlier permission-screen launches, and passes those values as extras. onStart
 * reads the install referrer, pause and resume cancel and re-post the polling task, and stop and
 * destroy release the update listener, the request queue and the ads.
 */
package study.bible.with.explanation.offline.outwardblinde;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Window;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ads.AdManager;
import ads.StartupTask;
import base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.WithoutTurned;
import study.bible.with.explanation.offline.messaging.PushMessagingService;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class OgmbiCities extends BaseActivity implements InstallReferrerStateListener, InstallStateUpdatedListener {

    /**
     * Keeps only a weak reference to the activity and handles no messages, so it is used only to
     * post and remove the splash Runnable.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<OgmbiCities> activity;

        public WeakHandler(OgmbiCities splashActivity) {

            activity = new WeakReference<>(splashActivity);

        }

    }

    private InstallReferrerClient referrerClient;

    /**
     * Set only after startConnection returns without an exception, so the setup callback ignores
     * results from a connection that failed to start.
     */
    private boolean referrerRequested;
    private boolean locationGranted;
    private boolean stateGranted;
    private boolean overlayGranted;
    private boolean neverPermissions;
    private boolean isChinese;
    private boolean chinesePermGranted;
    private boolean isXiaomi;
    private boolean xiaomiPermGranted;

    private boolean forwardEnabled;
    /**
     * Persisted as "timesPerm" and increased each time the permission screen is chosen. From 2
     * upward, the splash always goes to the main screen.
     */
    private int permLaunchCount;
    /**
     * findMode and stateMode start from stored values, with defaults parsed from string resources,
     * and saveRemoteConfig may overwrite them. A value of 1 asks for the related permission check,
     * and 0 lets routing skip it.
     */
    private int findMode, stateMode, fontSize;
    private SharedPreferences preferences;

    /**
     * The one polling task, kept so that onPause and onDestroy can remove it and onResume can post
     * it again.
     */
    private Runnable pendingSplashTask;

    private final WeakHandler handler = new WeakHandler(this);

    private Context activityContext;

    private final AnalyticsTracker logger = AnalyticsTracker.INSTANCE;
    private final AppHelper utils = AppHelper.INSTANCE;

    private RequestQueue requestQueue;
    private AppUpdateManager updateManager;
    private AdManager adManager;

    /**
     * Set true only when the immediate update flow started without an exception. It suppresses the
     * splash scheduling in onCreate and the return handling in onResume.
     */
    private boolean updateStarted;

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {

        // The referrer is read only when the client reports ready and this activity started the
        // connection. The result is stored under "installReferer" in preferences.
        if (referrerClient.isReady() && referrerRequested) {

            if (referrerClient != null) {

                switch (responseCode) {

                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        try {

                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            if (response != null) {

                                String referrer = response.getInstallReferrer();

                                if (preferences != null) {

                                    preferences.edit().putString("installReferer", referrer).apply();

                                }

                            }

                        } catch (RemoteException referrerError) {

                            if (logger != null) {

                                logger.logEvent(activityContext, "Install referer", "Error", String.valueOf(referrerError));

                            }

                            referrerError.printStackTrace();

                        }

                        // The connection is closed after a single read whether or not it
                        // succeeded, and the default branch closes it as well, so every response
                        // code ends the session.
                        referrerClient.endConnection();

                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    default:

                        referrerClient.endConnection();

                        break;

                }

            }

        }

    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    @Override
    public void onStateUpdate(InstallState state) {

    }

    private void startUpdateFlow(AppUpdateInfo state) {

        // An update starts only when one is available and the immediate type is allowed. Otherwise
        // the flag is cleared, so the splash and resume logic behave as if no update is pending.
        if (state.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && state.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

            try {

                // The request code 3545 marks the result of the full-screen update flow when it
                // returns to this activity.
                updateManager.startUpdateFlowForResult(state, AppUpdateType.IMMEDIATE, this, 3545);
                updateStarted = true;

            } catch (IntentSender.SendIntentException updateError) {

                updateError.printStackTrace();

            }

        } else {

            updateStarted = false;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blessed_therefo);

        activityContext = OgmbiCities.this;

        utils.setupWindow(this, getWindow());

        // stopState is reset to 0 on every create, so the first onResume does not count as a
        // return to the app. onStop sets it back to 1.
        EldersTbzpn.stopState = 0;
        EldersTbzpn.splashStarted = true;

        preferences = utils.getPreferences(getApplicationContext(), getClass().getSimpleName());

        // Devices below API 23 have no runtime permissions, so neverPermissions is stored as true.
        // That skips refreshPermissions and always routes to the main screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            preferences.edit().putBoolean("neverPermissions", true).apply();

        }

        // Read from the same key that onResume writes with an encoded state, so a launch sees the
        // value saved on the previous resume, or "DEFAULT" on the first run.
        EldersTbzpn.textVariant = preferences.getString("pazgbreastQjkvh", "DEFAULT");

        // Counts every creation of this activity. For example, a stored value of 4 becomes 5 and
        // is written back at once.
        int timesApp = preferences.getInt("timesApp", 0);

        timesApp++;

        preferences.edit().putInt("timesApp", timesApp).apply();

        permLaunchCount = preferences.getInt("timesPerm", 0);

        neverPermissions = preferences.getBoolean("neverPermissions", false);
        // The fallback is the integer parsed from a string resource, so a non-numeric resource
        // would throw NumberFormatException here.
        findMode = preferences.getInt("find", Integer.parseInt(getString(R.string.icrucifyHatet)));
        stateMode = preferences.getInt("state", Integer.parseInt(getString(R.string.qsayestJohanan)));

        forwardEnabled = preferences.getBoolean("hnebuchForward", false);
        fontSize = preferences.getInt("fontSize", 0);

        EldersTbzpn.forwardEnabled = forwardEnabled;
        // Ads are created and loaded only while forwarding is off, and onDestroy releases them
        // only when adManager was set here.
        if (!forwardEnabled) {

            adManager = AdManager.getInstance(getApplicationContext());
            adManager.load();

        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            String extraAction = extras.getString("Action");

            // A launch without an "Action" extra stores null. For SharedPreferences, putting a
            // null string removes the key.
            preferences.edit().putString("ExtraData", extraAction).apply();

        }

        if (logger != null) {

            logger.logScreen(OgmbiCities.this, "Splash");

        }

        // The loop stops at the first intent that resolves to an activity. The flag and the
        // "is_chinese" preference are only ever set true here, never cleared.
        for (Intent chineseIntent : utils.chineseIntents) {

            if (getPackageManager().resolveActivity(chineseIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {

                isChinese = true;
                preferences.edit().putBoolean("is_chinese", true).apply();
                break;

            }

        }

        if (utils.isXiaomiDevice()) {

            isXiaomi = true;
            preferences.edit().putBoolean("is_xiaomi", true).apply();

        }

        if (utils.isNetworkAvailable(this)) {

            if (logger != null) {

                logger.startSession(getApplicationContext());
                logger.updateSession(getApplicationContext());

            }

            // The two setup steps run only while their static flags are false, so they run at most
            // once as long as those flags stay set.
            if (!EldersTbzpn.firstSetupDone) {

                utils.runFirstSetup(activityContext.getApplicationContext());

            }

            if (!EldersTbzpn.secondSetupDone) {

                utils.runSecondSetup(activityContext.getApplicationContext());

            }

            utils.prepareData(getApplicationContext());

            // The URL is a base string resource followed by the package name and ".json". It is
            // sent as a POST whose single form parameter "request" is built by getParams.
            String configUrl = getResources().getString(R.string.qbosomKings) + getPackageName() + ".json";
            Request<String> configRequest = new StringRequest(Request.Method.POST, configUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String configReply) {

                    try {

                        // Encoding as ISO-8859-1 and decoding as UTF-8 turns a reply whose UTF-8
                        // bytes were read as Latin-1 characters back into the proper text. For
                        // example, "Ã©" becomes "%C3%A9" and then "é".
                        saveRemoteConfig(URLDecoder.decode(URLEncoder.encode(configReply, "iso8859-1"), "UTF-8"));

                    } catch (UnsupportedEncodingException encodingError) {

                        encodingError.printStackTrace();

                        if (logger != null) {

                            logger.logEvent(activityContext, "Message", "Error", String.valueOf(encodingError));

                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    if (logger != null) {

                        logger.logEvent(activityContext, "Json", "Read", "Error: " + volleyError);

                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("request", utils.encodeRequest(utils.buildRequest(activityContext)));

                    return params;
                }
            };
            // The class tag lets onDestroy cancel this request with cancelAll.
            configRequest.setTag(OgmbiCities.class);

            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(configRequest);

            PushMessagingService.getInstance().registerFcmToken(getApplicationContext());

            new StartupTask(this).execute();

        }

        // updateStarted is changed only from the config callback chain, which Volley delivers to
        // the main thread after onCreate returns, so a fresh start normally schedules the splash
        // here with a 3000 ms delay.
        if (!updateStarted) {
            scheduleSplash(3000);
        }

        // && binds tighter than ||, so permissions are refreshed when they are not disabled and
        // any one of these holds: find mode 1, state mode 1, a Chinese device lacking its
        // permission, or a Xiaomi device lacking its permission.
        if (!neverPermissions && (findMode == 1 || stateMode == 1
                || !utils.hasChinesePermission(activityContext) && isChinese
                || !utils.hasXiaomiPermission(activityContext) && isXiaomi)) {

            refreshPermissions();

        }

    }

    private void refreshPermissions() {

        // Location and state are always marked granted here. Only the overlay, Chinese and Xiaomi
        // flags depend on real checks.
        final boolean isGrantedLocation = true;

        locationGranted = isGrantedLocation;
        stateGranted = isGrantedLocation;
        // The overlay counts as granted if the helper says it is not needed, or if on API 23 and
        // up the system allows drawing overlays.
        overlayGranted = !utils.needsOverlayPermission(activityContext) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activityContext);

        if (isChinese) {

            chinesePermGranted = utils.hasChinesePermission(activityContext);

        }

        if (isXiaomi) {

            xiaomiPermGranted = utils.hasXiaomiPermission(activityContext);

        }

    }

    // Polls until forwarding is enabled, then opens the main screen or the permission screen
    private void scheduleSplash(int delayMillis) {

        pendingSplashTask = new Runnable() {
            @Override
            public void run() {

                // The flag is read again from the shared preferences (the name passed is ignored)
                forwardEnabled = utils.getPreferences(getApplicationContext(), getClass().getSimpleName()).getBoolean("hnebuchForward", false);

                if (forwardEnabled || EldersTbzpn.forwardEnabled) {

                    final Intent nextScreen;

                    // The main screen is chosen when any clause holds. Example: a Xiaomi device
                    // without its permission, find 1, state 1, count 0 fails every clause, since
                    // isXiaomi blocks the first and the modes block the rest. It then fails the
                    // else-if because xiaomiPermGranted is false, so the permission screen opens
                    // and the count becomes 1.
                    if (locationGranted && stateGranted && overlayGranted && !isChinese && !isXiaomi || neverPermissions
                            || permLaunchCount >= 2
                            || findMode == 0 && stateMode == 0
                            || findMode == 0 && stateMode == 1 && stateGranted && overlayGranted
                            || findMode == 1 && stateMode == 0 && locationGranted) {

                        nextScreen = new Intent(OgmbiCities.this, WithoutTurned.class);

                    } else if (locationGranted && stateGranted && overlayGranted && chinesePermGranted && xiaomiPermGranted) {

                        nextScreen = new Intent(OgmbiCities.this, WithoutTurned.class);

                    } else {

                        nextScreen = new Intent(OgmbiCities.this, MessengLevites.class);
                        // The increment is saved at once, so after two visits to the permission
                        // screen the first test's count clause sends later launches to the main
                        // screen.
                        permLaunchCount++;
                        preferences.edit().putInt("timesPerm", permLaunchCount).apply();

                    }

                    nextScreen.putExtra("Perm_Location", locationGranted);
                    nextScreen.putExtra("Perm_State", stateGranted);
                    nextScreen.putExtra("Perm_Overlay", overlayGranted);
                    nextScreen.putExtra("Perm_Chinese", chinesePermGranted);
                    nextScreen.putExtra("Is_Chinese", isChinese);
                    nextScreen.putExtra("Perm_Xiaomi", xiaomiPermGranted);
                    nextScreen.putExtra("Is_Xiaomi", isXiaomi);
                    nextScreen.putExtra("Ref", "Splash");

                    startActivity(nextScreen);

                    // The activity closes after handing off, so back navigation does not return to
                    // the splash.
                    finish();

                    return;

                }

                // While the flag is still off, the task re-posts itself every 1500 ms until it
                // finds forwarding enabled or is removed.
                scheduleSplash(1500);

            }
        };

        // Each call replaces pendingSplashTask with a new Runnable, so removing the field's task
        // cancels only the latest post.
        handler.postDelayed(pendingSplashTask, delayMillis);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (handler != null && pendingSplashTask != null) {

            // Removing the pending task stops the polling chain, so no screen is started after the
            // activity is gone.
            handler.removeCallbacks(pendingSplashTask);

        }

        if (requestQueue != null) {

            requestQueue.stop();
            // The queue is stopped before requests tagged with this class are cancelled, so a
            // config reply is not delivered after destruction.
            requestQueue.cancelAll(OgmbiCities.class);

        }

        utils.setActivityActive(false, this);

        if (updateManager != null) {

            updateManager.unregisterListener(this);

        }

        if (adManager != null) {

            adManager.release(activityContext.getClass().getSimpleName());

        }

    }

    @Override
    public void onPause() {

        super.onPause();

        // Polling pauses while the activity is not in front, and onResume posts the same task
        // again.
        if (handler != null && pendingSplashTask != null) {

            handler.removeCallbacks(pendingSplashTask);

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // The splash task removed on pause is scheduled again, so the splash goes on.
        if (handler != null && pendingSplashTask != null) {

            // onResume also runs right after onCreate, so the first 3000 ms post is replaced and
            // its timing restarts from here.
            handler.removeCallbacks(pendingSplashTask);
            handler.postDelayed(pendingSplashTask, 3000);

        }

        // The stored fontSize becomes the text after "1.", and parseFloat accepts the trailing
        // "f". For example, 0 gives 1.0, 3 gives 1.3 and 10 gives "1.10f", which is 1.1.
        String fontScaleText = "1." + fontSize + "f";
        utils.applyFontScale(this, getResources().getConfiguration(), Float.parseFloat(fontScaleText));

        SharedPreferences.Editor preferencesPut = utils.getPreferences(getApplicationContext(), getClass().getSimpleName()).edit();
        preferencesPut.putString("pazgbreastQjkvh", utils.encodeState(utils.collectState()));
        preferencesPut.apply();

        // Only a resume after onStop, with no update flow started, counts as the app being
        // returned to.
        if (EldersTbzpn.stopState == 1 && !updateStarted) {

            utils.onAppReturned(this, "Splash");

        }

        if (utils.shouldClose(this)) {

            finish();

        }

    }

    @Override
    public void onStart() {

        super.onStart();

        // The referrer client is built and connected on every start while the helper reports it is
        // still needed. A failure to connect is logged and leaves referrerRequested false.
        if (utils.needsInstallReferrer(getApplicationContext())) {

            referrerClient = InstallReferrerClient.newBuilder(getApplicationContext()).build();

            try {

                referrerClient.startConnection(this);
                referrerRequested = true;

            } catch (Exception connectionError) {

                if (logger != null) {

                    logger.logEvent(activityContext, "Referer", "Error", "No");

                }

            }

        }

        if (utils.shouldClose(this)) {

            finish();

        }

    }

    @Override
    public void onStop() {

        super.onStop();

        // The stop is recorded in a static flag that the next onResume reads, and onCreate resets
        // it.
        EldersTbzpn.stopState = 1;

        if (updateManager != null) {

            updateManager.unregisterListener(this);

        }

    }

    // Get & read json file body
    public void saveRemoteConfig(String configJson) {

        SharedPreferences.Editor configEditor = preferences.edit();

        String isPurchased, natives, inters, exits, find,
                nat, store, video, shortcut, toolbar, state,
                tool_prompt, call_prompt;

        // Every value starts as null, so a key missing from the reply leaves its stored preference
        // unchanged.
        isPurchased = natives = inters = exits = find
                = nat = store = video = shortcut = toolbar = state
                = tool_prompt = call_prompt = null;

        try {

            JSONObject setup = new JSONObject(configJson);

            // An empty object skips all parsing, but the update check below still runs.
            if (setup.length() > 0) {

                try {

                    // All keys are read in one try in this order, so the first missing key throws
                    // and leaves it and every later key null. For example, a reply without "state"
                    // saves run through nat but not state, store, video, shortcut or the prompts.
                    isPurchased = String.valueOf(setup.get("run"));
                    natives = String.valueOf(setup.get("natives"));
                    inters = String.valueOf(setup.get("inters"));
                    exits = String.valueOf(setup.get("exits"));
                    find = String.valueOf(setup.get("find"));
                    toolbar = String.valueOf(setup.get("toolbar"));
                    nat = String.valueOf(setup.get("nat"));
                    state = String.valueOf(setup.get("state"));
                    store = String.valueOf(setup.get("store"));
                    video = String.valueOf(setup.get("video"));
                    shortcut = String.valueOf(setup.get("shortcut"));
                    tool_prompt = String.valueOf(setup.get("tool_prompt"));
                    call_prompt = String.valueOf(setup.get("call_prompt"));

                } catch (JSONException fieldError) {

                    if (logger != null) {

                        logger.logEvent(activityContext, "Parse json", "Error", String.valueOf(fieldError));

                    }

                    fieldError.printStackTrace();

                }

                if (isPurchased != null) {

                    // Only "1" and "0" change "isPurchased", and any other value leaves the stored
                    // flag as it was.
                    switch (isPurchased) {

                        case "1":
                            configEditor.putBoolean("isPurchased", true).apply();
                            break;
                        case "0":
                            configEditor.putBoolean("isPurchased", false).apply();
                            break;

                    }

                }

                if (natives != null) {

                    configEditor.putInt("natives", Integer.parseInt(natives)).apply();

                }

                if (inters != null) {

                    configEditor.putInt("inters", Integer.parseInt(inters)).apply();

                }

                if (exits != null) {

                    configEditor.putInt("exits", Integer.parseInt(exits)).apply();

                }

                if (nat != null) {

                    configEditor.putInt("nat", Integer.parseInt(nat)).apply();

                }

                if (store != null) {

                    configEditor.putInt("store", Integer.parseInt(store)).apply();

                }

                if (video != null) {

                    configEditor.putInt("video", Integer.parseInt(video)).apply();

                }

                if (shortcut != null) {

                    configEditor.putInt("shortcut", Integer.parseInt(shortcut)).apply();

                }

                if (toolbar != null) {

                    configEditor.putInt("toolbar", Integer.parseInt(toolbar)).apply();

                }

                if (tool_prompt != null) {

                    configEditor.putInt("tool_prompt", Integer.parseInt(tool_prompt)).apply();

                }

                if (call_prompt != null) {

                    configEditor.putInt("call_prompt", Integer.parseInt(call_prompt)).apply();

                }

                if (find != null) {

                    configEditor.putInt("find", Integer.parseInt(find)).apply();

                    // find and state also update the in-memory modes, so the splash routing that
                    // runs later uses the server values.
                    findMode = Integer.parseInt(find);

                }

                if (state != null) {

                    configEditor.putInt("state", Integer.parseInt(state)).apply();

                    stateMode = Integer.parseInt(state);

                }

            }

        } catch (JSONException jsonError) {

            if (logger != null) {

                logger.logEvent(activityContext, "Parse json", "Error", String.valueOf(jsonError));

            }

            jsonError.printStackTrace();

        }

        // The update check runs after each config reply on API 21 and up. Its success result goes
        // to startUpdateFlow, which may start an immediate update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            updateManager = AppUpdateManagerFactory.create(getApplicationContext());

            updateManager.getAppUpdateInfo().addOnSuccessListener(info -> startUpdateFlow(info));

        }

    }

}
