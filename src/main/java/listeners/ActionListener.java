package listeners;

/** Told when the note editor has saved the note of a verse. */
public interface ActionListener {
    void onNoteSaved(int verse, String note);
}
