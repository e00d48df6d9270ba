package yh;

import androidx.lifecycle.LifecycleObserver;

/**
 * The process lifecycle observer EldersTbzpn adds, with the flag (a) it sets. Nothing in the tree
 * tells what it observed, so it has no callbacks.
 */
public class ProcessObserver implements LifecycleObserver {
    /**
     * Starts false; nothing in this class sets or reads it.
     */
    public boolean a;
}
