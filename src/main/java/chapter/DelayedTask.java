package chapter;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

import util.ToastUtil;

/** Shows a notice (2) a moment after the reader was brought back by a new intent. */
public final class DelayedTask implements Runnable {

    private final LeprosyPoure activity;
    private final int messageRes;
    private final int kind;

    public DelayedTask(LeprosyPoure activity, int messageRes, int kind) {
        this.activity = activity;
        this.messageRes = messageRes;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The notice is skipped if the reader is closing when the delay ends; other kinds do
        // nothing.
        if (kind == 2 && !activity.isFinishing()) {
            ToastUtil.show(activity, activity.rootView, activity.getString(messageRes), "LONG", 2);
        }
    }
}
