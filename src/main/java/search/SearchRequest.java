/*
 * The calls go start, then run on the executor's thread, then show on the UI thread. start
 * prepares the screen's shared handler thread, reads the edition names and attaches the header,
 * then queues run. run opens any Realm the screen lacks, loads the page and posts show. show fills
 * the screen's shared item list and adapter, then searches again if the screen moved on meanwhile.
 */
package search;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;

import base.VerseListFragment;

import helpers.PlaybackService;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.SearchActivity;

import zh.ResultsAdapter;

/**
 * One search of the search screen: the page of results is read on the request's thread from the
 * selected edition and, when it is there, the second one (both kept open for the next search and
 * closed on the screen's handler thread), then shown. A query, page or mode asked for while it ran
 * is searched next.
 */
public final class SearchRequest implements Runnable {
    /**
     * One thread with an unbounded queue, owned by this request; run and cancel both shut it down,
     * so each search needs a new request.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());
    private final SearchActivity activity;
    private final String query;
    private final int page;
    private final String mode;
    private String edition;
    private String second;
    /**
     * Written by cancel and read in show; once set, finished results are dropped instead of
     * displayed.
     */
    private volatile boolean cancelled;

    public SearchRequest(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
        // Page and mode are fixed at construction so show can compare them with what the screen
        // wants by then.
        page = activity.currentPage;
        mode = activity.searchMode;
    }

    public void start() {
        // Created once and kept on the activity, so later requests reuse the same handler thread.
        if (activity.handlerThread == null) {
            activity.handlerThread = new HandlerThread("SearchRealm");
            activity.handlerThread.start();
            activity.handler = new Handler(activity.handlerThread.getLooper());
        }
        // Both edition names are read here, before the executor starts, and used by run; the
        // selected one falls back to PlaybackService's default.
        edition = activity.preferences.getString("bfdtnuAbiram", PlaybackService.getDefaultVersion());
        second = activity.getString(R.string.vjwmobBcjye);
        // Added only when it has no parent, so repeated searches never attach it twice; show
        // removes it.
        if (activity.headerLayout != null && activity.headerLayout.getParent() == null) {
            activity.contentView.addView(activity.headerLayout);
        }
        executor.execute(this);
    }

    public void cancel() {
        cancelled = true;
        executor.shutdown();
    }

    @Override
    public void run() {
        try {
            // Opened on the executor's thread and kept on the activity, so later requests reuse
            // it.
            if (activity.primaryRealm == null) {
                activity.primaryRealm = EldersTbzpn.getRealm(edition);
            }
            // Opened only once the database is ready and the second edition differs from the
            // selected one; otherwise loadResults gets null for it.
            if (activity.secondaryRealm == null && EldersTbzpn.bibleDbReady && !second.equals(edition)) {
                activity.secondaryRealm = EldersTbzpn.getRealm(second);
            }
            ArrayList results = activity.loadResults(activity, query, page, mode, activity.primaryRealm,
                    activity.secondaryRealm);
            activity.runOnUiThread(() -> show(results));
        } finally {
            // Runs even if loading throws, so the single thread ends after this one task.
            executor.shutdown();
        }
    }

    private void show(ArrayList results) {
        // Cleared before the cancel check, so a dropped result still marks no search as running.
        activity.searchRunning = false;
        if (cancelled || activity.isDestroyed()) {
            return;
        }
        activity.contentView.removeView(activity.headerLayout);
        activity.items.clear();
        activity.items.addAll(results);
        // The first results build the adapter and the header, results and footer list; later ones
        // only refresh, as items is the list the adapter holds.
        if (activity.resultsAdapter == null) {
            activity.resultsAdapter = new ResultsAdapter(activity.items,
                    result -> VerseListFragment.openReader(activity, result.getBookId(), result.getChapter(), result.getVerse()));
            activity.resultsAdapter.typeface = activity.appHelper.getTypefaceFor(activity);
            activity.recyclerView.setAdapter(new ConcatAdapter(activity.headerAdapter, activity.resultsAdapter,
                    activity.footerAdapter));
        } else {
            activity.resultsAdapter.notifyDataSetChanged();
        }
        activity.layoutManager.scrollToPosition(0);
        activity.emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        activity.statusText.setText(results.isEmpty() ? "" : activity.getString(R.string.search_range,
                activity.rangeStart, activity.rangeEnd, activity.exactCount));
        activity.updateNavigation();
        // Example: a new word typed during the search makes the queries differ, so that search
        // starts right after these results show.
        if (!query.equals(activity.query) || page != activity.currentPage || !mode.equals(activity.searchMode)) {
            activity.search(activity.query);
        }
    }
}
