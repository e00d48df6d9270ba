/*
 * Shows one chapter as a list of verses, loaded by CursorLoader 112 from BibleProvider and bound
 * through a VerseAdapter whose getView adds titles, commentary, notes and highlight colors read
 * from DatabaseHelper. Taps, the long-press menu and the highlight sheet write favorites, marks
 * and notes to the database and then restart the loader, so every row is rebound from fresh data.
 * Speech goes through startSpeech, which builds the engine and then calls speakChapter or
 * speakVerse; later requests reuse that engine while ttsReady is set. Ads are tried in a fallback
 * chain among AdMob and Facebook loaders, counted by adAttemptCount and ending in a web banner.
 * Moving to another chapter starts a new instance of this activity, with the target book and
 * chapter in the extras.
 */
package study.bible.with.explanation.offline.outwardblinde;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import adapters.VerseAdapter;

import base.BaseActivity;

import dialogs.ChapterDialog;
import dialogs.FontDialog;
import notes.NotesManager;

import database.DatabaseHelper;
import helpers.LinkMovementHelper;
import helpers.SwipeTouchListener;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.WithoutTurned;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.activities.HighlightsActivity;
import study.bible.with.explanation.offline.activities.NotesActivity;
import study.bible.with.explanation.offline.common.BibleProvider;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

/**
 * This class shows a selected chapter and all of its verses
 */

public class BrethreVcezn extends BaseActivity implements
        SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Static, so an engine built by one instance of this screen is still seen by the next one;
     * startSpeech shuts down whatever engine is held here before it stores a new one, and
     * releaseTts sets the field back to null.
     */
    private static SoftReference<TextToSpeech> tts;
    private ListView verseList;
    private WebView webView;
    private TextView titleView;
    private TextView emptyView;
    private AdView admobBanner;
    private Menu optionsMenu;
    private Dialog exitDialog;
    private ViewGroup rootView;
    private RelativeLayout progressContainer;
    private UtteranceProgressListener utteranceListener;
    private VerseAdapter adapter;
    private SharedPreferences prefs;
    /**
     * Read from preferences in onCreate. onResume turns it into a font scale by joining text, so 0
     * gives 1.0, 3 gives 1.3 and 12 gives 1.12.
     */
    private int fontSize;
    /**
     * Number of the last book. navigateChapter will not go forward past it, and onCreate dims the
     * next arrow on that book's last chapter. It is 0 when the preference was never written.
     */
    private int bookTotal;
    /**
     * Number of chapters in the current book, taken from the ChapQuant extra and passed on to the
     * dialogs and to the image-share screen.
     */
    private int chapterCount;
    /**
     * One-based verse taken from the Ver extra. It is used to scroll the list, to give that row
     * its own background color and to open the font dialog. A value of 0 means no verse was
     * requested.
     */
    private int verseNumber;
    private int accentColor;
    private int chapterNumber;
    private int grayColor;
    private int imageBackground;
    /**
     * Holds 1 or 2. These equal AppCompatDelegate MODE_NIGHT_NO and MODE_NIGHT_YES, so onCreate
     * passes the value straight to setDefaultNightMode. It is saved under modType.
     */
    private int nightMode;
    /**
     * Taken from the Daily extra. When it is 1, the requested verse row gets the accent colors and
     * the chapter is saved as the last one read. When it is not 0, moving to another chapter
     * finishes this screen first.
     */
    private int dailyFlag;
    private int noteColor;
    private int textColorSecondary;
    private int textColorPrimary;
    /**
     * Cursor position from which speakChapter starts or resumes. The utterance listener raises it
     * after each finished verse and sets it to 0 when the chapter ends or an error occurs.
     * stopSpeech leaves it as it is, so a stopped chapter continues from that row.
     */
    private int speakVerseIndex;
    /**
     * Row count of the cursor that was last spoken. onDone compares speakVerseIndex with it to
     * tell when the chapter has finished.
     */
    private int verseTotal;
    /**
     * Taken from db.getTranslationId(bookId) in onCreate. It is the key for the title, commentary
     * and note lookups made in getView and during speech.
     */
    private int translationId;
    private String audioLanguage;
    private String audioVoices;
    /**
     * Set only after the engine reports SUCCESS, and cleared on engine errors and by releaseTts.
     * While it is true, the listen actions skip startSpeech and speak at once.
     */
    private boolean ttsReady;
    private boolean showComments;
    private boolean showNotes;
    private boolean showNumbers;
    /**
     * True while the search view is open or a filter is applied. speakChapter and speakVerse
     * refuse to speak while it is set.
     */
    private boolean searchActive;
    /**
     * These three flags are set when the font, notes or chapter dialogs are opened from here.
     * onPause, onStop and onDestroy close or flush those singletons only when the matching flag is
     * set.
     */
    private boolean fontChanged;
    private boolean notesChanged;
    private boolean chaptersChanged;
    private ImageView commentsButton;
    private ImageView notesButton;
    private ImageView numbersButton;
    private ImageView soundButton;
    private LinearLayout nativeAdView;
    private NativeAd admobNativeAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private BottomSheetDialog bottomSheet;
    private LinearLayout touchPanel;
    private LinearLayout adContainer;
    private NativeAdView adView;
    private ProgressDialog loadingDialog;
    /**
     * The last cursor obtained in getView, in a row tap or in the context menu. onDestroy closes
     * it.
     */
    private Cursor currentCursor;
    private DatabaseHelper db;
    /**
     * The delayed message posted by onNewIntent. It is kept here so that onPause and onDestroy can
     * remove it from handler before it runs.
     */
    private Runnable pendingMessage;
    private VerseAdapter.ViewHolder currentTag;
    private Context context;
    private AppCompatActivity activity;
    /**
     * One counter shared by the whole ad chain, starting at 1. Each loader goes straight to
     * showWebBanner once the count is above 6. The count is only ever raised, never lowered.
     */
    private int adAttemptCount = 1;
    /**
     * Playback rate and pitch passed to the engine. startSpeech recomputes both from preferences
     * on each call.
     */
    private double speechRate;
    private double speechPitch;
    private int bookId;
    private String bookName;
    /**
     * Cursor columns bound to the verse row views.
     */
    private final String[] columnNames = new String[]{
            "numero", "texto"
    };

    /**
     * Index-matched with columnNames: the numero column is bound to the first view and texto to
     * the second.
     */
    private final int[] viewIds = new int[]{
            R.id.ojerusalThings, R.id.cwherefFaith
    };

    private final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    private final AppHelper utils = AppHelper.INSTANCE;
    /**
     * Used only to post and cancel the delayed message from onNewIntent.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * Both callbacks are empty; the listener is installed on verseList in onCreate.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }
    };

    /**
     * Creates a new speech engine and returns at once. When the engine reports success, onInit
     * applies the saved language, pitch, rate and optional voice, and then continues according to
     * from: 1 speaks the adapter's chapter, 2 speaks the verse passed in comment and number, and
     * any other value just closes the spinner. The spinner stays up until init fails, or until the
     * listener sees an utterance start, finish or fail.
     */
    private void startSpeech(final int from, final String comment, final String number) {
        loadingDialog = new ProgressDialog(context);
        // A non-empty verse number means a single-verse request, and that request gets its own
        // dialog title.
        if (number != null && !number.equals("")) {
            loadingDialog.setTitle(getResources().getString(R.string.veitherSecon));
        } else {
            loadingDialog.setTitle(getResources().getString(R.string.mczkiuSaint));
        }
        loadingDialog.setMessage(getResources().getString(R.string.lbraidedAstra));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        // The dialog is shown only while the activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }

        // Reads the default shared preferences, where the audio settings are stored. This local
        // variable hides the prefs field inside the method.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        audioLanguage = prefs.getString("pref_audio_lang", getString(R.string.vfieldsBlowing));
        audioVoices = prefs.getString("pref_audio_voices", null);
        speechRate = prefs.getInt("pref_audio_speed", 0);
        speechPitch = prefs.getInt("pref_audio_voice", 0);
        // A stored 0 means the setting is unset, which gives a rate of 1.1 and a pitch of 0.8. Any
        // other value is divided by 10, so a stored 15 becomes 1.5 and a stored 8 becomes 0.8.
        speechRate = (speechRate == 0 ? 1.1 : (float) speechRate / 10.0F);
        speechPitch = (speechPitch == 0 ? 0.8 : (float) speechPitch / 10.0F);

        // The engine is held through a SoftReference in a static field. Every use re-checks both
        // the reference and get() for null, because the engine can be dropped at any time. An
        // engine left from an earlier request is shut down before it is replaced.
        if (tts != null && tts.get() != null) {
            tts.get().shutdown();
        }
        // The engine package is given as the third argument, so that engine is asked for by name.
        // onInit is called later by the engine, not inside this constructor call.
        tts = new SoftReference<>(new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                if (status == TextToSpeech.SUCCESS) {
                    try {
                        if (tts != null) {
                            if (tts.get() != null) {
                                // audioLanguage is used as a bare language code for the Locale,
                                // with no country part.
                                tts.get().setLanguage(new Locale(audioLanguage));
                                tts.get().setPitch((float) speechPitch);
                                tts.get().setSpeechRate((float) speechRate);
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The saved voice is a record split on semicolons: name, a locale
                            // joined by an underscore, quality, latency, a network flag, and a
                            // comma-separated feature list in brackets. For example,
                            // n;en_US;400;200;false;[a,b] gives Locale en_US, quality 400, latency
                            // 200, no network, and the features a and b once the brackets are cut
                            // off.
                            if (audioVoices != null && audioVoices.contains(";")) {
                                final String[] params = audioVoices.split(";");
                                final String[] lang = params[1].split("_");
                                final String[] featureString = params[5].substring(1, params[5].length() - 1).split(",");

                                final Set<String> features = new HashSet<>(Arrays.asList(featureString));
                                // A gender word found in the voice name is added to the feature
                                // set before the Voice is built.
                                if (params[0].contains("male")) {
                                    features.add("male");
                                } else if (params[0].contains("female")) {
                                    features.add("female");
                                }

                                final Voice voice = new Voice(params[0], new Locale(lang[0], lang[1]),
                                        Integer.parseInt(params[2]), Integer.parseInt(params[3]),
                                        Boolean.parseBoolean(params[4]), features);

                                if (tts != null) {
                                    if (tts.get() != null) {
                                        tts.get().setVoice(voice);
                                    }
                                }
                            }
                        }
                        // This is set before the follow-up call because speakChapter and
                        // speakVerse refuse to speak until ttsReady is true.
                        ttsReady = true;
                        if (from == 1) {
                            speakChapter(adapter.getCursor());
                        } else if (from == 2) {
                            speakVerse(comment, number);
                        } else {
                            loadingDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                    }
                } else if (status == TextToSpeech.ERROR) {
                    ttsReady = false;
                    loadingDialog.dismiss();
                    Toast.makeText(activity, getResources().getStringArray(R.array.nuifhdJerobo)[0], Toast.LENGTH_LONG).show();
                }
            }
        }, "com.google.android.tts"));
        if (tts != null) {
            if (tts.get() != null) {
                // The listener drives chapter progress. speakVerseIndex counts finished verse
                // utterances, so that a stopped chapter can resume from that position.
                utteranceListener = new UtteranceProgressListener() {

                    @Override
                    public void onDone(final String utteranceId) {
                        loadingDialog.dismiss();
                        // A single-verse request ends on its Verse utterance. A chapter ends once
                        // the count equals verseTotal: with three rows, the third finished verse
                        // raises the index to 3, and the next finished utterance, such as the
                        // pause after it, finds the two equal and resets both the icon and the
                        // index.
                        if (speakVerseIndex == verseTotal || utteranceId.equals("Verse")) {
                            // onDone arrives on a speech engine thread, so the icon change is
                            // posted to the list, which runs it on the UI thread.
                            verseList.post(new Runnable() {
                                public void run() {
                                    try {
                                        soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            speakVerseIndex = 0;
                        } else if (utteranceId.equals("Chapter")) {
                            // Only a finished verse advances the index; header and silence
                            // utterances do not, so the index counts verses.
                            speakVerseIndex++;
                        }
                    }

                    @Override
                    public void onError(final String utteranceId) {
                        // A failure resets both the resume position and readiness, so the next
                        // listen request builds a new engine through startSpeech.
                        speakVerseIndex = 0;
                        ttsReady = false;
                        loadingDialog.dismiss();
                        // onError runs on a speech engine thread, so the toast is shown on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, getResources().getStringArray(R.array.nuifhdJerobo)[0], Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onRangeStart(final String utteranceId, final int start, final int end, final int frame) {
                        // The first range or start callback is the sign that audio is playing, so
                        // both of them close the spinner.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart(final String utteranceId) {
                        loadingDialog.dismiss();
                    }
                };
                tts.get().setOnUtteranceProgressListener(utteranceListener);
            }
        }
    }

    /**
     * Wraps the text as the utterance id in the legacy parameter map. The listener uses these ids
     * to tell Chapter, Verse, Header and Silence utterances apart.
     */
    private HashMap<String, String> createUtteranceParams(final String text) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
        return params;
    }

    /**
     * Tries an AdMob native ad when AdMob is enabled and the container exists. If
     * utils.getNativeAdMode returns anything but 1, it goes to the AdMob banner instead. When
     * AdMob is off or there is no container, it counts an attempt and tries the Facebook native
     * banner. Once more than six attempts have been counted, it shows the web banner.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void loadAdmobNativeAd() {
        if (adAttemptCount <= 6) {
            if (EldersTbzpn.admobEnabled && adContainer != null) {
                final int adsNumber = utils.getNativeAdMode(context);
                if (adsNumber == 1) {
                    final AdLoader.Builder builder = new AdLoader.Builder(context, getString(R.string.oarmiesTgczx));
                    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(final NativeAd ad) {
                            // An ad that arrives after the screen is destroyed, finishing or being
                            // recreated is destroyed instead of shown. isDestroyed exists only
                            // from API 17, so older devices skip that part of the check.
                            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) && !isFinishing() && !isChangingConfigurations()) {
                                // An earlier native ad is destroyed before its reference is
                                // replaced, so only one native ad is held at a time.
                                if (admobNativeAd != null) {
                                    admobNativeAd.destroy();
                                }
                                admobNativeAd = ad;
                                adView = (NativeAdView) getLayoutInflater()
                                        .inflate(R.layout.restitu_jnpuv, null);
                                utils.populateAdView(ad, adView, false);
                                // The container is cleared first, so afterwards it holds only this
                                // ad view.
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                            } else {
                                ad.destroy();
                            }
                        }
                    });
                    // Video creatives start muted.
                    final VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();

                    final NativeAdOptions adOptions = new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

                    builder.withNativeAdOptions(adOptions);

                    final AdRequest.Builder adRequest = new AdRequest.Builder();
                    // A location is attached to the request only when EldersTbzpn holds one.
                    if (EldersTbzpn.location != null) {
                        adRequest.setLocation(EldersTbzpn.location);
                    }

                    final AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            analytics.trackEvent(context,
                                    "Admob",
                                    "Native",
                                    "Click"
                            );
                        }

                        @Override
                        public void onAdClosed() {
                            analytics.trackEvent(context,
                                    "Admob",
                                    "Native",
                                    "Closed"
                            );
                        }

                        @Override
                        public void onAdFailedToLoad(final LoadAdError e) {
                            // On failure, the native view is taken out, an attempt is counted and
                            // the AdMob banner is tried next.
                            adContainer.removeView(adView);
                            analytics.trackEvent(context,
                                    "Admob",
                                    "Native",
                                    "Error: " + e.toString()
                            );
                            incrementAdAttempt();
                            loadAdmobBanner();
                        }
                    }).build();

                    adLoader.loadAd(adRequest.build());
                } else {
                    loadAdmobBanner();
                }
            } else {
                incrementAdAttempt();
                loadFacebookNativeAd();
            }
        } else {
            showWebBanner();
        }
    }

    /**
     * Tries a Facebook native banner when utils.canShowFacebookAds allows it, Facebook is enabled
     * and the container exists. Otherwise, or on a load error, it counts an attempt and moves on
     * to loadAdmobNativeAd. Once more than six attempts have been counted, it shows the web banner
     * instead.
     */
    private void loadFacebookNativeAd() {
        if (adAttemptCount <= 6) {
            if (utils.canShowFacebookAds(this) && EldersTbzpn.facebookEnabled && adContainer != null) {
                nativeBannerAd = new NativeBannerAd(context, getString(R.string.zprovisMaking));
                final NativeAdListener nativeAdListener = new NativeAdListener() {

                    @SuppressLint("InflateParams")
                    @Override
                    public void onAdLoaded(final Ad ad) {
                        // The ad is placed inside the ithreatAnswer layout rather than
                        // adContainer. unregisterView first removes any earlier binding of this
                        // ad.
                        if (nativeBannerAd != null) {
                            nativeBannerAd.unregisterView();
                            nativeAdLayout = findViewById(R.id.ithreatAnswer);
                            nativeAdLayout.setVisibility(View.VISIBLE);
                            final LayoutInflater inflater = LayoutInflater.from(BrethreVcezn.this);
                            // Add the Native Ad View to your ad container.
                            // This view doesn't have an ad attached to it yet.
                            nativeAdView = (LinearLayout) inflater.inflate(
                                    R.layout.begotte_judgme, nativeAdLayout, false);
                            if (nativeAdView != null) {
                                if (nativeAdLayout != null) {
                                    nativeAdLayout.addView(nativeAdView);
                                    final MediaView nativeAdIcon =
                                            nativeAdView.findViewById(R.id.efalleMischie);
                                    final TextView nativeAdTitle =
                                            nativeAdView.findViewById(R.id.plivinOppres);
                                    final TextView nativeAdBody =
                                            nativeAdView.findViewById(R.id.ecircumcTgpxv);
                                    final Button nativeAdCallToAction =
                                            nativeAdView.findViewById(R.id.eovertoDaxry);
                                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                                    nativeAdBody.setText(nativeBannerAd.getAdBodyText());
                                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                                    // The ad-choices icon is put first in the plocustVexat row,
                                    // after that row is cleared.
                                    final LinearLayout nativeAdMedia = findViewById(R.id.plocustVexat);
                                    final AdOptionsView adOptionsView =
                                            new AdOptionsView(BrethreVcezn.this, nativeBannerAd, nativeAdLayout);
                                    adOptionsView.setIconColor(ContextCompat.getColor(context, R.color.vfruitHeath));
                                    adOptionsView.setSingleIcon(true);
                                    adOptionsView.setIconSizeDp(14);
                                    nativeAdMedia.removeAllViews();
                                    nativeAdMedia.addView(adOptionsView, 0);
                                    // Icon, title, body and button are all registered as click
                                    // targets, and the icon view is also passed as the ad's icon.
                                    final List<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(nativeAdIcon);
                                    clickableViews.add(nativeAdTitle);
                                    clickableViews.add(nativeAdBody);
                                    clickableViews.add(nativeAdCallToAction);
                                    nativeBannerAd.registerViewForInteraction(
                                            nativeAdView, nativeAdIcon, clickableViews);
                                }
                            }
                        } else {
                            // Reached when the field was cleared before the callback ran. The view
                            // is removed and AdMob native is tried without counting an attempt.
                            analytics.trackEvent(context,
                                    "Facebook",
                                    "Native",
                                    "Error: null onAdLoaded"
                            );
                            adContainer.removeView(nativeAdView);
                            loadAdmobNativeAd();
                        }
                    }

                    @Override
                    public void onAdClicked(final Ad ad) {
                        analytics.trackEvent(context,
                                "Facebook",
                                "Native",
                                "Click"
                        );
                    }

                    @Override
                    public void onLoggingImpression(final Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(final Ad ad) {
                    }

                    @Override
                    public void onError(final Ad ad, final AdError adError) {
                        // A load error is logged with the SDK's message, and the chain then moves
                        // on to AdMob native after counting an attempt.
                        analytics.trackEvent(context,
                                "Facebook",
                                "Native",
                                "Error: " + adError.getErrorMessage()
                        );
                        adContainer.removeView(nativeAdView);
                        incrementAdAttempt();
                        loadAdmobNativeAd();
                    }
                };
                // The load is asynchronous; the listener built above receives either the loaded ad
                // or the error.
                nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
            } else {
                incrementAdAttempt();
                loadAdmobNativeAd();
            }
        } else {
            showWebBanner();
        }
    }

    /**
     * Flips one display flag (1 for comments, 2 for notes, 3 for numbers), updates its bottom-bar
     * icon tint and menu title, and saves it. Then it rebuilds the adapter and reloads the cursor
     * so every row is bound again with the new flags. Any other value changes no flag but still
     * rebuilds the list.
     */
    private void toggleOption(final int from) {
        emptyView.setVisibility(View.GONE);
        MenuItem comments = null;
        MenuItem notes = null;
        MenuItem numbers = null;
        // Menu items exist only after onCreateOptionsMenu has run, so before that only the icon
        // and the saved flag change.
        if (optionsMenu != null) {
            comments = optionsMenu.findItem(R.id.comen);
            notes = optionsMenu.findItem(R.id.note);
            numbers = optionsMenu.findItem(R.id.numbers);
        }
        SharedPreferences.Editor editor;
        switch (from) {
            case 1: //Comments
                if (showComments) {
                    showComments = false;
                    commentsButton.setColorFilter(getResources().getColor(R.color.zposteCleanse));
                    if (comments != null) {
                        comments.setTitle(getResources().getString(R.string.dastonisGuard));
                    }
                } else {
                    showComments = true;
                    commentsButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
                    if (comments != null) {
                        comments.setTitle(getResources().getString(R.string.fsalcaLaver));
                    }
                }
                editor = prefs.edit();
                editor.putBoolean("showComments", showComments).apply();
                break;
            case 2: //Notes
                // Notes can be toggled only when getNotesCursor returns at least one row. With
                // none, a message is shown and showNotes keeps its value.
                final Cursor cursor = db.getNotesCursor();
                if (cursor.getCount() == 0) {
                    utils.showMessage(context, rootView, String.valueOf(getResources()
                            .getText(R.string.ptraversNumbe)), "LONG", 2);
                } else {
                    if (showNotes) {
                        showNotes = false;
                        notesButton.setColorFilter(getResources().getColor(R.color.zposteCleanse));
                        if (notes != null) {
                            notes.setTitle(getResources().getString(R.string.lcushanCame));
                        }
                    } else {
                        showNotes = true;
                        notesButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
                        if (notes != null) {
                            notes.setTitle(getResources().getString(R.string.qahimelSancti));
                        }
                    }
                    editor = prefs.edit();
                    editor.putBoolean("showNotes", showNotes).apply();
                }
                // The cursor used only for the count is closed on both paths.
                cursor.close();
                break;
            case 3: //Numbers
                if (showNumbers) {
                    showNumbers = false;
                    numbersButton.setColorFilter(getResources().getColor(R.color.zposteCleanse));
                    if (numbers != null) {
                        numbers.setTitle(getResources().getString(R.string.sleopardJbwhx));
                    }
                } else {
                    showNumbers = true;
                    numbersButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
                    if (numbers != null) {
                        numbers.setTitle(getResources().getString(R.string.csavedBilhah));
                    }
                }
                editor = prefs.edit();
                editor.putBoolean("showNumbers", showNumbers).apply();
                break;
        }
        // A new adapter is needed because createAdapter captures the three flags at build time.
        // Reusing the old adapter would keep the old values.
        adapter = createAdapter(showComments, showNotes, showNumbers);
        verseList.setAdapter(adapter);
        // The new adapter starts with no cursor. Restarting loader 112 makes onLoadFinished swap
        // in a fresh cursor for this chapter.
        LoaderManager.getInstance(activity).restartLoader(112, null, this);
        utils.scrollListTo(verseList, 650);
        adapter.notifyDataSetChanged();
    }

    /**
     * Queues the chapter for speech, from the row at speakVerseIndex to the end. It starts with a
     * spoken book-and-chapter header and one second of silence, but only when starting from row 0.
     * Then, for each row, it queues the verse title if there is one and the verse text, each
     * followed by a pause. Only the texts carry the Chapter id, so they are the only utterances
     * the listener counts.
     */
    @SuppressWarnings("deprecation")
    private void speakChapter(final Cursor cursor) {
        if (analytics != null) {
            analytics.trackEvent(context,
                    "Chapter",
                    "TTS",
                    bookName + " " + chapterNumber
            );
        }
        // Refused when the engine is not ready or a search is open. The same toast is shown as for
        // engine errors.
        if (!ttsReady || searchActive) {
            Toast.makeText(activity, getResources().getStringArray(R.array.nuifhdJerobo)[0], Toast.LENGTH_LONG).show();
        } else {
            if (tts != null) {
                if (tts.get() != null) {
                    final HashMap<String, String> params = createUtteranceParams("Chapter");
                    final HashMap<String, String> headerParams = createUtteranceParams("Header");
                    final HashMap<String, String> silenceParams = createUtteranceParams("Silence");

                    if (utils.isTtsWarningNeeded(context)) {
                        utils.showMessage(context, rootView, String.valueOf(getResources()
                                .getText(R.string.ysacrifiBeware)), "SHORT", 4);
                    }
                    // The icon is tinted to show speech in progress until the listener or a stop
                    // resets it.
                    soundButton.setColorFilter(getResources().getColor(R.color.tthornsNaioth));
                    // Only a start from the beginning announces the book and chapter; a resumed
                    // chapter continues straight from the saved row.
                    if (speakVerseIndex == 0) {
                        tts.get().speak(bookName + " " + chapterNumber,
                                TextToSpeech.QUEUE_ADD, headerParams);
                        tts.get().playSilence(1000, TextToSpeech.QUEUE_ADD, silenceParams);
                    }
                    if (cursor != null) {
                        if (!cursor.isClosed()) {
                            // verseTotal is refreshed from this cursor so the listener knows which
                            // finished verse is the last.
                            verseTotal = cursor.getCount();
                            // moveToPosition returns false when the saved index is past the end,
                            // for example index 5 with three rows. In that case no verses are
                            // queued.
                            if (cursor.moveToPosition(speakVerseIndex)) {
                                do {
                                    // The numero column is parsed to an int to look up the verse
                                    // title, so it must hold digits.
                                    final int verseNumber = Integer.parseInt(cursor.getString(cursor
                                            .getColumnIndexOrThrow("numero")));
                                    final String verseTitleString = db.getVerseTitle(translationId,
                                            chapterNumber, verseNumber);
                                    if (verseTitleString != null && !verseTitleString.equals("")) {
                                        // Titles are queued without an utterance id, so they never
                                        // advance speakVerseIndex.
                                        tts.get().speak(verseTitleString, TextToSpeech.QUEUE_ADD, null);
                                        tts.get().playSilence(900, TextToSpeech.QUEUE_ADD, silenceParams);
                                    }
                                    final String verseText = cursor.getString(cursor
                                            .getColumnIndexOrThrow("texto"));
                                    if (verseText != null && !verseText.equals("")) {
                                        tts.get().speak(verseText, TextToSpeech.QUEUE_ADD, params);
                                        tts.get().playSilence(800, TextToSpeech.QUEUE_ADD, silenceParams);
                                    }
                                } while (cursor.moveToNext());
                            }
                            tts.get().speak(null, TextToSpeech.QUEUE_FLUSH, params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops playback but keeps the engine, ttsReady and speakVerseIndex. A later listen request
     * therefore speaks at once and, for a chapter, resumes where it stopped.
     */
    private void stopSpeech() {
        if (tts != null) {
            if (tts.get() != null) {
                tts.get().stop();
            }
        }
    }

    private void incrementAdAttempt() {
        adAttemptCount++;
    }

    /**
     * The last step of the ad chain; ad variant 3 also calls it directly. It shows the web view
     * and loads a page whose address is a string resource followed by a/, the package name and
     * .banner.html. Nothing happens when ads are disabled or the layout has no such view.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void showWebBanner() {
        if (utils.areAdsEnabled(this)) {
            webView = findViewById(R.id.bspannedSinnet);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                // A hardware layer is used from API 19, and a software layer on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                final WebSettings settings = webView.getSettings();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21, third-party cookies must be switched on for each view.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setLoadWithOverviewMode(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setDomStorageEnabled(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setSupportMultipleWindows(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("market://"))) {
                            if (!url.endsWith(".banner.html")) {
                                utils.openUrl(context, url);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                webView.loadUrl(getResources().getString(R.string.qbosomKings) + "a/"
                        + getPackageName() + ".banner.html");
            }
        }
    }

    /**
     * Adds an AdMob banner, sized by utils.getAdSize, to the centered container and loads it. On
     * failure it removes the banner, counts an attempt and tries the Facebook native banner. When
     * AdMob is off or there is no container, it goes straight to Facebook without counting. Once
     * more than six attempts have been counted, it shows the web banner.
     */
    private void loadAdmobBanner() {
        if (adAttemptCount <= 6) {
            if (EldersTbzpn.admobEnabled && adContainer != null) {
                admobBanner = new AdView(context);
                admobBanner.setAdSize(utils.getAdSize(context, activity));
                admobBanner.setAdUnitId(getString(R.string.psgtjmMdnqy));
                adContainer.setGravity(Gravity.CENTER);
                final AdRequest.Builder adRequest = new AdRequest.Builder();
                if (EldersTbzpn.location != null) {
                    adRequest.setLocation(EldersTbzpn.location);
                }
                // The banner is attached to the container before the request is made. The listener
                // is attached right after loadAd.
                adContainer.addView(admobBanner);
                admobBanner.loadAd(adRequest.build());
                admobBanner.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        analytics.trackEvent(context,
                                "Admob",
                                "Banner",
                                "Click"
                        );
                    }

                    @Override
                    public void onAdClosed() {
                        analytics.trackEvent(context,
                                "Admob",
                                "Banner",
                                "Closed"
                        );
                    }

                    @Override
                    public void onAdFailedToLoad(final LoadAdError e) {
                        adContainer.removeView(admobBanner);
                        analytics.trackEvent(context,
                                "Admob",
                                "Banner",
                                "Error: " + e.toString()
                        );
                        incrementAdAttempt();
                        loadFacebookNativeAd();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
            } else {
                loadFacebookNativeAd();
            }
        } else {
            showWebBanner();
        }
    }

    /**
     * This stops and shuts down the engine and clears the static reference, so the next listen
     * request goes through startSpeech again. ttsReady is cleared here.
     */
    private void releaseTts() {
        if (tts != null) {
            if (tts.get() != null) {
                tts.get().stop();
                tts.get().shutdown();
                tts = null;
            }
        }
        ttsReady = false;
        if (utteranceListener != null) {
            utteranceListener = null;
        }
        if (soundButton != null) {
            soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
        }
    }

    /**
     * Saves the chosen verse's id, list position, current background color, number and text under
     * the ver_* preference keys, then opens the highlight bottom sheet. jfmpakKirja reads these
     * same keys back, so they must be written before any button on the sheet can be pressed.
     */
    public void showColorPicker(final String verseId, final int position, final int priorColor, final String number, final String verseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ver_id_color", verseId);
                editor.putInt("ver_position_color", position);
                editor.putInt("ver_prior_color", priorColor);
                editor.putString("ver_number", number);
                editor.putString("ver_text", verseText);
                editor.apply();

                // Bottom sheet with the color swatches and the verse actions
                @LayoutRes final int layout;
                // One sheet layout is used from API 21 and another on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    layout = R.layout.honore_jerus;
                } else {
                    layout = R.layout.repro_servan;
                }
                final View sheetView = getLayoutInflater().inflate(layout, null);
                bottomSheet = new BottomSheetDialog(BrethreVcezn.this);
                bottomSheet.setContentView(sheetView);
                // The sheet is shown only while the activity is not finishing; bottomSheet still
                // refers to it either way.
                if (activity != null && !activity.isFinishing()) {
                    bottomSheet.show();
                }
            }
        });
    }

    /**
     * Up in the action bar goes through onBackPressed, so it also releases speech and counts
     * toward the exit dialog.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * When the loader's data is dropped, the adapter is detached from its cursor and that cursor
     * is closed.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            final Cursor cursor = adapter.swapCursor(null);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Handles clicks on the buttons of the highlight sheet.
     */
    public void jfmpakKirja(final View view) {

        // The sheet is closed first, whichever button was pressed. The verse it refers to comes
        // from the ver_* keys written by showColorPicker, with defaults of verse id 1, number 1,
        // empty text, position 0 and grayColor.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
        final String verseId = prefs.getString("ver_id_color", "1");
        final String number = prefs.getString("ver_number", "1");
        final String verseText = prefs.getString("ver_text", "");
        final int position = prefs.getInt("ver_position_color", 0);
        final int priorColor = prefs.getInt("ver_prior_color", grayColor);
        // The row currently on screen for the saved position; it is the view that gets the color
        // animation.
        final View v = utils.getVisibleView(position, verseList);
        final String verseShare = utils.buildShareText(this.context, "Other", this.bookName, String.valueOf(this.chapterNumber), number, verseText);
        final int id = view.getId();
        String color = null;
        // The ten color buttons each map to a color name. The other buttons run their action
        // straight away and leave color null, so no mark is written for them.
        if (id == R.id.gray) {
            color = "SoftGray";
        } else if (id == R.id.blue) {
            color = "SoftBlue";
        } else if (id == R.id.pink) {
            color = "SoftPink";
        } else if (id == R.id.skyblue) {
            color = "SoftSkyblue";
        } else if (id == R.id.marineblue) {
            color = "SoftMarineblue";
        } else if (id == R.id.yellow) {
            color = "SoftYellow";
        } else if (id == R.id.orange) {
            color = "SoftOrange";
        } else if (id == R.id.violet) {
            color = "SoftViolet";
        } else if (id == R.id.green) {
            color = "SoftGreen";
        } else if (id == R.id.brown) {
            color = "SoftBrown";
        } else if (id == R.id.obondmanSpwhy || id == R.id.txt_favorites) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Bottom menu",
                        "Favorites"
                );
            }
            if (!db.toggleFavorite(verseId)) {
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.apledgeHorma)), "SHORT", 1);
            } else {
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.ofwkInfide)), "SHORT", 1);
            }
        } else if (id == R.id.xhelbonHerdsme || id == R.id.txt_note) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Bottom menu",
                        "Notes"
                );
            }
            // notesChanged makes onDestroy flush NotesManager.
            NotesManager.INSTANCE.open(context, Integer.parseInt(verseId), 0);
            notesChanged = true;
        } else if (id == R.id.ldinahSevente || id == R.id.txt_copy) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Copy"
                );
            }
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                final ClipData clip = ClipData
                        .newPlainText(getResources().getText(R.string.app_name), verseText);
                clipboard.setPrimaryClip(clip);
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.ccriedDrinkin)), "SHORT", 0);
            }
        } else if (id == R.id.pwithdraEpistle || id == R.id.gastoniFlocks) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Share"
                );
            }
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.vperveFurro));
            sendIntent.putExtra(Intent.EXTRA_TEXT, verseShare);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,
                    getResources().getString(R.string.cunderneEverl)));
        } else if (id == R.id.acloudsMurmuri || id == R.id.txt_img) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Share as img"
                );
            }
            // Image sharing opens PlaguesAfrai with the verse, book, chapter and background index.
            // An action made from the current time makes each intent differ from the ones before
            // it.
            final Intent sendVerseInt = new Intent(context, PlaguesAfrai.class);
            sendVerseInt.putExtra("ChapQuant", chapterCount);
            sendVerseInt.putExtra("v_text", verseText);
            sendVerseInt.putExtra("b_name", bookName);
            sendVerseInt.putExtra("v_number", Integer.parseInt(number));
            sendVerseInt.putExtra("c_number", chapterNumber);
            sendVerseInt.putExtra("b_id", bookId);
            sendVerseInt.putExtra("imgBg", imageBackground);
            sendVerseInt.putExtra("ref", "Verses");
            sendVerseInt.putExtra("from", "verse");
            sendVerseInt.setAction(Long.toString(System.currentTimeMillis()));
            startActivity(sendVerseInt);
        }
        if (color != null) {
            // setMark's result picks the animation. True fades from the prior color to the chosen
            // one and shows a message. False animates from the chosen color back to the prior one
            // and shows no message.
            if (db.setMark(verseId, utils.getColorNumber(color))) {
                utils.animateHighlight(context, v, priorColor, utils.getColorByName(context, color), 300, dailyFlag);
                utils.showMessage(context, rootView, String.valueOf(getResources().getText(R.string.gkrhfQksd)), "SHORT", 3);
            } else {
                utils.animateHighlight(context, v, utils.getColorByName(context, color), priorColor, 300, dailyFlag);
            }
        }
        // Reloading the chapter lets getView repaint the row from the stored mark.
        view.setSelected(true);
        LoaderManager.getInstance(activity).restartLoader(112, null, this);
    }

    /**
     * Each Back releases the speech engine and raises the app-wide backPressCount. When a press
     * brings the count to 10, an exit dialog is shown instead of going back. Exit and more both
     * reset the count, reset the session and close every activity in the task, and more first
     * opens the link held in a string resource. No resets the count and goes back normally.
     */
    @Override
    public void onBackPressed() {
        releaseTts();
        // Because of the prefix increment, the tenth press opens the dialog. The dialog is
        // cancelable, so if it is dismissed without a button the count stays at 10 or more, and
        // every later press opens it again.
        if (++EldersTbzpn.backPressCount >= 10) {
            exitDialog = new Dialog(this, R.style.popupRationaleStyle);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(true);
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.hosts_behold, null);
            final Button exitButton = layout.findViewById(R.id.yes);
            final Button moreButton = layout.findViewById(R.id.more);
            final Button noButton = layout.findViewById(R.id.no);
            exitDialog.setContentView(layout);
            if (activity != null && !activity.isFinishing()) {
                exitDialog.show();
            }
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    exitDialog.dismiss();
                    exitDialog.cancel();
                    EldersTbzpn.backPressCount = 0;
                    utils.resetSession(getApplicationContext(), false);
                    finishAffinity();
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    exitDialog.dismiss();
                    exitDialog.cancel();
                    EldersTbzpn.backPressCount = 0;
                    if (analytics != null) {
                        analytics.trackEvent(context,
                                "Exit menu",
                                "Button",
                                "More"
                        );
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.kneverthSorrows)));
                    startActivity(intent);
                    utils.resetSession(getApplicationContext(), false);
                    finishAffinity();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    EldersTbzpn.backPressCount = 0;
                    exitDialog.dismiss();
                    BrethreVcezn.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the long-press menu of a verse row. The texts come from the row's ViewHolder rather
     * than from the cursor, and verseId is the adapter's row id. Favorite and mark changes restart
     * loader 112 so the list is redrawn.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int p = info.position;
        currentCursor = adapter.getCursor();
        if (currentCursor.getCount() == 0 || currentCursor == null) {
            return super.onContextItemSelected(item);
        }
        final View targetRow = info.targetView;
        final VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) targetRow.getTag();
        final TextView vNumberView = holder.number;
        final TextView vTextView = holder.text;
        final TextView commentView = holder.comment;
        final TextView noteView = holder.note;
        final String verseId = String.valueOf(info.id);
        final String vNumber = String.valueOf(vNumberView.getText());
        final String vText = String.valueOf(vTextView.getText());
        final String vComment = String.valueOf(commentView.getText());
        final String vNote = String.valueOf(noteView.getText());
        // Three share strings are built for every menu item, one per target format (FB, Other and
        // WA), even when the chosen item uses none of them.
        final String fbShare = utils.buildShareText(this.context, "FB", this.bookName, String.valueOf(this.chapterNumber), vNumber, vText);
        final String verseShare = utils.buildShareText(this.context, "Other", this.bookName, String.valueOf(this.chapterNumber), vNumber, vText);
        final String waShare = utils.buildShareText(this.context, "WA", this.bookName, String.valueOf(this.chapterNumber), vNumber, vText);

        final int itemId = item.getItemId();
        if (itemId == R.id.fav) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Favorites"
                );
            }
            if (db.toggleFavorite(verseId)) {
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.ofwkInfide)), "SHORT", 1);
            } else {
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.apledgeHorma)), "SHORT", 1);
            }
            LoaderManager.getInstance(activity).restartLoader(112, null, this);
            return true;
        } else if (itemId == R.id.mark) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Mark"
                );
            }
            // The row's current background is taken as the prior color for the animation. getView
            // sets every row with setBackgroundColor, so the background is a ColorDrawable.
            final ColorDrawable viewColor = (ColorDrawable) targetRow.getBackground();
            final int priorColor = viewColor.getColor();
            // The mark value is read at the menu position: 0 opens the color sheet, and any other
            // value clears the mark to 0 and fades the row to grayColor.
            currentCursor.moveToPosition(p);
            final String markValue = currentCursor.getString(currentCursor.getColumnIndexOrThrow("mark"));
            if (markValue.equals("0")) {
                showColorPicker(verseId, p, priorColor, vNumber, vText);
            } else {
                db.setMark(verseId, 0);
                utils.animateHighlight(context, targetRow, priorColor, grayColor, 300, 0);
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.sdamascHave)), "SHORT", 3);
            }
            LoaderManager.getInstance(activity).restartLoader(112, null, this);
            return true;
        } else if (itemId == R.id.listen) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Listen"
                );
            }
            // The same three-way choice as the sound button: stop if speaking, speak this verse if
            // ready, or otherwise build the engine with from set to 2.
            if (tts != null && tts.get() != null && tts.get().isSpeaking()) {
                tts.get().stop();
                soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
            } else if (ttsReady) {
                speakVerse(vText, vNumber);
            } else {
                startSpeech(2, vText, vNumber);
            }
            return true;
        } else if (itemId == R.id.note) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Notes"
                );
            }
            NotesManager.INSTANCE.open(context, Integer.parseInt(verseId), 0);
            notesChanged = true;
            return true;
        } else if (itemId == 7777) {
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                final ClipData clip = ClipData
                        .newPlainText(getResources().getText(R.string.app_name), vNote);
                clipboard.setPrimaryClip(clip);
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.ccriedDrinkin)), "SHORT", 0);
            }
            return true;
        } else if (itemId == R.id.whats) {
            // Acts only when utils reports the messaging app as installed. The intent is aimed at
            // that app's package, and a missing activity is ignored.
            if (utils.isWhatsAppInstalled(context)) {
                try {
                    if (analytics != null) {
                        analytics.trackEvent(context,
                                "Chapter",
                                "Menu",
                                "Whatsapp"
                        );
                    }
                    final Intent wapIntent = new Intent();
                    wapIntent.setAction(Intent.ACTION_SEND);
                    wapIntent.setPackage("com.whatsapp");
                    wapIntent.putExtra(Intent.EXTRA_TEXT, waShare);
                    wapIntent.setType("text/plain");
                    startActivity(wapIntent);
                } catch (final ActivityNotFoundException e) {
                    // -- nothing to do, not available
                }
            }
            return true;
        } else if (itemId == R.id.share) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Share"
                );
            }
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.vperveFurro));
            sendIntent.putExtra(Intent.EXTRA_TEXT, verseShare);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,
                    getResources().getString(R.string.cunderneEverl)));
            return true;
        } else if (itemId == R.id.face) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Facebook"
                );
            }
            // The Facebook share dialog receives the verse as a quote and a store link for this
            // package, with referrer parameters in the query.
            final ShareLinkContent fbcontent =
                    new ShareLinkContent.Builder()
                            .setQuote(fbShare)
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D"
                                    + getPackageName()))
                            .build();
            new ShareDialog(this).show(fbcontent);
            return true;
        } else if (itemId == R.id.copy) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Copy"
                );
            }
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                final ClipData clip = ClipData
                        .newPlainText(getResources().getText(R.string.app_name), verseShare);
                clipboard.setPrimaryClip(clip);
                utils.showMessage(context, rootView, String.valueOf(getResources()
                        .getText(R.string.ccriedDrinkin)), "SHORT", 0);
            }
            return true;
        } else if (itemId == R.id.copycom) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Copy commentary"
                );
            }
            // Nothing is copied when the row shows no commentary.
            if (!vComment.equals("")) {
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    final ClipData clip = ClipData
                            .newPlainText(getResources().getText(R.string.app_name), vComment);
                    clipboard.setPrimaryClip(clip);
                    utils.showMessage(context, rootView, String.valueOf(getResources()
                            .getText(R.string.ccriedDrinkin)), "SHORT", 0);
                }
            }
            return true;
        } else if (itemId == R.id.share_as_img) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Menu",
                        "Share with img"
                );
            }
            final Intent sendVerseInt = new Intent(context, PlaguesAfrai.class);
            sendVerseInt.putExtra("ChapQuant", chapterCount);
            sendVerseInt.putExtra("v_text", vText);
            sendVerseInt.putExtra("b_name", bookName);
            sendVerseInt.putExtra("v_number", Integer.parseInt(vNumber));
            sendVerseInt.putExtra("c_number", chapterNumber);
            sendVerseInt.putExtra("b_id", bookId);
            sendVerseInt.putExtra("imgBg", imageBackground);
            sendVerseInt.putExtra("ref", "Verses");
            sendVerseInt.putExtra("from", "verse");
            sendVerseInt.setAction(Long.toString(System.currentTimeMillis()));
            startActivity(sendVerseInt);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sets up the screen in a fixed order: views and action bar, preferences, ads, colors, intent
     * extras, the list and its loading overlay, the loader and database, and then the buttons and
     * listeners. Results from loader 112 arrive later through onLoadFinished, which swaps them
     * into the adapter built below.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smitte_figur);
        // context and activity both point at this instance; the callbacks throughout the class use
        // them.
        context = this;
        activity = this;
        // Ads and analytics are started only once per process, guarded by flags on EldersTbzpn.
        if (!EldersTbzpn.adsInitialized) {
            utils.initAds(getApplicationContext());
        }
        if (!EldersTbzpn.analyticsInitialized) {
            utils.initAnalytics(context.getApplicationContext());
        }
        final ActionBar ab = getSupportActionBar();
        utils.applyWindowStyle(context, getWindow());
        rootView = findViewById(android.R.id.content);
        touchPanel = findViewById(R.id.zstavesDivisio);
        adContainer = findViewById(R.id.cmanyBrutis);
        emptyView = findViewById(android.R.id.empty);
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            // A custom action-bar view holds the title text. Tapping it opens the chapter dialog,
            // which is wired further down.
            final View abView = LayoutInflater.from(this)
                    .inflate(R.layout.afraid_abraha, null);
            titleView = abView.findViewById(R.id.sbattlConfide);
            ab.setCustomView(abView);
            ab.setDisplayShowCustomEnabled(true);
        }

        // The name is ignored: every screen shares the one preferences file, so the font size, the
        // book total and the last chapters written elsewhere are read here.
        prefs = utils.getPrefs(context, getClass().getSimpleName());
        fontSize = prefs.getInt("fontSize", 0);
        bookTotal = prefs.getInt("bookTotal", 0);
        showComments = prefs.getBoolean("showComments", true);
        showNotes = prefs.getBoolean("showNotes", true);
        showNumbers = prefs.getBoolean("showNumbers", true);
        final boolean noBanner = prefs.getBoolean("noBanner", false);
        nightMode = prefs.getInt("modType", 1);
        final boolean purchased = prefs.getBoolean("isPurchased", false);
        prefs.getInt("ShorcutInstalled", 0);
        prefs.getInt("numRun", 0);
        // Raised by one each time this screen is created.
        EldersTbzpn.openCount = EldersTbzpn.openCount + 1;
        EldersTbzpn.textVariant = (prefs.getString(
                "pazgbreastQjkvh", "DEFAULT"));

        // utils.showUpgradeDialog is called on each creation while isPurchased is false.
        if (!purchased) {
            utils.showUpgradeDialog(context, activity);
        }

        if (analytics != null) {
            analytics.trackScreen(this, "Verses");
        }
        final LinearLayout cLayout = findViewById(R.id.contenido);
        // Ads load only when utils allows them and the user has neither noBanner nor a purchase.
        // The variant picks the first step of the chain: 0 hides the container and removes the
        // padding but still starts with the Facebook native banner, 1 starts with Facebook, 2 with
        // AdMob native and 3 with the web banner. Any other value loads nothing.
        if (utils.areAdsEnabled(context)) {
            if (!noBanner && !purchased) {
                final int adsType = utils.getAdVariant(this);
                switch (adsType) {
                    case 0:
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                            adContainer.setVisibility(View.GONE);
                            cLayout.setPadding(0, 0, 0, 0);
                        }
                        loadFacebookNativeAd();
                        break;
                    case 1:
                        loadFacebookNativeAd();
                        break;
                    case 3:
                        showWebBanner();
                        break;
                    case 2:
                        loadAdmobNativeAd();
                        break;
                    default:
                        break;
                }
            }
        }
        // With noBanner or a purchase, the container is hidden and the content padding removed,
        // even when ads are otherwise enabled.
        if (noBanner || purchased) {
            adContainer.setVisibility(View.GONE);
            cLayout.setPadding(0, 0, 0, 0);
        }
        // The colors are looked up once here because getView uses them on every row.
        grayColor = getResources().getColor(R.color.hbelshaAlmig);
        textColorPrimary = getResources().getColor(R.color.tthornsNaioth);
        accentColor = getResources().getColor(R.color.vfruitHeath);
        textColorSecondary = getResources().getColor(R.color.inwpbqBride);
        noteColor = getResources().getColor(R.color.aworthyYours);
        AppCompatDelegate.setDefaultNightMode(nightMode);
        final Bundle extras = getIntent().getExtras();
        // Without extras, the book, chapter, verse and counts stay at 0 and bookName stays null.
        if (extras != null) {
            bookId = extras.getInt("Book");
            chapterNumber = extras.getInt("Chap");
            verseNumber = extras.getInt("Ver");
            chapterCount = extras.getInt("ChapQuant");
            bookName = extras.getString("BookName");
            dailyFlag = extras.getInt("Daily");

            // When Daily is 1, this chapter is saved as the last one read for its book, the book
            // is saved under lastBook, and notification 3010 is cancelled.
            if (dailyFlag == 1) {
                final SharedPreferences.Editor editor;
                editor = prefs.edit();
                editor.putString("last" + bookName, String.valueOf(chapterNumber));
                editor.putInt("lastBook", bookId);
                editor.apply();
                final NotificationManager dailyVerseNotify = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (dailyVerseNotify != null) {
                    dailyVerseNotify.cancel(3010);
                }
            }
        }
        verseList = findViewById(android.R.id.list);
        verseList.setTextFilterEnabled(true);
        verseList.setOnScrollListener(scrollListener);
        // Single choice mode lets a tapped row keep its selected state, which the tap handler
        // sets.
        verseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        verseList.setSelector(R.color.uhiramSpbg);

        // A full-screen overlay with a centered 100 by 100 spinner covers the content until
        // onLoadFinished hides it.
        progressContainer = new RelativeLayout(context);
        progressContainer.setBackgroundColor(getResources()
                .getColor(R.color.hbelshaAlmig));
        final ProgressBar loadingSpinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        loadingSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingSpinner.setIndeterminate(true);
        verseList.setEmptyView(loadingSpinner);

        final RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(100, 100);
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressContainer.addView(loadingSpinner, spinnerParams);
        rootView.addView(progressContainer);

        // Initialize the loader
        LoaderManager.getInstance(activity).initLoader(112, null, this);
        // Open the database to allow queries
        db = DatabaseHelper.getInstance(context);
        // The database is opened here and released in onDestroy under this class's simple name.
        db.open();

        titleView.setText(MessageFormat.format("{0} {1}", bookName, chapterNumber));
        // The translation id must be known before any row is drawn, because getView uses it for
        // every lookup.
        translationId = db.getTranslationId(bookId);
        adapter = createAdapter(showComments, showNotes, showNumbers);
        verseList.setAdapter(adapter);

        // verseNumber is one-based and list positions start at 0, so verse 5 goes to position 4.
        // The scroll is posted so it runs after the list is laid out, and any failure is ignored.
        if (verseNumber != 0) {
            verseList.post(new Runnable() {
                public void run() {
                    try {
                        verseList.smoothScrollToPositionFromTop(verseNumber - 1, 0, 120);
                        verseList.setSelection(verseNumber - 1);
                    } catch (Exception e) {
                    }
                }
            });
        }

        final ImageView menuButton = findViewById(R.id.home);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent returnMain = new Intent(BrethreVcezn.this, WithoutTurned.class);
                startActivity(returnMain);
            }
        });
        final ImageView prevButton = findViewById(R.id.prev);
        final ImageView nextButton = findViewById(R.id.next);
        // The previous arrow is dimmed on chapter 1 of book 1, and the next arrow on the last
        // chapter of book bookTotal. Both arrows stay clickable; navigateChapter itself stops at
        // those ends.
        prevButton.setColorFilter(bookId == 1 && chapterNumber == 1
                ? getResources().getColor(R.color.ythickMine)
                : getResources().getColor(R.color.vfruitHeath));
        nextButton.setColorFilter(bookId == bookTotal && chapterNumber == chapterCount
                ? getResources().getColor(R.color.ythickMine)
                : getResources().getColor(R.color.vfruitHeath));
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                navigateChapter("prev");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                navigateChapter("next");
            }
        });

        soundButton = findViewById(R.id.sound);
        soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
        // Three states: if speaking, stop; if the engine is ready, speak the chapter; otherwise
        // build the engine with from set to 1, which speaks the chapter once init succeeds.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(final View view) {
                if (tts != null && tts.get() != null && tts.get().isSpeaking()) {
                    tts.get().stop();
                    soundButton.setColorFilter(getResources()
                            .getColor(R.color.vfruitHeath));
                } else if (ttsReady) {
                    speakChapter(adapter.getCursor());
                } else {
                    startSpeech(1, "", "");
                }
            }
        });

        commentsButton = findViewById(R.id.comments);
        // A value of 0 in this string resource hides the commentary button entirely. Otherwise the
        // button's tint shows the saved flag. The notes button below follows the same rule with
        // its own string.
        if (getResources().getString(R.string.ffavorAnsweri).equals("0")) {
            commentsButton.setVisibility(View.GONE);
        } else {
            commentsButton.setColorFilter(showComments ? getResources()
                            .getColor(R.color.vfruitHeath)
                    : getResources().getColor(R.color.zposteCleanse));
            commentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    toggleOption(1);
                }
            });
        }
        notesButton = findViewById(R.id.notes);
        if (getResources().getString(R.string.hsuckliFlute).equals("0")) {
            notesButton.setVisibility(View.GONE);
        } else {
            notesButton.setColorFilter(showNotes ? getResources()
                            .getColor(R.color.vfruitHeath)
                    : getResources().getColor(R.color.zposteCleanse));
            notesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    toggleOption(2);
                }
            });
        }
        // The numbers button is always shown, and its tint follows showNumbers.
        numbersButton = findViewById(R.id.numbers);
        numbersButton.setColorFilter(showNumbers ? getResources()
                        .getColor(R.color.vfruitHeath)
                : getResources().getColor(R.color.zposteCleanse));
        numbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                toggleOption(3);
            }
        });
        final ImageView textButton = findViewById(R.id.text);
        textButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (analytics != null) {
                    analytics.trackEvent(context,
                            "Chapter",
                            "Click",
                            "Font"
                    );
                }
                // fontChanged makes onStop and onDestroy close the font dialog.
                FontDialog.INSTANCE.open(context, verseNumber, bookId, chapterNumber, chapterCount, bookName, dailyFlag);
                fontChanged = true;
            }
        });

        registerForContextMenu(verseList);
        // A tap on a row toggles its highlight: an unmarked row (mark 0) opens the color sheet,
        // and a marked row is cleared to 0 and faded to grayColor. adapter.getItem returns the
        // cursor moved to the tapped row.
        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                currentCursor = (Cursor) adapter.getItem(i);
                if (currentCursor != null) {
                    final VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) view.getTag();
                    final TextView vTextView = holder.text;
                    final TextView vNumberView = holder.number;
                    final String vText = String.valueOf(vTextView.getText());
                    final String vNumber = String.valueOf(vNumberView.getText());
                    final String verseId = String.valueOf(l);
                    final String markValue = currentCursor.getString(currentCursor.getColumnIndexOrThrow("mark"));
                    final ColorDrawable viewColor = (ColorDrawable) view.getBackground();
                    final int priorColor = viewColor.getColor();

                    if (markValue.equals("0")) {
                        showColorPicker(verseId, i, priorColor, vNumber, vText);
                    } else {
                        db.setMark(verseId, 0);
                        utils.animateHighlight(context, view, priorColor, grayColor, 300, dailyFlag);
                        utils.showMessage(context, rootView, String.valueOf(getResources()
                                .getText(R.string.sdamascHave)), "SHORT", 3);
                    }
                    view.setSelected(true);
                    LoaderManager.getInstance(activity).restartLoader(112, null, BrethreVcezn.this);
                }
            }
        });
        // Search text of two or more characters runs a search within this chapter. A single
        // character loads the whole chapter again, and empty text keeps the adapter's current
        // cursor. For example, lo searches, while l lists every verse.
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(final CharSequence constraint) {
                if ((constraint == null) || (constraint.length() == 0)) {
                    return adapter.getCursor();
                } else if (constraint.length() > 1) {
                    return db.searchVerses(bookId, chapterNumber, constraint.toString());
                } else {
                    return db.getChapterVerses(bookId, chapterNumber);
                }
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ChapterDialog.INSTANCE.open(context, bookId, chapterCount, bookName);
                chaptersChanged = true;
            }
        });
        // A swipe moves to the next or previous chapter through navigateChapter. The show and hide
        // callbacks toggle touchPanel.
        verseList.setOnTouchListener(
                new SwipeTouchListener(context) {
                    @Override
                    public void onShowPanel() {
                        touchPanel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSwipeNext() {
                        navigateChapter("next");
                    }

                    @Override
                    public void onSwipePrevious() {
                        navigateChapter("prev");
                    }

                    @Override
                    public void onHidePanel() {
                        touchPanel.setVisibility(View.GONE);
                    }
                });
        // The background index for image sharing is read once, when the screen is created.
        imageBackground = (utils.getImageBackgroundIndex(context));
    }

    /**
     * Builds the long-press menu for the row it was opened on. Copy-commentary is hidden when
     * commentary is switched off or the row has none. A row with a note gets a renamed note item
     * and an extra item with id 7777. The share-to-app item follows utils, the favorite title
     * follows db.isFavorite, and the mark title depends on the row color.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu,
                                    final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.solomo_childre, menu);
        final MenuItem fav = menu.findItem(R.id.fav);
        final MenuItem mark = menu.findItem(R.id.mark);
        final MenuItem whats = menu.findItem(R.id.whats);
        final MenuItem note = menu.findItem(R.id.note);
        final MenuItem comment = menu.findItem(R.id.copycom);
        final AdapterView.AdapterContextMenuInfo info
                = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final View targetRow = info.targetView;
        final VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) targetRow.getTag();
        final TextView vCommentView = holder.comment;
        final TextView vNoteView = holder.note;
        final String vComment = String.valueOf(vCommentView.getText());
        final String verseId = String.valueOf(info.id);
        final String vNote = String.valueOf(vNoteView.getText());
        if (getResources().getString(R.string.ffavorAnsweri).equals("0")) {
            comment.setVisible(false);
        }
        // A comment equal to the ccriedDrinkin string is treated the same as an empty one.
        if (vComment.equals("") || vComment.contentEquals(context.getResources()
                .getText(R.string.ccriedDrinkin))) {
            comment.setVisible(false);
        }
        if (getResources().getString(R.string.hsuckliFlute).equals("0")) {
            note.setVisible(false);
        } else {
            // A note equal to the pconferAvenged string counts as no note, so the row keeps the
            // plain note item.
            if (!vNote.equals("") && !vNote.contentEquals(context.getResources().getText(R.string.pconferAvenged))) {
                note.setTitle(getResources().getText(R.string.vvjntcRiver));
                // The extra copy-note item goes into group 0 at order 9; onContextItemSelected
                // recognizes it by the id 7777.
                menu.add(0, 7777, 9, context.getResources().getText(R.string.dperversYiebz));
            }
        }
        whats.setVisible(utils.isWhatsAppInstalled(context));
        if (db.isFavorite(verseId)) {
            fav.setTitle(getResources().getText(R.string.efavoreTempti));
        }
        final ColorDrawable viewColor = (ColorDrawable) targetRow.getBackground();
        final int v_color = viewColor.getColor();
        // An unhighlighted row has the grayColor background, so its mark item gets the
        // qothersEscaped title; any other color gets sdiscipReproac.
        mark.setTitle(v_color == grayColor
                ? getResources().getText(R.string.qothersEscaped)
                : getResources().getText(R.string.sdiscipReproac));
    }

    /**
     * Inflates both menus, connects the search view to this activity's query callbacks, sets the
     * toggle titles from the current flags, and keeps the menu in optionsMenu so that toggleOption
     * can rename items later.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.cometh_withho, menu);
        inflater.inflate(R.menu.arise_stone, menu);
        final SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);

        final MenuItem searchItem = menu.findItem(R.id.icrucifyHatet);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // The hint names the current book and chapter because the search runs only within them.
        searchView.setQueryHint(getResources().getString(R.string.mqxzAhasuer)
                + " " + bookName + " " + chapterNumber + "...");

        if (searchManager != null) {
            final ComponentName componentName = getComponentName();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
            searchView.setSubmitButtonEnabled(true);
            searchView.setOnQueryTextListener(this);
        }

        final MenuItem comments = menu.findItem(R.id.comen);
        final MenuItem notes = menu.findItem(R.id.note);
        final MenuItem numbers = menu.findItem(R.id.numbers);
        final MenuItem night = menu.findItem(R.id.menu_night);

        if (showComments) {
            comments.setTitle(getResources().getString(R.string.fsalcaLaver));
        }
        if (showNotes) {
            notes.setTitle(getResources().getString(R.string.qahimelSancti));
        }
        if (showNumbers) {
            numbers.setTitle(getResources().getString(R.string.csavedBilhah));
        }
        if (nightMode == 2) {
            night.setTitle(getResources().getString(R.string.xtransZdtmy));
        }

        // Opening search sets searchActive and tints the sound icon, since speech is refused
        // during a search. Closing search clears the flag and hides the empty view. Both callbacks
        // return true so the action view expands and collapses.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(final MenuItem item) {
                searchActive = false;
                emptyView.setVisibility(View.INVISIBLE);
                soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(final MenuItem item) {
                if (analytics != null) {
                    analytics.trackEvent(context,
                            "Chapter",
                            "Click",
                            "Search"
                    );
                }
                searchActive = true;
                soundButton.setColorFilter(getResources().getColor(R.color.zposteCleanse));
                return true;
            }
        });
        optionsMenu = menu;
        return true;
    }

    /**
     * Releases the speech engine, destroys each ad object and the web view, detaches the adapter,
     * cancels the pending message, closes the cursor and the dialogs, and tells the singletons
     * opened from this screen to flush or close. The database is released under this class's
     * simple name before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        releaseTts();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (currentTag != null) {
            currentTag = null;
        }
        if (verseList != null) {
            verseList.setAdapter(null);
        }
        if (handler != null) {
            if (pendingMessage != null) {
                handler.removeCallbacks(pendingMessage);
            }
        }
        if (adapter != null) {
            adapter.swapCursor(null);
        }
        if (currentCursor != null) {
            currentCursor.close();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
        if (notesChanged) {
            NotesManager.INSTANCE.flush();
        }
        if (chaptersChanged) {
            ChapterDialog.INSTANCE.close();
        }
        if (fontChanged) {
            FontDialog.INSTANCE.close();
        }
        if (db != null) {
            db.release(activity.getClass().getSimpleName());
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest launch of this instance.
        setIntent(intent);
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final int from = extras.getInt("From");
            // A From value that is not 0 reloads the chapter and shows a message 300 ms later:
            // From 1 gives kforsakChamber, and any other such value gives cbeneathConfirm.
            if (from != 0) {
                LoaderManager.getInstance(activity).restartLoader(112, null, this);
                final int messageId = from == 1 ? R.string.kforsakChamber : R.string.cbeneathConfirm;
                handler.postDelayed(pendingMessage = new Runnable() {
                    @Override
                    public void run() {
                        utils.showMessage(context, rootView, String.valueOf(getResources()
                                .getText(messageId)), "LONG", 2);
                    }
                }, 300);
            }
        }
    }

    /**
     * Hides the loading overlay on every result, including null, and gives any non-null cursor to
     * the adapter.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> arg0, final Cursor c) {
        progressContainer.setVisibility(View.INVISIBLE);
        if (c != null) {
            adapter.swapCursor(c);
        }
    }

    /**
     * Closes the highlight sheet, stops speech, saves the target chapter under last plus the
     * target book's name, and starts a new instance for that chapter. next goes to chapter plus
     * one, or to chapter 1 of the next book after the last chapter, and stops past bookTotal. prev
     * goes to chapter minus one, or to the last chapter of the previous book, and stops before
     * book 1. When dailyFlag is not 0, this screen finishes before the new one starts.
     */
    public void navigateChapter(final String navTo) {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
        switch (navTo) {
            case "next": {
                stopSpeech();
                if (chapterNumber != chapterCount) {
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last" + bookName, String.valueOf(chapterNumber + 1));
                    editor.apply();
                    final Intent intent = new Intent(this, BrethreVcezn.class);
                    intent.putExtra("Book", bookId);
                    intent.putExtra("Chap", chapterNumber + 1);
                    intent.putExtra("ChapQuant", chapterCount);
                    intent.putExtra("BookName", bookName);
                    if (dailyFlag != 0) {
                        finish();
                    }
                    startActivity(intent);
                } else {
                    // For example, from the last chapter of book 4, next opens book 5 at chapter
                    // 1. Book 5's chapter count and name come from the database, and the name is
                    // formatted with textVariant.
                    final int nextBook = bookId + 1;
                    if (nextBook > bookTotal) {
                        return;
                    }
                    final String nextName = utils.formatBookName(db.getBookName(nextBook), EldersTbzpn.textVariant);
                    final int nextCount = db.getChapterCount(nextBook);
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last" + nextName, String.valueOf(1));
                    editor.apply();
                    final Intent intent = new Intent(this, BrethreVcezn.class);
                    intent.putExtra("Book", nextBook);
                    intent.putExtra("Chap", 1);
                    intent.putExtra("ChapQuant", nextCount);
                    intent.putExtra("BookName", nextName);
                    if (dailyFlag != 0) {
                        finish();
                    }
                    startActivity(intent);
                }
                // The early returns above skip the animation, so it plays only when a new screen
                // was started.
                overridePendingTransition(R.anim.beginni_hundre, R.anim.firstb_childr);
                break;
            }
            case "prev": {
                stopSpeech();
                if (chapterNumber != 1) {
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last" + bookName, String.valueOf(chapterNumber - 1));
                    editor.apply();
                    final Intent intent = new Intent(this, BrethreVcezn.class);
                    intent.putExtra("Book", bookId);
                    intent.putExtra("Chap", chapterNumber - 1);
                    intent.putExtra("ChapQuant", chapterCount);
                    intent.putExtra("BookName", bookName);
                    if (dailyFlag != 0) {
                        finish();
                    }
                    startActivity(intent);
                } else {
                    // For example, from chapter 1 of book 4, prev opens book 3 at its last
                    // chapter. prevCount is used both as the chapter number and as the chapter
                    // count.
                    final int prevBook = bookId - 1;
                    if (prevBook == 0) {
                        return;
                    }
                    final String prevName = utils.formatBookName(db.getBookName(prevBook), EldersTbzpn.textVariant);
                    final int prevCount = db.getChapterCount(prevBook);
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last" + prevName, String.valueOf(prevCount));
                    editor.apply();
                    final Intent intent = new Intent(this, BrethreVcezn.class);
                    intent.putExtra("Book", prevBook);
                    intent.putExtra("Chap", prevCount);
                    intent.putExtra("ChapQuant", prevCount);
                    intent.putExtra("BookName", prevName);
                    if (dailyFlag != 0) {
                        finish();
                    }
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.prese_pleas, R.anim.straig_iniqui);
                break;
            }
        }
    }

    /**
     * Routes the top-menu items after logging an analytics event. Most items start another screen.
     * Chapters and text size open singleton dialogs, listen follows the sound button's three
     * states, the three toggles call toggleOption, and night switches the theme.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intent menuIntent;
        final int itemId = item.getItemId();
        if (itemId == R.id.init) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Home"
                );
            }
            menuIntent = new Intent(this, WithoutTurned.class);
            startActivity(menuIntent);
            return true;
        } else if (itemId == R.id.favorites) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Favorites"
                );
            }
            menuIntent = new Intent(this, PrayerAgpxm.class);
            startActivity(menuIntent);
            return true;
        } else if (itemId == R.id.notes) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Notes"
                );
            }
            menuIntent = new Intent(this, NotesActivity.class);
            startActivity(menuIntent);
            return true;
        } else if (itemId == R.id.highlighted) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Highlighted"
                );
            }
            menuIntent = new Intent(this, HighlightsActivity.class);
            startActivity(menuIntent);
            return true;
        } else if (itemId == R.id.chapters) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Chap modal"
                );
            }
            ChapterDialog.INSTANCE.open(context, bookId, chapterCount, bookName);
            chaptersChanged = true;
            return true;
        } else if (itemId == R.id.listen) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Listen"
                );
            }
            if (tts != null && tts.get() != null && tts.get().isSpeaking()) {
                tts.get().stop();
                soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
            } else if (ttsReady) {
                speakChapter(adapter.getCursor());
            } else {
                startSpeech(1, "", "");
            }
            return true;
        } else if (itemId == R.id.comen) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Show comments"
                );
            }
            toggleOption(1);
            return true;
        } else if (itemId == R.id.note) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Show notes"
                );
            }
            toggleOption(2);
            return true;
        } else if (itemId == R.id.numbers) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Show numbers"
                );
            }
            toggleOption(3);
            return true;
        } else if (itemId == R.id.text_size) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Text size"
                );
            }
            FontDialog.INSTANCE.open(context, verseNumber, bookId, chapterNumber, chapterCount, bookName, dailyFlag);
            fontChanged = true;
            return true;
        } else if (itemId == R.id.menu_ads) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Remove ads"
                );
            }
            menuIntent = new Intent(this, SubscriptionActivity.class);
            startActivity(menuIntent);
            return true;
        } else if (itemId == R.id.menu_settings) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Settings"
                );
            }
            menuIntent = new Intent(this, SettingsActivity.class);
            startActivity(menuIntent);
            return true;
        } else if (itemId == R.id.menu_night) {
            if (analytics != null) {
                analytics.trackEvent(context,
                        "Chapter",
                        "Top Menu",
                        "Night"
                );
            }
            // Night switches between 2 (night) and 1 (day); any other stored value goes to day.
            // The choice is saved as modType, the engine is released, and recreate rebuilds the
            // screen in the new mode.
            if (nightMode == 2) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                nightMode = 1;
            } else {
                if (nightMode == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    nightMode = 2;
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    nightMode = 1;
                }
            }
            final SharedPreferences.Editor editor;
            editor = prefs.edit();
            editor.putInt("modType", nightMode).apply();
            releaseTts();

            recreate();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops speech and resets the sound icon, pauses the web view and the banner, closes the
     * chapter dialog if it was opened, cancels the pending message and closes the highlight sheet.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopSpeech();
        if (utteranceListener != null) {
            utteranceListener = null;
        }
        if (soundButton != null) {
            soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
        }
        if (utils.areAdsEnabled(this)) {
            if (webView != null) {
                webView.onPause();
            }
        }
        if (chaptersChanged) {
            ChapterDialog.INSTANCE.close();
        }
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (handler != null) {
            if (pendingMessage != null) {
                handler.removeCallbacks(pendingMessage);
            }
        }
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
    }

    /**
     * Builds the font scale by joining fontSize to 1. as text, so 0 gives 1.0, 2 gives 1.2 and 15
     * gives 1.15, and applies it. Float.parseFloat accepts the trailing f. fontSize is the value
     * read in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        final String fontScale = "1." + fontSize + "f";
        final float fScale = Float.parseFloat(fontScale);
        utils.applyFontScale(this, getResources().getConfiguration(), fScale);
        if (admobBanner != null) {
            admobBanner.resume();
        }
        if (utils.areAdsEnabled(this)) {
            if (webView != null) {
                webView.onResume();
            }
        }
        // Any highlight sheet is closed again on return, so its saved verse data is not reused.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Like onPause, it stops speech and resets the icon. It also destroys the AdMob native ad and
     * closes the font dialog if it was opened.
     */
    @Override
    protected void onStop() {
        stopSpeech();
        if (utteranceListener != null) {
            utteranceListener = null;
        }
        if (soundButton != null) {
            soundButton.setColorFilter(getResources().getColor(R.color.vfruitHeath));
        }
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        super.onStop();
        if (fontChanged) {
            FontDialog.INSTANCE.close();
        }
    }

    /**
     * Returning false leaves submit to the SearchView default; filtering happens as the text
     * changes.
     */
    @Override
    public boolean onQueryTextSubmit(final String query) {
        return false;
    }

    /**
     * Any text marks search as active and filters through the adapter's FilterQueryProvider.
     * Non-empty text also shows the empty view. Clearing the text resets the filter, clears
     * searchActive and reloads the chapter.
     */
    @Override
    public synchronized boolean onQueryTextChange(final String newText) {
        if (newText != null && !newText.equals("")) {
            emptyView.setVisibility(View.VISIBLE);
        }
        searchActive = true;
        if (newText != null && newText.equals("")) {
            adapter.getFilter().filter("");
            searchActive = false;
            LoaderManager.getInstance(activity).restartLoader(112, null, this);
        } else {
            adapter.getFilter().filter(newText);
        }
        return true;
    }

    /**
     * Queues one verse: a header with the book, chapter and verse number, one second of silence,
     * the verse title if there is one with a pause, and then the text under the Verse id, which
     * the listener treats as the end. It shows the error toast instead when the engine is not
     * ready, a search is open or the engine is gone.
     */
    @SuppressWarnings("deprecation")
    public void speakVerse(final String vText, final String vNumber) {

        if (ttsReady && !searchActive) {
            if (tts != null && tts.get() != null) {
                final HashMap<String, String> params = createUtteranceParams("Verse");
                final HashMap<String, String> headerParams = createUtteranceParams("Header");
                final HashMap<String, String> silenceParams = createUtteranceParams("Silence");

                if (utils.isTtsWarningNeeded(context)) {
                    utils.showMessage(context, rootView, String.valueOf(getResources()
                            .getText(R.string.ysacrifiBeware)), "SHORT", 4);
                }

                soundButton.setColorFilter(getResources().getColor(R.color.tthornsNaioth));
                tts.get().speak(bookName + " " + chapterNumber + " " + vNumber,
                        TextToSpeech.QUEUE_ADD, headerParams);
                tts.get().playSilence(1000, TextToSpeech.QUEUE_ADD, silenceParams);
                // vNumber comes from the row's number view and must parse as an integer for the
                // title lookup.
                final String verseTitleString = db.getVerseTitle(translationId, chapterNumber,
                        Integer.parseInt(vNumber));
                if (verseTitleString != null && !verseTitleString.equals("")) {
                    tts.get().speak(verseTitleString, TextToSpeech.QUEUE_ADD, null);
                    tts.get().playSilence(900, TextToSpeech.QUEUE_ADD, silenceParams);
                }
                tts.get().speak(vText, TextToSpeech.QUEUE_ADD, params);
                tts.get().speak(null, TextToSpeech.QUEUE_FLUSH, params);
                return;
            }
        }
        Toast.makeText(activity, getResources().getStringArray(R.array.nuifhdJerobo)[0], Toast.LENGTH_LONG).show();
    }

    /**
     * Queries BibleProvider's verses URI, with the chapter number in the selection argument and
     * the book id in the sort-order argument, both as strings. The id is not checked, so every
     * loader id gets the same query.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Uri verseUri = BibleProvider.getInstance().versesUri;
        return new CursorLoader(context, verseUri, null,
                String.valueOf(chapterNumber), null, String.valueOf(bookId));
    }

    /**
     * A Handler bound to the looper of the thread that creates it. Here that is the thread
     * building the activity, because the field is set when the activity is constructed.
     */
    private static class WeakHandler extends Handler {
        public WeakHandler(final BrethreVcezn activity) {
            new WeakReference<>(activity);
        }
    }

    /**
     * Builds a VerseAdapter with no cursor that binds numero and texto into the row views and
     * watches for content changes; onLoadFinished supplies the cursor later. Its getView restyles
     * each row after the base binding, using both the flags captured here and the activity's
     * current ones.
     */
    public VerseAdapter createAdapter(final boolean showComments,
                                      final boolean showNotes,
                                      final boolean showNumbers) {
        return new VerseAdapter(context, R.layout.destru_because, null, columnNames, viewIds, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public View getView(final int position,
                                final View convertView,
                                final ViewGroup parent) {

                // The base getView moves the adapter's cursor to this position, so the mark and
                // bis reads below belong to this row.
                currentCursor = getCursor();
                final View v = super.getView(position, convertView, parent);
                currentTag = (VerseAdapter.ViewHolder) v.getTag();
                final TextView vTextView = currentTag.text;
                final TextView vNumberView = currentTag.number;
                final TextView vCommentView = currentTag.comment;
                final TextView vNoteView = currentTag.note;
                final TextView vTitle = currentTag.title;
                final ImageView menuBtn = currentTag.menuButton;
                final ImageView fbBtn = currentTag.shareButton;
                final String vText = String.valueOf(vTextView.getText());
                // The bound verse text is set again as parsed HTML, so markup stored in texto
                // shows as formatting.
                vTextView.setText(Html.fromHtml(vText));
                menuBtn.setColorFilter(context.getResources()
                        .getColor(R.color.vfruitHeath));
                fbBtn.setColorFilter(context.getResources()
                        .getColor(R.color.zprovenTradi));
                final String markValue = currentCursor.getString(currentCursor.getColumnIndexOrThrow("mark"));
                final String bisValue = currentCursor.getString(currentCursor.getColumnIndexOrThrow("bis"));
                final int vNumber = Integer.parseInt(vNumberView.getText().toString());
                // rowId is the verse's row id; it is passed to NotesManager when the note is
                // tapped.
                final int rowId = (int) adapter.getItemId(position);
                // Titles appear only when the wfaminHatef string is 1 and the database has a title
                // for this verse.
                final boolean showTitles = context.getResources().getString(R.string.wfaminHatef).equals("1");
                final String verseTitle;
                if (showTitles && (verseTitle = db.getVerseTitle(translationId, chapterNumber, vNumber)) != null) {
                    vTitle.setVisibility(View.VISIBLE);
                    vTitle.setText(verseTitle);
                } else {
                    vTitle.setVisibility(View.GONE);
                }
                // Commentary needs three things: the ffavorAnsweri string equal to 1, the flag
                // captured by this adapter, and the activity's current flag. Links inside the
                // commentary are made clickable.
                if (context.getResources().getString(R.string.ffavorAnsweri).equals("1") && showComments) {
                    vCommentView.setMovementMethod(LinkMovementHelper.get());
                    final String commentString = db.getCommentary(translationId, chapterNumber, vNumber);
                    if (commentString != null && BrethreVcezn.this.showComments) {
                        vCommentView.setVisibility(View.VISIBLE);
                        vCommentView.setText(Html.fromHtml(commentString));
                    } else {
                        vCommentView.setVisibility(View.GONE);
                    }
                } else {
                    vCommentView.setVisibility(View.GONE);
                }
                final String noteString;
                // Notes follow the same three-way rule using hsuckliFlute. Only the part before
                // the first bar is shown, so a stored text|rest displays text.
                if (context.getResources().getString(R.string.hsuckliFlute).equals("1") && showNotes
                        && (noteString = db.getNoteText(translationId, chapterNumber, vNumber)) != null
                        && BrethreVcezn.this.showNotes) {
                    vNoteView.setVisibility(View.VISIBLE);
                    vNoteView.setText(noteString.split("\\|")[0]);
                } else {
                    vNoteView.setVisibility(View.GONE);
                }
                // With dailyFlag 1, the requested verse gets the accent background and its own
                // tints, unless it is marked. All other rows first get the default colors. An
                // unmarked requested verse then gets the ooregfEastwar background, other unmarked
                // rows get grayColor, and a marked row gets the color for its mark number, with
                // other tints in night mode.
                if (dailyFlag == 1 && vNumber == verseNumber && markValue.equals("0")) {
                    v.setBackgroundColor(accentColor);
                    vTextView.setTextColor(grayColor);
                    vNumberView.setTextColor(textColorSecondary);
                    menuBtn.setColorFilter(textColorSecondary);
                    vTitle.setTextColor(textColorSecondary);
                    fbBtn.setColorFilter(context.getResources()
                            .getColor(R.color.djpbgfZbqnm));
                } else {
                    v.setBackgroundColor(grayColor);
                    vTextView.setTextColor(textColorPrimary);
                    vNumberView.setTextColor(accentColor);
                    menuBtn.setColorFilter(accentColor);
                    vTitle.setTextColor(noteColor);
                    fbBtn.setColorFilter(context.getResources()
                            .getColor(R.color.zprovenTradi));

                    // The mark value is parsed before the 0 check, so the mark column must hold a
                    // number.
                    final int colorNumber = Integer.parseInt(markValue);
                    if (markValue.equals("0")) {
                        v.setBackgroundColor(vNumber == verseNumber
                                ? getResources().getColor(R.color.ooregfEastwar)
                                : grayColor);
                    } else {
                        v.setBackgroundColor(utils.getColorByName(context, utils.getColorName(colorNumber)));
                        if (nightMode == 2) {
                            vTitle.setTextColor(context.getResources()
                                    .getColor(R.color.inwpbqBride));
                            fbBtn.setColorFilter(context.getResources()
                                    .getColor(R.color.tthornsNaioth));
                            menuBtn.setColorFilter(context.getResources()
                                    .getColor(R.color.inwpbqBride));
                            vNumberView.setTextColor(context.getResources()
                                    .getColor(R.color.inwpbqBride));
                        }
                    }
                }
                // bis equal to 1 gives italic text, and any other value resets it to normal. The
                // reset matters because rows are reused for other verses.
                if (bisValue.equals("1")) {
                    vTextView.setTypeface(null, Typeface.ITALIC);
                } else {
                    vTextView.setTypeface(null, Typeface.NORMAL);
                }
                // Numbers are hidden only when both the captured flag and the current flag are
                // off; the hidden number view keeps a 10 dp width.
                if (!BrethreVcezn.this.showNumbers && !showNumbers) {
                    vNumberView.setWidth(utils.dpToPx(context, 10.0F));
                    vNumberView.setVisibility(View.INVISIBLE);
                }
                // The listeners are set on every bind, replacing the ones left on a reused row.
                vNoteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        NotesManager.INSTANCE.open(context, rowId, 0);
                        notesChanged = true;
                    }
                });
                menuBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        openContextMenu(view);
                    }
                });
                fbBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // The share text uses the raw verse string, taken before the HTML parsing
                        // above.
                        final String fbShare = utils.buildShareText(context, "FB", bookName, String.valueOf(chapterNumber), String.valueOf(vNumber), vText);
                        if (analytics != null) {
                            analytics.trackEvent(context,
                                    "Verse",
                                    "Menu",
                                    "Facebook"
                            );
                        }
                        final ShareLinkContent content =
                                new ShareLinkContent.Builder()
                                        .setQuote(fbShare)
                                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                                                + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D"
                                                + getPackageName()))
                                        .build();
                        new ShareDialog(BrethreVcezn.this).show(content);
                    }
                });
                return v;
            }
        };
    }
}
