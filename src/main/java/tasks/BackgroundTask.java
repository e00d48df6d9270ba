package tasks;

import chapter.FavoriteTask;

import listeners.ResultListener;

/**
 * Takes a mark off a verse in the "user" Realm, by kind: 0 its favourite, 1 its highlight, 2 its
 * note; then tells the list. Without the database nothing is written.
 */
public final class BackgroundTask implements Runnable {
    private final ResultListener listener;
    private final int book;
    private final int chapter;
    private final int verse;
    private final int kind;

    public BackgroundTask(ResultListener listener, int book, int chapter, int verse, int kind) {
        this.listener = listener;
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 or 1 clears the note, so an unknown kind acts as 2.
        FavoriteTask.updateUserData(book, chapter, verse, row -> {
            if (kind == 0) {
                row.setFavorite(false);
            } else if (kind == 1) {
                row.setHighlightColor(0);
            } else {
                row.setNote("");
            }
        });
        // The listener hears the kind with a null value once updateUserData returns.
        listener.onResult(kind, null);
    }
}
