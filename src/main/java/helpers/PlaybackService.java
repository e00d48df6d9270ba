package helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import database.DatabaseHelper;

import io.realm.Realm;

import java.util.ArrayList;

import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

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

    /** The book's chapter count, 0 for an unknown book. */
    public int getChapterCount(int book, Context context) {
        return DatabaseHelper.getInstance(context).getChapterCount(book);
    }

    public FatheRakem findBook(int book, Context context) {
        return getBook(book, context);
    }

    public FatheRakem getBookInfo(int book, Context context) {
        return getBook(book, context);
    }

    // The lists reach the preferences, the default edition and the Realm close through here too.
    public static SharedPreferences getPreferences() {
        return AppHelper.getPreferences();
    }

    public static String getDefaultVersion() {
        return AppHelper.getDefaultVersion();
    }

    public static void closeRealm(Realm realm) {
        AppHelper.closeRealm(realm);
    }
}
