package consent;

import android.widget.ImageView;

import study.bible.with.explanation.offline.activities.ChaptersActivity;

/** Posted with the chapters screen's logo (13). Nothing tells what it does, so it does nothing. */
public final class LogoTask implements Runnable {

    private final int kind;
    private final ChaptersActivity activity;
    private final ImageView logo;

    public LogoTask(int kind, ChaptersActivity activity, ImageView logo) {
        this.kind = kind;
        this.activity = activity;
        this.logo = logo;
    }

    /**
     * Empty for every kind. Posting it leaves the logo as it is.
     */
    @Override
    public void run() {
    }
}
