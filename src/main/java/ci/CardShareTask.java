package ci;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.IndeedPrince;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Shares the verse card (0, on the screen's executor): the image is saved (saveBitmapToGallery)
 * and sent as a JPEG with the verse text through the chooser; "fb", "wp" and "ig" go to that app
 * when it is installed (Facebook: the first of its apps found), else to any app. With no image
 * the text alone is sent.
 */
public final class CardShareTask implements Runnable {
    /**
     * Tried in this order. The first one installed receives the share.
     */
    private static final String[] FACEBOOK = {"com.facebook.katana", "com.facebook.orca", "com.facebook.android",
            "com.facebook.lite"};

    private final IndeedPrince activity;
    private final String type;
    private final Bitmap bitmap;
    private final boolean saveToGallery;
    private final int kind;

    public CardShareTask(IndeedPrince activity, String type, Bitmap bitmap, boolean saveToGallery, int kind) {
        this.activity = activity;
        this.type = type;
        this.bitmap = bitmap;
        this.saveToGallery = saveToGallery;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) {
            return;
        }
        // Saving runs here, off the main thread. With a null Uri only the text is sent.
        Uri image = activity.saveBitmapToGallery(bitmap, saveToGallery);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The verse text goes with the image as well as alone.
        share.putExtra(Intent.EXTRA_TEXT, AppHelper.getShareText(activity, "Other", activity.bookName,
                String.valueOf(activity.chapterNumber), String.valueOf(activity.verseNumber), activity.verseText));
        if (image != null) {
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, image);
            // The receiving app needs this grant to read the image's Uri.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            share.setType("text/plain");
        }
        // Any other type, null included, names no app, so the chooser lists every app.
        String[] packages = "fb".equals(type) ? FACEBOOK : "wp".equals(type) ? new String[]{"com.whatsapp"}
                : "ig".equals(type) ? new String[]{"com.instagram.android"} : new String[0];
        // When none is installed no package is set, and any app may take the share.
        for (String app : packages) {
            if (AppHelper.isPackageInstalled(activity, app)) {
                share.setPackage(app);
                break;
            }
        }
        Intent chooser = Intent.createChooser(share, activity.getString(R.string.cunderneEverl));
        // The chooser is launched on the main thread.
        activity.runOnUiThread(() -> AppHelper.launch(activity, chooser));
    }
}
