/*
 * Shows a card built from book, chapter and verse fields, with a banner ad below it, and lets the
 * user share or save a picture of that card. onCreate sends the user to another activity and
 * finishes if the app is not initialized; otherwise it sets up the views, reads purchase and
 * banner flags from preferences and starts a background load task. Each banner display first
 * checks that the activity is alive, the container exists and the user has neither purchased nor
 * turned banners off, and it waits for AdsInitializer through a listener when ads are not ready.
 * Sharing draws the content layout into a bitmap, hands it to a background task, and
 * saveBitmapToGallery writes the result as a JPEG. onSaveInstanceState writes the card fields
 * under keys that restoreState reads back.
 */
package study.bible.with.explanation.offline.follyoda;

import a1.ShowAdTask;

import androidx.core.view.WindowCompat;
import a5.InsetsPadding;

import a7.HideAdTask;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import b.StringUtils;

import ca.PermissionRequester;

import ce.PermissionRequest;

import ci.CardShareTask;

import androidx.appcompat.app.ActionBar;

import androidx.core.content.ContextCompat;

import h5.BannerLoader;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;

import ii.AdManager;
import ii.AdManagerHolder;
import ii.AdTracker;
import ii.AdTrackerHolder;
import ii.AdsInitListener;
import ii.AdsInitializer;
import ii.AdsInitializerHolder;
import ii.BannerLoaderHolder;
import ii.ConnectivityChecker;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;
import study.bible.with.explanation.offline.rykjbks.FalletEmbalme;

import androidx.core.view.ViewCompat;

import yh.BannerHost;
import base.BaseActivity;

public class IndeedPrince extends BaseActivity implements AdsInitListener, BannerHost {

  public static volatile List pendingTasks;
  /**
   * Shared by every instance; null means the permission has not been checked yet, and once set the
   * cached result is reused by later share calls.
   */
  public static volatile Boolean storagePermissionGranted;
  /**
   * Self reference set in onCreate and passed to the ad calls in place of this.
   */
  public IndeedPrince indeedPrince;
  public String bookName;
  public String title;
  public String displayName;
  public String verseText;
  public String extraText;
  public int verseNumber;
  public int chapterNumber;
  public int bookId;
  public int chapterCount;
  public int imageBackground;
  public int extraInt;
  /**
   * Captured in onCreate; onResume recreates the activity when the current theme color no longer
   * matches it.
   */
  public int themeColor;
  public RelativeLayout contentLayout;
  public LinearLayout linearLayout;
  public FrameLayout adContainer;
  public HideAdTask hideAdTask;
  public ShowAdTask showAdTask;
  public boolean isBusy;
  /**
   * Read from preferences in onCreate; together with isPurchased it blocks every banner show in
   * this class.
   */
  public boolean noBanner;
  public boolean isPurchased;
  /**
   * True only when onCreate receives a bundle carrying the flag that onSaveInstanceState writes;
   * restoreState sets it back to false.
   */
  public boolean isRestored;
  public FalletEmbalme headBar;
  public TextView headText;
  public TextView packageNameText;
  public ProgressBar progressBar;
  public SepulchDaugh sepulchDaugh;
  public FatheRakem fatheRakem;
  public AdManager adManager;
  public BannerLoader bannerLoader;
  public AdsInitializer adsInitializer;
  public AdTracker adTracker;

  /**
   * Writes the bitmap as a JPEG and returns its content URI, or null when the bitmap or a context
   * is missing or the write fails. From API 29 it uses a MediaStore row; below that it uses a
   * FileProvider file. The title, verseText and displayName fields become the image metadata, so
   * set them before calling.
   */
  public final Uri saveBitmapToGallery(Bitmap bitmap, boolean toGallery) {
    if (bitmap == null) {
      return null;
    }
    Context context = hostActivity;
    String imageTitle = title;
    String description = verseText;
    String imageName = displayName;
    Integer zero = 0;
    Context appContext = context == null ? EldersTbzpn.appContext : context;
    if (appContext == null) {
      return null;
    }
    String appName = appContext.getResources().getString(R.string.app_name);
    String packageName = appContext.getPackageName();
    // Random suffix so files written below API 29 rarely share a name, e.g. "<package>-4821.jpg";
    // the API 29 path uses displayName instead.
    String fileName = packageName + "-" + AppHelper.randomInt(1, 10000);
    ContentValues values = new ContentValues();
    values.put("title", imageTitle);
    values.put("description", description);
    values.put("_display_name", imageName);
    values.put("mime_type", "image/jpeg");
    // date_added is in seconds, while datetaken below is in milliseconds.
    values.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000L));
    values.put("width", Integer.valueOf(bitmap.getWidth()));
    values.put("height", Integer.valueOf(bitmap.getHeight()));
    values.put("orientation", zero);
    values.put("artist", appName);
    String absolutePath;
    Uri uri;
    if (Build.VERSION.SDK_INT >= 29) {
      values.put("owner_package_name", appContext.getPackageName());
      values.put("bucket_display_name", appName);
      values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
      // A pending row stays hidden from other apps until the bytes are written; the flag is
      // cleared after compression further down.
      values.put("is_pending", Integer.valueOf(1));
      // Without relative_path the provider chooses the directory.
      if (toGallery) {
        values.put("relative_path", "Pictures/" + appName);
      }
      Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      uri = null;
      Exception error = null;
      Cursor cursor = null;
      boolean existing = false;
      try {
        String[] projection = {"_id"};
        // Looks for an existing image whose display name is displayName plus ".jpg".
        String[] selectionArgs = {imageName + ".jpg"};
        cursor = appContext.getContentResolver()
            .query(collection, projection, "_display_name=?", selectionArgs, null);
        if (cursor != null) {
          // If reading the cursor throws, the cursor is closed and the error is rethrown into the
          // outer catch, which stores it in error.
          try {
            if (cursor.moveToFirst()) {
              uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
              existing = true;
            }
          } catch (Throwable th) {
            try {
              cursor.close();
            } catch (Throwable closeError) {
              th.addSuppressed(closeError);
            }
            throw th;
          }
        }
        // A matched cursor stays open here and is closed in the existing branch below.
        if (!existing) {
          if (cursor != null) {
            cursor.close();
          }
          uri = appContext.getContentResolver().insert(collection, values);
        }
      } catch (Exception e) {
        error = e;
      }
      // An image with the same name already exists: reuse it as is
      if (existing) {
        try {
          cursor.close();
          return uri;
        } catch (Exception e) {
          error = e;
        }
      }
      // The failure is only logged; uri is still null, so the write step is skipped and null is
      // returned.
      if (error != null) {
        FirebaseCrashlytics.getInstance().recordException(error);
        AnalyticsTracker.instance.log("Utils", "Image final uri", "Error: " + error);
      }
      // No scanner call is needed on API 29+, because the image is already a MediaStore row.
      absolutePath = null;
    } else {
      File directory;
      if (toGallery) {
        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .toString() + "/" + appName);
        // If the app subfolder under Pictures can't be created, the file goes into Pictures
        // itself.
        if (!directory.exists() && !directory.mkdirs()) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
              .toString());
        }
      } else {
        // Non-gallery images go to a private cache subfolder and are not scanned.
        directory = new File(appContext.getCacheDir(), "douvcMidiani");
        if (!directory.exists()) {
          directory.mkdirs();
        }
      }
      File imageFile = new File(directory, StringUtils.concat("/", fileName, ".jpg"));
      // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
      // authority covers the file's folder.
      String authority = appContext.getApplicationContext().getPackageName() + ".provider";
      // An existing file is returned as it is, without writing the new bitmap.
      if (imageFile.exists()) {
        return FileProvider.getUriForFile(appContext, authority, imageFile);
      }
      uri = FileProvider.getUriForFile(appContext, authority, imageFile);
      // A path is kept only for gallery saves, so the media scanner runs only for those.
      absolutePath = toGallery ? imageFile.getAbsolutePath() : null;
    }
    if (uri != null) {
      try {
        OutputStream openOutputStream = appContext.getContentResolver().openOutputStream(uri);
        if (openOutputStream != null) {
          try {
            // JPEG at quality 90; the boolean result of compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, openOutputStream);
            if (absolutePath != null) {
              // scanFile pairs MIME types with paths by index, so with one path only image/jpeg
              // applies.
              String[] mimeTypes = {"image/jpeg", "image/png"};
              try {
                MediaScannerConnection.scanFile(appContext.getApplicationContext(),
                    new String[]{absolutePath}, mimeTypes, null);
              } catch (Throwable scanError) {
                FirebaseCrashlytics.getInstance().recordException(scanError);
                AnalyticsTracker.instance.log("Utils", "Media scanner", "Error: " + scanError);
              }
            }
            // Clearing is_pending makes the finished image visible to other apps.
            if (Build.VERSION.SDK_INT >= 29) {
              ContentValues contentValues = new ContentValues();
              contentValues.put("is_pending", zero);
              appContext.getContentResolver().update(uri, contentValues, null, null);
            }
          } catch (Throwable th) {
            try {
              openOutputStream.close();
            } catch (Throwable closeError) {
              th.addSuppressed(closeError);
            }
            throw th;
          }
          openOutputStream.close();
        }
      } catch (Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        AnalyticsTracker.instance.log("Utils", "Save image", "Error: " + e);
        uri = null;
      }
    }
    return uri;
  }

  @Override
  public final void onAdsInitialized() {
    if (isFinishing() || isDestroyed() || adContainer == null || noBanner || isPurchased) {
      return;
    }
    bannerLoader.show(hostActivity.getApplicationContext(), indeedPrince, true, adContainer, adManager,
        adsInitializer, adTracker);
  }

  @Override
  public final void reloadBanner() {
    if (isFinishing() || isDestroyed() || adContainer == null || noBanner || isPurchased) {
      return;
    }
    if (AdsInitializer.initialized.get()) {
      bannerLoader.show(hostActivity.getApplicationContext(), indeedPrince, true, adContainer, adManager,
          adsInitializer, adTracker);
    } else {
      AdsInitializer.addListener(this);
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (isFinishing()) {
      return;
    }
    getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    Window window = getWindow();
    View decorView = getWindow().getDecorView();
    WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
    insetsController.hide(WindowInsetsCompat.Type.statusBars());
    insetsController.setAppearanceLightStatusBars(false);
    this.indeedPrince = this;
    // If the app is not initialized, the other activity is launched and this one finishes before
    // any view or ad setup.
    if (!EldersTbzpn.initialized.get()) {
      AppHelper.launch(this, new Intent(this, KnowestHebro.class));
      AppHelper.finishActivity(this);
      return;
    }
    // Each ad collaborator is taken from its holder only while still null, so a value assigned
    // earlier is kept.
    if (adManager == null) {
      this.adManager = AdManagerHolder.INSTANCE;
    }
    if (bannerLoader == null) {
      this.bannerLoader = BannerLoaderHolder.INSTANCE;
    }
    if (adsInitializer == null) {
      this.adsInitializer = AdsInitializerHolder.INSTANCE;
    }
    if (adTracker == null) {
      this.adTracker = AdTrackerHolder.INSTANCE;
    }
    setContentView(R.layout.spoiler_sojourn);
    ActionBar appBar = getSupportBar();
    this.progressBar = (ProgressBar) findViewById(R.id.xvdpqHykr);
    this.linearLayout = (LinearLayout) findViewById(R.id.ethreshiPilla);
    this.contentLayout = (RelativeLayout) findViewById(R.id.upluckeEdomite);
    this.adContainer = (FrameLayout) findViewById(R.id.nhastingQhfpa);
    this.headBar = (FalletEmbalme) findViewById(R.id.fmurmuInhabi);
    this.headText = (TextView) findViewById(R.id.horsemePraises);
    this.packageNameText = (TextView) findViewById(R.id.ochronDesert);
    Typeface typeface = appHelper.getTypeface(this);
    this.headBar.setTypeface(typeface, Typeface.BOLD);
    this.headText.setTypeface(typeface, Typeface.BOLD_ITALIC);
    LinearLayout insetsLayout = (LinearLayout) findViewById(R.id.bjudahMbota);
    View backgroundView = (LinearLayout) findViewById(R.id.xspiritsBreadt);
    // The color goes to the background and to themeColor in one step, for the check in onResume.
    int color = this.themeColor = appHelper.getThemeColor(hostActivity, "qbzqUnbel");
    if (backgroundView != null) {
      backgroundView.setBackgroundColor(color);
    }
    View _contentLayout = this.contentLayout;
    if (_contentLayout != null) {
      _contentLayout.setBackgroundColor(themeColor);
    }
    if (insetsLayout != null) {
      // Because the decor no longer fits system windows, this listener pads insetsLayout from the
      // window insets.
      ViewCompat.setOnApplyWindowInsetsListener(insetsLayout, new InsetsPadding(21));
    }
    adManager.setupScreen(hostActivity, null, this.contentLayout, "IndeedPrince");
    TextView _headBar = this.headBar;
    if (_headBar != null) {
      _headBar.setText("");
    }
    TextView _headText = this.headText;
    if (_headText != null) {
      _headText.setText("");
    }
    TextView _packageNameText = this.packageNameText;
    if (_packageNameText != null) {
      _packageNameText.setText(hostActivity.getPackageName());
    }
    if (appBar != null) {
      appBar.hide();
    }
    AnalyticsTracker _analytics = analytics;
    if (_analytics != null) {
      _analytics.logScreen("After", this);
    }
    // Both flags must be read before loadBanner, which receives isPurchased.
    isPurchased = preferences.getBoolean("isPurchased", false);
    noBanner = preferences.getBoolean("noBanner", false);
    adManager.loadBanner(hostActivity, indeedPrince, isPurchased, adContainer);
    ExecutorService _executorService = executor;
    // Background tasks run only while the executor exists and is not shut down; otherwise the task
    // is skipped.
    if (_executorService != null && !_executorService.isShutdown()) {
      executor.execute(new ai.CardLoadTask(8, this, bundle));
    }
    isRestored = false;
    if (bundle != null) {
      // onSaveInstanceState always writes true under this key, so a fresh launch gives false and a
      // re-creation gives true.
      isRestored = bundle.getBoolean("dbaaliWithdra", false);
    }
    this.headBar.setOnClickListener(new ci.CardTapListener(this, 0));
    this.headText.setOnClickListener(new ci.CardTapListener(this, 1));
    ci.CloseBackCallback backCallback = new ci.CloseBackCallback(2, this);
    // The callback is tied to this activity's lifecycle through the back dispatcher.
    getBackDispatcher().addCallback(this, backCallback);
    // Registers only while ads are not ready; onAdsInitialized then shows the banner.
    if (!AdsInitializer.initialized.get()) {
      AdsInitializer.addListener(this);
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    AdsInitializer.removeListener(this);
    if (isFinishing()) {
      AdManager _adManager = this.adManager;
      if (_adManager != null) {
        _adManager.release(indeedPrince, adsInitializer, adTracker, _adManager);
      }
    }
    View _adContainer = this.adContainer;
    if (_adContainer != null) {
      ShowAdTask _showAdTask = this.showAdTask;
      if (_showAdTask != null) {
        _adContainer.removeCallbacks(_showAdTask);
      }
    }
    View _contentLayout = this.contentLayout;
    if (_contentLayout != null) {
      HideAdTask _hideAdTask = this.hideAdTask;
      if (_hideAdTask != null) {
        _contentLayout.removeCallbacks(_hideAdTask);
      }
    }
    this.hideAdTask = null;
    this.showAdTask = null;
  }

  @Override
  public final void onPause() {
    View _contentLayout = this.contentLayout;
    if (_contentLayout != null) {
      _contentLayout.clearAnimation();
    }
    View _head = this.headBar;
    if (_head != null) {
      _head.clearAnimation();
    }
    AdManager _adManager = this.adManager;
    if (_adManager != null) {
      _adManager.pause();
    }
    View _adContainer = this.adContainer;
    if (_adContainer != null) {
      ShowAdTask _showAdTask = this.showAdTask;
      if (_showAdTask != null) {
        _adContainer.removeCallbacks(_showAdTask);
        this.showAdTask = null;
      }
    }
    View relativeLayout = this.contentLayout;
    if (relativeLayout != null) {
      HideAdTask _hideAdTask = this.hideAdTask;
      if (_hideAdTask != null) {
        relativeLayout.removeCallbacks(_hideAdTask);
        this.hideAdTask = null;
      }
    }
    EldersTbzpn.removeListener(this);
    super.onPause();
  }

  @Override
  public final void onResume() {
    AdManager _adManager = this.adManager;
    if (_adManager != null) {
      _adManager.resume(this);
    }
    // A weak reference keeps the listener list from holding the activity alive; onPause removes it
    // again.
    EldersTbzpn.listeners.add(new WeakReference(this));
    // If the theme color changed while the activity was in the background, recreating it applies
    // the new colors.
    if (appHelper.getThemeColor(this, "qbzqUnbel") != themeColor) {
      recreate();
    }
    super.onResume();
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putInt("ChapQuant", chapterCount);
    bundle.putString("v_text", verseText);
    bundle.putString("b_name", bookName);
    bundle.putInt("v_number", verseNumber);
    bundle.putInt("c_number", chapterNumber);
    bundle.putInt("b_id", bookId);
    bundle.putInt("imgBg", imageBackground);
    bundle.putString("euioJgyk", extraText);
    bundle.putBoolean("dbaaliWithdra", true);
  }

  @Override
  public final boolean onSupportNavigateUp() {
    AppHelper.finishActivity(this);
    return true;
  }

  /**
   * Below API 29, saving to the gallery needs WRITE_EXTERNAL_STORAGE. When it is missing, the
   * share type is turned into a number (fb 13, wp 14, ig 15, anything else 12) for the permission
   * callback, and shareByIndex maps the same numbers back. For example, "wp" becomes 14 and
   * shareByIndex(14) shares with "wp".
   */
  public final void shareView(View inflatedView, boolean saveToGallery, String screenshotType) {
    Bitmap bitmapResult;
    if (Build.VERSION.SDK_INT <= 28) {
      if (storagePermissionGranted == null) {
        storagePermissionGranted = ContextCompat.checkSelfPermission(hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
      }
      if (!storagePermissionGranted && saveToGallery) {
        int i = "fb".equals(screenshotType) ? 13 : "wp".equals(screenshotType) ? 14 : "ig".equals(screenshotType) ? 15 : 12;
        PermissionRequest request = PermissionRequester.init(this).permissions("android.permission.WRITE_EXTERNAL_STORAGE");
        request.onExplainReason = new androidx.webkit.PermissionReason(5, this);
        request.request(new ci.StoragePermissionCallback(i, this));
        return;
      }
    }
    // A view that has not been laid out gives a null bitmap, which is still handed to the share
    // task.
    if (inflatedView == null || inflatedView.getWidth() <= 0 || inflatedView.getHeight() <= 0) {
      bitmapResult = null;
    } else {
      // RGB_565 uses 2 bytes per pixel instead of 4; a 1080x1920 view takes 4,147,200 bytes
      // instead of 8,294,400.
      Bitmap.Config bitmapConfig = EldersTbzpn.lowRam ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
      Bitmap createBitmap = Bitmap.createBitmap(inflatedView.getWidth(), inflatedView.getHeight(), bitmapConfig);
      Canvas canvas = new Canvas(createBitmap);
      Drawable background = inflatedView.getBackground();
      if (background != null) {
        background.draw(canvas);
      } else {
        // Without a background, a theme color fill is drawn so transparent areas don't end up
        // black in the JPEG, which has no alpha.
        canvas.drawColor(AppHelper.instance.getThemeColor(inflatedView.getContext(), "qbzqUnbel"));
      }
      inflatedView.draw(canvas);
      bitmapResult = createBitmap;
    }
    ExecutorService threadPoolExecutor = executor;
    if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
      // Encoding and sharing run off the main thread.
      executor.execute(new CardShareTask(this, screenshotType, bitmapResult, saveToGallery, 0));
    }
  }

  /**
   * Reverses the numbering in shareView; any index outside 12 to 15 does nothing.
   */
  public final void shareByIndex(int index, boolean saveToGallery) {
    switch (index) {
      case 12:
        shareView(contentLayout, saveToGallery, "all");
        break;
      case 13:
        shareView(contentLayout, saveToGallery, "fb");
        break;
      case 14:
        shareView(contentLayout, saveToGallery, "wp");
        break;
      case 15:
        shareView(contentLayout, saveToGallery, "ig");
        break;
    }
  }

  /**
   * Missing keys fall back to empty strings, 1 for verse, chapter, book and count, and 0 for the
   * background; isRestored is cleared after the copy.
   */
  public final void restoreState(Bundle saveCopy) {
    this.verseText = saveCopy.getString("v_text", "");
    this.bookName = saveCopy.getString("b_name", "");
    this.verseNumber = saveCopy.getInt("v_number", 1);
    this.chapterNumber = saveCopy.getInt("c_number", 1);
    this.bookId = saveCopy.getInt("b_id", 1);
    this.chapterCount = saveCopy.getInt("ChapQuant", 1);
    this.imageBackground = saveCopy.getInt("imgBg", 0);
    this.extraText = saveCopy.getString("euioJgyk", "");
    isRestored = false;
  }

  /**
   * Click handler for the screen's buttons, chosen by view id; it first makes sure the ad
   * container is found and asks the ad manager to load a banner.
   */
  public void zwideCrowne(View view) {
    if (this.adContainer == null) {
      this.adContainer = (FrameLayout) findViewById(R.id.nhastingQhfpa);
    }
    adManager.loadBanner(hostActivity, indeedPrince, isPurchased, this.adContainer);
    int id = view.getId();
    // The refresh buttons reload the card in the background, increase the shared action counter
    // and then decide whether to show a banner.
    if (id == R.id.dvomaIqocx || id == R.id.xofnStruck) {
      if (hostActivity != null) {
        ExecutorService _executorService = executor;
        if (_executorService != null && !_executorService.isShutdown()) {
          executor.execute(new ci.CardRefreshTask(this, 0));
        }
      }
      AtomicInteger actionCount = EldersTbzpn.actionCount;
      actionCount.incrementAndGet();
      if (EldersTbzpn.adOnEveryAction) {
        if (ConnectivityChecker.isConnected(hostActivity) && !noBanner && !isPurchased) {
          bannerLoader.show(hostActivity.getApplicationContext(), indeedPrince, true, this.adContainer, adManager,
              adsInitializer, adTracker);
          return;
        }
      } else {
        SharedPreferences _preferences = preferences;
        // The interval comes from preferences, with a default read from a string resource and
        // parsed, falling back to 5. Take interval 5: counts 5 and 10 always go on to the show
        // step, while count 7 goes on only when isRecent reports the last ad time as not recent.
        int fallback = 5;
        int interval;
        if (_preferences != null) {
          String defaultInterval = hostActivity.getResources().getString(R.string.sbzhypGadites);
          interval = _preferences.getInt("svengeaComfo", AppHelper.parseIntOrDefault(5, defaultInterval));
        } else {
          interval = 5;
        }
        // A zero or negative interval falls back to 5, which avoids a modulo by zero.
        int divisor = interval > 0 ? interval : fallback;
        if (actionCount.get() % divisor != 0) {
          long lastAdTime = EldersTbzpn.lastAdTime;
          if (AppHelper.isRecent(1, lastAdTime)) {
            return;
          }
        }
        if (ConnectivityChecker.isConnected(hostActivity) && !noBanner && !isPurchased) {
          bannerLoader.show(hostActivity.getApplicationContext(), indeedPrince, true, this.adContainer, adManager,
              adsInitializer, adTracker);
          return;
        }
        // When offline, old ad views are cleared, but only while the activity is alive.
        if (!ConnectivityChecker.isConnected(hostActivity)) {
          Activity activity = indeedPrince;
          if (activity != null && !activity.isFinishing() && !indeedPrince.isDestroyed()) {
            ViewGroup _adContainer = this.adContainer;
            if (_adContainer != null) {
              _adContainer.removeAllViews();
            }
          }
        }
      }
      return;
    }
    // Each share action has two view ids; all of them save to the gallery before sharing with the
    // chosen type.
    if (id == R.id.swithereAside || id == R.id.thealFatne) {
      shareView(contentLayout, true, "all");
      return;
    }
    if (id == R.id.hancieNothing || id == R.id.bkinsmSeat) {
      shareView(contentLayout, true, "fb");
      return;
    }
    if (id == R.id.ylayetFille || id == R.id.rhfnzHypocr) {
      shareView(contentLayout, true, "wp");
    } else if (id == R.id.pfatnessIndee || id == R.id.ulegsOwner) {
      shareView(contentLayout, true, "ig");
    } else if (id == R.id.snuyjForgave || id == R.id.wthenGsieu) {
      AppHelper.launch(this, new Intent(this, UghxoConsid.class));
    }
  }
}
