/*
 * Runs the chapter reader screen. It loads a chapter off the main thread and shows its verses in a
 * RecyclerView built from a header adapter, a section adapter and a navigation adapter. It also
 * handles per-verse actions: highlighting, favourites, notes, copying and sharing as text or
 * image. Speech uses one TextToSpeech engine held through a static soft reference: startSpeech
 * creates it, speakChapter and speakVerse queue utterances separated by silences, and stopSpeech,
 * resetSpeech and releaseSpeech end playback. Banner ads reload on chapter navigation and on an
 * idle timer that scheduleIdle restarts. Display options and the last-read position live in
 * SharedPreferences, which onCreate reads back; the lifecycle methods remove posted callbacks,
 * dismiss dialogs and detach the speech listener.
 */
package study.bible.with.explanation.offline.follyoda;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import adapter.HeaderAdapter;
import adapter.ItemHolder;
import adapter.SectionAdapter;

import ads.AdCounter;
import ads.BannerLoaderProvider;
import ads.ConsentHelper;
import ads.InterstitialManager;
import ads.InterstitialProvider;
import ads.ResultHandler;
import ads.RewardAds;
import ads.SyncManager;
import ads.SyncManagerProvider;

import banner.BannerLoader;

import base.BackHandler;
import base.BaseActivity;

import callbacks.ViewAction;

import chapter.DeferredAction;
import chapter.DelayedTask;
import chapter.FavoriteTask;
import chapter.HighlightTask;
import chapter.LoadTask;
import chapter.ProgressListener;
import chapter.ScrollListener;
import chapter.SpeakTask;
import chapter.TapListener;
import chapter.TtsInit;
import chapter.UiTask;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import core.Settings;
import core.ViewTask;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import helpers.Fonts;
import helpers.PlaybackService;
import helpers.SessionInfo;
import helpers.Tracker;

import io.realm.Realm;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import listeners.ActionListener;
import listeners.AdReadyListener;
import listeners.TimeoutListener;

import sheets.AdController;
import sheets.ChapterModal;
import sheets.NoteLauncher;
import sheets.SettingsLauncher;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.model.Verse;
import study.bible.with.explanation.offline.model.VerseUserData;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;
import study.bible.with.explanation.offline.screens.FavoritesFragment;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

import tasks.AdapterAction;
import tasks.IdleTask;

import tts.SpeechStopper;

import util.ToastUtil;

/**
 * The activity is itself the listener for search text changes, ad readiness, the idle timeout,
 * note results and back handling. The helper tasks built below all receive this instance.
 */
public class LeprosyPoure extends BaseActivity implements SearchView.OnQueryTextListener, AdReadyListener, TimeoutListener, ActionListener,
        ResultHandler, BackHandler {
    /**
     * The reference is static, so the engine is shared by every instance of this screen and
     * survives a recreation after a configuration change. The garbage collector may clear a
     * SoftReference under memory pressure, so every reader checks get() for null before speaking.
     */
    public static SoftReference ttsReference;
    /**
     * Static and set in onCreate from a string resource; loadChapter uses it as the fallback Bible
     * version when the preference holds none.
     */
    public static String defaultVersion;
    /**
     * Set by onQueryTextChange while the search box holds text; speakVerse refuses to speak while
     * it is true.
     */
    public boolean queryEntered;
    public boolean showComments;
    public boolean showNotes;
    public boolean showNumbers;
    public boolean enlargeVerses;
    public boolean purchased;
    /**
     * Set when the screen comes from saved state, from an orientation change seen in onCreate, or
     * from onNewIntent; navigateChapter clears it before moving to another chapter.
     */
    public boolean restoredState;
    public boolean fromSavedState;
    /**
     * speakingList marks a whole-chapter queue and speakingVerse a single-verse queue. stopSpeech
     * clears speakingList only in mode 0, and onPause keeps the pending speak task alive while
     * speakingList is set.
     */
    public boolean speakingList;
    public boolean speakingVerse;
    public boolean noBanner;
    /**
     * These four flags tell onContextItemSelected which text view of the held item opened the
     * context menu. onContextMenuClosed resets all four so the next menu starts from the plain
     * verse text.
     */
    public boolean contextOnComment;
    public boolean contextOnAltVerse;
    public boolean contextOnVerseContent;
    public boolean contextOnChapterComment;
    /**
     * When true, showChapter scrolls even if the requested verse equals the previous one; the flag
     * is consumed by that scroll.
     */
    public boolean pendingScroll;
    public boolean chapterChanged;
    public SyncManager syncManager;
    public TextView fontPreview;
    public BannerLoader bannerLoader;
    public TextView titleView;
    public InterstitialManager interstitialManager;
    public TextView emptyView;
    public AdCounter adCounter;
    public ImageView playButton;
    public HeaderAdapter headerAdapter;
    public ImageView startIcon;
    public HeaderAdapter navigationAdapter;
    public ImageView endIcon;
    public CharSequence commentText;
    public ImageView prevIcon;
    public CharSequence verseText;
    public ImageView nextIcon;
    public int bookId;
    public ImageView headerIcon;
    public int chapterNumber;
    public RecyclerView recyclerView;
    public int chapterQuant;
    public SectionAdapter sectionAdapter;
    public int bookCode;
    public ItemHolder itemHolder;
    public int verseNumber;
    public LeprosyPoure activity;
    public int dailyMode;
    public Menu optionsMenu;
    public int bookTotal;
    public RelativeLayout loadingOverlay;
    public int accentColor;
    public LinearLayout contentLayout;
    public int defaultBgColor;
    public View asyncView;
    public int playingColor;
    public FrameLayout adContainer;
    public int secondaryColor;
    public ViewGroup rootView;
    public int shareKey;
    public AlertDialog audioDialog;
    public int modType;
    public AlertDialog textDialog;
    /**
     * ttsStep and utteranceCount are zeroed before a chapter is queued. utteranceCount then rises
     * by one for every speak or silence call that speakChapter and speakChunks add to the queue.
     */
    public int ttsStep;
    public ProgressListener progressListener;
    public int utteranceCount;
    public ArrayList verses;
    public int orientation;
    public ArrayList commentList;
    public int idleTimeout;
    public Verse selectedVerse;
    /**
     * Read as integers from preferences and turned into engine factors by startSpeech: 0 selects
     * the defaults 1.1 and 0.8, any other value is divided by 10.
     */
    public double speechRate;
    public double speechVoice;
    public String bookName;
    /**
     * Holds the last runnable posted for later work (the chapter speak task or the delayed
     * notice), so that onPause and onDestroy can remove it from both the list view and the main
     * handler.
     */
    public Runnable pendingRunnable;
    public String audioLang;
    /**
     * The task that makes the loading overlay visible after a delay; buildSectionAdapter and
     * onDestroy remove it so the overlay does not appear once content is ready.
     */
    public UiTask deferredTask;
    public String audioVoices;
    public SearchView searchView;
    public String verseContent;
    public MenuItem searchItem;
    public String commentHtml;
    public Toolbar toolbar;
    public String launchSource;
    public Typeface typeface;
    public String fontKey;
    public boolean audioEnabled;
    /**
     * Starts at -1 so the first onPause writes the scroll position; later pauses write only when
     * the first visible item has changed.
     */
    public int lastFirstVisible = -1;
    /**
     * Concurrent map from resource id to the drawable exactly as loaded; getCachedDrawable only
     * ever hands out copies of these entries.
     */
    public final ConcurrentHashMap<Integer, Drawable> drawableCache = new ConcurrentHashMap<>();
    public final int toastFlag;
    public final int typefaceFlag;
    /**
     * Bound to the main looper, so the idle task and delayed notices posted here always run on the
     * UI thread.
     */
    public final Handler mainHandler;
    public final DeferredAction pendingAction;
    public final ScrollListener scrollListener;
    public final IdleTask idleTask;

    /**
     * The final collaborators are created here, before onCreate, so the handler and the idle task
     * exist for any lifecycle callback.
     */
    public LeprosyPoure() {
        toastFlag = 1;
        typefaceFlag = 1;
        mainHandler = new Handler(Looper.getMainLooper());
        pendingAction = new DeferredAction(this, 10);
        scrollListener = new ScrollListener();
        // The idle task is posted and removed through mainHandler by scheduleIdle, onPause and
        // onDestroy.
        idleTask = new IdleTask(17, this);
    }

    /**
     * Returns a mutable copy of the drawable, caching the loaded original per resource id.
     */
    public final Drawable getCachedDrawable(int resId) {
        // The cache stores the drawable exactly as loaded. A hit and a miss both return a mutated
        // copy, so callers that tint or change a drawable never change the shared one.
        ConcurrentHashMap<Integer, Drawable> cache = this.drawableCache;

        // A cache hit never returns the stored drawable itself when it has a constant state; it
        // returns a new mutated instance built from that state.
        Drawable cached = cache.get(resId);
        if (cached != null) {
            return cached.getConstantState() != null ? cached.getConstantState().newDrawable().mutate() : cached;
        }

        // A resource that loads as null is not cached, so a later call tries to load it again.
        Drawable raw = baseActivity.getDrawable(resId);
        if (raw != null) {
            cache.put(resId, raw);
        }
        if (raw == null) {
            return null;
        }
        Drawable.ConstantState constantState = raw.getConstantState();
        if (constantState != null) {
            return constantState.newDrawable().mutate();
        }
        // A drawable without a constant state cannot be copied, so the instance just stored in the
        // cache is returned and shared.
        return raw;
    }

    /**
     * Stores the verse picked for highlighting and shows the colour picker.
     */
    public final void saveHighlightSelection(int book, int chapter, int position, int priorColor, int verse,
                                             String text) {
        // The selection is saved under the same keys that nrbhDro reads back when a colour or
        // bottom-menu button is tapped. Without prefs nothing is stored, and that handler then
        // falls back to its defaults of 1 and an empty text.
        SharedPreferences preferences = prefs;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("ver_position_color", position);
            editor.putInt("ver_prior_color", priorColor);
            editor.putInt("provokingDeliveredColores", book);
            editor.putInt("rightPurifiColores", chapter);
            editor.putInt("otimbrelDiscipber", verse);
            editor.putString("ver_text", text);
            editor.apply();
        }

        // The picker layout is inflated lazily on first use
        if (asyncView == null) {
            // When the picker layout is not inflated yet, this call only starts the inflation and
            // returns; the picker is not shown on this call.
            inflateLayout();
            return;
        }
        AdController controller = adManager;
        // The picker is shown only while the host activity is not finishing, because a window
        // attached to a finishing activity cannot be shown.
        if (controller != null) {
            Activity host = this.activity;
            if (host != null && !host.isFinishing()) {
                controller.showColorPicker(this, asyncView);
            }
        }
    }

    /**
     * Builds the SectionAdapter with the provided dataset
     */
    public final SectionAdapter buildSectionAdapter(boolean showComments, boolean showNotes, boolean showNumbers,
                                                    boolean enlargeVerses, ArrayList dataset) {
        Context context = appContext;
        // The adapter takes the application context when one is set and this activity otherwise.
        SectionAdapter sa = new SectionAdapter(context == null ? this : context, this, dataset);
        // The activity state is copied into the adapter at build time, so later changes to these
        // primitive fields reach the list only after toggleDisplayOption or another caller builds
        // a new adapter.
        int daily = this.dailyMode;
        int verse = this.verseNumber;
        int mod = this.modType;
        String source = this.launchSource;
        CharSequence commentText = this.commentText;
        CharSequence verseText = this.verseText;
        sa.showComments = showComments;
        sa.showNotes = showNotes;
        sa.showNumbers = showNumbers;
        sa.enlargeVerses = enlargeVerses;
        sa.dailyMode = daily;
        sa.verseNumber = verse;
        sa.modType = mod;
        sa.launchSource = source;
        sa.commentText = commentText;
        sa.verseText = verseText;
        sa.commentList = this.commentList;
        // Callbacks for item interactions
        sa.clickListener = new DeferredAction(this, 2);
        sa.longClickListener = new DeferredAction(this, 3);
        sa.headerClickListener = new DeferredAction(this, 4);
        sa.commentClickListener = new DeferredAction(this, 5);
        sa.endListener = new AdapterAction(29, this);
        sa.noteClickListener = new DeferredAction(this, 6);
        sa.imageClickListener = new DeferredAction(this, 7);
        UiTask task = this.deferredTask;
        if (task != null) {
            // Building the adapter means chapter data has arrived. Removing the delayed overlay
            // task and hiding the overlay here keeps the loading overlay from appearing for loads
            // that finish within the 300 ms delay set in onCreate.
            loadingOverlay.removeCallbacks(task);
            this.deferredTask = null;
        }
        loadingOverlay.setVisibility(View.INVISIBLE);
        return sa;
    }

    /**
     * Queues the chapter title, the optional commentary and every verse for speech.
     */
    public final void speakChapter(ArrayList verses) {
        // The analytics event is logged even when speech cannot start yet.
        if (analytics != null) {
            analytics.logEvent("Chapter", "TTS", bookName);
        }
        // audioEnabled selects between queueing right away and the else path at the end of this
        // method, which runs UiTask code 3 on the UI thread.
        if (audioEnabled) {
            if (settingsPrefs == null) {
                settingsPrefs = Fonts.defaultPrefs();
            }

            boolean speakComments = false;
            if (settingsPrefs != null) {
                speakComments = settingsPrefs.getBoolean("pref_audio_comments", false);
            }

            // If the soft reference was cleared or no engine exists, nothing is queued and the
            // method returns without changing the play button.
            TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
            if (tts != null) {
                // The scan stops at the first verse without a section header. One missing header
                // is enough to start the background lookup.
                boolean needHeaders = false;
                if (verses != null) {
                    for (Object item : verses) {
                        String header = ((Verse) item).getHeaderText();
                        if (header == null || header.isEmpty()) {
                            needHeaders = true;
                            break;
                        }
                    }
                }

                // Fetch missing header texts in the background
                Future futureHeaders = null;
                ExecutorService service = executor;
                if (needHeaders && service != null && !service.isShutdown()) {
                    // The lookup starts before the title and commentary are queued, so it runs
                    // while those speak calls are made. Its result is collected further down with
                    // a timeout.
                    futureHeaders = service.submit(new androidx.webkit.SectionHeaderLookup(5, this));
                }

                if (ConsentHelper.needsTtsDownload(baseActivity)) {
                    ToastUtil.show(baseActivity, rootView, String.valueOf(getResources().getText(
                            R.string.etribesDoctrin)), "SHORT", 4);
                }
                // The play button is tinted with the playing colour, and both counters restart
                // from zero for the new queue.
                playButton.setColorFilter(playingColor);
                ttsStep = 0;
                utteranceCount = 0;

                // Everything is queued with QUEUE_ADD, so utterances play in the order of these
                // calls: the title "book chapter", a one-second silence, then the optional chapter
                // commentary and verse content, then each verse.
                tts.speak(bookName + " " + chapterNumber, TextToSpeech.QUEUE_ADD, null, "Titulo");
                utteranceCount++;
                tts.playSilentUtterance(1000L, TextToSpeech.QUEUE_ADD, "Silence");
                utteranceCount++;

                // Chapter commentary and chapter content are spoken only when the audio-comments
                // preference and the on-screen comments option are both on.
                if (speakComments && showComments) {
                    String comment = commentHtml;
                    if (comment != null && !comment.isEmpty()) {
                        // The HTML is converted to plain text and trimmed, and the result replaces
                        // commentText. Markup that holds no text yields an empty string, so
                        // nothing is spoken for it.
                        String parsed = Html.fromHtml(commentHtml, Html.FROM_HTML_MODE_LEGACY).toString().trim();
                        commentText = parsed;
                        if (parsed.length() > 0) {
                            speakChunks(tts, commentText.toString());
                            String content = verseContent;
                            if (content != null && !content.isEmpty()) {
                                // The silence after the commentary is tagged "Silence" when verse
                                // content follows and "SilenceVerse" when it does not, so the two
                                // cases reach the progress listener with different utterance ids.
                                tts.playSilentUtterance(1000L, TextToSpeech.QUEUE_ADD, "Silence");
                            } else {
                                tts.playSilentUtterance(1000L, TextToSpeech.QUEUE_ADD, "SilenceVerse");
                            }
                            utteranceCount++;
                        }
                    }

                    String content = verseContent;
                    if (content != null && !content.isEmpty()) {
                        String parsed = Html.fromHtml(verseContent, Html.FROM_HTML_MODE_LEGACY).toString().trim();
                        verseText = parsed;
                        if (parsed.length() > 0) {
                            speakChunks(tts, verseText.toString());
                            tts.playSilentUtterance(1000L, TextToSpeech.QUEUE_ADD, "SilenceVerse");
                            utteranceCount++;
                        }
                    }
                }

                if (verses != null) {
                    Map headers = null;
                    if (needHeaders && futureHeaders != null) {
                        try {
                            // The background lookup gets at most 500 ms. A timeout, an
                            // interruption or a failure leaves headers null, and verses without a
                            // stored header are then spoken without one.
                            headers = (Map) futureHeaders.get(500L, TimeUnit.MILLISECONDS);
                        } catch (Exception e) {
                            headers = null;
                        }
                    }
                    int verseIdx = 0;
                    for (Object item : verses) {
                        Verse v = (Verse) item;
                        String header = v.getHeaderText();
                        if ((header == null || header.isEmpty()) && headers != null) {
                            // Headers from the lookup are keyed by the verse number, not by the
                            // list position.
                            header = (String) headers.get(v.getVerseNumber());
                        }
                        if (header != null && !header.isEmpty()) {
                            speakChunks(tts, header);
                            tts.playSilentUtterance(900L, TextToSpeech.QUEUE_ADD, "Silence");
                            utteranceCount++;
                        }

                        String text = v.getText();
                        if (text != null && !text.isEmpty()) {
                            // Verse text is lowercased before speaking. The id "Verse#n" uses the
                            // 1-based position in the list; for example, the third item gets
                            // "Verse#3" whatever its verse number is.
                            tts.speak(text.toLowerCase(), TextToSpeech.QUEUE_ADD, null, "Verse#" + (verseIdx + 1));
                            utteranceCount++;

                            // With comments on, a verse that has a comment gets an 800 ms pause,
                            // the comment in chunks and a 900 ms "SilenceVerse". Without comments,
                            // each verse ends with an 800 ms "SilenceVerse".
                            if (speakComments && showComments) {
                                CharSequence comment = v.getComment();
                                if (comment != null && comment.length() > 0) {
                                    tts.playSilentUtterance(800L, TextToSpeech.QUEUE_ADD, "Silence");
                                    utteranceCount++;
                                    speakChunks(tts, comment.toString());
                                    tts.playSilentUtterance(900L, TextToSpeech.QUEUE_ADD, "SilenceVerse");
                                    utteranceCount++;
                                }
                            } else {
                                tts.playSilentUtterance(800L, TextToSpeech.QUEUE_ADD, "SilenceVerse");
                                utteranceCount++;
                            }
                        }
                        // The index advances for every item, including verses with empty text that
                        // queue nothing.
                        verseIdx++;
                    }

                    speakingList = true;
                    // The speak task is posted 100 ms later and kept in pendingRunnable so that
                    // onPause (when not speaking the list) and onDestroy can cancel it.
                    recyclerView.postDelayed(pendingRunnable = new SpeakTask(this, speakComments), 100L);
                }
            }
            return;
        }
        // Without an initialised engine, the request goes to UiTask code 3 on the UI thread.
        activity.runOnUiThread(new UiTask(this, 3));
    }

    /**
     * Shows the loading dialog and initializes the TTS engine
     */
    public final void startSpeech(int type, String verse, String context) {
        // The dialog body is built in code: a tinted indeterminate progress bar, plus a bold
        // warning line when ConsentHelper reports that speech data must be downloaded.
        LinearLayout layout = new LinearLayout(baseActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 50, 50, 50);

        ProgressBar progressBar = new ProgressBar(baseActivity);
        progressBar.setPadding(0, 50, 0, 50);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
        layout.addView(progressBar);

        if (ConsentHelper.needsTtsDownload(baseActivity)) {
            TextView warningText = new TextView(baseActivity);
            warningText.setPadding(0, 30, 0, 0);
            warningText.setGravity(Gravity.CENTER);
            warningText.setText(getResources().getString(R.string.etribesDoctrin));
            warningText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    baseActivity.getResources().getDimension(R.dimen.qblamelePrayer));
            warningText.setTypeface(warningText.getTypeface(), Typeface.BOLD);
            layout.addView(warningText);
        }

        // A non-empty context (the verse number string passed for a single verse) selects one
        // title; the whole-chapter call passes an empty string and gets the other.
        String loadingMsg = (context != null && !context.isEmpty())
                ? getResources().getString(R.string.fenteretPaths)
                : getResources().getString(R.string.fvrjekMunrw);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(baseActivity, R.style.iargobImmor);
        builder.setTitle(loadingMsg);
        builder.setMessage(getResources().getString(R.string.fwritinGunite));
        builder.setView(layout);
        audioDialog = builder.create();
        Activity host = this.activity;
        if (host != null && !host.isFinishing()) {
            // The dialog is shown only while the host is not finishing, but it is always created
            // and stored so onDestroy can dismiss it.
            audioDialog.show();
        }

        if (settingsPrefs == null) {
            settingsPrefs = Fonts.defaultPrefs();
        }
        if (settingsPrefs != null) {
            audioLang = settingsPrefs.getString("pref_audio_lang", getString(R.string.oglitteSinnet));
            audioVoices = settingsPrefs.getString("pref_audio_voices", null);
        } else {
            audioLang = getString(R.string.oglitteSinnet);
            audioVoices = null;
        }

        if (settingsPrefs != null) {
            // Preferences hold these as integers in tenths. For example, a stored 12 becomes a
            // rate of 1.2 and a stored 0 becomes the default 1.1. The division runs in float and
            // is then widened to double, so the values are close to but not exactly the decimal
            // ones.
            speechRate = settingsPrefs.getInt("pref_audio_speed", 0);
            speechVoice = settingsPrefs.getInt("pref_audio_voice", 0);
        }
        if (speechRate == 0.0d) speechRate = 1.1;
        else speechRate = (float) speechRate / 10.0F;
        if (speechVoice == 0.0) speechVoice = 0.8;
        else speechVoice = (float) speechVoice / 10.0F;

        // Release any existing TTS before creating a new one
        releaseSpeech();
        // The engine is requested by the package name of the Google speech engine, on the
        // application context so it does not hold the activity. The type, verse and context
        // arguments go to TtsInit, which receives the initialisation status.
        TextToSpeech tts = (TextToSpeech) (ttsReference = new SoftReference<>(new TextToSpeech(
                getApplicationContext(), new TtsInit(this, type, verse, context), "com.google.android.tts"))).get();
        if (tts != null) {
            // The local variable keeps the new engine strongly reachable long enough for the
            // listener to be attached; after that only the soft reference holds it.
            tts.setOnUtteranceProgressListener(progressListener = new ProgressListener(this));
        }
    }

    /**
     * Toggles comments (1), notes (2), verse numbers (3) or enlarged verses (4) and rebuilds the list.
     */
    public final void toggleDisplayOption(int option) {
        // The empty-state view is faded out before the list is rebuilt.
        AppHelper.animateVisibility(emptyView, View.GONE, 300L);
        MenuItem commentsItem;
        MenuItem notesItem;
        MenuItem numbersItem;
        // The menu may not exist yet, because onCreateOptionsMenu runs after onCreate. Without it
        // the flags still toggle and only the menu titles are left unchanged.
        if (optionsMenu != null) {
            commentsItem = optionsMenu.findItem(R.id.dlongeBondmai);
            notesItem = optionsMenu.findItem(R.id.mwestwarAileth);
            numbersItem = optionsMenu.findItem(R.id.whardRqjaz);
        } else {
            commentsItem = null;
            notesItem = null;
            numbersItem = null;
        }
        // Options 1 and 3 flip their flag, update the menu title to match the new state and
        // persist the flag.
        if (option == 1) {
            if (showComments) {
                showComments = false;
                if (commentsItem != null) {
                    commentsItem.setTitle(getResources().getString(R.string.qlaborerJehor));
                }
            } else {
                showComments = true;
                if (commentsItem != null) {
                    commentsItem.setTitle(getResources().getString(R.string.wpnvgtAltoget));
                }
            }
            if (prefs != null) {
                prefs.edit().putBoolean("showComments", showComments).apply();
            }
        } else if (option == 2) {
            // Notes can be shown only when at least one verse in the chapter has a non-empty note.
            // Otherwise a long toast is shown and showNotes keeps its value.
            boolean hasNotes = false;
            if (verses != null) {
                for (Object item : verses) {
                    if (!((Verse) item).getNote().isEmpty()) {
                        hasNotes = true;
                        break;
                    }
                }
            }
            if (hasNotes) {
                if (showNotes) {
                    showNotes = false;
                    if (notesItem != null) {
                        notesItem.setTitle(getResources().getString(R.string.ucreatuEhabp));
                    }
                } else {
                    showNotes = true;
                    if (notesItem != null) {
                        notesItem.setTitle(getResources().getString(R.string.idiscernReadeth));
                    }
                }
                if (prefs != null) {
                    prefs.edit().putBoolean("showNotes", showNotes).apply();
                }
            } else {
                ToastUtil.show(baseActivity, rootView,
                        String.valueOf(getResources().getText(R.string.bretireSprang)), "LONG", 2);
            }
        } else if (option == 3) {
            if (showNumbers) {
                showNumbers = false;
                if (numbersItem != null) {
                    numbersItem.setTitle(getResources().getString(R.string.pperdiWhored));
                }
            } else {
                showNumbers = true;
                if (numbersItem != null) {
                    numbersItem.setTitle(getResources().getString(R.string.wcounsReconci));
                }
            }
            if (prefs != null) {
                prefs.edit().putBoolean("showNumbers", showNumbers).apply();
            }
        } else if (option == 4) {
            // XOR with true flips the flag: false becomes true and true becomes false.
            enlargeVerses ^= true;
            if (prefs != null) {
                prefs.edit().putBoolean("vdesirinEnlarge", enlargeVerses).apply();
            }
        }
        // The adapter is rebuilt for every option, including an unknown number or the refused
        // notes toggle, because buildSectionAdapter copies the flags at build time.
        sectionAdapter = buildSectionAdapter(showComments, showNotes, showNumbers, enlargeVerses, this.verses);
        refreshAdapter();
        View list = recyclerView;
        if (list == null) {
            return;
        }
        // The fade-in lasts 650 ms and is attached to the list with setAnimation.
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        long duration = 650;
        fadeIn.setDuration(duration);
        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(duration);
        fadeOut.setDuration(duration);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(fadeIn);
        list.setAnimation(set);
    }

    /**
     * Shuts the engine down through releaseSpeech, clears both speaking flags and restores the
     * accent tint. The next listen request therefore goes through startSpeech again.
     */
    public final void resetSpeech() {
        releaseSpeech();
        speakingList = false;
        speakingVerse = false;
        if (playButton != null) {
            playButton.setColorFilter(accentColor);
        }
    }

    /**
     * Opens a chapter, or only scrolls when the requested book and chapter are already shown.
     * verseNumber and dailyMode are updated in both cases.
     */
    public final void showChapter(String bookName, int chapter, int book, int verse, int chapterCount, int daily,
                                  String source) {
        int previousVerse = verseNumber;
        this.bookName = bookName;
        verseNumber = verse;
        this.dailyMode = daily;
        if (bookId == book && chapterNumber == chapter) {
            // Same chapter: only scroll to the requested verse
            if (previousVerse != verse || pendingScroll) {
                pendingScroll = false;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(verse);
                }
            }
            return;
        }
        // The sync manager is told about the chapter change before any field is overwritten.
        syncManager.onChapterChanged(baseActivity, activity, purchased, bannerLoader, interstitialManager);
        chapterNumber = chapter;
        bookId = book;
        this.chapterQuant = chapterCount;
        this.launchSource = source;
        FatheRakem info = playbackService.getBook(book, baseActivity);
        // When the book lookup returns null, bookCode keeps the value of the previous book.
        if (info != null) {
            bookCode = info.getBookCode();
        }
        // chapterChanged is set before the load starts, so the load task sees that a new chapter
        // is being shown.
        chapterChanged = true;
        loadChapter();
        animateIn();
    }

    /**
     * Inflates the highlight colour picker layout off the main thread.
     */
    public final void inflateLayout() {
        // Once the view exists this returns at once. The inflation result arrives on the main
        // thread through DeferredAction code 8.
        if (asyncView != null) {
            return;
        }
        DeferredAction onInflated = new DeferredAction(this, 8);
        new AsyncLayoutInflater(this).inflate(R.layout.oibxs_journe, null, onInflated);
    }

    public final void showVerseMenu(View view) {
        // The button with id offerin_pivat gets its own menu, anchored to that button. Any other
        // view needs a held itemHolder, and its menu has no anchor. With neither, nothing is
        // shown.
        boolean fromButton = view.getId() == R.id.offerin_pivat;
        if (fromButton || itemHolder != null) {
            int menuRes = fromButton ? R.menu.israel_receive : R.menu.concern_comfort;
            AdController controller = adManager;
            if (controller != null) {
                View anchor = fromButton ? view : null;
                controller.showMenu(baseActivity, anchor, menuRes, new ViewAction(3, this, view),
                        new DeferredAction(this, 9));
            }
        }
    }

    /**
     * Splits long text into chunks that fit the TTS input limit, breaking at spaces.
     */
    public final void speakChunks(TextToSpeech tts, String text) {
        if (text == null || text.isEmpty()) return;
        // The limit keeps 50 characters below the engine's maximum input length and never drops
        // below 1. For example, if the engine maximum is 4000, each chunk holds at most 3950
        // characters.
        int maxLen = Math.max(1, TextToSpeech.getMaxSpeechInputLength() - 50);
        // Short text is queued as one utterance tagged "Header", like every chunk below.
        if (text.length() <= maxLen) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, "Header");
            utteranceCount++;
            return;
        }
        int start = 0;
        while (start < text.length()) {
            int end = Math.min(start + maxLen, text.length());
            // Try to break at last space before maxLen
            if (end < text.length()) {
                // Inside the text, the cut moves back to the last space at or before end, if that
                // space lies after start. Example with a limit of 10 and "aaaa bbbb cccc dddd":
                // the first cut is at index 9, giving "aaaa bbbb"; the second chunk " cccc dddd"
                // keeps the space at its start. A run with no space is cut at the hard limit.
                int lastSpace = text.lastIndexOf(' ', end);
                if (lastSpace > start) end = lastSpace;
            }
            tts.speak(text.substring(start, end), TextToSpeech.QUEUE_ADD, null, "Header");
            utteranceCount++;
            start = end;
        }
    }

    /**
     * Restarts the idle countdown; removing the task before posting it means repeated calls move
     * the deadline instead of stacking runs.
     */
    public final void scheduleIdle() {
        if (mainHandler != null && idleTask != null) {
            if (idleTimeout == 0) {
                // The timeout is set on first use: 90 000 ms on a low-RAM device, 60 000 ms
                // otherwise.
                idleTimeout = EldersTbzpn.lowRam ? 90000 : 60000;
            }
            mainHandler.removeCallbacks(idleTask);
            mainHandler.postDelayed(idleTask, idleTimeout);
        }
    }

    public final void loadChapter() {
        // The session snapshot is refreshed and the list takes focus before a new chapter is
        // loaded.
        EldersTbzpn.session = SessionInfo.current();
        if (recyclerView != null) {
            recyclerView.requestFocus();
        }
        AppHelper.refreshScreen(this);
        String version = defaultVersion;
        if (prefs != null) {
            // The stored version preference overrides the static default; without prefs the
            // default from onCreate is used.
            version = prefs.getString("bfdtnuAbiram", version);
        }
        ExecutorService exec = executor;
        // The chapter is loaded on the executor. If the executor is missing or shut down, nothing
        // loads and the screen keeps its current content.
        if (exec != null && !exec.isShutdown()) {
            executor.execute(new LoadTask(this, version, 1));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default action on submit.
        return false;
    }

    /** A search typed in the list blocks single-verse speech until it is cleared. */
    @Override
    public boolean onQueryTextChange(String newText) {
        // A null or empty query clears the flag again, which re-enables single-verse speech.
        queryEntered = newText != null && !newText.isEmpty();
        return true;
    }

    /**
     * Queues one verse: a spoken reference, an optional section header and the verse text, with
     * silences in between.
     */
    public final void speakVerse(String text, String verse) {
        if (analytics != null) {
            analytics.logEvent("Chapter", "TTS", bookName + " " + chapterNumber);
        }

        TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
        // A single-verse request is refused while queryEntered is set, when audio is off, or when
        // the engine is gone. All of these fall through to the toast below.
        if (audioEnabled && !queryEntered && tts != null) {
            if (ConsentHelper.needsTtsDownload(baseActivity)) {
                ToastUtil.show(baseActivity, rootView, String.valueOf(getResources().getText(
                        R.string.etribesDoctrin)), "SHORT", 4);
            }
            playButton.setColorFilter(playingColor);

            // Speak chapter title + verse number
            tts.speak(bookName + " " + chapterNumber + " " + verse, TextToSpeech.QUEUE_ADD, null, "Header");
            tts.playSilentUtterance(1000L, TextToSpeech.QUEUE_ADD, "Silence");

            String headerText;
            if (verses != null) {
                // The verse string is parsed with 1 as the fallback argument and turned into a
                // list index. For example, "3" selects verses.get(2); an index outside the list
                // leaves the header empty.
                int idx = AppHelper.parseIntOr(1, verse) - 1;
                if (idx >= 0 && idx < verses.size()) {
                    headerText = ((Verse) verses.get(idx)).getHeaderText();
                } else {
                    headerText = "";
                }
            } else {
                headerText = "";
            }
            // Look the header up in the extras database when the verse has none
            if (headerText == null || headerText.isEmpty()) {
                int code = bookCode;
                int chapter = chapterNumber;
                int verseInt = AppHelper.parseIntOr(1, verse);
                headerText = null;
                // The extras database is queried only when its ready flag is set. The match is on
                // book code, chapter and verse number, and the first match supplies the header.
                if (EldersTbzpn.extrasDbReady) {
                    Realm realm = null;
                    Trace.beginSection("DBsearchHeaderText");
                    try {
                        realm = EldersTbzpn.getRealm("extras");
                        if (realm != null && !realm.isClosed()) {
                            WitnessSlain header = realm.where(WitnessSlain.class)
                                    .equalTo("provokingDelivered", Integer.valueOf(code))
                                    .equalTo("rightPurifi", Integer.valueOf(chapter))
                                    .equalTo("horsemePraises", Integer.valueOf(verseInt))
                                    .findFirst();
                            headerText = header != null ? header.getHeaderText() : null;
                        }
                    } catch (Exception e) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    } finally {
                        Trace.endSection();
                        // The Realm instance opened here is closed in finally on every path, after
                        // AppHelper is notified.
                        if (realm != null && !realm.isClosed()) {
                            AppHelper.onRealmClosing();
                            PlaybackService.closeRealm(realm);
                        }
                    }
                }
            }
            if (headerText != null && !headerText.isEmpty()) {
                tts.speak(headerText, TextToSpeech.QUEUE_ADD, null, "Header");
                tts.playSilentUtterance(900L, TextToSpeech.QUEUE_ADD, "Silence");
            }

            // speakingVerse is set before the verse is queued. The final silence has its own id,
            // "SilenceFinalVerse", which marks the end of a single-verse queue.
            speakingVerse = true;
            tts.speak(text.toLowerCase(), TextToSpeech.QUEUE_ADD, null, "Verse");
            tts.playSilentUtterance(900L, TextToSpeech.QUEUE_ADD, "SilenceFinalVerse");
            return;
        }
        // A refused request shows the first entry of the string array as a centred toast.
        AppHelper.showToast(activity, getResources().getStringArray(R.array.qcouchinStuff)[0], 1,
                Gravity.CENTER, false);
    }

    /**
     * Moves to the next or previous chapter, showing a banner ad when due.
     */
    public final void navigateChapter(String direction) {
        // The reader is marked active before any ad decision is made.
        EldersTbzpn.readerActive = true;

        // In every-action mode a banner loads on each navigation when consent allows ads, banners
        // are not disabled and nothing was purchased; the idle timer restarts first.
        if (EldersTbzpn.adOnEveryAction) {
            if (ConsentHelper.canShowAds(baseActivity) && !noBanner && !purchased) {
                scheduleIdle();
                bannerLoader.load(baseActivity.getApplicationContext(), activity, true, adContainer, syncManager,
                        interstitialManager, adCounter);
            }
        } else {
            int interval;
            if (prefs != null) {
                String fallback = baseActivity.getResources().getString(R.string.sbzhypGadites);
                // The interval comes from preferences, with the resource string parsed with 5 as
                // the fallback. A value of zero or less is replaced by 5, so the modulo below
                // never divides by zero.
                interval = prefs.getInt("svengeaComfo", AppHelper.parseIntOr(5, fallback));
            } else {
                interval = 5;
            }
            if (interval <= 0) interval = 5;
            // A banner is due when the action count is a multiple of the interval, or when
            // isWithinMinutes(1, lastAdTime) is false. For example, with interval 5 and count 10
            // it loads; with count 7 it loads only in the second case.
            if (EldersTbzpn.actionCount.get() % interval == 0 || !AppHelper.isWithinMinutes(1, EldersTbzpn.lastAdTime)) {
                if (ConsentHelper.canShowAds(baseActivity) && !noBanner && !purchased) {
                    scheduleIdle();
                    bannerLoader.load(baseActivity.getApplicationContext(), activity, true, adContainer,
                            syncManager, interstitialManager, adCounter);
                } else if (!ConsentHelper.canShowAds(baseActivity)) {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                        }
                    }
                }
            }
        }

        // Navigating away leaves daily mode, so the next chapter is shown as an ordinary one.
        if (dailyMode == 1) {
            dailyMode = 0;
        }

        if (asyncView != null && adManager != null) {
            adManager.dismiss(baseActivity);
        }

        // Without prefs the position fields are not changed at all, and the reload below shows the
        // same chapter again.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (direction.equals("next")) {
                restoredState = false;
                // "next" stays in the book until chapterNumber equals chapterQuant; from the last
                // chapter it moves to chapter 1 of book bookId + 1.
                if (chapterNumber != chapterQuant) {
                    // Next chapter in the current book
                    if (editor != null) {
                        editor.putString("last" + bookName, String.valueOf(chapterNumber + 1));
                    }
                    chapterNumber++;
                    launchSource = "Verse";
                } else {
                    // First chapter of the next book
                    int newBook = bookId + 1;
                    // If no book follows (for example, from the last chapter of the last book),
                    // nothing changes and the current chapter is reloaded.
                    if (playbackService.getBook(newBook, baseActivity) != null) {
                        String name = "";
                        FatheRakem info = playbackService.getBook(newBook, baseActivity);
                        if (info != null) {
                            name = info.getName();
                            bookCode = info.getBookCode();
                        }
                        // The chapter count of the new book becomes chapterQuant, so the next
                        // "next" knows where that book ends.
                        int totalChapters = playbackService.getChapterCount(newBook, baseActivity);
                        if (editor != null) {
                            editor.putInt("lastBook", newBook);
                            editor.putString("last" + name, String.valueOf(1));
                        }
                        bookId = newBook;
                        chapterNumber = 1;
                        chapterQuant = totalChapters;
                        this.bookName = name;
                        launchSource = "Verse";
                    }
                }
            } else if (direction.equals("prev")) {
                restoredState = false;
                // "prev" stays in the book above chapter 1; from chapter 1 it moves to the last
                // chapter of book bookId - 1. For example, from book 2 chapter 1 it opens book 1
                // at its chapter count.
                if (chapterNumber != 1) {
                    // Previous chapter in the current book
                    if (editor != null) {
                        editor.putString("last" + bookName, String.valueOf(chapterNumber - 1));
                    }
                    chapterNumber--;
                    launchSource = "Verse";
                } else {
                    // Last chapter of the previous book
                    int newBook = bookId - 1;
                    // Book numbers start at 1, so from book 1 chapter 1 nothing changes and the
                    // same chapter is reloaded.
                    if (newBook != 0) {
                        String name = "";
                        FatheRakem info = playbackService.getBook(newBook, baseActivity);
                        if (info != null) {
                            name = info.getName();
                            bookCode = info.getBookCode();
                        }
                        int totalChapters = playbackService.getChapterCount(newBook, baseActivity);
                        if (editor != null) {
                            editor.putInt("lastBook", newBook);
                            editor.putString("last" + name, String.valueOf(totalChapters));
                        }
                        bookId = newBook;
                        chapterNumber = totalChapters;
                        chapterQuant = totalChapters;
                        this.bookName = name;
                        launchSource = "Verse";
                    }
                }
            }
            // All position writes are applied together, asynchronously, after the direction is
            // handled.
            if (editor != null) editor.apply();
        }

        loadChapter();
        animateIn();
    }

    /**
     * Stops playback only when something is speaking. Mode 0 also ends list playback; any other
     * mode clears only the single-verse flag and leaves speakingList set.
     */
    public final void stopSpeech(int mode) {
        if (!speakingVerse && !speakingList) {
            return;
        }
        TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
        if (tts != null) {
            // stop() flushes the whole queue, including silences still waiting.
            tts.stop();
            // The screen can sleep again once speech stops.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (mode == 0) {
                speakingList = false;
            }
            speakingVerse = false;
        }
        // The play button is re-tinted and re-enabled even when the engine was already gone.
        playButton.setColorFilter(accentColor);
        playButton.setEnabled(true);
    }

    public final void bindNavigationButtons(View view) {
        prevIcon = view.findViewById(R.id.uabounFlowi);
        nextIcon = view.findViewById(R.id.ijcdxfCksdw);
        ImageView actionIcon = view.findViewById(R.id.vtgdVbr);
        // The three navigation icons are tinted and routed to TapListener codes 7, 8 and 9; an
        // icon missing from the layout is skipped.
        if (prevIcon != null) {
            prevIcon.setColorFilter(accentColor);
            prevIcon.setOnClickListener(new TapListener(this, 7));
        }
        if (nextIcon != null) {
            nextIcon.setColorFilter(accentColor);
            nextIcon.setOnClickListener(new TapListener(this, 8));
        }
        if (actionIcon != null) {
            actionIcon.setColorFilter(accentColor);
            actionIcon.setOnClickListener(new TapListener(this, 9));
        }
    }

    /**
     * Called when the idle timer fires: it restarts the timer and reloads the banner. While the
     * activity lives and has an ad container, this repeats at each timeout.
     */
    @Override
    public final void onIdle() {
        if (!isFinishing() && !isDestroyed() && adContainer != null) {
            scheduleIdle();
            bannerLoader.load(baseActivity.getApplicationContext(), activity, true, adContainer, syncManager,
                    interstitialManager, adCounter);
        }
    }

    @Override
    public final void onNoteSaved(int verse, String note) {
        // Verse numbers are 1-based. For example, verse 4 maps to index 3; 0 or a number past the
        // end gives no verse.
        if (verses != null && verse > 0 && verse - 1 < verses.size()) {
            selectedVerse = (Verse) verses.get(verse - 1);
        } else {
            selectedVerse = null;
        }
        if (selectedVerse != null) {
            selectedVerse.setNote(note);
        }
        if (sectionAdapter != null) {
            // The adapter is updated even when no verse matched, and receives null in that case.
            sectionAdapter.updateVerse(verse, selectedVerse);
        }
    }

    @Override
    public final void onAdReady() {
        if (!isFinishing() && !isDestroyed() && adContainer != null && !noBanner && !purchased) {
            // When the interstitial state is ready the banner loads now; otherwise the activity
            // registers to be called back later and is unregistered in onDestroy.
            if (InterstitialManager.ready.get()) {
                scheduleIdle();
                bannerLoader.load(baseActivity.getApplicationContext(), activity, true, adContainer, syncManager,
                        interstitialManager, adCounter);
                return;
            }
            InterstitialManager.register(this);
        }
    }

    /**
     * Handles taps on the colour picker and on the bottom-menu buttons. The verse is the one saved
     * by saveHighlightSelection, read back from preferences with 1 as the default. Nothing happens
     * when prefs or playbackService is null.
     */
    public void nrbhDro(View view) {
        if (prefs != null && playbackService != null) {
            // The picker is dismissed before the action runs.
            if (asyncView != null && adManager != null) {
                adManager.dismiss(baseActivity);
            }
            int verse = prefs.getInt("otimbrelDiscipber", 1);
            int book = prefs.getInt("provokingDeliveredColores", 1);
            int chapter = prefs.getInt("rightPurifiColores", 1);
            if (verses != null && verse > 0 && verse - 1 < verses.size()) {
                selectedVerse = (Verse) verses.get(verse - 1);
            } else {
                selectedVerse = null;
            }
            String text = prefs.getString("ver_text", "");
            String shareText = AppHelper.buildShareText(baseActivity, "Other", bookName,
                    String.valueOf(chapterNumber), String.valueOf(verse), text);
            int id = view.getId();
            // A non-null colour key means the tapped view is a colour button; any other id is
            // matched against the action button pairs below.
            String colorKey = ConsentHelper.colorKeyFor(id);
            int newColor = 0;
            ExecutorService service = executor;
            if (colorKey != null) {
                if (selectedVerse != null) {
                    int color = ConsentHelper.colorFor(colorKey);
                    // Highlighting toggles: an unhighlighted verse gets the chosen colour, and a
                    // highlighted one goes back to 0. The background task always receives the
                    // chosen colour, and the confirmation toast appears only when a colour was
                    // applied.
                    if (selectedVerse.getHighlightColor() == 0) {
                        newColor = color;
                    }
                    if (service != null && !service.isShutdown()) {
                        service.execute(new HighlightTask(this, book, chapter, verse, color, 0));
                    }
                    selectedVerse.setHighlightColor(newColor);
                    if (sectionAdapter != null) {
                        sectionAdapter.updateVerse(verse, selectedVerse);
                    }
                    if (newColor != 0) {
                        ToastUtil.show(baseActivity, rootView,
                                String.valueOf(getResources().getText(R.string.jstumbliHaught)), "SHORT", 3);
                    }
                }
            } else {
                // Each action has two view ids, and both run the same branch.
                if (id == R.id.cpbdkhPerplex || id == R.id.gdifferNight) {
                    if (analytics != null) {
                        analytics.logEvent("Chapter", "Bottom menu", "Favorites");
                    }
                    if (selectedVerse != null) {
                        boolean wasFavorite = selectedVerse.isFavorite();
                        if (service != null && !service.isShutdown()) {
                            service.execute(new FavoriteTask(this, book, chapter, verse, 2));
                        }
                        // The favourite state flips locally right away while the background task
                        // updates storage, and the toast reflects the new state.
                        selectedVerse.setFavorite(!wasFavorite);
                        if (!wasFavorite) {
                            ToastUtil.show(baseActivity, rootView, getString(R.string.hzwmudCheweth), "SHORT", 1);
                        } else {
                            ToastUtil.show(baseActivity, rootView, getString(R.string.nmagistrSwaddl), "SHORT", 1);
                        }
                        if (sectionAdapter != null) {
                            sectionAdapter.updateVerse(verse, selectedVerse);
                        }
                    }
                } else if (id == R.id.aqbpjHctv || id == R.id.xfettersEleazar) {
                    if (analytics != null) {
                        analytics.logEvent("Chapter", "Bottom menu", "Notes");
                    }
                    VerseUserData userData = selectedVerse != null ? selectedVerse.getUserData() : null;
                    NoteLauncher.INSTANCE.open(baseActivity, bookName, bookId, book, chapter, verse, text, userData,
                            "Vers");
                } else if (id == R.id.nkrtdSkvhc || id == R.id.zgnrqxBegan) {
                    if (analytics != null) {
                        analytics.logEvent("Chapter", "Menu", "Copy");
                    }
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name),
                                text));
                        ToastUtil.show(baseActivity, rootView,
                                String.valueOf(getResources().getText(R.string.fseditioEstimat)), "SHORT", 0);
                    }
                } else if (id == R.id.thealFatne || id == R.id.swithereAside) {
                    if (analytics != null) {
                        analytics.logEvent("Chapter", "Menu", "Share");
                    }
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, baseActivity.getString(R.string.jgbiDeser));
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    share.setType("text/plain");
                    // Speech stops before the share chooser opens, so it does not keep playing
                    // behind another app.
                    stopSpeech(0);
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.wsuburbsHumbled)));
                } else if (id == R.id.rrisinPigeon || id == R.id.ianoinFpxbt) {
                    if (analytics != null) {
                        analytics.logEvent("Chapter", "Menu", "Share as img");
                    }
                    stopSpeech(0);
                    // The image style is chosen once and then reused for later image shares from
                    // this screen.
                    if (shareKey == 0) {
                        shareKey = imageStyleHelper.pickStyle(baseActivity);
                    }
                    AppHelper.shareAsImage(baseActivity, "Verse", chapterQuant, text, bookName, verse, chapterNumber,
                            bookId, shareKey);
                }
            }
            // The tapped view stays marked as selected after any action.
            view.setSelected(true);
        }
    }

    /**
     * This runs only for configuration changes the activity declares it handles; others recreate
     * it. The orientation is recorded, the idle timer restarts and two UI tasks are posted, so
     * they run after the new configuration has been applied.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Trace.beginSection("AVsuperOnConfigurationChanged");
        try {
            super.onConfigurationChanged(configuration);
            if (adManager != null) {
                adManager.relayout(baseActivity);
            }
            getWindow().getDecorView().post(new UiTask(this, 1));
            orientation = configuration.orientation;
            scheduleIdle();
            new Handler(Looper.getMainLooper()).post(new UiTask(this, 2));
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int itemId = item.getItemId();
        AppHelper helper = appHelper;
        AnalyticsTracker tracker = analytics;
        // A group id outside the four toolbar groups means the menu belongs to a verse item,
        // described by the held itemHolder. With no holder, the call goes to the superclass.
        if (groupId != R.id.vmarveleBalanc && groupId != R.id.ybolsterTradit && groupId != R.id.lstrifSins
                && groupId != R.id.kgucroMji) {
            // Context menu of a single verse
            ItemHolder holder = this.itemHolder;
            if (holder == null) {
                return super.onContextItemSelected(item);
            }
            int position = holder.getBindingAdapterPosition();
            int book = holder.bookCode;
            int chapter = holder.chapter;
            int verse = holder.verseNumber;
            if (verses != null && verse > 0 && verse - 1 < verses.size()) {
                selectedVerse = (Verse) verses.get(verse - 1);
            } else {
                selectedVerse = null;
            }
            // The text comes from the alternate verse view when the menu was opened on it, and
            // from the main verse view otherwise.
            AppCompatTextView shownVerseView = contextOnAltVerse ? holder.altVerseView : holder.verseView;
            String verseNumberText = String.valueOf(holder.verseNumber);
            String text = String.valueOf(shownVerseView.getText());
            String commentViewText = String.valueOf(holder.commentView.getText());
            String referenceText = String.valueOf(holder.referenceView.getText());
            ExecutorService service = executor;
            if (itemId == R.id.ifjbeBtqm) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Favorites");
                }
                if (selectedVerse != null) {
                    boolean wasFavorite = selectedVerse.isFavorite();
                    if (service != null && !service.isShutdown()) {
                        service.execute(new FavoriteTask(this, book, chapter, verse, 0));
                    }
                    selectedVerse.setFavorite(!wasFavorite);
                    if (!wasFavorite) {
                        ToastUtil.show(baseActivity, rootView, getString(R.string.hzwmudCheweth), "SHORT", 1);
                    } else {
                        ToastUtil.show(baseActivity, rootView, getString(R.string.nmagistrSwaddl), "SHORT", 1);
                    }
                    if (sectionAdapter != null) {
                        sectionAdapter.updateVerse(verse, selectedVerse);
                        // The explicit returns inside this branch are not the only way out: every
                        // branch that falls through ends at the final return true, so only an
                        // unmatched verse item id reaches the superclass.
                        return true;
                    }
                }
            } else if (itemId == R.id.ydissiPool) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Mark");
                }
                // The colour saved for restoring is the item's current background when it is a
                // plain colour, and the default background otherwise.
                int priorColor = this.defaultBgColor;
                Drawable background = holder.itemView.getBackground();
                if (background instanceof ColorDrawable) {
                    priorColor = ((ColorDrawable) background).getColor();
                }
                // An unhighlighted verse opens the colour picker. A highlighted one is cleared
                // through the background task with code 1, repainted at its adapter position and
                // confirmed by a toast.
                if ((selectedVerse != null ? selectedVerse.getHighlightColor() : 0) == 0) {
                    saveHighlightSelection(book, chapter, position, priorColor, verse, text);
                } else {
                    if (service != null && !service.isShutdown()) {
                        service.execute(new FavoriteTask(this, book, chapter, verse, 1));
                    }
                    if (selectedVerse != null) {
                        selectedVerse.setHighlightColor(0);
                        RecyclerView.Adapter adapter = sectionAdapter;
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                    ToastUtil.show(baseActivity, rootView,
                            String.valueOf(getResources().getText(R.string.dplaguesUtmost)), "SHORT", 3);
                }
                if (sectionAdapter != null) {
                    sectionAdapter.updateVerse(verse, selectedVerse);
                    return true;
                }
            } else if (itemId == R.id.udiggeMaste) {
                String shownText = commentViewText;
                // The dialog text is chosen in order: chapter commentary HTML when the menu came
                // from it, then verse content, then the comment view text. If the menu was not
                // opened on a comment, or that text is empty, the verse text is used instead.
                if (contextOnChapterComment && commentHtml != null && !commentHtml.isEmpty()) {
                    shownText = commentHtml;
                } else if (contextOnVerseContent && verseContent != null && !verseContent.isEmpty()) {
                    shownText = verseContent;
                } else if (!contextOnComment || shownText.isEmpty()) {
                    shownText = text;
                }
                if (!shownText.isEmpty()) {
                    textDialog = ToastUtil.showTextDialog(baseActivity, activity, shownText, typeface);
                    return true;
                }
            } else if (itemId == R.id.qdeadlyUjdea) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Listen");
                }
                TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
                // Listen works as a toggle. While the engine is speaking it stops everything;
                // otherwise it speaks now when the engine is ready, or starts the engine with type
                // 2 and the verse.
                if (tts != null && tts.isSpeaking()) {
                    tts.stop();
                    speakingVerse = false;
                    speakingList = false;
                    playButton.setColorFilter(accentColor);
                    return true;
                }
                if (audioEnabled) {
                    speakVerse(text, verseNumberText);
                    return true;
                }
                startSpeech(2, text, verseNumberText);
                return true;
            } else if (itemId == R.id.nsittestBeyond) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Notes");
                }
                int verseInt = AppHelper.parseIntOr(1, verseNumberText);
                VerseUserData userData = selectedVerse != null ? selectedVerse.getUserData() : null;
                NoteLauncher.INSTANCE.open(baseActivity, bookName, bookId, book, chapter, verseInt, text, userData,
                        "Vers");
                return true;
            } else if (itemId == 6820) {
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name),
                            referenceText));
                    ToastUtil.show(baseActivity, rootView,
                            String.valueOf(getResources().getText(R.string.fseditioEstimat)), "SHORT", 0);
                    return true;
                }
            } else if (itemId == R.id.xegmujEdrei) {
                // The WhatsApp item does nothing unless hasWhatsapp reports the app as present;
                // the intent is then limited to that package.
                if (viewHelper.hasWhatsapp(baseActivity)) {
                    try {
                        if (tracker != null) {
                            tracker.logEvent("Chapter", "Menu", "Whatsapp");
                        }
                        String shareText = AppHelper.buildShareText(baseActivity, "WA", bookName,
                                String.valueOf(chapterNumber), verseNumberText, text);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.setType("text/plain");
                        stopSpeech(0);
                        AppHelper.startActivitySafely(this, intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                        return true;
                    }
                }
            } else if (itemId == R.id.vanakiIyckp) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Share");
                }
                String shareText = AppHelper.buildShareText(baseActivity, "Other", bookName,
                        String.valueOf(chapterNumber), verseNumberText, text);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, baseActivity.getString(R.string.jgbiDeser));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setType("text/plain");
                stopSpeech(0);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.wsuburbsHumbled)));
                return true;
            } else if (itemId == R.id.pvkxcgKnew) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Facebook");
                }
                String shareText = AppHelper.buildShareText(baseActivity, "FB", bookName,
                        String.valueOf(chapterNumber), verseNumberText, text);
                try {
                    // The quote carries the share text, and the content link points to this
                    // package's store page with referral parameters attached.
                    Uri link = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()
                            + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName());
                    ShareLinkContent content = new ShareLinkContent.Builder().setQuote(shareText).setContentUrl(link).build();
                    new ShareDialog(this).show(content);
                    return true;
                } catch (Exception e) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    return true;
                }
            } else if (itemId == R.id.stitheMornin) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Copy");
                }
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String shareText = AppHelper.buildShareText(baseActivity, "Other", bookName,
                        String.valueOf(chapterNumber), verseNumberText, text);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name),
                            shareText));
                    ToastUtil.show(baseActivity, rootView,
                            String.valueOf(getResources().getText(R.string.fseditioEstimat)), "SHORT", 0);
                    return true;
                }
            } else if (itemId == R.id.pobadiaInasmu) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Copy commentary");
                }
                String copyText = commentViewText;
                // The copied commentary comes from the verse content view or the chapter comment
                // view when the menu was opened on one of those, and from the comment view
                // otherwise; empty text is not copied.
                if (contextOnVerseContent) {
                    copyText = String.valueOf(holder.verseContentView.getText());
                } else if (contextOnChapterComment) {
                    copyText = String.valueOf(holder.chapterCommentView.getText());
                }
                if (!copyText.isEmpty()) {
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name),
                                copyText));
                        ToastUtil.show(baseActivity, rootView,
                                String.valueOf(getResources().getText(R.string.fseditioEstimat)), "SHORT", 0);
                        return true;
                    }
                }
            } else if (itemId == R.id.mmyiLocus) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Menu", "Share with img");
                }
                stopSpeech(0);
                if (shareKey == 0) {
                    shareKey = imageStyleHelper.pickStyle(baseActivity);
                }
                AppHelper.shareAsImage(baseActivity, "Verse", chapterQuant, text, bookName,
                        AppHelper.parseIntOr(1, verseNumberText), chapterNumber, bookId, shareKey);
                return true;
            } else {
                return super.onContextItemSelected(item);
            }
        } else {
            // Toolbar menu
            if (itemId == R.id.rharvesBlains) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Home");
                }
                // Each toolbar item that leaves the screen stops speech with mode 0 first, so
                // neither a verse nor the chapter keeps playing behind the new screen.
                Intent intent = new Intent(this, UghxoConsid.class);
                stopSpeech(0);
                AppHelper.startActivitySafely(this, intent);
                return true;
            }
            if (itemId == R.id.ifjbeBtqm) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Favorites");
                }
                Intent intent = new Intent(this, FavoritesFragment.class);
                stopSpeech(0);
                AppHelper.startActivitySafely(this, intent);
                return true;
            }
            if (itemId == R.id.hcursingAcquai) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Notes");
                }
                Intent intent = new Intent(this, TonighPaveme.class);
                stopSpeech(0);
                AppHelper.startActivitySafely(this, intent);
                return true;
            }
            if (itemId == R.id.ydissiPool) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Highlighted");
                }
                Intent intent = new Intent(this, HighlightsFragment.class);
                stopSpeech(0);
                AppHelper.startActivitySafely(this, intent);
                return true;
            }
            if (itemId == R.id.wmykjFeast) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Chap modal");
                }
                ChapterModal.INSTANCE.show(bookId, bookName, baseActivity);
                return true;
            }
            if (itemId == R.id.ojemqAntioch) {
                if (tracker != null) {
                    tracker.logEvent("Home menu", "Click", "Search");
                }
                Intent intent = new Intent(this, SearchActivity.class);
                stopSpeech(0);
                EldersTbzpn.pendingSearchQuery = "";
                AppHelper.startActivitySafely(this, intent);
                return true;
            }
            if (itemId == R.id.qdeadlyUjdea) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Listen");
                }
                TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
                // The toolbar Listen item works as a toggle and relabels itself: stopping restores
                // one title, and starting, or queueing when the engine is ready, sets the other.
                if (tts != null && tts.isSpeaking()) {
                    tts.stop();
                    speakingList = false;
                    speakingVerse = false;
                    playButton.setColorFilter(accentColor);
                    item.setTitle(getResources().getString(R.string.gtyzxkUhwd));
                    return true;
                }
                if (audioEnabled) {
                    speakChapter(this.verses);
                } else {
                    // Type 1 with empty verse and context asks startSpeech for a whole-chapter
                    // start and selects its chapter dialog title.
                    startSpeech(1, "", "");
                }
                item.setTitle(getResources().getString(R.string.fvrjekMunrw));
                return true;
            }
            if (itemId == R.id.dlongeBondmai) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Show comments");
                }
                toggleDisplayOption(1);
                return true;
            }
            if (itemId == R.id.mwestwarAileth) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Show notes");
                }
                toggleDisplayOption(2);
                return true;
            }
            if (itemId == R.id.whardRqjaz) {
                if (tracker != null) {
                    tracker.logEvent("Chapter", "Top Menu", "Show numbers");
                }
                toggleDisplayOption(3);
                return true;
            }
            // Every toolbar id other than gwisdoPerezu is handled inside this block; that item,
            // the daily share, runs after it.
            if (itemId != R.id.gwisdoPerezu) {
                if (itemId == R.id.xjewsBmgev) {
                    if (tracker != null) {
                        tracker.logEvent("Chapter", "Top Menu", "Random");
                    }
                    Intent intent = new Intent(this, IndeedPrince.class);
                    intent.putExtra("euioJgyk", "Random");
                    stopSpeech(0);
                    AppHelper.startActivitySafely(this, intent);
                    return true;
                }
                if (itemId == R.id.jexkmpBought) {
                    if (tracker != null) {
                        tracker.logEvent("Chapter", "Top Menu", "Text size");
                    }
                    SettingsLauncher.INSTANCE.show(verseNumber, bookId, chapterNumber, chapterQuant, dailyMode,
                            baseActivity, bookName, "LeprosyPoure");
                    return true;
                }
                if (itemId == R.id.zrabpqChereth) {
                    if (tracker != null) {
                        tracker.logEvent("Chapter", "Top Menu", "Remove ads");
                    }
                    Intent intent = new Intent(this, SubscriptionActivity.class);
                    stopSpeech(0);
                    AppHelper.startActivitySafely(this, intent);
                    return true;
                }
                if (itemId == R.id.fteachinShammua) {
                    if (tracker != null) {
                        tracker.logEvent("Chapter", "Top Menu", "Settings");
                    }
                    Intent intent = new Intent(this, RequireThousa.class);
                    stopSpeech(0);
                    AppHelper.startActivitySafely(this, intent);
                    return true;
                }
                if (itemId == R.id.vnativiMptoe) {
                    helper.openModSheet(baseActivity, modType, "Verses");
                    return true;
                }
                // The home item finishes the activity and still passes the item to the superclass.
                if (itemId == android.R.id.home) {
                    AppHelper.finishActivity(this);
                    return super.onContextItemSelected(item);
                }
                return super.onContextItemSelected(item);
            }
            if (tracker != null) {
                tracker.logEvent("Chapter", "Top Menu", "Daily");
            }
            ArrayList list = AppHelper.loadStringList(baseActivity, "esjrwgEptb");
            // The stored daily entry needs at least 8 strings. Index 0 is the chapter count, 1 the
            // text, 2 the book, 3 the book name, 4 the verse, 5 the chapter and 7 the style; index
            // 6 is not read here. A shorter list shares nothing.
            if (list.size() >= 8) {
                int dailyChapterCount = AppHelper.parseIntOr(1, (String) list.get(0));
                int dailyBook = AppHelper.parseIntOr(1, (String) list.get(2));
                int dailyVerse = AppHelper.parseIntOr(1, (String) list.get(4));
                int dailyChapter = AppHelper.parseIntOr(1, (String) list.get(5));
                int dailyStyle = AppHelper.parseIntOr(0, (String) list.get(7));
                String dailyText = (String) list.get(1);
                String dailyBookName = (String) list.get(3);
                stopSpeech(0);
                AppHelper.shareAsImage(baseActivity, "Verse", dailyChapterCount, dailyText, dailyBookName,
                        dailyVerse, dailyChapter, dailyBook, dailyStyle);
            }
        }
        return true;
    }

    @Override
    public final void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // Resetting the flags here means a menu opened later from the plain verse text does not
        // use the text views chosen by an earlier menu.
        contextOnAltVerse = false;
        contextOnVerseContent = false;
        contextOnChapterComment = false;
        contextOnComment = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Trace.beginSection("AVsuperOnCreate");
        try {
            super.onCreate(savedInstanceState);
        } finally {
            Trace.endSection();
        }
        // A superclass that has already started finishing ends set-up here, before any view is
        // touched.
        if (isFinishing()) return;
        // Any saved state marks both restore flags; restoredState can be cleared later by
        // navigation, while fromSavedState keeps the fact.
        if (savedInstanceState != null) {
            restoredState = true;
            fromSavedState = true;
        }
        // Draw content behind status/nav bars for edge-to-edge layout
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
        try {
            insetsController.setAppearanceLightStatusBars(false);
        } catch (Exception e) {
        }
        Trace.beginSection("AVsetContentView");
        try {
            setContentView(R.layout.qouea_unleave);
        } finally {
            Trace.endSection();
        }

        orientation = getResources().getConfiguration().orientation;
        // Until the app-wide initialised flag is set, the start screen is opened instead and this
        // activity finishes without building its content.
        if (!EldersTbzpn.initialized.get()) {
            // App state is not ready: go through the start screen instead
            Intent intent = new Intent(this, KnowestHebro.class);
            AppHelper.startActivitySafely(this, intent);
            AppHelper.finishActivity(this);
            return;
        }
        // The static last orientation is recorded on the first start. A later start in another
        // orientation marks the state as restored, so a rotation counts like a recreation.
        if (EldersTbzpn.lastOrientation == 0) {
            EldersTbzpn.lastOrientation = orientation;
        } else if (EldersTbzpn.lastOrientation != orientation) {
            restoredState = true;
            EldersTbzpn.lastOrientation = orientation;
        }
        this.activity = this;
        defaultVersion = getResources().getString(R.string.pctfeBerii);

        // Missing settings values are loaded on the executor through UiTask code 6.
        if (Settings.instance.values == null) {
            ExecutorService exec = executor;
            if (exec != null && !exec.isShutdown()) {
                executor.execute(new UiTask(this, 6));
            }
        }

        // Each ad collaborator comes from its provider singleton only when the field is still
        // null.
        if (syncManager == null) {
            syncManager = SyncManagerProvider.instance;
        }
        if (bannerLoader == null) {
            bannerLoader = BannerLoaderProvider.instance;
        }
        if (interstitialManager == null) {
            interstitialManager = InterstitialProvider.instance;
        }
        if (adCounter == null) {
            adCounter = RewardAds.instance;
        }

        idleTimeout = EldersTbzpn.lowRam ? 90000 : 60000;
        defaultBgColor = baseActivity.getColor(R.color.rhaikBjqg);
        playingColor = baseActivity.getColor(R.color.ujudgethLightly);

        // Resolve theme colours
        accentColor = appHelper.resolveColor(this, "qbzqUnbel");
        int toolbarColor = appHelper.resolveColor(this, "ewagonRahab");
        secondaryColor = baseActivity.getColor(R.color.iderisioProclam);

        rootView = findViewById(android.R.id.content);
        contentLayout = findViewById(R.id.nvalleysVzxk);
        emptyView = findViewById(android.R.id.empty);
        adContainer = findViewById(R.id.nhastingQhfpa);
        if (emptyView != null) emptyView.setTextColor(accentColor);

        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setTint(getColor(android.R.color.white));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            titleView = findViewById(R.id.qguardsInheri);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        if (settingsPrefs == null) settingsPrefs = Fonts.defaultPrefs();

        if (prefs != null) {
            bookTotal = prefs.getInt("bookTotal", 0);
            // Comments, notes, verse numbers and enlarged verses default to shown when no
            // preference has been saved.
            showComments = prefs.getBoolean("showComments", true);
            showNotes = prefs.getBoolean("showNotes", true);
            showNumbers = prefs.getBoolean("showNumbers", true);
            enlargeVerses = prefs.getBoolean("vdesirinEnlarge", true);
            noBanner = prefs.getBoolean("noBanner", false);
            modType = prefs.getInt("modType", 1);
            purchased = prefs.getBoolean("isPurchased", false);
        }

        Trace.beginSection("AVsfontManager");
        try {
            fontKey = AppHelper.getFontKey(this);
            typeface = appHelper.loadTypeface(this);
        } finally {
            Trace.endSection();
        }
        // The app-wide switch overrides the saved preference and hides comments.
        if (EldersTbzpn.commentsDisabled) {
            showComments = false;
        }

        if (analytics != null) {
            analytics.logScreen("Verses", this);
        }
        LinearLayout bannerContainer = findViewById(R.id.bjzoOverca);
        syncManager.attachBanner(baseActivity, bannerContainer, null, "LeprosyPoure");

        EldersTbzpn.readerActive = true;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read chapter/verse context from launch intent
            bookId = extras.getInt("Book", 1);
            chapterNumber = extras.getInt("Chap", 1);
            dailyMode = extras.getInt("Daily", 0);
            chapterQuant = extras.getInt("ChapQuant", 1);
            bookName = extras.getString("BookName", "");
            verseNumber = extras.getInt("Ver", 1);
            launchSource = extras.getString("euioJgyk", "");

            if (launchSource != null && (launchSource.equals("Daily") || launchSource.equals("Remember"))) {
                EldersTbzpn.openedFromDaily = true;
            }

            // Remember the daily chapter as the last read one
            if (dailyMode == 1) {
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last" + bookName, String.valueOf(chapterNumber));
                    editor.putInt("lastBook", bookId);
                    editor.apply();
                }
            }
        }

        CoordinatorLayout coordinatorLayout = findViewById(R.id.bjudahMbota);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        View bottomBar = findViewById(R.id.tweighinXkjsc);
        recyclerView = findViewById(R.id.rdepartuSecon);
        AppHelper.styleRecycler(recyclerView, accentColor);

        // Disable change animations on low-end devices
        if (EldersTbzpn.lowRam) {
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }

        if (coordinatorLayout != null) {
            a5.InsetsPadding insetsListener = new a5.InsetsPadding(22);
            ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, insetsListener);
        }

        if (recyclerView != null) {
            // The list uses a vertical linear layout; the shared scroll listener is added once,
            // here.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addOnScrollListener(scrollListener);
        }

        if (appBarLayout != null) {
            AppHelper.styleAppBar(appBarLayout, accentColor, toolbarColor);
            a5.InsetsPadding insetsListener = new a5.InsetsPadding(23);
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, insetsListener);
        }

        // The ad container and the bottom bar get their insets through DeferredAction codes 0 and
        // 1.
        if (adContainer != null) {
            DeferredAction insetsListener = new DeferredAction(this, 0);
            ViewCompat.setOnApplyWindowInsetsListener(adContainer, insetsListener);
        }
        if (bottomBar != null) {
            DeferredAction insetsListener = new DeferredAction(this, 1);
            ViewCompat.setOnApplyWindowInsetsListener(bottomBar, insetsListener);
        }

        loadingOverlay = appHelper.createLoadingOverlay(baseActivity, this.activity);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // On low-RAM devices the overlay is added as inflated, with no delay. Otherwise it
            // starts invisible and UiTask code 0 runs after 300 ms; buildSectionAdapter cancels
            // that task when content arrives first.
            if (EldersTbzpn.lowRam) {
                // Low-end: skip invisible state + async delay
                rootView.addView(loadingOverlay);
            } else {
                loadingOverlay.setVisibility(View.INVISIBLE);
                rootView.addView(loadingOverlay);
                loadingOverlay.postDelayed(deferredTask = new UiTask(this, 0), 300L);
            }
        }

        ImageView backIcon = findViewById(R.id.judbogDanites);
        headerIcon = findViewById(R.id.fgniHatre);
        playButton = findViewById(R.id.zgxrdeWeepin);
        if (backIcon != null) backIcon.setColorFilter(accentColor);
        if (headerIcon != null) headerIcon.setColorFilter(accentColor);
        startIcon = findViewById(R.id.dtiphsahCbae);
        endIcon = findViewById(R.id.jsfiZyqui);

        // ViewTask code 9 is posted, so it runs after onCreate has returned and the views are
        // attached.
        new Handler(Looper.getMainLooper()).post(new ViewTask(9, this, backIcon));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept for toggleDisplayOption, and its further set-up is posted to run after
        // this callback returns.
        this.optionsMenu = menu;
        new Handler(Looper.getMainLooper()).post(new ViewTask(12, this, menu));
        return true;
    }

    @Override
    public final void onDestroy() {
        Trace.beginSection("AVsuperOnDestroy");
        try {
            // Pending posts are removed first, so neither the overlay task nor the speak task runs
            // against a destroyed screen.
            View overlay = loadingOverlay;
            if (overlay != null) {
                UiTask task = deferredTask;
                if (task != null) {
                    overlay.removeCallbacks(task);
                    deferredTask = null;
                }
            }
            View list = recyclerView;
            if (list != null) {
                Runnable runnable = pendingRunnable;
                if (runnable != null) {
                    list.removeCallbacks(runnable);
                    pendingRunnable = null;
                }
            }
            InterstitialManager.unregister(this);
            // When the activity is finishing, the ad sync manager is released and the engine is
            // shut down. On a recreation, the static engine is kept and only its progress listener
            // is detached, so the engine no longer points at this instance.
            if (isFinishing()) {
                SyncManager manager = syncManager;
                if (manager != null) {
                    manager.release(activity, interstitialManager, adCounter, manager);
                }
            }
            if (isFinishing()) {
                resetSpeech();
            } else {
                TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
                if (tts != null) {
                    tts.setOnUtteranceProgressListener(null);
                }
                progressListener = null;
            }
            if (recyclerView != null) {
                // Detaching the adapter drops the list's references to the adapters built by this
                // activity.
                recyclerView.setAdapter(null);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacks(idleTask);
            }
            if (pendingRunnable != null) {
                if (recyclerView != null) {
                    recyclerView.removeCallbacks(pendingRunnable);
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(pendingRunnable);
                }
                pendingRunnable = null;
            }
            if (itemHolder != null) {
                itemHolder = null;
            }
            if (sectionAdapter != null) {
                sectionAdapter = null;
            }
            Dialog text = textDialog;
            if (text != null) {
                try {
                    // Dialogs still showing are dismissed, and any error from a window already
                    // gone is ignored; the fields are cleared either way.
                    if (text.isShowing()) {
                        textDialog.dismiss();
                        textDialog.cancel();
                    }
                } catch (Exception e) {
                }
                textDialog = null;
            }
            Dialog audio = audioDialog;
            if (audio != null) {
                try {
                    if (audio.isShowing()) {
                        audioDialog.dismiss();
                        audioDialog.cancel();
                    }
                } catch (Exception e) {
                }
                audioDialog = null;
            }
            if (asyncView != null) {
                if (adManager != null) {
                    try {
                        adManager.dismiss(this);
                    } catch (Exception e) {
                    }
                    asyncView = null;
                }
            }
            // The keep flag protects the reader state for a single destroy: it is consumed here
            // instead of readerActive being cleared.
            if (EldersTbzpn.keepReaderActive) {
                EldersTbzpn.keepReaderActive = false;
            } else {
                EldersTbzpn.readerActive = false;
            }
            super.onDestroy();
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Trace.beginSection("AVsuperOnNewIntent");
        try {
            super.onNewIntent(intent);
            // setIntent makes later getIntent calls return the new intent.
            setIntent(intent);
            restoredState = true;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A non-zero notice number parsed from the extra chooses the message: 1 selects
                // one string and any other non-zero value the other. It is shown 300 ms later
                // through DelayedTask.
                int notice = AppHelper.parseIntOr(0, extras.getString("euioJgyk", ""));
                if (notice != 0) {
                    int message = notice == 1 ? R.string.gobeisanHguqs : R.string.kstateLeast;
                    mainHandler.postDelayed(pendingRunnable = new DelayedTask(this, message, 2), 300L);
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up button goes through the back dispatcher, so registered back handlers run first.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        Trace.beginSection("AVsuperOnPause");
        try {
            EldersTbzpn.trackPause(this);
            if (recyclerView != null) {
                recyclerView.clearAnimation();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && prefs != null) {
                    // The first visible position is written only when it changed since the last
                    // write. An empty list reports -1, which matches the initial value, so nothing
                    // is written for it.
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisible != lastFirstVisible) {
                        lastFirstVisible = firstVisible;
                        prefs.edit().putInt("lsaintProph", firstVisible).apply();
                    }
                }
            }
            if (syncManager != null) {
                syncManager.pause();
            }
            super.onPause();
            // readerActive is cleared after super.onPause.
            EldersTbzpn.readerActive = false;
            if (progressListener != null) {
                progressListener = null;
            }
            if (playButton != null && !speakingList && !speakingVerse) {
                playButton.setColorFilter(accentColor);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacks(idleTask);
            }
            // The pending speak task is kept while a chapter is being spoken, so list playback
            // continues in the background; otherwise it is cancelled.
            if (pendingRunnable != null && !speakingList) {
                if (recyclerView != null) {
                    recyclerView.removeCallbacks(pendingRunnable);
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(pendingRunnable);
                }
                pendingRunnable = null;
            }
            if (asyncView != null) {
                if (adManager != null) {
                    try {
                        adManager.dismiss(this);
                    } catch (Exception e) {
                    }
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onResume() {
        Trace.beginSection("AVsuperOnResume");
        try {
            super.onResume();
            // The activity registers through a WeakReference, so the listener list does not keep a
            // finished activity in memory.
            EldersTbzpn.listeners.add(new WeakReference(this));
            if (syncManager != null) {
                syncManager.resume(this);
            }
            if (speakingList || speakingVerse) {
                playButton.setColorFilter(playingColor);
            }
            // Refresh user data of the verses when it changed elsewhere
            if (sectionAdapter != null && verses != null && Tracker.INSTANCE.changed.getAndSet(false)) {
                for (Object item : verses) {
                    Verse verse = (Verse) item;
                    VerseUserData data = Tracker.INSTANCE.find(verse.getBookCode(), verse.getChapter(),
                            verse.getVerseNumber());
                    if (data != null) {
                        verse.setNote(data.getNote());
                        verse.setHighlightColor(data.getHighlightColor());
                        verse.setFavorite(data.isFavorite());
                        verse.setLabel(data.getLabel());
                    }
                }
                sectionAdapter.notifyDataSetChanged();
            }
            // The flag asks for audio settings to be reloaded. Setting audioEnabled to false sends
            // the next listen request through startSpeech, which builds a new engine with the new
            // language and voices. The flag is cleared in finally even if the reload throws.
            boolean reloadAudioSettings = prefs != null && prefs.getBoolean("zzqeitSalt", false);
            if (reloadAudioSettings) {
                try {
                    if (settingsPrefs == null) {
                        settingsPrefs = Fonts.defaultPrefs();
                    }
                    if (settingsPrefs != null) {
                        audioLang = settingsPrefs.getString("pref_audio_lang", getString(R.string.oglitteSinnet));
                        audioVoices = settingsPrefs.getString("pref_audio_voices", null);
                    } else {
                        audioLang = getString(R.string.oglitteSinnet);
                        audioVoices = null;
                    }
                    enlargeVerses = prefs.getBoolean("vdesirinEnlarge", true);
                    audioEnabled = false;
                } finally {
                    if (prefs != null) {
                        prefs.edit().putBoolean("zzqeitSalt", false).apply();
                    }
                }
            }
            String key = AppHelper.getFontKey(baseActivity);
            // A new font key swaps the adapter typeface and invalidates the adapter's static cache
            // before the redraw.
            if (!key.equals(fontKey)) {
                fontKey = key;
                Typeface newTypeface = appHelper.typefaceFor(key);
                if (sectionAdapter != null && newTypeface != null) {
                    sectionAdapter.typeface = newTypeface;
                    SectionAdapter.cacheValid = false;
                    sectionAdapter.notifyDataSetChanged();
                }
                if (fontPreview != null) {
                    fontPreview.setTypeface(newTypeface);
                }
            }
            // Theme changed while away
            if (appHelper.resolveColor(this, "qbzqUnbel") != accentColor) {
                recreate();
                return;
            }
            EldersTbzpn.readerActive = true;
            if (asyncView != null) {
                if (adManager != null) {
                    adManager.dismiss(this);
                }
            }
            if (adContainer == null) {
                adContainer = findViewById(R.id.nhastingQhfpa);
            }
            View container = adContainer;
            if (container != null) {
                // ViewTask code 10 runs after the container's next layout pass.
                container.post(new ViewTask(10, this, container));
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onStop() {
        Trace.beginSection("AVsuperOnStop");
        try {
            // Speech is shut down only when the activity is finishing, so a screen that is merely
            // hidden keeps its engine.
            if (isFinishing()) {
                resetSpeech();
            }
            // Here the keep flag is only checked, not consumed; onDestroy consumes it.
            if (!EldersTbzpn.keepReaderActive) {
                EldersTbzpn.readerActive = false;
            }
            if (progressListener != null) {
                progressListener = null;
            }
            if (playButton != null) {
                playButton.setColorFilter(accentColor);
            }
            super.onStop();
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        AppHelper.finishActivity(this);
        return true;
    }

    /**
     * Detaches the current TTS engine and shuts it down in the background.
     */
    public final void releaseSpeech() {
        // The static reference is cleared before shutdown, so callers after this point see no
        // engine and go through startSpeech.
        TextToSpeech tts = ttsReference != null ? (TextToSpeech) ttsReference.get() : null;
        if (tts != null) {
            ttsReference = null;
            if (progressListener != null) {
                progressListener = null;
            }
            tts.setOnUtteranceProgressListener(null);
            ExecutorService exec = executor;
            if (exec != null && !exec.isShutdown()) {
                // The engine is stopped on the executor through SpeechStopper instead of on the
                // calling thread.
                exec.execute(new SpeechStopper(tts, 1));
            }
        }
    }

    public final void refreshAdapter() {
        // The list is set only when the header, section and navigation adapters all exist, in that
        // order. Until then a newly built section adapter stays unattached.
        if (headerAdapter != null && navigationAdapter != null && sectionAdapter != null) {
            ConcatAdapter adapter = new ConcatAdapter(headerAdapter, sectionAdapter, navigationAdapter);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Fades the content layout in over 300 ms and plays the list entry animation; recyclerView
     * must already be set, as onCreate does.
     */
    public final void animateIn() {
        if (contentLayout != null) {
            AppHelper.animateVisibility(contentLayout, View.VISIBLE, 300L);
        }
        Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.purpose_certai);
        recyclerView.startAnimation(animation);
    }
}
