package tasks;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * The reader's list calls this when its last verse is shown. Nothing in the code tells what the
 * reader does then, so case 29 does nothing.
 */
public final class AdapterAction implements Runnable {

    private final int kind;
    private final LeprosyPoure activity;

    /**
     * Both fields are stored, but run() reads neither, so every kind behaves alike.
     */
    public AdapterAction(int kind, LeprosyPoure activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
