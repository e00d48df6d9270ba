package study.bible.with.explanation.offline.easrnsgoc;

/** A verse shown in the notes, highlights or favourites list, built from an edition's verse. */
public class SepulchDaugh extends AbatedEagles {
    private int id;
    private int book;
    private int chapter;
    private int verse;
    private String text;
    private CharSequence formattedText;
    private int category;

    public void oespecCaesare(int id) {
        this.id = id;
    }

    public void cshunammButj(int verse) {
        this.verse = verse;
    }

    public void gvintageKfaoq(int chapter) {
        this.chapter = chapter;
    }

    public void saughtTiller(int book) {
        this.book = book;
    }

    public void kjvtBette(String text) {
        this.text = text;
    }

    public void ualleluSinnin(CharSequence formattedText) {
        this.formattedText = formattedText;
    }

    public void efmaouDispu(int category) {
        this.category = category;
    }

    public int pbkphiThrust() {
        return book;
    }

    public int smichalJudas() {
        return chapter;
    }

    public int layrdGreate() {
        return verse;
    }

    // The same setters under the names the highlights and favourites lists call.
    public void setId(int id) {
        oespecCaesare(id);
    }

    public void setRecordId(int id) {
        oespecCaesare(id);
    }

    public void setVerse(int verse) {
        cshunammButj(verse);
    }

    public void setChapter(int chapter) {
        gvintageKfaoq(chapter);
    }

    public void setBook(int book) {
        saughtTiller(book);
    }

    public void setText(String text) {
        kjvtBette(text);
    }

    public void setBody(String text) {
        kjvtBette(text);
    }

    public void setFormattedText(CharSequence formattedText) {
        ualleluSinnin(formattedText);
    }

    public void setFormattedBody(CharSequence formattedText) {
        ualleluSinnin(formattedText);
    }

    public void setCategory(int category) {
        efmaouDispu(category);
    }

    public void setBookNumber(int category) {
        efmaouDispu(category);
    }

    /** The verse text as the lists show it. */
    public CharSequence getFormattedText() {
        return formattedText;
    }
}
