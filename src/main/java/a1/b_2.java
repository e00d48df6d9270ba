package a1;

import study.bible.with.explanation.offline.follyoda.TrespasServa;

/**
 * Case 19 (the only one): the first-run screen's task five seconds after it starts. Nothing in the
 * tree tells what it does, so it does nothing.
 */
public class b_2 implements Runnable {
    public final int type;

    public b_2(int type, TrespasServa activity) {
        this.type = type;
    }

    @Override
    public void run() {
    }
}
