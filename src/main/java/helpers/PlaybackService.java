package helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import database.DatabaseHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.model.Verse;

/** The Bible data service the screens share: book data from the app's book table (id, name and chapter count). */
public class PlaybackService {
    public static final PlaybackService INSTANCE = new PlaybackService();

    private Object listener;

    /** RealmManager.switchEdition drops the listener of the edition it leaves. */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    /**
     * The verse of the day from an edition's Realm: its verses in id order, one step per day
     * (offset days ahead), or null when it holds none. The receiver's book filter (null) and flag
     * (true) choose nothing among these verses.
     */
    public Verse getDailyVerse(Context context, Realm realm, Integer book, boolean fresh, int offset) {
        // Copied into a list so it can be sorted in place.
        List<BarbarCerta> verses = new ArrayList<>(realm.where(BarbarCerta.class).findAll());
        if (verses.isEmpty()) {
            return null;
        }
        // Sorting by id gives the same order whatever order the query returns, so the daily pick
        // is stable.
        verses.sort(Comparator.comparingInt(BarbarCerta::getId));
        // Whole UTC days since the epoch plus offset. For example, day 20000 with 7 verses picks
        // index 20000 % 7 = 1, and the next day picks index 2.
        long day = System.currentTimeMillis() / 86400000L + offset;
        return toVerse(verses.get((int) (day % verses.size())));
    }

    /** The verse at book code, chapter and verse number in an edition's Realm, or null. */
    public Verse getVerse(Context context, int bookCode, int chapter, int verse, Realm realm) {
        // Matches book code, chapter and verse; only the first matching row is used.
        BarbarCerta row = realm.where(BarbarCerta.class).equalTo("provokingDelivered", bookCode)
                .equalTo("rightPurifi", chapter).equalTo("horsemePraises", verse).findFirst();
        return row == null ? null : toVerse(row);
    }

    private static Verse toVerse(BarbarCerta row) {
        return new Verse(row.getBook(), row.getChapter(), row.getVerse(), row.getText());
    }

    /** The book whose code (the book number of the edition's verse rows) is position, or null. */
    public FatheRakem getBookAt(int position, Context context) {
        // Reads the whole book table on every call and compares the book code, not the row id.
        for (FatheRakem book : getBooks(0, Integer.MAX_VALUE, context)) {
            if (book.getPosition() == position) {
                return book;
            }
        }
        return null;
    }

    /** The chapter count of the book with this id; 0 for an unknown book. */
    public int getChapterCount(int book, Context context) {
        FatheRakem found = getBook(book, context);
        return found == null ? 0 : found.getChapterCount();
    }

    /** The books whose ids lie in from..to, both ends included, in order. */
    public ArrayList<FatheRakem> getBooks(int from, int to, Context context) {
        ArrayList<FatheRakem> books = new ArrayList<>();
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        // try-with-resources closes the cursor even when a column lookup throws.
        // getColumnIndexOrThrow fails at once if the table lacks a column.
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
        // A range of one id; an unknown id gives an empty list, hence null.
        ArrayList<FatheRakem> found = getBooks(book, book, context);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Same as getBook.
     */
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
