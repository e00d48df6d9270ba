package helpers;

/** The Bible data service the reader and lists share. */
public class PlaybackService {
    public static final PlaybackService INSTANCE = new PlaybackService();

    private Object listener;

    /** RealmManager.switchEdition drops the listener of the edition it leaves. */
    public void setListener(Object listener) {
        this.listener = listener;
    }
}
