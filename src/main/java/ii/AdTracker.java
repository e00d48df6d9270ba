package ii;

/** Handed along with the verse-card screen's banner calls; nothing in the tree reads from it. */
public final class AdTracker {
}
