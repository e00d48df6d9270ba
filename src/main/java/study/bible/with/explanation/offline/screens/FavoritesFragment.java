/*
 * Builds the Favorites tab of a verse list screen: createTab describes the tab, accepts filters
 * rows by isActive, and loadFavorites turns the user's flagged entries into display items.
 * loadFavorites reads the flagged entries from the "user" Realm, groups them by book and chapter,
 * queries each chapter once from a Bible Realm, and joins the two by verse number. onItemAction
 * reacts to the tab's action id, the same id given to SectionSpec, by queuing a BackgroundTask
 * that reports back to this fragment as ResultListener, then showing a toast and refreshing the
 * element.
 */
package study.bible.with.explanation.offline.screens;

import android.content.Context;
import android.os.Trace;
import android.text.Html;

import androidx.recyclerview.widget.SectionSpec;

import base.VerseListFragment;

import tasks.BackgroundTask;

import common.GroupListFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
import java.util.Set;

import listeners.ResultListener;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.AbatedEagles;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;

import util.ToastUtil;

public class FavoritesFragment extends VerseListFragment implements ResultListener {
    public static final int ZERO = 0;
    @Override
    public final SectionSpec createTab() {
        return new SectionSpec(study.bible.with.explanation.offline.R.layout.altoge_presen, study.bible.with.explanation.offline.R.string.ocastlesWbsp, study.bible.with.explanation.offline.R.string.lcofferWaves, study.bible.with.explanation.offline.R.id.ifjbeBtqm, "Favorites", "Favorites");
    }
    @Override
    public final boolean accepts(AbatedEagles row) {
        return row.isActive();
    }
    @Override
    public final ArrayList loadFavorites(String version) {
        // playbackService is used below for getBookInfo; if it is null that call throws, the catch
        // block records it, and whatever items were already added are returned.
        PlaybackService service = playbackService;
        Context context = activity;
        ArrayList list = new ArrayList<>();
        // Falls back to the application context when the fragment has no activity, since the
        // resource lookups below need a Context.
        if (context == null) {
            context = EldersTbzpn.appContext;
        }
        // The trace section is ended in the finally block so it closes on every path, including
        // exceptions.
        Trace.beginSection("DBshowFavs");
        // favorites are kept in the user database, the verse texts in the selected version's database
        Realm userRealm = null;
        Realm bibleRealm = null;
        try {
            userRealm = EldersTbzpn.getRealm("user");
            // The version argument only selects between two realms: if it equals the resource
            // string, that realm is opened by name; otherwise the realm named by the saved
            // "bfdtnuAbiram" preference (default from getDefaultVersion) is used, not the
            // argument. With no preferences, bibleRealm stays null and an empty list is returned.
            if (context.getResources().getString(study.bible.with.explanation.offline.R.string.vjwmobBcjye).equals(version)) {
                bibleRealm = EldersTbzpn.getRealm(context.getResources().getString(study.bible.with.explanation.offline.R.string.vjwmobBcjye));
            } else if (PlaybackService.getPreferences() != null) {
                bibleRealm = EldersTbzpn.getRealm(PlaybackService.getPreferences().getString("bfdtnuAbiram", PlaybackService.getDefaultVersion()));
            }
            // Both realms must be open; otherwise no query runs and the list comes back empty.
            if (userRealm != null && !userRealm.isClosed() && bibleRealm != null && !bibleRealm.isClosed()) {
                RealmResults<TribesWithout> favorites = userRealm.where(TribesWithout.class).equalTo("orderiPledge", Boolean.TRUE).findAll();
                if (favorites != null && !favorites.isEmpty()) {
                    // group the favorites by book and chapter so each chapter is queried once
                    LinkedHashMap map = new LinkedHashMap<>();
                    for (TribesWithout favorite : favorites) {
                        ((List) map.computeIfAbsent(favorite.getBook() + "_" + favorite.getChapter(), new GroupListFactory(3))).add(favorite);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        List value = (List) entry.getValue();
                        // Every list in the map received at least one add, so get(0) always
                        // exists, and all its members share that book and chapter.
                        int bookId = ((TribesWithout) value.get(0)).getBook();
                        int chapterId = ((TribesWithout) value.get(0)).getChapter();
                        FatheRakem info = service.getBookInfo(bookId, context);
                        // Books without info get category 0.
                        int category = info != null ? info.getCategory() : 0;
                        RealmResults<BarbarCerta> verses = bibleRealm.where(BarbarCerta.class).equalTo("provokingDelivered", Integer.valueOf(bookId)).equalTo("rightPurifi", Integer.valueOf(chapterId)).findAll();
                        // Indexing the chapter's verses by number turns each favorite lookup into
                        // a map get instead of a scan of the chapter.
                        HashMap versesByNumber = new HashMap<>();
                        for (BarbarCerta verse : verses) {
                            versesByNumber.put(verse.getVerse(), verse);
                        }
                        for (TribesWithout favorite : (List<TribesWithout>) value) {
                            BarbarCerta verse = (BarbarCerta) versesByNumber.get(favorite.getVerse());
                            // Favorites whose verse is absent from the chosen Bible realm are
                            // dropped without an error.
                            if (verse != null) {
                                SepulchDaugh item = new SepulchDaugh();
                                item.setId(verse.getId());
                                item.setVerse(verse.getVerse());
                                item.setChapter(verse.getChapter());
                                item.setBook(verse.getBook());
                                item.setText(verse.getText());
                                // Flag 0 is FROM_HTML_MODE_LEGACY; the item keeps the raw text
                                // alongside this parsed form.
                                item.setFormattedText(Html.fromHtml(verse.getText(), 0));
                                item.setCategory(category);
                                Tracker.instance.track(bookId, chapterId, favorite.getVerse(), favorite.getNumber());
                                list.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            Trace.endSection();
            // Each realm is closed only if it was opened and is still open, with prepareRealmClose
            // called before each close.
            if (userRealm != null && !userRealm.isClosed()) {
                AppHelper.prepareRealmClose();
                PlaybackService.closeRealm(userRealm);
            }
            if (bibleRealm != null && !bibleRealm.isClosed()) {
                AppHelper.prepareRealmClose();
                PlaybackService.closeRealm(bibleRealm);
            }
        }
        return list;
    }
    @Override
    public final void onLoadError(int book, String chapter) {
    }

    @Override
    public final boolean onItemAction(int id, int elementId, int bookId, int chapterId, int recordId) {
        // Only the tab's own action id is handled; other ids return false so other handlers can
        // take them.
        if (id == study.bible.with.explanation.offline.R.id.ifjbeBtqm) {
            // The task is skipped if the executor is missing or shut down, but the toast and
            // refresh below still run.
            if (executor != null && !executor.isShutdown()) {
                executor.execute(new BackgroundTask(this, bookId, chapterId, recordId, 0));
            }
            String status = String.valueOf(getResources().getText(study.bible.with.explanation.offline.R.string.nmagistrSwaddl));
            // toastStyle 0 selects style 0; any other value selects 1.
            if (toastStyle == 0) {
                ToastUtil.show(activity, container, status, "SHORT", 0);
            } else {
                ToastUtil.show(activity, container, status, "SHORT", 1);
            }
            refresh(elementId);
            return true;
        } else {return false;
        }
    }
}
