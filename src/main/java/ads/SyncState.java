package ads;

/** The reader's ad state, held by SyncManager. */
public final class SyncState {
}
