/*
 * Serves read-only queries over the bible database through a content provider: the constructor
 * registers eight path codes with the UriMatcher, onCreate gets the shared DatabaseHelper, and
 * query maps the matched code to one DatabaseHelper read. The split between the Old and New
 * Testament book lists comes from the old_testament_books string resource, which is read again on
 * every query and kept in the static chapterLimit. Chapter and verse queries use the sortOrder and
 * selection arguments as integers, not as SQL text.
 */
package study.bible.with.explanation.offline.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import database.DatabaseHelper;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * Content provider exposing the bible database tables.
 */

public class BibleProvider extends ContentProvider {

	private static BibleProvider instance = null;

	/**
	 * Holds the parsed old_testament_books value; it is rewritten at the start of each query, so
	 * reading it before the first query gives 0.
	 */
	public static int chapterLimit;
	DatabaseHelper repository;
	public final Uri booksUri = Uri.parse("content://study.bible.with.explanation.offline/books");
	public final Uri chaptersUri = Uri.parse("content://study.bible.with.explanation.offline/chaps");
	public final Uri versesUri = Uri.parse("content://study.bible.with.explanation.offline/vers");
	public final Uri favoritesUri = Uri.parse("content://study.bible.with.explanation.offline/favs");
	public final Uri notesUri = Uri.parse("content://study.bible.with.explanation.offline/nots");
	public final Uri highlightsUri = Uri.parse("content://study.bible.with.explanation.offline/high");
	public final Uri booksOldUri = Uri.parse("content://study.bible.with.explanation.offline/books_old");
	public final Uri booksNewUri = Uri.parse("content://study.bible.with.explanation.offline/books_new");
	/**
	 * The codes do not follow registration order: "high" maps to 8, while books_old and books_new
	 * take 6 and 7, and query's switch must use these same numbers.
	 */
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public static synchronized BibleProvider getInstance() {
		if(instance==null){instance = new BibleProvider();}
		return instance;
	}

	public BibleProvider() {
		uriMatcher.addURI("study.bible.with.explanation.offline", "books",1);
		uriMatcher.addURI("study.bible.with.explanation.offline", "chaps",2);
		uriMatcher.addURI("study.bible.with.explanation.offline", "vers",3);
		uriMatcher.addURI("study.bible.with.explanation.offline", "favs",4);
		uriMatcher.addURI("study.bible.with.explanation.offline", "nots",5);
		uriMatcher.addURI("study.bible.with.explanation.offline", "high",8);
		uriMatcher.addURI("study.bible.with.explanation.offline", "books_old",6);
		uriMatcher.addURI("study.bible.with.explanation.offline", "books_new",7);

	}

	@Override
	public boolean onCreate() {
		repository = DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] arg2) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		int uriType = uriMatcher.match(uri);
		// This is parsed on every call, whatever the URI, so a non-numeric resource value makes
		// every query throw NumberFormatException, even for favourites or notes.
		chapterLimit = Integer.parseInt(EldersTbzpn.getInstance().getString(R.string.old_testament_books));
		repository.open();
		switch (uriType) {
		case 1:
			return repository.getBooks(0,100);
		case 6:
			return repository.getBooks(0,chapterLimit);
		case 7:
			// The new range starts at chapterLimit+1 so the two lists don't share their boundary
			// value: a limit of 39 gives 0–39 for books_old and 40–100 for books_new.
			return repository.getBooks(chapterLimit+1,100);
		case 2:
			// Here sortOrder carries the book number, not an ordering clause; a null or
			// non-numeric value throws NumberFormatException.
			return repository.getChapters(Integer.parseInt(sortOrder));
		case 3:
			// sortOrder is passed as the first integer and selection as the second, so both must
			// be numeric strings.
			return repository.getVerses(Integer.parseInt(sortOrder), Integer.parseInt(selection));
		case 4:
			return repository.getFavorites();
		case 5:
			return repository.getNotes();
		case 8:
			return repository.getHighlights();
		default:
			// An unmatched URI returns null instead of throwing.
			return null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
