package a1;

import study.bible.with.explanation.offline.follyoda.TrespasServa;

/**
 * Case 19 (the only one): the first-run screen's task five seconds after it starts. Nothing in the
 * tree tells what it does, so it does nothing.
 */
public class FirstRunDelayedTask implements Runnable {
    public final int type;

    /**
     * Neither argument affects run, so any value and any activity give the same empty task.
     */
    public FirstRunDelayedTask(int type, TrespasServa activity) {
        this.type = type;
    }

    /**
     * The body is empty, so posting it or cancelling it has no other effect.
     */
    @Override
    public void run() {
    }
}
