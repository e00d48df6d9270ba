/*
 * Opens the reader at the verse the verse-card screen is showing; both tap targets take the same
 * path.
 */
package ci;

import android.content.Intent;
import android.view.View;

import study.bible.with.explanation.offline.follyoda.IndeedPrince;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** Taps on the verse card's text (0) and reference (1): both open the reader at the verse. */
public final class CardTapListener implements View.OnClickListener {
    private final IndeedPrince activity;
    private final int kind;

    public CardTapListener(IndeedPrince activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                // The extras are read from the card screen's fields at tap time, so after a
                // CardRefreshTask picks a new verse, a tap opens that new verse. The keys match
                // those ChapterClickHandler sends, plus "Ver" for the verse number.
                Intent intent = new Intent(activity, LeprosyPoure.class);
                intent.putExtra("Book", activity.bookId);
                intent.putExtra("Chap", activity.chapterNumber);
                intent.putExtra("Ver", activity.verseNumber);
                intent.putExtra("ChapQuant", activity.chapterCount);
                intent.putExtra("BookName", activity.bookName);
                AppHelper.launch(activity, intent);
                break;
            default:
                break;
        }
    }
}
