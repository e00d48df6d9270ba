/*
 * Main screen activity. It hosts MainFragment under a toolbar, attaches window-inset listeners to
 * its containers, and may open a shortcut target passed in the launch extras. Three ActionReceiver
 * instances are created once in onCreate. They are registered app-private in onStart and dropped
 * in onStop and onDestroy through unregisterReceiversFor, whose two keys together cover all three
 * receivers. A static weak reference exposes the live instance without keeping it in memory.
 * Pausing dismisses the shared settings dialog, resuming clears a stored preference string, and
 * regaining focus asks for light status-bar icons.
 */
package study.bible.with.explanation.offline.follyoda;

import a5.InsetsPadding;
import androidx.core.view.WindowCompat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import bi.MainFragment;

import ci.ActionReceiver;
import ci.BackCallback;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.ActionBar;

import ei.DialogTracker;

import gi.ReceiverOwner;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import java.lang.ref.WeakReference;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.view.ViewCompat;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

import android.content.Context;

import base.BaseActivity;

public class RequireThousa extends BaseActivity implements ReceiverOwner {

    /**
     * Set in each onCreate. Because it is weak, it never keeps a destroyed activity alive, so
     * readers must handle get() returning null.
     */
    public static WeakReference instance;
    /**
     * These three are created in onCreate after the finishing check, and each is registered in
     * onStart under its own action filter.
     */
    public ActionReceiver osquareReceiver;
    public ActionReceiver sfnepReceiver;
    public ActionReceiver lcxjdqReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already finished the activity during its own onCreate, all of the
        // setup below is skipped.
        if (isFinishing()) return;

        instance = new WeakReference<>(this);

        // Content is drawn behind the system bars, so the inset listeners set below receive the
        // bar sizes.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.admonis_uncirc);

        osquareReceiver = new ActionReceiver(this, 0);
        sfnepReceiver = new ActionReceiver(this, 1);
        lcxjdqReceiver = new ActionReceiver(this, 2);

        final Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The overflow icon is tinted white only when both the toolbar and its icon exist, because
        // getOverflowIcon can return null when no icon is set.
        if(toolbar != null && toolbar.getOverflowIcon() != null)
        {
            toolbar.getOverflowIcon().setTint(getColor(android.R.color.white));
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden and the text goes into the layout's own TextView
            // instead. That view is looked up only when an action bar exists.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            final TextView titleTextView = findViewById(R.id.qguardsInheri);
            if(titleTextView!=null)
                titleTextView.setText(getResources().getString(R.string.zqzhmKfpuh));
        }

        // Two colour values are read through appHelper and passed together to styleAppBar below.
        int appBarColor = appHelper.getInt(this, "qbzqUnbel");
        int appBarDarkColor = appHelper.getInt(this, "ewagonRahab");

        final CoordinatorLayout coordinatorLayout = findViewById(R.id.bjudahMbota);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        if (coordinatorLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, new InsetsPadding(27));
        }
        if (appBarLayout!=null) {
            AppHelper.styleAppBar(appBarLayout, appBarColor, appBarDarkColor);
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, new InsetsPadding(28));
        }

        final NestedScrollView nsvMain = findViewById(R.id.ovyrSoothsa);
        // Unlike the two views above, the scroll view is not null-checked, so the layout must
        // contain it.
        ViewCompat.setOnApplyWindowInsetsListener(nsvMain, new InsetsPadding(29));

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would throw that restored
        // instance away.
        if (savedInstanceState==null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.xesteemIdz, new MainFragment()).commit();
        }

        final Intent shortcutIntent = getIntent();
        Bundle shortcutBundle= shortcutIntent.getExtras();
        // Both extras default to an empty string. A shortcut opens only when the first is
        // non-empty and the second equals "bbowelFoolis". For example, extras that lack the second
        // key leave it empty, so nothing opens.
        if(shortcutBundle!=null) {
            final String gairnRtihBiblia=shortcutBundle.getString("gairnRtihBiblia","");
            final String omeetinPjrde=shortcutBundle.getString("omeetinPjrde","");
            if(!gairnRtihBiblia.isEmpty() && omeetinPjrde.equals("bbowelFoolis"))
                shortcutOpener.open(activityContext,gairnRtihBiblia,getString(R.string.iflourDwelles));
        }

        // Handle back presses
        final BackCallback callback = new BackCallback(5, this);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This repeats the unregistration done in onStop. The not-registered case is already
        // swallowed inside unregisterReceiversFor, and any other exception is reported to
        // Crashlytics.
        try {
            unregisterReceiversFor("trearwarMilcah");
            unregisterReceiversFor("fsweetCentu");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        try {
            // Both the weak reference and its target are checked, since either may be gone. After
            // the dialog is dismissed, the tracker's dialog is set to null.
            if (EldersTbzpn.settingsDialogRef != null && EldersTbzpn.settingsDialogRef.get() != null && EldersTbzpn.settingsDialogRef.get().isShowing()) {
                EldersTbzpn.settingsDialogRef.get().dismiss();
                DialogTracker.instance.setDialog(null);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The value stored under this key is reset to an empty string each time the screen returns
        // to the foreground.
        if (preferences!=null)
            preferences.edit().putString("gairnRtih", "").apply();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each receiver is unregistered first, ignoring the IllegalArgumentException that
        // unregisterReceiver throws for a receiver that is not registered. This way a repeated
        // onStart cannot register the same receiver twice.
        ActionReceiver receiver = osquareReceiver;
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        receiver = sfnepReceiver;
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        receiver = lcxjdqReceiver;
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        registerPrivate(osquareReceiver, new IntentFilter("osquareRek"));
        registerPrivate(sfnepReceiver, new IntentFilter("sfnepGvswf"));
        registerPrivate(lcxjdqReceiver, new IntentFilter("lcxjdqSuccor"));
    }

    /** Registers a receiver that only this app can reach (the flag exists from API 26 on). */
    private void registerPrivate(ActionReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 26) activityContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else activityContext.registerReceiver(receiver, filter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            unregisterReceiversFor("trearwarMilcah");
            unregisterReceiversFor("fsweetCentu");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every gain of focus. Passing false asks for light status-bar icons, and any
        // exception from the controller is ignored.
        if (hasFocus) {
            Window window=getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat impl = new WindowInsetsControllerCompat(window, decorView);
            try {
                impl.setAppearanceLightStatusBars(false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The key "trearwarMilcah" drops only lcxjdqReceiver, and any other key drops osquareReceiver
     * and sfnepReceiver. Calling it with both keys, as onStop does, therefore unregisters all
     * three. s must not be null, and receivers that are not registered are skipped silently.
     */
    public final void unregisterReceiversFor(String s) {
        if (s.equals("trearwarMilcah")) {
            ActionReceiver receiver = lcxjdqReceiver;
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            ActionReceiver receiver = osquareReceiver;
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = sfnepReceiver;
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
