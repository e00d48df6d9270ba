package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    private String firstVerseId(int book, int chapter) {
        try (Cursor c = db.getVerses(book, chapter)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow("_id"));
        }
    }

    private int count(Cursor c) {
        try (c) {
            return c.getCount();
        }
    }

    @Test
    public void toggleFavoriteAddsThenRemovesAndTellsWhetherItExisted() {
        String id = firstVerseId(43, 1);
        assertFalse(db.toggleFavorite(id));
        assertTrue(db.isFavorite(id));
        assertEquals(1, count(db.getFavorites()));
        assertTrue(db.toggleFavorite(id));
        assertEquals(0, count(db.getFavorites()));
    }

    @Test
    public void markIsSetAndClearedWithZero() {
        String id = firstVerseId(1, 2);
        assertTrue(db.setMark(id, 3));
        try (Cursor c = db.getHighlights()) {
            assertTrue(c.moveToFirst());
            assertEquals("3", c.getString(c.getColumnIndexOrThrow("mark")));
        }
        db.setMark(id, 0);
        assertEquals(0, count(db.getHighlights()));
    }

    @Test
    public void savedNoteIsListedAndAnEmptyOneRemovesIt() {
        int id = Integer.parseInt(firstVerseId(1, 1));
        assertTrue(db.saveNote(id, "Read again|soon"));
        assertEquals("Read again|soon", db.getNote(db.getBookCode(1), 1, 1));
        assertEquals("Read again|soon", db.getNote(id));
        try (Cursor c = db.getNotes()) {
            assertTrue(c.moveToFirst());
            assertEquals("Read again|soon", c.getString(c.getColumnIndexOrThrow("notas")));
        }
        db.saveNote(id, "");
        assertNull(db.getNote(1, 1, 1));
        assertEquals(0, count(db.getNotes()));
    }

    @Test
    public void dailyVerseRowHoldsVerseBookChapterNameAndText() {
        ArrayList<String> verse = db.getDailyVerse();
        assertEquals(5, verse.size());
        try (Cursor c = db.getVerses(Integer.parseInt(verse.get(1)), Integer.parseInt(verse.get(2)))) {
            c.moveToPosition(Integer.parseInt(verse.get(0)) - 1);
            assertEquals(verse.get(4), c.getString(c.getColumnIndexOrThrow("texto")));
        }
        assertEquals(db.getBookName(Integer.parseInt(verse.get(1))), verse.get(3));
    }
}
