package chapters;

import android.content.Intent;

import study.bible.with.explanation.offline.activities.ChaptersActivity;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * A chapter cell's click: the chapter is kept as the book's last one and the reader opens on it.
 * A screen opened as the daily reading closes as it goes on.
 */
public final class ChapterClickHandler {

    private final int book;
    private final ChaptersActivity activity;

    public ChapterClickHandler(int book, ChaptersActivity activity) {
        this.book = book;
        this.activity = activity;
    }

    public void onClick(int chapter) {
        if (activity.prefs != null) {
            // The key is "last" followed by the book name, so each book keeps its own chapter. The
            // value is stored as text, e.g. chapter 12 is stored as "12".
            activity.prefs.edit().putString("last" + activity.bookName, String.valueOf(chapter)).apply();
        }
        // The screen keeps the chapter even when there are no preferences to write to.
        activity.savedChapter = String.valueOf(chapter);
        Intent intent = new Intent(activity, LeprosyPoure.class);
        intent.putExtra("Book", book);
        intent.putExtra("Chap", chapter);
        intent.putExtra("ChapQuant", activity.chapterCount);
        intent.putExtra("BookName", activity.bookName);
        // The intent is already built, so the reader still opens after this screen finishes.
        if (activity.dailyFlag != 0) {
            activity.finish();
        }
        activity.startActivity(intent);
    }
}
