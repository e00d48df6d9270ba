package gi;

/** A screen that registers runtime receivers and removes them by group name. */
public interface ReceiverOwner {
    void unregisterReceiversFor(String group);
}
