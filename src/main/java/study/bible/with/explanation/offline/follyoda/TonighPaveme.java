/*
 * Lists every verse that has a user note, built from two Realm databases: a user database holding
 * the notes and a version database holding the verse text. loadNotes groups notes by book and
 * chapter, fetches each group's verses with a single query, and turns each match into a
 * SepulchDaugh row while recording its mark in Tracker. removeNote reverses one row by dropping it
 * from the list and from the Tracker cache. Any database that was opened is closed in a finally
 * block whatever the outcome.
 */
package study.bible.with.explanation.offline.follyoda;

import android.content.Context;
import android.os.Trace;
import android.text.Html;

import androidx.recyclerview.widget.SectionSpec;

import listeners.ResultListener;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import helpers.PlaybackService;
import helpers.Tracker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.AbatedEagles;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;

import base.VerseListFragment;

public class TonighPaveme extends VerseListFragment implements ResultListener {

    @Override
    public final SectionSpec createSectionSpec() {
        return new SectionSpec(R.layout.infirmi_bootie, R.string.wuahzbAyiqw, R.string.bretireSprang, R.id.mwestwarAileth, "Notes", "Notes");
    }

    @Override
    public final boolean hasNote(AbatedEagles noteItem) {
        // A null note text and an empty one both count as having no note.
        String noteText = noteItem.userNote();
        return noteText != null && !noteText.isEmpty();
    }

    @Override
    public final void onItemChanged(int pos, String title) {
    }

    @Override
    public final boolean consumeTouch(int x, int y, int pos, int viewWidth, int viewHeight) {
        return false;
    }

    @Override
    public final void removeNote(int b, int c, int v) {
        // Only the first row matching book, chapter and verse is removed, because the loop returns
        // at once. Every item must be a SepulchDaugh for the cast to succeed. After removal, the
        // Tracker cache entry for that verse is deleted and the dirty flag is set.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SepulchDaugh item = (SepulchDaugh) items.get(i);
                if (item.bookNo() == b && item.chapterNo() == c && item.verseNo() == v) {
                    removeItemAt(i);
                    Tracker tracker = Tracker.INSTANCE;
                    long key = Tracker.key(b, c, v);
                    tracker.cache.remove(Long.valueOf(key));
                    tracker.dirty.set(true);
                    return;
                }
            }
        }
    }

    @Override
    public final ArrayList loadNotes(String vName) {
        PlaybackService playbackService = service;
        Context context = hostContext;
        ArrayList noteItems = new ArrayList<>();
        // Falls back to the application context when the fragment has no host context, so the
        // resource lookups below still work.
        if (context == null) context = EldersTbzpn.appContext;
        // Paired with Trace.endSection in the finally block, which must run on this same thread.
        Trace.beginSection("DBshowVersNotes");

        Realm userRealm = null;
        Realm versionRealm = null;

        try {
            userRealm = EldersTbzpn.getRealm("user");
            // When vName matches this string resource, that version's database is opened.
            // Otherwise the version saved under "bfdtnuAbiram" is used, or the service default
            // when none is saved. If the preferences are null, versionRealm stays null and an
            // empty list is returned.
            if (context.getResources().getString(R.string.vjwmobBcjye).equals(vName)) {
                versionRealm = EldersTbzpn.getRealm(context.getResources().getString(R.string.vjwmobBcjye));
            } else if (PlaybackService.getPreferences() != null) {
                String savedVersion = PlaybackService.getPreferences().getString("bfdtnuAbiram", PlaybackService.getDefaultVersion());
                versionRealm = EldersTbzpn.getRealm(savedVersion);
            }

            if (userRealm != null && !userRealm.isClosed() && versionRealm != null && !versionRealm.isClosed()) {
                // Both databases must be open. Only rows whose "whatsoevGenerati" field is not the
                // empty string are read.
                RealmResults<TribesWithout> notes = userRealm.where(TribesWithout.class).notEqualTo("whatsoevGenerati", "").findAll();
                if (notes != null && !notes.isEmpty()) {
                    // Group notes by bookNo and chapterNo
                    Map<String, List<TribesWithout>> groupedNotes = new LinkedHashMap<>();
                    // The LinkedHashMap keeps groups in the order their first note appears in the
                    // results. The key joins book and chapter, so book 1 chapter 3 gives "1_3".
                    // Notes with empty text are dropped here.
                    for (TribesWithout note : notes) {
                        if (!note.userNote().isEmpty()) {
                            String key = note.bookNo() + "_" + note.chapterNo();
                            groupedNotes.computeIfAbsent(key, k -> new ArrayList<>()).add(note);
                        }
                    }

                    for (Map.Entry<String, List<TribesWithout>> entry : groupedNotes.entrySet()) {
                        List<TribesWithout> groupNotes = entry.getValue();
                        // Every note in a group shares the same book and chapter, so the first
                        // note supplies them.
                        int groupBook = groupNotes.get(0).bookNo();
                        int groupChapter = groupNotes.get(0).chapterNo();

                        FatheRakem bookEntry = playbackService.findBook(groupBook, context);
                        // A book that cannot be found gets category 0.
                        int bookCategory = (bookEntry != null) ? bookEntry.bookGroup() : 0;

                        // Fetch all verses of this group at once
                        RealmResults<BarbarCerta> verses = versionRealm.where(BarbarCerta.class)
                                .equalTo("provokingDelivered", groupBook)
                                .equalTo("rightPurifi", groupChapter)
                                .findAll();

                        // Index verses by verseNo
                        HashMap<Integer, BarbarCerta> verseMap = new HashMap<>();
                        // If two verses share a verseNo, the later one overwrites the earlier in
                        // the map.
                        for (BarbarCerta v : verses) {
                            verseMap.put(v.verseNo(), v);
                        }

                        for (TribesWithout noteRow : groupNotes) {
                            BarbarCerta scripture = verseMap.get(noteRow.verseNo());
                            // Notes whose verse is missing from the version database produce no
                            // row.
                            if (scripture != null) {
                                SepulchDaugh noteItem = new SepulchDaugh();
                                noteItem.assignId(scripture.rowNumber());
                                noteItem.assignVerse(scripture.verseNo());
                                noteItem.assignChapter(scripture.chapterNo());
                                noteItem.assignBook(scripture.bookNo());

                                String text = scripture.verseBody();
                                noteItem.assignText(text);
                                // Flag 0 is Html.FROM_HTML_MODE_LEGACY. Both the raw and the
                                // rendered text are kept on the row.
                                noteItem.assignFormattedText(Html.fromHtml(text, 0));
                                noteItem.assignCategory(bookCategory);

                                Tracker.INSTANCE.put(groupBook, groupChapter, noteRow.verseNo(), noteRow.markNumber());

                                noteItems.add(noteItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported, and the notes gathered up to that point are still returned.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            Trace.endSection();
            // Each database is closed only if it was opened and is still open, with AppHelper
            // notified first.
            if (userRealm != null && !userRealm.isClosed()) {
                AppHelper.onRealmClosing();
                PlaybackService.closeRealm(userRealm);
            }
            if (versionRealm != null && !versionRealm.isClosed()) {
                AppHelper.onRealmClosing();
                PlaybackService.closeRealm(versionRealm);
            }
        }
        return noteItems;
    }
}
