package study.bible.with.explanation.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record keyed by book, so at most one title row exists per book value. It offers only
 * getters, and a null title reads back as an empty string.
 */
public class TitleRecord extends RealmObject {

    @PrimaryKey
    private int book;
    private String title;
    private int endVerse;

    public int getEndVerse() {
        return endVerse;
    }

    public int getBook() {
        return book;
    }

    public String getTitle() {
        return (title != null) ? title : "";
    }
}
