package core;

import helpers.PlaybackService;

import java.util.ArrayList;

import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;

/**
 * Loads a part of the book list off the main thread: case 1 the books up to the first part's
 * count (chapterLimit), case 0 the rest.
 */
public class TabTask implements Runnable {
    public final UghxoConsid activity;
    public final int type;

    public TabTask(UghxoConsid activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            // The range ends at chapterLimit, and getBooks includes both ends.
            show(activity, 0, activity.chapterLimit);
        } else {
            // Starts at chapterLimit + 1 so the first part's last book is not repeated. For
            // example, chapterLimit 39 gives 0..39 and 40..100.
            show(activity, activity.chapterLimit + 1, 100);
        }
    }

    /** Reads the books from..to and puts them in the list on the main thread. */
    public static void show(UghxoConsid activity, int from, int to) {
        // Reads on the calling thread. Only the list change is posted to the main thread, where
        // the adapter must change.
        ArrayList<FatheRakem> books = PlaybackService.INSTANCE.getBooks(from, to, activity);
        activity.runOnUiThread(() -> {
            // The screen may have dropped its adapter before this runs.
            if (activity.adapter != null) {
                // The list is replaced as a whole, so the last load to arrive wins.
                activity.adapter.books.clear();
                activity.adapter.books.addAll(books);
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
