/*
 * Shows the user's verses that carry notes in a list, and lets them mark, favorite, copy, share or
 * annotate each one. A CursorLoader with id 112 queries the notes URI of BibleProvider and hands
 * the cursor to an anonymous NoteCursorAdapter subclass, whose getView binds each row and attaches
 * its tap and button listeners. Long presses and each row's more button open a context menu
 * handled in onContextItemSelected. Marking an unmarked verse opens a color bottom sheet whose
 * buttons call jfmpakKirja, with the verse details passed through SharedPreferences. Any action
 * that changes a verse restarts loader 112, so onLoadFinished swaps in a fresh cursor and the list
 * redraws.
 */
package study.bible.with.explanation.offline.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.WeakReference;

import adapters.NoteCursorAdapter;
import base.BaseActivity;
import database.DatabaseHelper;
import notes.NotesManager;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.WithoutTurned;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.BibleProvider;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.outwardblinde.PlaguesAfrai;
import study.bible.with.explanation.offline.outwardblinde.PrayerAgpxm;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

public class NotesActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    private final AppHelper utils = AppHelper.INSTANCE;
    /**
     * Posts the delayed snackbar from onNewIntent; the Runnable it runs is kept in pendingRunnable
     * so onPause and onDestroy can cancel it.
     */
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Source columns for the adapter, paired by index with toViews: "texto" binds to cwherefFaith,
     * "numero" to ver_num, "capitulo" to ver_chap, "notas" to rkucnmHeave and "date" to note_date.
     */
    String[] fromColumns = {"texto", "numero", "capitulo", "notas", "date"};
    int[] toViews = {R.id.cwherefFaith, R.id.ver_num, R.id.ver_chap, R.id.rkucnmHeave, R.id.note_date};
    public Context context;
    private AppCompatActivity activity;
    private BottomSheetDialog bottomSheet;
    private ListView verseList;
    private NoteCursorAdapter verseAdapter;
    private NoteCursorAdapter.ViewHolder currentHolder;
    /**
     * Shared between getView and onContextItemSelected: each reassigns it from the adapter and
     * moves it to the row it is working on, so its position is only meaningful right after that
     * assignment.
     */
    private Cursor currentCursor;
    /**
     * List position to scroll to after creation, read from the "Ver" extra; 0 means no scroll, and
     * because the header takes position 0 a value of 1 selects the first data row.
     */
    private int initialVerse;
    private ViewGroup rootView;
    /**
     * Font step read in onCreate; onResume turns it into a scale factor.
     */
    private int fontSize;
    private RelativeLayout loadingLayout;
    /**
     * Set whenever the note editor is opened from this screen, so that onDestroy can tell
     * NotesManager the notes may have changed.
     */
    private boolean notesChanged;
    private TextView titleView;
    private DatabaseHelper dbHelper;
    private SharedPreferences prefs;
    /**
     * Background of an unmarked row; onCreateContextMenu compares a row's background against it to
     * decide the mark item's title.
     */
    private int defaultColor;
    /**
     * The snackbar task last posted by onNewIntent, or null if none has been posted yet.
     */
    private Runnable pendingRunnable;

    /**
     * Detaches the adapter from the loader's cursor and closes the cursor that swapCursor hands
     * back, so the list never draws from data the loader is discarding.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (verseAdapter != null) {
            Cursor cursor = verseAdapter.swapCursor(null);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Handles a press on any button of the color bottom sheet. The verse it acts on is not passed
     * in; it is read back from the preferences that showVerseSheet wrote, so this only gives
     * sensible results after that method has run for the same verse.
     */
    public void jfmpakKirja(View v) {
        // The sheet is closed first, whatever the button, so every choice is a one-shot action.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }

        // Fallback values apply when nothing has been saved yet: "1" for the verse id and number,
        // 0 for chapter, book and row position, and the unmarked color as the prior color.
        String idColor = prefs.getString("ver_id_color", "1");
        String number = prefs.getString("ver_number", "1");
        String v_text = prefs.getString("ver_text", "");
        String nombre_libro = prefs.getString("ver_nombre_libro", "");
        final int colorPosition = prefs.getInt("ver_position_color", 0);
        int priorColor = prefs.getInt("ver_prior_color", defaultColor);
        int ver_capitulo = prefs.getInt("ver_capitulo", 0);
        int b_id = prefs.getInt("ver_id_libro", 0);

        String chap = String.valueOf(ver_capitulo);

        // The row view at the saved list position is the target of the color animation below.
        View itemLayout = utils.getViewByPosition(colorPosition, verseList);
        final String v_text_new = utils.buildShareText(context, "Other", nombre_libro, chap, number, v_text);
        String colorName = null;
        // Color buttons only pick a color name here and are applied after the switch; every other
        // button performs its action at once.
        switch (v.getId()) {
            case R.id.gray:
                colorName = "SoftGray";
                break;

            case R.id.blue:
                colorName = "SoftBlue";
                break;

            case R.id.pink:
                colorName = "SoftPink";
                break;

            case R.id.skyblue:
                colorName = "SoftSkyblue";
                break;

            case R.id.marineblue:
                colorName = "SoftMarineblue";
                break;

            case R.id.yellow:
                colorName = "SoftYellow";
                break;

            case R.id.orange:
                colorName = "SoftOrange";
                break;

            case R.id.violet:
                colorName = "SoftViolet";
                break;

            case R.id.green:
                colorName = "SoftGreen";
                break;

            case R.id.brown:
                colorName = "SoftBrown";
                break;

            case R.id.obondmanSpwhy:
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter", "Bottom menu", "Favorites");
                }
                // toggleFavorite's boolean result chooses which of the two snackbar messages is
                // shown.
                if (dbHelper.toggleFavorite(idColor)) {
                    utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.ofwkInfide)), "SHORT", 1);
                } else {
                    utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.apledgeHorma)), "SHORT", 1);
                }
                break;

            case R.id.xhelbonHerdsme:
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter", "Bottom menu", "Notes");
                }
                // The id saved as a string is parsed back to an int for the note editor, and the
                // flag makes onDestroy send a change notice.
                NotesManager.INSTANCE.openNoteEditor(context, Integer.parseInt(idColor), 2);
                notesChanged = true;
                break;

            case R.id.ldinahSevente:
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter", "Menu", "Copy");
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), v_text));
                    utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.ccriedDrinkin)), "SHORT", 0);
                }
                break;
            case R.id.pwithdraEpistle:
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter", "Menu", "Share");
                }
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.vperveFurro));
                shareIntent.putExtra(Intent.EXTRA_TEXT, v_text_new);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent,
                        getResources()
                                .getString(R.string.cunderneEverl)));
                break;
            case R.id.acloudsMurmuri:
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter", "Menu", "Share as img");
                }
                // Opens the image-sharing screen with the verse text, its book, chapter and verse
                // numbers, and the book's chapter count.
                Intent intent = new Intent(context, PlaguesAfrai.class);
                intent.putExtra("ChapQuant", dbHelper.getChapterCount(b_id));
                intent.putExtra("v_text", v_text);
                intent.putExtra("b_name", nombre_libro);
                intent.putExtra("v_number", Integer.parseInt(number));
                intent.putExtra("c_number", ver_capitulo);
                intent.putExtra("b_id", b_id);
                intent.putExtra("imgBg", utils.getShareImageBackground(context));
                intent.putExtra("ref", "Verses");
                intent.putExtra("from", "verse");
                // Unique action so each launch is a distinct intent
                intent.setAction(Long.toString(System.currentTimeMillis()));
                startActivity(intent);
                break;
            default:
                break;
        }

        // A color button was pressed: animate between the prior color and the chosen one
        if (colorName != null) {
            // When setMark reports success, the row fades from its old color to the new one over
            // 300 ms and a snackbar confirms it; otherwise the animation runs from the new color
            // back to the old one, so the row ends on its prior color.
            if (dbHelper.setMark(idColor, utils.getColorId(colorName))) {
                utils.animateBackgroundColor(context, itemLayout, priorColor, utils.getColorByName(context, colorName), 300, 0);
                utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.gkrhfQksd)), "SHORT", 3);
            } else {
                utils.animateBackgroundColor(context, itemLayout, utils.getColorByName(context, colorName), priorColor, 300, 0);
            }
        }

        v.setSelected(true);
        // Reloading the list makes the stored mark and favorite state replace the animated colors
        // on every row.
        LoaderManager.getInstance(activity)
                .restartLoader(112, null, this);
    }

    /**
     * Loader results arrive here after onCreate has built verseAdapter and loadingLayout, both of
     * which are used without null checks.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor verses) {
        //Hide progressbar
        loadingLayout.setVisibility(View.INVISIBLE);

        // The previous cursor is not closed here; swapCursor returns it and the loader that
        // produced it remains its owner.
        verseAdapter.swapCursor(verses);
        int count = verses.getCount();
        //Warn the user that there are no notes
        if (count == 0) {
            utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.ptraversNumbe)), "LONG", 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Actions on one verse, chosen from the context menu. The verse id comes from the menu info,
     * while number, chapter, book, text, commentary and quote are taken from the texts already
     * shown in the row's ViewHolder.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        int position = mi.position;

        currentCursor = verseAdapter.getCursor();
        // The list has a header view, so cursor rows are offset by one
        currentCursor.moveToPosition(position - 1);
        if (currentCursor.getCount() != 0 && currentCursor != null) {
            LinearLayout v = (LinearLayout) mi.targetView;
            NoteCursorAdapter.ViewHolder holder = (NoteCursorAdapter.ViewHolder) v.getTag();
            TextView verseNumber = holder.verseNumber;
            TextView textVerse = holder.verseText;
            TextView notesView = holder.notes;
            TextView quoteView = holder.quote;
            TextView cNumber = holder.chapterNumber;
            TextView bookname = holder.bookName;

            String id = String.valueOf(mi.id);
            String num_ver = String.valueOf(verseNumber.getText());
            // getView shows the chapter as "12:", so the colon is stripped here to get back "12"
            // for parsing and sharing.
            String capitulo = String.valueOf(cNumber.getText()).replace(":", "");
            String texto_verso = String.valueOf(textVerse.getText());
            String nombre_libro = String.valueOf(bookname.getText());
            String notas = String.valueOf(notesView.getText());
            String quote = String.valueOf(quoteView.getText());
            // Three variants of the share text are built from the same fields: one for the
            // Facebook quote, one for the plain chooser and the clipboard, and one for the
            // messaging intent.
            final String texto_fb = utils.buildShareText(context, "FB", nombre_libro, capitulo,
                    num_ver, texto_verso);
            final String texto_mod = utils.buildShareText(context, "Other", nombre_libro, capitulo,
                    num_ver, texto_verso);
            String texto_wa = utils.buildShareText(context, "WA", nombre_libro, capitulo,
                    num_ver, texto_verso);

            switch (menuItem.getItemId()) {
                case R.id.fav:
                    if (dbHelper.toggleFavorite(id)) {
                        utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.ofwkInfide)), "SHORT", 1);
                    } else {
                        utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(R.string.apledgeHorma)), "SHORT", 1);
                    }
                    LoaderManager.getInstance(activity)
                            .restartLoader(112, null, this);
                    return true;
                case R.id.share:
                    final Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.vperveFurro));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, texto_mod);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, getResources()
                            .getString(R.string.cunderneEverl)));
                    return true;
                case R.id.whats:
                    // When the app is not installed the item is still reported as handled and
                    // nothing else happens.
                    if (!utils.isWhatsappInstalled(context)) {
                        return true;
                    }

                    // The intent is restricted to one package, so a missing target activity ends
                    // in the ignored ActivityNotFoundException rather than a chooser.
                    try {
                        if (analytics != null) {
                            analytics.trackEvent(context, "Chapter", "Menu", "Whatsapp");
                        }
                        final Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, texto_wa);
                        whatsappIntent.setType("text/plain");
                        startActivity(whatsappIntent);

                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                case R.id.face:
                    if (analytics != null) {
                        analytics.trackEvent(context, "Chapter", "Menu", "Facebook");
                    }
                    // The share dialog posts the verse as a quote beside a store page link built
                    // from this app's package name.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setQuote(texto_fb)
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName()))
                            .build();

                    new ShareDialog(this).show(linkContent);
                    return true;
                case R.id.note:
                    NotesManager.INSTANCE.openNoteEditor(context, Integer.parseInt(id), 2);
                    notesChanged = true;
                    return true;

                case R.id.copy:
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), texto_mod));
                        utils.showSnackbar(context, rootView,
                                String.valueOf(getResources().getText(R.string.ccriedDrinkin)), "SHORT", 0);
                    }
                    return true;

                case R.id.copycom:
                    // Nothing is copied when the commentary text is empty, but the item still
                    // counts as handled.
                    if (!notas.equals("")) {
                        ClipboardManager cm1 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (cm1 != null) {
                            cm1.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), notas));
                            utils.showSnackbar(context, rootView,
                                    String.valueOf(getResources().getText(R.string.ccriedDrinkin)), "SHORT", 0);
                        }
                    }
                    return true;
                // Item id added in onCreateContextMenu when quotes are enabled and the row shows a
                // quote; it copies the quote exactly as displayed, with the surrounding double
                // quotes that getView adds.
                case 7777:
                    ClipboardManager cm1 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (cm1 != null) {
                        cm1.setPrimaryClip(ClipData.newPlainText(getResources().getText(R.string.app_name), quote));
                        utils.showSnackbar(context, rootView,
                                String.valueOf(getResources().getText(R.string.ccriedDrinkin)), "SHORT", 0);
                    }
                    return true;
                case R.id.mark:
                    // getView always sets rows with setBackgroundColor, which is why the
                    // background can be cast to ColorDrawable to read the current color for the
                    // animation.
                    int backgroundColorAlpha = ((ColorDrawable) v.getBackground()).getColor();
                    // A "mark" value of "0" means the verse is unmarked; any other value is a
                    // color id that getView turns into a background color.
                    String cursorMarca = currentCursor.getString(currentCursor.getColumnIndexOrThrow("mark"));
                    int cursorLibro = Integer.parseInt(currentCursor.getString(currentCursor
                            .getColumnIndexOrThrow("libro")));
                    if (cursorMarca.equals("0")) {
                        // The verse details travel to jfmpakKirja through SharedPreferences,
                        // because the sheet's buttons only receive the clicked View.
                        showVerseSheet(id, position, backgroundColorAlpha, num_ver,
                                textVerse.getText()
                                        .toString(),
                                nombre_libro, Integer.parseInt(capitulo), cursorLibro);

                    } else {
                        // Clearing sets the mark to 0 and fades the row to the unmarked color
                        // right away, before the reload repaints it.
                        dbHelper.setMark(id, 0);
                        utils.animateBackgroundColor(context, v, backgroundColorAlpha, defaultColor, 300, 0);
                        utils.showSnackbar(context, rootView,
                                String.valueOf(getResources().getText(R.string.sdamascHave)), "SHORT", 3);
                    }
                    // Both branches reload the list; when the sheet was opened, it is the sheet's
                    // button press that triggers the next reload.
                    LoaderManager.getInstance(activity)
                            .restartLoader(112, null, this);
                    return true;
                case R.id.share_as_img:
                    if (analytics != null) {
                        analytics.trackEvent(context, "Chapter", "Menu", "Share with img");
                    }
                    // The book id comes from the cursor, not the row text, because the row shows
                    // only the book's name.
                    int cur_libro = Integer.parseInt(currentCursor.getString(currentCursor
                            .getColumnIndexOrThrow("libro")));
                    Intent intent = new Intent(context, PlaguesAfrai.class);
                    intent.putExtra("ChapQuant", dbHelper.getChapterCount(cur_libro));
                    intent.putExtra("v_text", texto_verso);
                    intent.putExtra("b_name", nombre_libro);
                    intent.putExtra("v_number", Integer.parseInt(num_ver));
                    intent.putExtra("c_number", Integer.parseInt(capitulo));
                    intent.putExtra("b_id", cur_libro);
                    intent.putExtra("imgBg", utils.getShareImageBackground(context));
                    intent.putExtra("ref", "Verses");
                    intent.putExtra("from", "verse");
                    // Unique action so each launch is a distinct intent
                    intent.setAction(Long.toString(System.currentTimeMillis()));
                    startActivity(intent);
                    return true;
            }
        }

        // Reached when no case matched, or when the cursor reported zero rows.
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Builds the screen in a fixed order: content view and action bar, then preferences and the
     * loader, then database, list, loading overlay, header and adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.instea_ynsgt);
        context = this;
        activity = this;
        utils.applyWindowStyle(this, getWindow());
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The custom action bar view holds the title TextView; titleView is only assigned
            // here.
            @SuppressLint("InflateParams") View customNav = LayoutInflater.from(this)
                    .inflate(R.layout.afraid_abraha, null);
            titleView = customNav.findViewById(R.id.sbattlConfide);
            actionBar.setCustomView(customNav);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        EldersTbzpn.screenState = 0;
        if (analytics != null) {
            analytics.trackScreen(this, "Notes");
        }
        titleView.setText(getResources().getString(R.string.rriddlFollowi));
        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        fontSize = prefs.getInt("fontSize", 0);
        // Stored in a static field of EldersTbzpn so that getView can pass it to convertText for
        // the verse and book texts.
        EldersTbzpn.textVariant = prefs.getString("pazgbreastQjkvh",
                "DEFAULT");
        // The loader is started before the adapter exists, so onLoadFinished depends on results
        // arriving after onCreate has finished.
        LoaderManager.getInstance(this)
                .initLoader(112, null, this);
        defaultColor = getResources().getColor(R.color.hbelshaAlmig);
        rootView = findViewById(android.R.id.content);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when "Ver" is absent, which disables the scroll at the end of this
            // method.
            initialVerse = extras.getInt("Ver");
        }
        dbHelper = DatabaseHelper.getInstance(context);
        // The helper is opened here and closed in onDestroy with this class's simple name as its
        // tag.
        dbHelper.open();
        verseList = findViewById(R.id.mcarmelEleaza);
        verseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        //Construct empty view with progress bar
        loadingLayout = new RelativeLayout(this);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.hbelshaAlmig));
        ProgressBar spinner = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        spinner.setIndeterminate(true);
        verseList.setEmptyView(spinner);
        //Set size and center it inside layout
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(100, 100);
        pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(spinner, pbParams);
        rootView.addView(loadingLayout);

        // Title row shown above the verses. It is added as a non-selectable header, so every
        // adapter position in the list is shifted by one.
        TextView header = new TextView(this);
        header.setText(getResources().getString(R.string.rriddlFollowi));
        header.setTextSize(34);
        header.setTextColor(getResources().getColor(R.color.vfruitHeath));
        header.setPadding(utils.dpToPx(context, 15), utils.dpToPx(context, 15), 0, utils
                .dpToPx(context, 15));
        header.setGravity(Gravity.START);

        // A newly created view has no layout params yet, so the else branch builds list params for
        // the header.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        if (params != null) {
            params.width = ListView.LayoutParams.MATCH_PARENT;
            params.height = ListView.LayoutParams.WRAP_CONTENT;
        } else {
            params = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    ListView.LayoutParams.WRAP_CONTENT);
        }

        header.setLayoutParams(params);
        // The header is added before setAdapter, the order that older platform versions require.
        verseList.addHeaderView(header, null, false);

        // The adapter starts with no cursor; onLoadFinished supplies one. The getView override
        // below rebinds each row after the base binding.
        verseAdapter = new NoteCursorAdapter(this, R.layout.portio_nqwgf, null,
                fromColumns, toViews, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, 2) {


            @SuppressLint("SetTextI18n")
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Calling super.getView first binds the row's texts from fromColumns and stores
                // the ViewHolder in the view's tag; the code below then reads those texts and
                // overrides them.
                currentCursor = getCursor();
                View v = super.getView(position, convertView, parent);
                currentHolder = (NoteCursorAdapter.ViewHolder) v.getTag();
                final TextView textVerse = currentHolder.verseText;
                final TextView verseNumber = currentHolder.verseNumber;

                final TextView chapterNumber = currentHolder.chapterNumber;
                final TextView bookname = currentHolder.bookName;

                final TextView notes = currentHolder.notes;
                final TextView quote = currentHolder.quote;
                final ImageView btn_more = currentHolder.moreButton;
                ImageView btn_share = currentHolder.shareButton;

                // The chapter and verse numbers are read from the freshly bound texts and must be
                // plain integers, because they are parsed just below.
                final String chNumber = chapterNumber.getText()
                        .toString();
                final String vNumber = verseNumber.getText()
                        .toString();
                final String v_text = utils.convertText(textVerse.getText()
                        .toString(), EldersTbzpn.textVariant);

                String marca = currentCursor.getString(currentCursor.getColumnIndexOrThrow("mark"));
                String text_bold_s = currentCursor.getString(currentCursor
                        .getColumnIndexOrThrow("bis"));

                final int ch_Number = Integer.parseInt(chNumber);
                final int v_Number = Integer.parseInt(vNumber);
                int cursorLibro = Integer.parseInt(currentCursor.getString(currentCursor
                        .getColumnIndexOrThrow("libro")));

                final int b_id = cursorLibro;
                // The commentary and quote lookups use the book number returned by getBookNumber,
                // while chapter opening and the book name use the "libro" id itself.
                final int b_number = dbHelper.getBookNumber(cursorLibro);
                final String nombre_libro = utils.convertText(dbHelper
                        .getBookName(cursorLibro), EldersTbzpn.textVariant);

                textVerse.setText(Html.fromHtml(v_text));
                bookname.setText(nombre_libro);
                // The colon added here is what onContextItemSelected strips off again.
                chapterNumber.setText(String.format("%s:", chNumber));
                // A marked row takes the color whose name matches its mark id. When "modType" is
                // 2, its icons and number texts also switch to the colors used on marked rows.
                if (!marca.equals("0")) {
                    String colorTag = utils.getColorName(Integer.parseInt(marca));
                    v.setBackgroundColor(utils.getColorByName(context, colorTag));
                    if (prefs.getInt("modType", 1) == 2) {
                        btn_share.setColorFilter(context.getResources()
                                .getColor(R.color.tthornsNaioth));
                        btn_more.setColorFilter(context.getResources()
                                .getColor(R.color.inwpbqBride));
                        chapterNumber.setTextColor(context.getResources()
                                .getColor(R.color.inwpbqBride));
                        verseNumber.setTextColor(context.getResources()
                                .getColor(R.color.inwpbqBride));
                        bookname.setTextColor(context.getResources()
                                .getColor(R.color.inwpbqBride));
                    }
                } else {
                    v.setBackgroundColor(defaultColor);
                    btn_share.setColorFilter(context.getResources()
                            .getColor(R.color.zprovenTradi));
                    btn_more.setColorFilter(context.getResources()
                            .getColor(R.color.vfruitHeath));
                    chapterNumber.setTextColor(context.getResources()
                            .getColor(R.color.tthornsNaioth));
                    verseNumber.setTextColor(context.getResources()
                            .getColor(R.color.tthornsNaioth));
                    bookname.setTextColor(context.getResources()
                            .getColor(R.color.tthornsNaioth));
                }
                // A "bis" value of "1" shows the verse in italics; any other value uses the normal
                // style.
                textVerse.setTypeface(null, text_bold_s.equals("1") ? Typeface.ITALIC : Typeface.NORMAL);

                // Commentary is looked up only when the ffavorAnsweri resource is "1"; a null
                // result hides the view and clears it, and onCreateContextMenu reads that
                // emptiness.
                if (getResources().getString(R.string.ffavorAnsweri).equals("1")) {
                    String nota = dbHelper.getCommentary(b_number, ch_Number, v_Number);
                    if (nota != null) {
                        notes.setVisibility(View.VISIBLE);
                        notes.setText(Html.fromHtml(nota));
                    } else {
                        notes.setVisibility(View.GONE);
                        notes.setText("");
                    }
                } else {
                    notes.setVisibility(View.GONE);
                    notes.setText("");
                }

                // Cleared first so a recycled row cannot keep an older quote when quotes are
                // disabled or none is found.
                quote.setText("");
                if (getResources().getString(R.string.hsuckliFlute).equals("1")) {
                    String quote_sql = dbHelper.getQuote(b_number, ch_Number, v_Number);
                    if (quote_sql != null) {
                        quote.setVisibility(View.VISIBLE);
                        // Only the text before the first "|" is shown, in quotes: "faith|x" is
                        // shown as "\"faith\"".
                        quote.setText(String.format("\"%s\"", quote_sql.split("\\|")[0]));
                    } else {
                        quote.setVisibility(View.GONE);
                    }
                } else {
                    quote.setVisibility(View.GONE);
                }

                // Tapping the row opens the verse's chapter, scrolled to that verse number.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        utils.openChapter(context, nombre_libro, ch_Number,
                                b_id, v_Number, dbHelper.getChapterCount(b_id), 0);

                    }
                });

                // Opening the context menu from the more button shows the same menu as a long
                // press on the row.
                btn_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openContextMenu(v);
                    }
                });

                // The share button always goes straight to the Facebook dialog, using the
                // converted verse text.
                btn_share.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        final String shareText = utils.buildShareText(context, "FB", nombre_libro,
                                chNumber, vNumber, v_text);
                        if (analytics != null) {
                            analytics.trackEvent(context, "Verse", "Menu", "Facebook");
                        }
                        ShareLinkContent linkContent;
                        linkContent = new ShareLinkContent.Builder()
                                .setQuote(shareText)
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName()))
                                .build();

                        new ShareDialog(NotesActivity.this).show(linkContent);
                    }
                });
                return v;
            }

        };
        verseList.setAdapter(verseAdapter);

        registerForContextMenu(verseList);

        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.setSelected(true);
            }

        });
        //Scroll to the passed Verse
        if (initialVerse != 0) {
            // Posted so the selection runs after the list has been laid out; the position counts
            // the header as 0.
            verseList.post(new Runnable() {
                public void run() {
                    verseList.setSelection(initialVerse);
                }
            });
        }
    }

    /**
     * Adjusts the inflated menu for the pressed row: items are hidden or retitled based on the
     * row's visible commentary and quote, favorite state and background color.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.solomo_childre, menu);
        final MenuItem fav = menu.findItem(R.id.fav);
        final MenuItem mark = menu.findItem(R.id.mark);
        final MenuItem share_wa = menu.findItem(R.id.whats);
        final MenuItem note = menu.findItem(R.id.note);
        final MenuItem com_note = menu.findItem(R.id.copycom);
        final MenuItem listen = menu.findItem(R.id.listen);

        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        LinearLayout v = (LinearLayout) mi.targetView;
        NoteCursorAdapter.ViewHolder holder = (NoteCursorAdapter.ViewHolder) v.getTag();
        TextView small_notes = holder.notes;
        TextView quote_view = holder.quote;

        String id = String.valueOf(mi.id);
        String notas_sql = String.valueOf(small_notes.getText());

        String quote_sql = String.valueOf(quote_view.getText());
        // The listen item is always hidden on this screen.
        listen.setVisible(false);
        //Removes option "Copy commentary" if commentaries not enabled.
        if (getResources().getString(R.string.ffavorAnsweri).equals("0")) {
            com_note.setVisible(false);
        }

        // The commentary copy item is also hidden when the commentary text equals the clipboard
        // confirmation message.
        if (notas_sql.equals("") || notas_sql.contentEquals(context.getResources()
                .getText(R.string.ccriedDrinkin))) {
            com_note.setVisible(false);
        }

        // With quotes disabled the note item is hidden. Otherwise, when the row shows a quote, the
        // note item is retitled and a quote-copy item with id 7777 is added at order 9.
        if (getResources().getString(R.string.hsuckliFlute).equals("0")) {
            note.setVisible(false);
        } else if (!quote_sql.equals("")) {
            note.setTitle(getResources().getText(R.string.vvjntcRiver));
            menu.add(0, 7777, 9, context.getResources()
                    .getText(R.string.dperversYiebz));
        }
        share_wa.setVisible(utils.isWhatsappInstalled(context));
        if (dbHelper.isFavorite(id)) {
            fav.setTitle(getResources().getText(R.string.efavoreTempti));
        }
        //Mark item title depends on whether the verse is already marked
        int color = (((ColorDrawable) v.getBackground())).getColor();
        if (color == defaultColor) {
            mark.setTitle(getResources().getText(R.string.qothersEscaped));
        } else {
            mark.setTitle(getResources().getText(R.string.sdiscipReproac));
        }
    }

    /**
     * The store and video items appear only when utils enables them; the notes item is always
     * hidden here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.fathe_tumul, menu);
        MenuItem mi_notes = menu.findItem(R.id.menu_notes);
        MenuItem mi_store = menu.findItem(R.id.menu_store);
        MenuItem mi_video = menu.findItem(R.id.menu_video);

        if (!utils.isMenuEnabled(context, "str")) {
            mi_store.setVisible(false);
        }

        if (!utils.isMenuEnabled(context, "vid")) {
            mi_video.setVisible(false);
        }
        mi_notes.setVisible(false);
        return true;
    }

    /**
     * Cancels the pending snackbar, detaches the list from its cursor and closes the database.
     * NotesManager is notified only if a note editor was opened from this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // The loader closes the cursors it delivered.
        if (verseAdapter != null) {
            verseAdapter.swapCursor(null);
        }
        if (verseList != null) {
            verseList.setAdapter(null);
        }
        if (currentHolder != null) {
            currentHolder = null;
        }
        if (notesChanged) {
            NotesManager.INSTANCE.notifyNotesChanged();
        }

        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }

        if (dbHelper != null) {
            dbHelper.close(activity.getClass()
                    .getSimpleName());
        }
    }

    /**
     * setIntent makes getIntent return the new intent. A nonzero "From" extra reloads the list and
     * shows a message 300 ms later: 1 picks kforsakChamber, and any other nonzero value picks
     * cbeneathConfirm.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int from = extras.getInt("From");
            if (from != 0) {
                LoaderManager.getInstance(activity)
                        .restartLoader(112, null, this);
                final int text = (from == 1) ? R.string.kforsakChamber : R.string.cbeneathConfirm;
                // The assignment inside the call keeps the task in pendingRunnable, so onPause can
                // cancel it if the screen leaves within the 300 ms.
                handler.postDelayed(pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        utils.showSnackbar(context, rootView, String.valueOf(getResources().getText(text)), "LONG", 0);
                    }
                }, 300);
            }
        }
    }

    /**
     * Cases that break share the startActivity call at the end; cases that return have either done
     * their own work or are passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_home:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Home");
                }
                intent = new Intent(this, WithoutTurned.class);
                break;
            case R.id.menu_settings:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Settings");
                }
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.menu_store:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Store");
                }
                utils.openMenuLink(context, "str");
                return true;
            case R.id.menu_video:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Video");
                }
                utils.openMenuLink(context, "vid");
                return true;
            case R.id.menu_feedback:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Feedback");
                }
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.tspirituCanaani)});
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fpronounCongr) + ": " + getPackageName());
                i.setType("message/rfc822");
                intent = Intent.createChooser(i, getResources().getString(R.string.dbefalYqrvd));
                break;
            // The up arrow acts like the back button, and the item is then also passed to super.
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.menu_fav:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Favorites");
                }
                intent = new Intent(this, PrayerAgpxm.class);
                break;
            case R.id.menu_high:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Marked");
                }
                intent = new Intent(this, HighlightsActivity.class);
                break;
            case R.id.menu_ads:
                if (analytics != null) {
                    analytics.trackEvent(context, "Note menu", "Click", "Remove ads");
                }
                // If either of these two strings is empty, the subscription screen is not opened,
                // but the item is still reported as handled.
                if (context.getResources().getString(R.string.qpersiDiscove).equals("")
                        || context.getResources().getString(R.string.jpwqauPitched).equals("")) {
                    return true;
                }
                intent = new Intent(this, SubscriptionActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    /**
     * Pausing drops a snackbar that has not been shown yet and closes the color sheet; the verse
     * details it saved stay in the preferences.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet.cancel();
            bottomSheet = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The step is written after "1." as digits, not added: fontSize 2 gives "1.2f", which
        // parseFloat reads as 1.2, fontSize 0 gives 1.0, and fontSize 15 gives 1.15.
        float fontSizeF = Float.parseFloat("1." + fontSize + "f");
        utils.applyFontScale(this, getResources().getConfiguration(), fontSizeF);
        // "ExtraData" is reset to an empty string each time the screen comes to the front.
        prefs.edit()
                .putString("ExtraData", "")
                .apply();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This saves the verse for jfmpakKirja, then shows the color sheet on the UI thread, and
     * only if the activity is not finishing.
     */
    public void showVerseSheet(final String id_color, final int c_position, final int priorColor, final String ver_number,
                               final String ver_text, final String ver_nombre_libro, final int ver_capitulo, final int ver_id_libro) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // apply updates the in-memory preferences at once, so jfmpakKirja reads these
                // values even if it runs before the disk write finishes.
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putString("ver_id_color", id_color);
                prefEditor.putInt("ver_position_color", c_position);
                prefEditor.putInt("ver_prior_color", priorColor);
                prefEditor.putInt("ver_capitulo", ver_capitulo);
                prefEditor.putInt("ver_id_libro", ver_id_libro);
                prefEditor.putString("ver_number", ver_number);
                prefEditor.putString("ver_text", ver_text);
                prefEditor.putString("ver_nombre_libro", ver_nombre_libro);
                prefEditor.apply();

                // API 21 and above use honore_jerus for the sheet; older versions use
                // repro_servan.
                int layoutID = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.layout.honore_jerus : R.layout.repro_servan;
                View view = getLayoutInflater().inflate(layoutID, null);
                bottomSheet = new BottomSheetDialog(NotesActivity.this);
                bottomSheet.setContentView(view);

                if (activity != null && !activity.isFinishing()) {
                    bottomSheet.show();
                }

            }
        });
    }

    /**
     * Every loader id gets the same query: the whole notes URI with no projection, selection or
     * sort. The rows must therefore include the "mark", "bis" and "libro" columns as well as
     * fromColumns.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = BibleProvider.getInstance().notesUri;
        return new CursorLoader(context,
                baseUri,
                null,
                null,
                null,
                null);
    }

    /**
     * Handler used to post delayed messages; it only holds a weak reference to the activity.
     */
    private static class WeakHandler extends Handler {

        @SuppressWarnings("unused")
        WeakHandler(NotesActivity theActivity) {
            WeakReference<NotesActivity> mTarget = new WeakReference<>(theActivity);
        }
    }

}
