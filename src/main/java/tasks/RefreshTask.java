package tasks;

import study.bible.with.explanation.offline.UghxoConsid;

/**
 * Case 8 (the only one used): the home screen keeps it in a field and never runs it, so it does
 * nothing.
 */
public class RefreshTask implements Runnable {
    public final int type;

    /**
     * The activity is taken but not stored, and run() ignores the type.
     */
    public RefreshTask(int type, UghxoConsid activity) {
        this.type = type;
    }

    @Override
    public void run() {
    }
}
