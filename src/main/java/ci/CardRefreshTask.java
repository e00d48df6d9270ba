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
    private static final Random random = new Random();

    private final IndeedPrince activity;
    private final int kind;

    public CardRefreshTask(IndeedPrince activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        IndeedPrince a = activity;
        switch (kind) {
            case 0:
                a.imageBackground = ImageHelper.INSTANCE.pickBackgroundId(a);
                if ("Random".equals(a.extraText)) {
                    pickVerse(a);
                }
                a.runOnUiThread(new CardRefreshTask(a, 1));
                break;
            case 1:
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                String reference = a.bookName == null ? "" : a.bookName + " " + a.chapterNumber + ":" + a.verseNumber;
                a.title = reference;
                // The background is part of the name, so a new background makes a new image.
                a.displayName = a.getPackageName() + "_" + a.bookId + "_" + a.chapterNumber + "_" + a.verseNumber
                        + "_" + a.imageBackground;
                if (a.headBar != null) {
                    a.headBar.setText(a.verseText);
                }
                if (a.headText != null) {
                    a.headText.setText(reference);
                }
                if (a.contentLayout != null) {
                    a.contentLayout.setBackground(ImageHelper.getBackground(a.imageBackground, a));
                }
                if (a.progressBar != null) {
                    a.progressBar.setVisibility(View.GONE);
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
    private static void pickVerse(IndeedPrince a) {
        Realm realm = EldersTbzpn.getRealm(a.preferences.getString("bfdtnuAbiram", a.getString(R.string.pctfeBerii)));
        if (realm == null) {
            return;
        }
        try {
            RealmResults<BarbarCerta> verses = realm.where(BarbarCerta.class).findAll();
            if (verses.isEmpty()) {
                return;
            }
            BarbarCerta verse = verses.get(random.nextInt(verses.size()));
            DatabaseHelper books = DatabaseHelper.getInstance(a);
            a.bookId = verse.bookNo();
            a.chapterNumber = verse.chapterNo();
            a.verseNumber = verse.verseNo();
            a.verseText = verse.verseBody();
            a.bookName = books.getBookName(a.bookId);
            a.chapterCount = books.getChapterCount(a.bookId);
        } finally {
            realm.close();
        }
    }
}
