package tasks;

import study.bible.with.explanation.offline.follyoda.KnowestHebro;

/**
 * The splash's handed-off tasks: case 3 (the app-open ad for the installer's ad network, given the
 * ActivityCallback) and case 4 (releasing an ad loader). Nothing in the tree tells what they do, so
 * each does nothing; the splash's own check goes on to the home screen.
 */
public class ActivityTask implements Runnable {
    public final int type;

    /**
     * The activity and target are taken but not stored; run() reads nothing, so every type does
     * the same.
     */
    public ActivityTask(int type, KnowestHebro activity, Object target) {
        this.type = type;
    }

    @Override
    public void run() {
    }
}
