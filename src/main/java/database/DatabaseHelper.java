package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The older screens' SQLite database.
 * Tables: libros (_id, nombre, capitulos), versos (_id, libro, capitulo, numero, texto, bis, and the
 * reader's own mark, fav, notas, date), comentarios and titulos (libro, capitulo, numero, texto).
 * onCreate fills them from the tab-separated assets of the same names, whose first line names the
 * columns.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each name is both a table and its asset file, and onCreate loads them in this order.
     */
    private static final String[] TABLES = {"libros", "versos", "comentarios", "titulos"};
    /**
     * Ends with ORDER BY, so callers append the order clause. The column order gives the positions
     * that getDailyVerse lists.
     */
    private static final String VERSE_ROW = "SELECT v.numero, v.libro, v.capitulo, l.nombre, v.texto"
            + " FROM versos v JOIN libros l ON l._id = v.libro ORDER BY ";

    /**
     * Replaced when another application context asks for it. It is only touched inside the
     * synchronized getInstance.
     */
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        // Version 1. A higher version would call onUpgrade, which leaves tables and data as they
        // are.
        super(context, "bible.db", null, 1);
        this.context = context;
    }

    // One helper per application; a new application (each test has its own) gets a new one.
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Compared by identity with the application context, because that is what the constructor
        // stores, not the caller's context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                // The old helper's database is closed before the helper is dropped.
                instance.close();
            }
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE libros (_id INTEGER PRIMARY KEY, nombre TEXT, capitulos INTEGER)");
        db.execSQL("CREATE TABLE versos (_id INTEGER PRIMARY KEY, libro INTEGER, capitulo INTEGER,"
                + " numero INTEGER, texto TEXT, bis INTEGER DEFAULT 0, mark INTEGER DEFAULT 0,"
                + " fav INTEGER DEFAULT 0, notas TEXT, date TEXT)");
        db.execSQL("CREATE TABLE comentarios (libro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        db.execSQL("CREATE TABLE titulos (libro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        // SQLiteOpenHelper runs onCreate in a transaction. If one asset fails, nothing is kept and
        // the next open tries the whole import again.
        for (String table : TABLES) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(table + ".tsv"), StandardCharsets.UTF_8))) {
                // The first line gives the column names, so an asset's column order may differ
                // from the table's.
                String[] columns = in.readLine().split("\t");
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String[] fields = line.split("\t");
                    ContentValues row = new ContentValues();
                    for (int i = 0; i < columns.length; i++) {
                        // Every value goes in as text; SQLite's INTEGER affinity stores numeric
                        // text as integers.
                        row.put(columns[i], fields[i]);
                    }
                    // insertOrThrow makes a bad row fail the whole create instead of being
                    // skipped.
                    db.insertOrThrow(table, null, row);
                }
            } catch (IOException e) {
                // Rethrown unchecked because onCreate cannot throw IOException.
                throw new SQLException("Cannot read asset " + table + ".tsv", e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public void open() {
        // The first open creates the database and runs the asset import.
        getWritableDatabase();
    }

    public void init() {
        open();
    }

    // The screen's name only tells who lets the database go; the next query opens it again.
    public void close(String screen) {
        close();
    }

    public void release(String screen) {
        close(screen);
    }

    public void endScreen(String screen) {
        close(screen);
    }

    // Called by the Realm screens before they close a Realm; this helper holds nothing for them.
    public static void prepareClose() {
    }

    // Books from..to by id, both ends included: 0..39 is the first part, 40..100 the second.
    public Cursor getBooks(int from, int to) {
        return query("SELECT * FROM libros WHERE _id BETWEEN ? AND ? ORDER BY _id", from, to);
    }

    // One row per chapter of the book, numbered from 1.
    public Cursor getChapters(int book) {
        // Counts from 1 up to the book's capitulos; for example, capitulos 3 gives rows 1, 2 and
        // 3. An unknown book or capitulos 0 still gives row 1, because the comparison with null or
        // 0 stops the recursion. _id is the chapter, as a CursorAdapter needs an _id column.
        return query("WITH RECURSIVE c(capitulo) AS (SELECT 1 UNION ALL SELECT capitulo + 1 FROM c"
                + " WHERE capitulo < (SELECT capitulos FROM libros WHERE _id = ?))"
                + " SELECT capitulo AS _id, capitulo FROM c", book);
    }

    public Cursor getVerses(int book, int chapter) {
        return query("SELECT * FROM versos WHERE libro = ? AND capitulo = ? ORDER BY numero", book, chapter);
    }

    public Cursor getChapterVerses(int book, int chapter) {
        return getVerses(book, chapter);
    }

    public Cursor searchVerses(int book, int chapter, String text) {
        // % and _ in the text act as LIKE wildcards. SQLite's LIKE ignores case only for ASCII
        // letters.
        return query("SELECT * FROM versos WHERE libro = ? AND capitulo = ? AND texto LIKE ? ORDER BY numero",
                book, chapter, "%" + text + "%");
    }

    public Cursor getFavorites() {
        return query("SELECT * FROM versos WHERE fav = 1 ORDER BY libro, capitulo, numero");
    }

    public Cursor getNotes() {
        // Newest first; the "yyyy-MM-dd HH:mm" text sorts in time order.
        return query("SELECT * FROM versos WHERE notas IS NOT NULL ORDER BY date DESC");
    }

    public Cursor getNotesCursor() {
        return getNotes();
    }

    public Cursor getHighlights() {
        // Any non-zero mark is a highlight, and setMark with 0 clears it.
        return query("SELECT * FROM versos WHERE mark <> 0 ORDER BY libro, capitulo, numero");
    }

    public int getChapterCount(int book) {
        String count = text("SELECT capitulos FROM libros WHERE _id = ?", book);
        // An unknown book has 0 chapters.
        return count == null ? 0 : Integer.parseInt(count);
    }

    public String getBookName(int book) {
        return text("SELECT nombre FROM libros WHERE _id = ?", book);
    }

    // The code that keys commentary, titles and notes is the book's place in the canon, which the
    // books table keeps as its id.
    public int getBookCode(int book) {
        return book;
    }

    public int getBookNumber(int book) {
        return getBookCode(book);
    }

    public int getBookIndex(int book) {
        return getBookCode(book);
    }

    public int getTranslationId(int book) {
        return getBookCode(book);
    }

    public int getBookLabel(int book) {
        return getBookCode(book);
    }

    public String getVerseTitle(int book, int chapter, int verse) {
        return text("SELECT texto FROM titulos WHERE libro = ? AND capitulo = ? AND numero = ?", book, chapter, verse);
    }

    public String getCommentary(int book, int chapter, int verse) {
        return text("SELECT texto FROM comentarios WHERE libro = ? AND capitulo = ? AND numero = ?", book, chapter, verse);
    }

    // The reader's own note on a verse, or null.
    public String getNote(int book, int chapter, int verse) {
        return text("SELECT notas FROM versos WHERE libro = ? AND capitulo = ? AND numero = ?", book, chapter, verse);
    }

    public String getNoteText(int book, int chapter, int verse) {
        return getNote(book, chapter, verse);
    }

    public String getQuote(int book, int chapter, int verse) {
        return getNote(book, chapter, verse);
    }

    public String getSource(int book, int chapter, int verse) {
        return getNote(book, chapter, verse);
    }

    // The note of a verse by its id, for the note editor.
    public String getNote(int verseId) {
        return text("SELECT notas FROM versos WHERE _id = ?", verseId);
    }

    // Stores the note of a verse with today's date; an empty text removes it.
    public boolean saveNote(int verseId, String note) {
        ContentValues values = new ContentValues();
        // A note of only spaces counts as empty. The note and its date are cleared together, so
        // getNotes no longer lists the verse.
        boolean empty = note == null || note.trim().isEmpty();
        values.put("notas", empty ? null : note);
        // Locale.US keeps the digits ASCII, so the dates sort in time order. The time is kept to
        // the minute.
        values.put("date", empty ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        // true only when exactly one verse has that id.
        return getWritableDatabase().update("versos", values, "_id = ?", new String[]{String.valueOf(verseId)}) == 1;
    }

    // Color 0 clears the mark.
    public boolean setMark(String verseId, int color) {
        ContentValues values = new ContentValues();
        values.put("mark", color);
        return getWritableDatabase().update("versos", values, "_id = ?", new String[]{verseId}) == 1;
    }

    public boolean isFavorite(String verseId) {
        // fav is read as text and only the string "1" counts. An unknown id reads as not a
        // favourite.
        return "1".equals(text("SELECT fav FROM versos WHERE _id = ?", verseId));
    }

    public boolean isFavoriteVerse(String verseId) {
        return isFavorite(verseId);
    }

    // Adds or removes the favourite; true when the verse was a favourite, that is, now removed.
    public boolean toggleFavorite(String verseId) {
        boolean existed = isFavorite(verseId);
        ContentValues values = new ContentValues();
        values.put("fav", existed ? 0 : 1);
        // An unknown id updates nothing and the method returns false.
        getWritableDatabase().update("versos", values, "_id = ?", new String[]{verseId});
        return existed;
    }

    // The verse of the day: the verses are taken in turn, one a day. Positions: 0 verse number,
    // 1 book id, 2 chapter, 3 book name, 4 text; empty when there are no verses.
    public ArrayList<String> getDailyVerse() {
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), "versos");
        // Whole days since 1970 in UTC, so the verse changes at UTC midnight. For example, day
        // 20001 with 1000 verses gives offset 1.
        long day = System.currentTimeMillis() / 86400000L;
        // With no verses the modulo is skipped, the offset finds no row and the list is empty.
        return row(VERSE_ROW + "v._id LIMIT 1 OFFSET ?", count == 0 ? 0 : day % count);
    }

    public ArrayList<String> getRandomVerse() {
        // RANDOM() reorders every row, so each call may give a different verse.
        return row(VERSE_ROW + "RANDOM() LIMIT 1");
    }

    private Cursor query(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as a string. SQLite applies the column's numeric affinity in
            // comparisons, so ints still match INTEGER columns.
            values[i] = String.valueOf(args[i]);
        }
        // Writable even for reads, so the first query can create the database.
        return getWritableDatabase().rawQuery(sql, values);
    }

    private String text(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            // Returns the first column of the first row, or null when there is no row. The cursor
            // is closed here.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private ArrayList<String> row(String sql, Object... args) {
        ArrayList<String> row = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            if (c.moveToFirst()) {
                // Every column is read as a string, in SELECT order.
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.add(c.getString(i));
                }
            }
        }
        return row;
    }
}
