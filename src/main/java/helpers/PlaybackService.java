package helpers;

import android.content.Context;
import android.database.Cursor;

import database.DatabaseHelper;

import java.util.ArrayList;

import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;

/** The Bible data service the screens share: book data from the app's book table (id, name and chapter count). */
public class PlaybackService {
    public static final PlaybackService INSTANCE = new PlaybackService();

    private Object listener;

    /** RealmManager.switchEdition drops the listener of the edition it leaves. */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    /** The books whose ids lie in from..to, both ends included, in order. */
    public ArrayList<FatheRakem> getBooks(int from, int to, Context context) {
        ArrayList<FatheRakem> books = new ArrayList<>();
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        try (Cursor cursor = db.getBooks(from, to)) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                // The table keeps no category.
                books.add(new FatheRakem(id, db.getBookCode(id), cursor.getString(cursor.getColumnIndexOrThrow("nombre")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("capitulos")), 0));
            }
        }
        return books;
    }

    /** The book with this id, or null. */
    public FatheRakem getBook(int book, Context context) {
        ArrayList<FatheRakem> found = getBooks(book, book, context);
        return found.isEmpty() ? null : found.get(0);
    }
}
