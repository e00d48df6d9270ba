package yh;

import android.os.MessageQueue;

import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * Runs once when the main thread is first idle, in the main process when "internal_ads" is on.
 * Nothing in the tree tells what it did, so it only removes itself.
 */
public class StartupIdleHandler implements MessageQueue.IdleHandler {
    private final EldersTbzpn app;

    public StartupIdleHandler(EldersTbzpn app) {
        this.app = app;
    }

    @Override
    public boolean queueIdle() {
        // Returning false makes the message queue drop this handler, so it runs once.
        return false;
    }
}
