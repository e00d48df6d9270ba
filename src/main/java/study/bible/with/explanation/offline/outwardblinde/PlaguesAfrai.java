/*
 * Shows one Bible verse, with its reference, over a background drawable in a share layout that the
 * user can refresh, tap to open the chapter, or share as a JPEG image plus text. onCreate sets up
 * the views and the context fields that every other method reads, then takes the verse from the
 * intent extras, from saved state, or from a random database row. A Runnable posted after layout
 * sizes the verse text and picks the ad layouts from the ad container's height. Alongside this,
 * the ad container is filled through a fallback chain of Facebook native, AdMob native and AdMob
 * banner ads, which all share the adAttempts counter, ending in a web banner; onDestroy releases
 * the ads, the WebView and the database.
 */
package study.bible.with.explanation.offline.outwardblinde;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.BaseActivity;
import database.DatabaseHelper;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.WithoutTurned;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.ShadedTextView;

public class PlaguesAfrai extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Set to this activity in onCreate; every helper call, ad load and share reads it, so none of
     * them may run before onCreate.
     */
    private Context context;
    private AppCompatActivity activity;
    /**
     * verseReference is "Book chapter:verse" and imageName is the package name plus "_" plus
     * bookId, chapter and verse run together; both are rebuilt whenever a new verse is loaded.
     */
    private String bookName, verseReference, imageName;
    /**
     * from and ref come from the intent extras; when from is "call", onCreate and onBackPressed
     * take their special paths.
     */
    private String verseText, ref, from;
    /**
     * admobNativeLayout and facebookNativeLayout are layout resource ids that ads inflate when
     * they load; they start as defaults and are replaced by adSizeRunnable. verseFontSize is the
     * base size from the container height, while fontSizeSetting is the stored user preference
     * that onResume uses.
     */
    private int verseNumber, chapterNumber, bookId, admobNativeLayout, facebookNativeLayout, chapterCount, backgroundIndex, verseFontSize, fontSizeSetting;

    private final AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
    private final AppHelper helper = AppHelper.INSTANCE;

    private RelativeLayout shareLayout;
    private LinearLayout adContainer;
    private LinearLayout facebookAdView;
    private NativeAdView admobAdView;

    /**
     * Shared by all three ad methods: each failed or skipped source raises it, and once it passes
     * 6 the next ad method shows the web banner instead.
     */
    private int adAttempts=1;

    private NativeAd facebookNativeAd;
    private NativeAdLayout nativeAdLayout;
    private com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
    private AdView bannerAdView;
    private WebView webBanner;
    /**
     * Kept so that onPause and onDestroy can remove it from the container's queue if it has not
     * run yet.
     */
    private Runnable adSizeRunnable;
    private NativeAdListener nativeAdListener;
    private MediaView adIconView;
    private MediaView adMediaView;

    /**
     * True when the verse was picked at random, either from a "call" launch or when there are no
     * extras and no saved state; only then does the refresh button load a new verse.
     */
    private boolean isRandomVerse;
    /**
     * Set when the pre-Lollipop layout is in use, so the refresh button gets the low-API image.
     */
    private boolean isLowApi;

    private DatabaseHelper databaseHelper;
    private ShadedTextView verseView;
    private TextView referenceView;
    /**
     * Row from DatabaseHelper.getRandomVerse, read as index 0 verse number, 1 book id, 2 chapter,
     * 3 book name, 4 verse text.
     */
    private ArrayList<String> verseData;

    // share image
    private void shareImage(View layoutView, boolean isShareAll, String shareButton){
        // isShareAll is true only on a direct button press. An unknown shareButton makes indexOf
        // return -1, giving request code 11, which neither permission callback handles.
        int apiLevel = Build.VERSION.SDK_INT;
        // Up to API 28, writing the shared image to shared storage needs WRITE_EXTERNAL_STORAGE.
        // The share waits for the answer: the permission callbacks then share with isShareAll
        // false, by the request code of the button (12 all, 13 fb, 14 wp, 15 ig), asking no more.
        if(apiLevel <= Build.VERSION_CODES.P && isShareAll) {
            if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(buildPermissionRequest(
                        12 + Arrays.asList("all", "fb", "wp", "ig").indexOf(shareButton), Manifest.permission.WRITE_EXTERNAL_STORAGE));
                return;
            }
        }

        // Share text and subject are built before the target app is chosen, so every target gets
        // the same text.
        String text = helper.getShareText(context,"Other",bookName, String.valueOf(chapterNumber), String.valueOf(verseNumber),verseText);
        String subject = context.getResources().getString(R.string.app_name);
        String chooserTitle = context.getResources().getString(R.string.cunderneEverl);

        Intent shareIntent = new Intent (Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT,text);
        shareIntent.setType("image/jpeg");

        // Each app case sets an explicit package only if the helper reports that app available;
        // otherwise the intent stays open to any app in the chooser. For "fb" the first installed
        // of four package names wins.
        switch (shareButton){
            case "fb" :
                if(helper.isFacebookAvailable(context)){
                    if(tracker != null) tracker.sendEvent(context,"After","Share image","Facebook");
                    if(helper.isPackageInstalled(context,"com.facebook.katana")){
                        shareIntent.setPackage("com.facebook.katana");
                    } else if (helper.isPackageInstalled(context,"com.facebook.orca")){
                        shareIntent.setPackage("com.facebook.orca");
                    } else if(helper.isPackageInstalled(context,"com.facebook.android")){
                        shareIntent.setPackage("com.facebook.android");
                    } else if(helper.isPackageInstalled(context,"com.facebook.lite")) {
                        shareIntent.setPackage("com.facebook.lite");
                    }
                }
                break;
            case "ig" :
                if(helper.isInstagramAvailable(context)){
                    if(tracker != null) tracker.sendEvent(context,"After","Share image","Instagram");
                    try{
                        shareIntent.setPackage("com.instagram.android");
                    } catch (ActivityNotFoundException ignored){}
                }
                break;
            case "wp" :
                if(helper.isWhatsappAvailable(context)){
                    if(tracker != null) tracker.sendEvent(context,"After","Share image","Whatsapp");
                    try{
                        shareIntent.setPackage("com.whatsapp");
                    } catch (ActivityNotFoundException ignored){}
                }
                break;
            default:
                break;
        }

        // The image is rendered and saved only if some activity matches the intent, including any
        // package pinned above. If none matches, the type drops to text/plain so the chooser can
        // still offer text-only targets; if saving returns null, the image type stays but no
        // stream is attached.
        if(getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            Uri image = getImageUri(layoutView, isShareAll);
            if (image != null) {
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, image);
            }
        } else {
            shareIntent.setType("text/plain");
        }

        try{
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        } catch (ActivityNotFoundException ignored){}
    }

    /**
     * Draws the layout into a bitmap through the helper and hands it to helper.saveImage with the
     * verse reference, text and imageName; an empty verseInfo string is passed on unchanged.
     */
    private Uri getImageUri(View layoutView, boolean isShareAll) {
        Bitmap image = helper.getBitmapFromView(layoutView);
        String verseInfo="";

        return helper.saveImage(context, image, isShareAll, verseReference, verseText, imageName, verseInfo, true);
    }

    /**
     * The only place adAttempts grows; the ad methods call it before falling through to the next
     * source.
     */
    private void nextAdAttempt() {
        adAttempts++;
    }

    // show web banner ads
    @SuppressLint("SetJavaScriptEnabled")
    private void showWebBanner(){
        // Does nothing when offline, and also when the layout has no fwriteHezek view.
        if(helper.isOnline(context)){

            // SHOW WEB BANNER INSTEAD
            webBanner = findViewById(R.id.fwriteHezek);
            if(webBanner != null){
                webBanner.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webBanner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                WebSettings mWebSettings = webBanner.getSettings();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webBanner, true);
                }
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                mWebSettings.setLoadWithOverviewMode(true);
                mWebSettings.setPluginState(WebSettings.PluginState.ON);
                mWebSettings.setDomStorageEnabled(true);
                mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                mWebSettings.setSupportMultipleWindows(true);
                // Links that start with http, https or market and don't end in ".banner.html" go
                // to helper.openUrl and are kept out of the WebView by returning true. Everything
                // else, including the banner page itself, null URLs and other schemes, returns
                // false and loads inside the WebView.
                webBanner.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (null == url || !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("market://")) || url.endsWith(".banner.html")){

                        }else{
                            helper.openUrl(context, url);
                            return true;
                        }
                        return false;
                    }
                });
                // The banner page URL is a base string resource followed by "a/", the package name
                // and ".banner.html"; that suffix is why the page is exempt from the override
                // above.
                String postURL = getResources().getString(R.string.qbosomKings)+"a/"+getPackageName()+".banner.html";
                webBanner.loadUrl(postURL);
            }
        }
    }

    /**
     * Builds the EasyPermissions request with rationale and button texts from resources;
     * requestCode is what later tells the callbacks which share button to replay.
     */
    private PermissionRequest buildPermissionRequest(final int requestCode,
                                                     final String requestedPermission){
        return new PermissionRequest
                .Builder(this, requestCode, requestedPermission)
                .setRationale(context.getString(R.string.fefnpJonath))
                .setPositiveButtonText(context.getString(R.string.hsleptQhaxv))
                .setNegativeButtonText(context.getString(R.string.phousesStormy))
                .setTheme(R.style.popupRationaleStyle)
                .build();
    }

    // retrieve and show ads
    @SuppressLint("InflateParams")
    private void showAdmobNative(){
        // Fallback order: AdMob native, or the banner when the native type is not 1. If AdMob is
        // off or there is no container, it counts an attempt and moves to Facebook native. Past 6
        // attempts it shows the web banner instead.
        if (adAttempts <= 6) {
            if(EldersTbzpn.admobEnabled && adContainer != null){
                switch (helper.getNativeAdType(context)){
                    case 1:
                        AdLoader.Builder builder = new AdLoader.Builder(context,
                                getString(R.string.qtdzesFprvs));

                        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                                // isDestroyed exists only from API 17, so older devices check just
                                // finishing and configuration change. An ad that arrives for a
                                // dying activity is destroyed rather than attached to views about
                                // to be torn down.
                                boolean isDestroyed = false;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    isDestroyed = isDestroyed();
                                }
                                if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                                    unifiedNativeAd.destroy();
                                    return;
                                }
                                // Destroys the previous native ad before keeping the new one, so
                                // only one AdMob native ad is held and onDestroy releases it.
                                if (admobNativeAd != null) {
                                    admobNativeAd.destroy();
                                }
                                admobNativeAd = unifiedNativeAd;
                                // Inflates whatever layout admobNativeLayout holds when the ad
                                // arrives, so an ad that loads after adSizeRunnable has run uses
                                // the size-based layout.
                                admobAdView = (NativeAdView) getLayoutInflater().inflate(admobNativeLayout, null);
                                helper.populateNativeAdView(unifiedNativeAd, admobAdView, true);
                                adContainer.removeAllViews();
                                adContainer.addView(admobAdView);
                            }
                        });
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                        builder.withNativeAdOptions(adOptions);

                        AdRequest.Builder adRequest = new AdRequest.Builder();
                        if(EldersTbzpn.location!=null) adRequest.setLocation(EldersTbzpn.location);
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                tracker.sendEvent(context,"Admob","Native","Closed");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                adContainer.removeView(admobAdView);
                                tracker.sendEvent(context,"Admob","Native","Error: "+adError.toString());
                                nextAdAttempt();
                                showAdmobBanner();
                            }

                            @Override
                            public void onAdClicked() {
                                tracker.sendEvent(context,"Admob","Native","Click");
                            }
                        }).build().loadAd(adRequest.build());
                        break;
                    // Any native ad type other than 1 goes straight to the banner without counting
                    // an attempt.
                    default:
                        showAdmobBanner();
                        break;
                }
            } else {
                nextAdAttempt();
                showFacebookNative();
            }
        } else {
            showWebBanner();
        }
    }

    /**
     * Creates a fresh AdView sized by the helper for this activity and adds it to the centred
     * container; bannerAdView always holds the newest one, which onPause, onResume and onDestroy
     * use.
     */
    private void showAdmobBanner(){
        if (adAttempts <= 6) {
            if(EldersTbzpn.admobEnabled && adContainer != null){
                bannerAdView = new AdView(context);

                bannerAdView.setAdSize(helper.getAdSize(context, activity));
                bannerAdView.setAdUnitId(context.getString(R.string.psgtjmMdnqy));

                adContainer.setGravity(Gravity.CENTER);

                AdRequest.Builder adRequest = new AdRequest.Builder();
                if(EldersTbzpn.location!=null) adRequest.setLocation(EldersTbzpn.location);
                adContainer.addView(bannerAdView);
                bannerAdView.loadAd(adRequest.build());

                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        tracker.sendEvent(context, "Admob", "Banner", "Closed");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        adContainer.removeView(bannerAdView);
                        tracker.sendEvent(context,"Admob","Banner","Error: "+adError.toString());
                        nextAdAttempt();
                        showFacebookNative();
                    }

                    @Override
                    public void onAdClicked() {
                        tracker.sendEvent(context,"Admob","Banner","Click");
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });


            } else {
                showFacebookNative();
            }
        } else {
            showWebBanner();
        }
    }

    /**
     * Tries Facebook native only when the helper reports it available and it is enabled with a
     * container; otherwise it counts an attempt and moves to AdMob native. Example of a run where
     * every source fails: 1 Facebook, 2 AdMob native, 3 AdMob banner, 4 Facebook, 5 AdMob native,
     * 6 AdMob banner, then at 7 the web banner.
     */
    private void showFacebookNative() {
        if(adAttempts <= 6) {
            if (helper.isFacebookAvailable(context)) {
                if(EldersTbzpn.facebookEnabled && adContainer != null){
                    facebookNativeAd = new NativeAd(context, getString(R.string.zprovisMaking));

                    nativeAdListener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Facebook failures count an attempt and go back to AdMob native,
                            // closing the loop.
                            tracker.sendEvent(context, "Facebook", "Native", "Error: " + adError.getErrorMessage());
                            adContainer.removeView(facebookAdView);
                            nextAdAttempt();
                            showAdmobNative();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (facebookNativeAd != null) {
                                // Unregisters any earlier binding before the same NativeAd is
                                // bound to a newly inflated view.
                                facebookNativeAd.unregisterView();

                                nativeAdLayout = findViewById(R.id.ithreatAnswer);
                                nativeAdLayout.setVisibility(View.VISIBLE);

                                LayoutInflater inflater = LayoutInflater.from(PlaguesAfrai.this);
                                // Inflated with attachToRoot false and added explicitly below, so
                                // the null checks guard the addView and the lookups of the views
                                // by id.
                                facebookAdView = (LinearLayout) inflater.inflate(facebookNativeLayout, nativeAdLayout, false);

                                if (facebookAdView != null && nativeAdLayout != null) {
                                    nativeAdLayout.addView(facebookAdView);

                                    adIconView = facebookAdView.findViewById(R.id.efalleMischie);
                                    TextView nativeAdTitle = facebookAdView.findViewById(R.id.plivinOppres);
                                    TextView nativeAdBody = facebookAdView.findViewById(R.id.ecircumcTgpxv);
                                    adMediaView = facebookAdView.findViewById(R.id.native_ad_media);
                                    Button nativeAdCallToAction = facebookAdView.findViewById(R.id.eovertoDaxry);

                                    nativeAdTitle.setText(facebookNativeAd.getAdvertiserName());
                                    nativeAdBody.setText(facebookNativeAd.getAdBodyText());
                                    nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());

                                    LinearLayout adOptionsFrame = findViewById(R.id.plocustVexat);
                                    // The ad choices icon goes into its own frame, which is
                                    // cleared first so repeated loads don't stack icons.
                                    AdOptionsView adOptionsView = new AdOptionsView(PlaguesAfrai.this, facebookNativeAd, nativeAdLayout);
                                    adOptionsView.setIconColor(ContextCompat.getColor(context, R.color.vfruitHeath));
                                    adOptionsView.setSingleIcon(true);
                                    adOptionsView.setIconSizeDp(15);
                                    adOptionsFrame.removeAllViews();
                                    adOptionsFrame.addView(adOptionsView, 0);

                                    // Icon, title, body and call-to-action become clickable for
                                    // the ad; the media view is passed separately to
                                    // registerViewForInteraction.
                                    List<View> clickableViews = new ArrayList<View>();
                                    clickableViews.add(adIconView);
                                    clickableViews.add(nativeAdTitle);
                                    clickableViews.add(nativeAdBody);
                                    clickableViews.add(nativeAdCallToAction);
                                    facebookNativeAd.registerViewForInteraction(facebookAdView, adMediaView, adIconView, clickableViews);
                                }
                            } else {
                                // Reached only when facebookNativeAd was cleared, as onDestroy
                                // does.
                                tracker.sendEvent(context, "Facebook", "Native", "Error: null onAdLoaded");
                                adContainer.removeView(facebookAdView);
                                showAdmobNative();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            tracker.sendEvent(context, "Facebook", "Native", "Click");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };

                    facebookNativeAd.loadAd(facebookNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
                } else {
                    nextAdAttempt();
                    showAdmobNative();
                }
            } else {
                nextAdAttempt();
                showAdmobNative();
            }
        } else {
            showWebBanner();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Click handler dispatched by view id; each action is bound to two ids. The refresh ids always
     * change the background and replay the animation, but load a new verse only in random mode.
     */
    public void aendedAgijx(View v){
        int id = v.getId();
        if (id == R.id.joxzefBereave || id == R.id.bqjpbhStoreho) {
            backgroundIndex = helper.getRandomBackground(context);
            shareLayout.setBackground(helper.getBackgroundDrawable(context,backgroundIndex));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.kenite_provoke);
            shareLayout.startAnimation(animation);

            if(isRandomVerse) {
                verseData = databaseHelper.getRandomVerse();
                // An empty row leaves the previous verse in place; only the background changes.
                if(verseData.size() > 0) {
                    verseText = verseData.get(4);
                    bookName = verseData.get(3);
                    verseNumber = Integer.parseInt(verseData.get(0));
                    chapterNumber = Integer.parseInt(verseData.get(2));
                    bookId = Integer.parseInt(verseData.get(1));
                    chapterCount = databaseHelper.getChapterCount(bookId);
                    imageName = getPackageName()+"_"+bookId+chapterNumber+verseNumber;
                    verseReference = bookName+" "+chapterNumber+":"+verseNumber;
                    referenceView.setText(verseReference);
                    verseView.setText(verseText);
                }
            }
        } else if (id == R.id.gastoniFlocks || id == R.id.pwithdraEpistle) {// for all
            // Each share button passes true so that shareImage may first ask for the storage
            // permission.
            shareImage(shareLayout, true, "all");
        } else if (id == R.id.eshcptJoining || id == R.id.fdothShed) {// for fb
            shareImage(shareLayout, true, "fb");
        } else if (id == R.id.psanctuaIssacha || id == R.id.rstiffnJdqwi) { // for wa
            shareImage(shareLayout, true, "wp");
        } else if (id == R.id.vhorsesNotwit || id == R.id.efindGladn) { // for ig
            shareImage(shareLayout, true, "ig");
        } else if (id == R.id.douzefSanctu || id == R.id.lnebucPotters) { //home
            // The home ids start WithoutTurned on top of this activity without finishing it.
            startActivity(new Intent(PlaguesAfrai.this, WithoutTurned.class));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        tracker.sendEvent(context,"Permission","Write external","Granted");

        switch (requestCode){
            case 12:
                shareImage(shareLayout, false, "all");
                break;
            case 13:
                shareImage(shareLayout, false, "fb");
                break;
            case 14:
                shareImage(shareLayout, false, "wp");
                break;
            case 15:
                shareImage(shareLayout, false, "ig");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        tracker.sendEvent(context,"Permission","Write external","Denied");

        switch (requestCode){
            case 12:
                shareImage(shareLayout, false, "all");
                break;
            case 13:
                shareImage(shareLayout, false, "fb");
                break;
            case 14:
                shareImage(shareLayout, false, "wp");
                break;
            case 15:
                shareImage(shareLayout, false, "ig");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a "call" launch clears the opened-from-call flag and
        // closes every activity in the task with finishAffinity; any other launch finishes only
        // this one.
        super.onBackPressed();
        if(from !=null){
            if(from.equals("call")){
                helper.setOpenedFromCall(getApplicationContext(), false);
                finishAffinity();
            } else finish();
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested right after super.onCreate and before setContentView, as the window feature
        // must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        activity = this;
        if(!EldersTbzpn.notificationChecked) helper.checkNotification(getApplicationContext());
        if(!EldersTbzpn.configInitialized) helper.initConfig(getApplicationContext());

        // Lollipop and later use perfe_ordina; older versions use hadarez_absal and set isLowApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.perfe_ordina);
        } else {
            setContentView(R.layout.hadarez_absal);
            isLowApi = true;
        }

        ActionBar actionBar = getSupportActionBar();
        helper.styleWindow(context, getWindow());

        shareLayout = findViewById(R.id.abeastsFlesh);
        adContainer = findViewById(R.id.njwdoRobbery);
        verseView = findViewById(R.id.chitherInheri);
        referenceView = findViewById(R.id.lignoraUnlawf);

        TextView appName = findViewById(R.id.iboundSucco);
        verseView.setText("");
        referenceView.setText("");
        appName.setText("");
        appName.setText(context.getPackageName());

        admobNativeLayout = R.layout.escape_kingdom;
        facebookNativeLayout = R.layout.excelle_wicked;

        if(actionBar != null) actionBar.hide();

        //Tracker
        if(tracker!=null) tracker.sendScreen(PlaguesAfrai.this,"After");

        //Shared preference
        SharedPreferences mPreferences = helper.getPreferences(context,getClass().getSimpleName());
        boolean isPurchased = mPreferences.getBoolean("isPurchased",false);

        boolean noBanner = mPreferences.getBoolean("noBanner",false);
        fontSizeSetting = mPreferences.getInt("fontSize",0);

        EldersTbzpn.counter = 0;
        // Ads start only when online with no purchase and no banner opt-out. Banner type 0 clears
        // the container first, types 1 and 2 start at Facebook or AdMob native, 3 goes straight to
        // the web banner, and any other value shows no ad.
        if(helper.isOnline(context) && !noBanner && !isPurchased){
            switch (helper.getBannerType(context)){
                case 0:
                    if(adContainer != null) adContainer.removeAllViews();
                    showFacebookNative(); //using facebook native banner
                    break;
                case 1:
                    showFacebookNative(); //using facebook native banner
                    break;
                case 2:
                    showAdmobNative(); //using admob native banner
                    break;
                case 3:
                    showWebBanner();
                    break;
                default:
                    break;
            }
        }

        databaseHelper = DatabaseHelper.getInstance(context);
        databaseHelper.open();
        // A random row is always fetched here, but only the "call" path and the no-extras,
        // no-saved-state path use it.
        verseData = databaseHelper.getRandomVerse();

        chapterCount = databaseHelper.getChapterCount(bookId);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
            ref = extras.getString("ref");

            // A "call" launch shows a random verse and picks a random background. Any other extras
            // must carry the verse fields, background and chapter count, and that path also
            // relabels the refresh controls with a new image and text.
            if(from != null && from.equals("call")){
                isRandomVerse = true;
                if(verseData.size() > 0) {
                    verseText = verseData.get(4);
                    bookName = verseData.get(3);
                    verseNumber = Integer.parseInt(verseData.get(0));
                    chapterNumber = Integer.parseInt(verseData.get(2));
                    bookId = Integer.parseInt(verseData.get(1));
                    backgroundIndex = helper.getRandomBackground(context);
                    chapterCount = databaseHelper.getChapterCount(bookId);
                }
            } else {

                ImageView path = findViewById(R.id.bqjpbhStoreho);
                TextView view = findViewById(R.id.joxzefBereave);

                if (isLowApi) {
                    path.setImageResource(R.drawable.ic_low_image);
                } else {
                    path.setImageResource(R.drawable.daught_trees);
                }
                view.setText(R.string.xstrangeAppar);

                verseText = extras.getString("v_text");
                bookName = extras.getString("b_name");
                verseNumber = extras.getInt("v_number");
                chapterNumber = extras.getInt("c_number");
                bookId = extras.getInt("b_id");
                chapterCount = extras.getInt("ChapQuant");
                backgroundIndex = extras.getInt("imgBg");
            }
        } else if(savedInstanceState != null){
            verseText = savedInstanceState.getString("v_text");
            bookName = savedInstanceState.getString("b_name");
            verseNumber = savedInstanceState.getInt("v_number");
            chapterNumber = savedInstanceState.getInt("c_number");
            bookId = savedInstanceState.getInt("b_id");
            chapterCount = savedInstanceState.getInt("ChapQuant");
            backgroundIndex = savedInstanceState.getInt("imgBg");
            ref = savedInstanceState.getString("ref");
        } else {
            isRandomVerse=true;
            // Fetches again if the first row came back empty, then reads the same indices as
            // elsewhere.
            if(verseData.size() == 0) verseData = databaseHelper.getRandomVerse();
            verseText = verseData.get(4);
            bookName = verseData.get(3);
            verseNumber = Integer.parseInt(verseData.get(0));
            chapterNumber = Integer.parseInt(verseData.get(2));
            bookId = Integer.parseInt(verseData.get(1));
            backgroundIndex = helper.getRandomBackground(context);
            chapterCount = databaseHelper.getChapterCount(bookId);
        }


        // Example: bookId 1, chapter 12, verse 3 gives "<package>_1123", with the numbers simply
        // joined.
        imageName = getPackageName()+"_"+bookId+chapterNumber+verseNumber;
        shareLayout.setBackground(helper.getBackgroundDrawable(context,backgroundIndex));
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.kenite_provoke);
        shareLayout.startAnimation(animation);

        // The quoted text is what getFontSize measures, so the quote marks count toward its
        // length.
        final String quoted = "\""+verseText+"\"";
        verseReference = bookName+" "+chapterNumber+":"+verseNumber;
        verseFontSize = 15; //initial font size

        // pick the ad layouts and verse font size from the ad container height
        adContainer.post(adSizeRunnable = new Runnable() {
            @Override
            public void run() {
                int height = helper.pxToDp(context,adContainer.getHeight());
                if (height <= 150) {
                    admobNativeLayout = R.layout.reigne_tahtim;
                    facebookNativeLayout = R.layout.decapol_heard;
                    verseFontSize = 10;
                } else if (height > 150 && height <= 190) {
                    admobNativeLayout = R.layout.escape_kingdom;
                    facebookNativeLayout = R.layout.excelle_wicked;
                    verseFontSize = 14;
                } else if (height > 190 && height <= 250) {
                    admobNativeLayout = R.layout.kjeyf_lepro;
                    facebookNativeLayout = R.layout.exalted_allowe;
                    verseFontSize = 16;
                } else if (height > 250 && height <= 350) {
                    admobNativeLayout = R.layout.lamenta_prison;
                    facebookNativeLayout = R.layout.thirty_distres;
                    verseFontSize = 18;
                } else if (height > 350 && height <= 450) {
                    admobNativeLayout = R.layout.thousan_bitter;
                    facebookNativeLayout = R.layout.theref_merib;
                    verseFontSize = 22;
                } else if (height > 450 && height <= 550) {
                    admobNativeLayout = R.layout.thousan_bitter;
                    facebookNativeLayout = R.layout.theref_merib;
                    verseFontSize = 24;
                } else {
                    admobNativeLayout = R.layout.thousan_bitter;
                    facebookNativeLayout = R.layout.theref_merib;
                    verseFontSize = 26;
                }

                float fontSize = helper.getFontSize(verseFontSize, quoted);
                verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);

                Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.kenite_provoke);
                verseView.startAnimation(animation2);

                verseView.setText(quoted);
                referenceView.setText(verseReference);
            }
        });

        // Tapping the verse or its reference opens the chapter using the current fields, so after
        // a refresh it opens the new verse.
        verseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.openChapter(activity,bookName,chapterNumber,bookId,verseNumber,chapterCount, 1);
            }
        });
        referenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.openChapter(activity,bookName,chapterNumber,bookId,verseNumber,chapterCount, 1);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad object is released if it was ever created; the pending size Runnable is dropped
        // and the container emptied.
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }

        if(bannerAdView != null){
            bannerAdView.destroy();
        }

        if(webBanner != null){
            webBanner.destroy();
        }

        if(adContainer != null && adSizeRunnable != null){
            adContainer.removeCallbacks(adSizeRunnable);
        }

        if(adContainer!=null) adContainer.removeAllViews();

        if(facebookNativeAd != null) {
            facebookNativeAd.destroy();
            facebookNativeAd.unregisterView();
            facebookNativeAd = null;
        }
        if(nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
            nativeAdLayout=null;
        }
        if(nativeAdListener != null){
            nativeAdListener = null;
        }
        if(adIconView != null) adIconView.destroy();
        if(adMediaView != null) adMediaView.destroy();

        // Closes the database under this activity's class name, matching the open in onCreate.
        if(databaseHelper != null) databaseHelper.close(activity.getClass().getSimpleName());

    }

    @Override
    public void onPause() {
        // WebView pausing depends on being online, as in onResume; the banner pauses either way.
        if(helper.isOnline(context)){
            if(webBanner != null) webBanner.onPause();
        }

        if(bannerAdView != null) bannerAdView.pause();

        // Removing the posted size Runnable here means that, if the activity pauses before layout,
        // the verse text and font are not set by it.
        if(adContainer != null && adSizeRunnable != null){
            adContainer.removeCallbacks(adSizeRunnable);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // Builds the scale from the stored preference as text: 2 gives "1.2f", read as 1.2, and 0
        // gives 1.0. Float.parseFloat accepts the trailing f.
        String fSize = "1."+fontSizeSetting+"f";
        float fontSize = Float.parseFloat(fSize);
        helper.adjustFontScale(this, getResources().getConfiguration(), fontSize);

        // The banner and WebView resume in step with onPause, before super.onResume.
        if(bannerAdView != null) bannerAdView.resume();
        if(helper.isOnline(context)){
            if(webBanner != null) webBanner.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saves the fields that onCreate reads back from saved state when no extras are present;
        // the keys match the intent extras.
        super.onSaveInstanceState(outState);

        outState.putInt("ChapQuant",chapterCount);
        outState.putString("v_text",verseText);
        outState.putString("b_name", bookName);
        outState.putInt("v_number", verseNumber);
        outState.putInt("c_number", chapterNumber);
        outState.putInt("b_id", bookId);
        outState.putInt("imgBg", backgroundIndex);
        outState.putString("ref", ref);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
