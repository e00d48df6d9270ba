/*
 * Work runs in two halves: run queries up to three Realms on the calling thread and builds a plain
 * Verse list, then posts show to the UI thread, which hands that list to the reader's fields and
 * adapters. The Realms are opened and closed inside run, so show uses only the Verse objects built
 * from the rows. Book and chapter are read from the reader when run starts.
 */
package chapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import adapter.HeaderAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.model.Verse;

/**
 * Loads the reader's chapter (1) off the main thread: the verses of the edition's Realm with their
 * explanations, the section headers of the "extras" Realm and the user's notes, highlights and
 * favourites of the "user" Realm; then shows them. A database that cannot be opened gives an empty
 * chapter, and the reader shows its empty view.
 */
public final class LoadTask implements Runnable {

    private final LeprosyPoure activity;
    private final String version;
    private final int kind;

    public LoadTask(LeprosyPoure activity, String version, int kind) {
        this.activity = activity;
        this.version = version;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A bookCode of 0 means not yet resolved: it is looked up through the book, falls back to
        // bookId when no book is found, and is kept on the reader for later loads.
        if (activity.bookCode == 0) {
            FatheRakem book = activity.playbackService.getBook(activity.bookId, activity);
            activity.bookCode = book != null ? book.getBookCode() : activity.bookId;
        }
        int book = activity.bookCode;
        int chapter = activity.chapterNumber;
        ArrayList<Verse> verses = new ArrayList<>();
        Realm bible = null;
        Realm extras = null;
        Realm user = null;
        try {
            bible = EldersTbzpn.getRealm(version);
            if (bible != null) {
                // The results are copied into a list so they can be sorted by verse number, since
                // the query sets no order.
                List<BarbarCerta> rows = new ArrayList<>(bible.where(BarbarCerta.class)
                        .equalTo("provokingDelivered", book).equalTo("rightPurifi", chapter).findAll());
                rows.sort(Comparator.comparingInt(BarbarCerta::verseNo));
                // The extras Realm is opened only once extrasDbReady is set; otherwise no verse
                // gets a section header.
                extras = EldersTbzpn.extrasDbReady ? EldersTbzpn.getRealm("extras") : null;
                user = EldersTbzpn.getRealm("user");
                for (BarbarCerta row : rows) {
                    Verse verse = new Verse(book, chapter, row.verseNo(), row.verseBody());
                    String explanation = row.getExplanation();
                    // A missing or empty explanation leaves the verse's comment unset.
                    if (explanation != null && !explanation.isEmpty()) {
                        verse.setComment(Html.fromHtml(explanation, Html.FROM_HTML_MODE_LEGACY));
                    }
                    if (extras != null) {
                        WitnessSlain header = extras.where(WitnessSlain.class).equalTo("provokingDelivered", book)
                                .equalTo("rightPurifi", chapter).equalTo("horsemePraises", row.verseNo()).findFirst();
                        // A verse with no header row is given null.
                        verse.setHeaderText(header != null ? header.getHeaderText() : null);
                    }
                    if (user != null) {
                        TribesWithout data = user.where(TribesWithout.class).equalTo("provokingDelivered", book)
                                .equalTo("rightPurifi", chapter).equalTo("horsemePraises", row.verseNo()).findFirst();
                        // A verse with no user row keeps the Verse defaults for note, highlight
                        // and favourite.
                        if (data != null) {
                            verse.setNote(data.userNote());
                            verse.setHighlightColor(data.getHighlightColor());
                            verse.setFavorite(data.isFavorite());
                        }
                    }
                    verses.add(verse);
                }
            }
        } catch (RuntimeException e) {
            // A failure partway through is recorded, and the verses built before it are still
            // shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // Each Realm is closed in finally, whether or not a query failed; null entries are
            // skipped, and isClosed avoids closing one twice.
            for (Realm realm : new Realm[] {bible, extras, user}) {
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
            }
        }
        // show runs even after a failure or without a database, so an empty list still reaches the
        // screen and its empty view.
        activity.runOnUiThread(() -> show(verses));
    }

    private void show(ArrayList<Verse> verses) {
        // The reader may have closed during the load; the loaded verses are then dropped.
        if (activity.isFinishing() || activity.isDestroyed() || activity.recyclerView == null) {
            return;
        }
        String title = activity.bookName + " " + activity.chapterNumber;
        activity.verses = verses;
        // commentList keeps the same order as verses, with null where a verse has no explanation.
        ArrayList<CharSequence> comments = new ArrayList<>();
        for (Verse verse : verses) {
            comments.add(verse.getComment());
        }
        activity.commentList = comments;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The header and footer rows are built on the first load and reused afterwards; only the
        // title text changes.
        if (activity.headerAdapter == null) {
            activity.headerAdapter = new HeaderAdapter(inflater.inflate(R.layout.reader_header, activity.recyclerView, false));
            activity.headerAdapter.showing = true;
        }
        ((TextView) activity.headerAdapter.view.findViewById(R.id.chapter_title)).setText(title);
        if (activity.navigationAdapter == null) {
            View footer = inflater.inflate(R.layout.reader_footer, activity.recyclerView, false);
            // The footer's buttons are bound before it is wrapped, so chapter navigation works
            // from the first load on.
            activity.bindNavigationButtons(footer);
            activity.navigationAdapter = new HeaderAdapter(footer);
            activity.navigationAdapter.showing = true;
        }
        // A new section adapter is built on every load from the current display options: comments,
        // notes, numbers and enlarged verses.
        activity.sectionAdapter = activity.buildSectionAdapter(activity.showComments, activity.showNotes,
                activity.showNumbers, activity.enlargeVerses, verses);
        activity.refreshAdapter();
        if (activity.titleView != null) {
            activity.titleView.setText(title);
        }
        if (activity.emptyView != null) {
            activity.emptyView.setVisibility(verses.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // The header is the list's first row, so verse n is at position n.
        if (activity.verseNumber > 1) {
            // Verse 1 sits right under the header at the list's start, so no scroll is made for
            // it; e.g. verseNumber 5 scrolls to position 5.
            activity.recyclerView.scrollToPosition(activity.verseNumber);
        }
    }
}
