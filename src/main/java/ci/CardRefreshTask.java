package ci;

import android.view.View;

import database.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Random;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.follyoda.IndeedPrince;

import tools.ImageHelper;

/**
 * The verse card's refresh (0, on the screen's executor): a new background and, in "Random" mode,
 * a new verse of the current edition; then the card shows them (1, on the main thread).
 */
public final class CardRefreshTask implements Runnable {
    /**
     * One generator is shared by every refresh.
     */
    private static final Random random = new Random();

    private final IndeedPrince activity;
    private final int kind;

    public CardRefreshTask(IndeedPrince activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // This kind runs on the executor, so it only picks data. Views are touched only in
                // kind 1.
                activity.imageBackground = ImageHelper.INSTANCE.pickBackgroundId(activity);
                // Any other mode keeps the current verse, and only the background changes.
                if ("Random".equals(activity.extraText)) {
                    pickVerse(activity);
                }
                activity.runOnUiThread(new CardRefreshTask(activity, 1));
                break;
            case 1:
                // The screen may have closed while the executor worked. Then no view is touched.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Gives "book chapter:verse", e.g. book "John", chapter 3, verse 16 gives "John
                // 3:16". With no book name it is empty.
                String reference = activity.bookName == null ? ""
                        : activity.bookName + " " + activity.chapterNumber + ":" + activity.verseNumber;
                // The display name below joins package, book id, chapter, verse and background
                // with "_", e.g. "p", 43, 3, 16, 5 gives "p_43_3_16_5".
                activity.title = reference;
                // The background is part of the name, so a new background makes a new image.
                activity.displayName = activity.getPackageName() + "_" + activity.bookId + "_" + activity.chapterNumber
                        + "_" + activity.verseNumber + "_" + activity.imageBackground;
                // Each view is checked first, so a layout without one of them still refreshes the
                // rest.
                if (activity.headBar != null) {
                    activity.headBar.setText(activity.verseText);
                }
                if (activity.headText != null) {
                    activity.headText.setText(reference);
                }
                if (activity.contentLayout != null) {
                    activity.contentLayout.setBackground(ImageHelper.getBackground(activity.imageBackground, activity));
                }
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A verse at random from the edition's Realm (the stored edition name, as the daily verse
     * reads it). Without an open edition (getRealm gives null, as at the app's start) the card
     * keeps the verse it has.
     */
    private static void pickVerse(IndeedPrince activity) {
        // The edition name stored under "bfdtnuAbiram" is used, or the app's default string when
        // none is stored.
        Realm realm = EldersTbzpn.getRealm(activity.preferences.getString("bfdtnuAbiram",
                activity.getString(R.string.pctfeBerii)));
        if (realm == null) {
            return;
        }
        // The finally closes the Realm on every path, the early return for an empty edition
        // included.
        try {
            RealmResults<BarbarCerta> verses = realm.where(BarbarCerta.class).findAll();
            // An empty edition keeps the current verse. nextInt(0) would throw.
            if (verses.isEmpty()) {
                return;
            }
            // nextInt(size) gives 0 to size - 1, e.g. 1000 verses give an index from 0 to 999.
            BarbarCerta verse = verses.get(random.nextInt(verses.size()));
            DatabaseHelper books = DatabaseHelper.getInstance(activity);
            // The fields are copied out here because a Realm object cannot be read once the Realm
            // closes.
            activity.bookId = verse.bookNo();
            activity.chapterNumber = verse.chapterNo();
            activity.verseNumber = verse.verseNo();
            activity.verseText = verse.verseBody();
            // Name and chapter count come from the book database, keyed by the verse's book
            // number.
            activity.bookName = books.getBookName(activity.bookId);
            activity.chapterCount = books.getChapterCount(activity.bookId);
        } finally {
            realm.close();
        }
    }
}
