/*
 * Queries BibleProvider's URIs through the application's ContentResolver and checks the rows. It
 * covers the full book list, its split into the first 39 books and the rest, a book's chapter
 * numbers, and the verses of one chapter with their columns. The provider takes its arguments from
 * the selection and sortOrder parameters, so read passes those through unchanged and sends null
 * projection and selection arguments.
 */
package study.bible.with.explanation.offline.common;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BibleProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final BibleProvider uris = BibleProvider.getInstance();

    // Rows of the given column, joined with commas.
    private String read(Uri uri, String selection, String sortOrder, String column) {
        // Every row's value is joined with commas, so a row count is split(",").length; that only
        // holds while no value contains a comma.
        StringBuilder out = new StringBuilder();
        try (Cursor c = resolver.query(uri, null, selection, null, sortOrder)) {
            while (c.moveToNext()) {
                out.append(out.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return out.toString();
    }

    @Test
    public void booksAreSplitAfterTheThirtyNinthBook() {
        assertEquals(66, read(uris.booksUri, null, null, "nombre").split(",").length);
        String old = read(uris.booksOldUri, null, null, "nombre");
        assertEquals(39, old.split(",").length);
        // The old-books list ends with Malachi and the new-books list starts with Matthew.
        assertEquals("Malachi", old.substring(old.lastIndexOf(',') + 1));
        assertEquals("Matthew", read(uris.booksNewUri, null, null, "nombre").split(",")[0]);
    }

    @Test
    public void chaptersOfABookComeFromItsChapterCount() {
        // The book id travels in sortOrder.
        assertEquals("1,2,3,4", read(uris.chaptersUri, null, "8", "capitulo"));
        // Book 1 gives 50 chapter rows, one per chapter.
        assertEquals(50, read(uris.chaptersUri, null, "1", "capitulo").split(",").length);
    }

    @Test
    public void versesOfAChapterComeInOrderWithTheirColumns() {
        // The chapter travels in selection, the book id in sortOrder.
        assertEquals("1,2,3,4,5,6", read(uris.versesUri, "1", "43", "numero"));
        // Chapter 2 of book 1: its first row has mark and bis of 0, book 1 in libro, and the
        // expected text.
        try (Cursor c = resolver.query(uris.versesUri, null, "2", null, "1")) {
            c.moveToFirst();
            assertEquals("0", c.getString(c.getColumnIndexOrThrow("mark")));
            assertEquals("0", c.getString(c.getColumnIndexOrThrow("bis")));
            assertEquals("1", c.getString(c.getColumnIndexOrThrow("libro")));
            assertEquals("So the sky, the land and all that fills them are finished.", c.getString(c.getColumnIndexOrThrow("texto")));
        }
    }
}
