/*
 * Builds the highlights tab of a verse list: it describes the tab, decides which verses count as
 * highlighted, loads the list of highlighted verses and handles removing a highlight.
 * loadHighlights reads highlight records from the "user" Realm and groups them by book and
 * chapter. For each group it looks up the verse text in a second Realm, chosen by the tab name or
 * the saved version preference, and turns each match into a list item. Removing a highlight queues
 * a background task on the inherited executor, then clears the selected verse and removes its list
 * item straight away.
 */
package study.bible.with.explanation.offline.fragments;

import android.content.Context;
import android.os.Trace;
import android.text.Html;

import androidx.recyclerview.widget.SectionSpec;

import tasks.BackgroundTask;

import util.ToastUtil;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import database.DatabaseHelper;
import helpers.Tracker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import listeners.ResultListener;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.easrnsgoc.AbatedEagles;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;

import base.VerseListFragment;

public class HighlightsFragment extends VerseListFragment implements ResultListener {
    public static final int NO_FLAG = 0;

    @Override
    public final SectionSpec createTabInfo() {
        // Ties the tab to its layout, title and no-highlights strings, and to the remove-highlight
        // action id that onActionSelected handles.
        return new SectionSpec(R.layout.fragment_highlights, R.string.highlights_title, R.string.no_highlights, R.id.action_remove_highlight, "Highlighted", "High");
    }


    @Override
    public final boolean isVisibleFor(AbatedEagles bv) {
        // Any nonzero highlight value counts as highlighted, and 0 is the value onActionSelected
        // writes when a highlight is removed.
        return bv.getHighlight() != 0;
    }

    @Override
    public final ArrayList loadHighlights(String tab) {
        AppHelper appHelper = helper;
        Context context = activity;

        ArrayList<SepulchDaugh> results = new ArrayList<>();

        // Fall back to the application context when no activity is attached
        if (context == null)
            context = EldersTbzpn.appContext;

        // The trace section is ended in the finally block, so it closes even when loading fails.
        Trace.beginSection("DBshowVersHigh");
        Realm userDb = null;
        Realm db = null;
        try {
            userDb = EldersTbzpn.getRealm("user");

            // A tab named after the bundled version reads that version. Any other tab reads the
            // saved version, or the default version when none is saved. If preferences are
            // unavailable, db stays null and an empty list is returned.
            if (context.getResources().getString(R.string.bundled_version).equals(tab))
                db = EldersTbzpn.getRealm(context.getResources().getString(R.string.bundled_version));
            else {
                if (AppHelper.getPreferences() != null) {
                    String savedVersion = AppHelper.getPreferences().getString("bfdtnuAbiram", AppHelper.getDefaultVersion());
                    db = EldersTbzpn.getRealm(savedVersion);
                }
            }

            if (userDb != null && !userDb.isClosed() && db != null && !db.isClosed()) {
                // Uses the same nonzero rule as isVisibleFor.
                RealmResults<TribesWithout> highlightedVerses = userDb.where(TribesWithout.class).notEqualTo("neitherSepulch", 0).findAll();
                // Group highlightedVerses by Book and Chapter
                if (highlightedVerses != null && !highlightedVerses.isEmpty()) {

                    // LinkedHashMap keeps groups in the order the query first returns them, so
                    // output follows Realm result order. The separator keeps keys distinct, for
                    // example book 1 chapter 12 gives "1_12" but book 11 chapter 2 gives "11_2".
                    LinkedHashMap<String, List<TribesWithout>> grouped = new LinkedHashMap<>();

                    for (TribesWithout highlight : highlightedVerses) {
                        String key = highlight.getBook() + "_" + highlight.getChapter();

                        grouped.computeIfAbsent(key, k -> new ArrayList<>()).add(highlight);
                    }

                    // Take action for each grouped Book and Chapter highlightedVerses
                    for (Map.Entry<String, List<TribesWithout>> entry : grouped.entrySet()) {

                        List<TribesWithout> highlights = entry.getValue();
                        // Lists in the map are never empty, because computeIfAbsent adds the
                        // highlight as soon as the list is created.
                        int groupBook = highlights.get(0).getBook();
                        int groupChapter = highlights.get(0).getChapter();
                        FatheRakem bookEntry = appHelper.getBook(groupBook, context);
                        // bookCategory falls back to 0 when the helper has no Book for this number.
                        int bookCategory = bookEntry != null ? bookEntry.getNumber() : 0;

                        // Runs one query per chapter rather than one per highlighted verse, then
                        // indexes the results by verse number.
                        RealmResults<BarbarCerta> versesPerChapter = db.where(BarbarCerta.class).equalTo("provokingDelivered", groupBook).equalTo("rightPurifi", groupChapter).findAll();
                        HashMap<Integer, BarbarCerta> versesPerChapterMap = new HashMap<>();

                        // Populate the HashMap with verses from the current Book and Chapter
                        for (BarbarCerta originalVersePerChapter : versesPerChapter) {
                            // If two verses share a verse number, the later one replaces the
                            // earlier one in the map.
                            versesPerChapterMap.put(originalVersePerChapter.getVerse(), originalVersePerChapter);
                        }

                        // Process only verses that are highlighted in this group
                        for (TribesWithout highlight : highlights) {

                            BarbarCerta originalVerse = versesPerChapterMap.get(highlight.getVerse());

                            // Highlights with no matching verse in the chosen version produce no
                            // item.
                            if (originalVerse != null) {

                                SepulchDaugh highlightItem = new SepulchDaugh();
                                highlightItem.setRecordId(originalVerse.getRecordId());
                                highlightItem.setVerse(originalVerse.getVerse());
                                highlightItem.setChapter(originalVerse.getChapter());
                                highlightItem.setBook(originalVerse.getBook());
                                highlightItem.setBody(originalVerse.getBody());
                                highlightItem.setFormattedBody(Html.fromHtml(originalVerse.getBody(), Html.FROM_HTML_MODE_LEGACY));
                                highlightItem.setBookNumber(bookCategory);

                                // Tracking runs once for each item added, not for skipped
                                // highlights.
                                Tracker.INSTANCE.trackHighlight(groupBook, groupChapter, highlight.getVerse(), highlight.getHighlightCount());
                                results.add(highlightItem);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            Trace.endSection();
            // Each Realm is closed only if it was opened and is still open, with prepareClose
            // called before each close.
            if (userDb != null && !userDb.isClosed()) {
                DatabaseHelper.prepareClose();
                AppHelper.closeRealm(userDb);
            }
            if (db != null && !db.isClosed()) {
                DatabaseHelper.prepareClose();
                AppHelper.closeRealm(db);
            }
        }
        return results;
    }

    @Override
    public final void onResult(int resultResponse, String args) {

    }

    @Override
    public final boolean onActionSelected(int action, int object, int objectType, int Book, int Chapter) {
        switch (action) {
            case R.id.action_remove_highlight: // Delete highlighted Verse
                // Acts only when the selected verse is highlighted, but still reports the action
                // as handled.
                if (selectedVerse != null && selectedVerse.getHighlight() != 0) {

                    // When there is no executor or it is shut down, no background task runs, yet
                    // the verse is still cleared and its item removed from the list.
                    ExecutorService executors = executor;
                    if (executors != null && !executors.isShutdown())
                        executors.execute(new BackgroundTask(this,  objectType, Book, Chapter, 1));
                    // Remove highlights in UI
                    selectedVerse.setHighlight(0);
                    ToastUtil.show(activity, container, String.valueOf(getResources().getText(R.string.highlight_removed)), "SHORT", 3);
                    removeItem(object);

                }
                return true;
        }
        // Other actions return false so they can be handled elsewhere.
        return false;
    }


}
