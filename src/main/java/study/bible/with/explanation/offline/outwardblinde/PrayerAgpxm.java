/*
 * Shows the user's favourite verses in a list and lets them mark, share, copy, annotate or
 * unfavourite each one. The activity is its own loader callback: loader 112 queries the favourites
 * URI, onLoadFinished swaps the cursor into an anonymous VerseAdapter, and getView colours each
 * row by its mark and can add commentary and source lines. Long-press or a row's menu button opens
 * the context menu handled by onContextItemSelected. Choosing a colour goes through
 * showColorSheet, which saves the verse to preferences, then jfmpakKirja reads it back. After any
 * change to favourites or marks, loader 112 is restarted so the list is requeried.
 */
package study.bible.with.explanation.offline.outwardblinde;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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

import adapters.VerseAdapter;
import base.BaseActivity;
import database.DatabaseHelper;
import notes.NotesManager;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.WithoutTurned;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.common.BibleProvider;
import study.bible.with.explanation.offline.activities.HighlightsActivity;
import study.bible.with.explanation.offline.activities.NotesActivity;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

/**
 * The activity serves as the LoaderCallbacks for loader id 112, the one id that onCreate
 * initialises and every later requery restarts.
 */
public class PrayerAgpxm extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{

    private final AppHelper utils = AppHelper.instance;
    private final AnalyticsTracker analytics = AnalyticsTracker.instance;
    /**
     * Set to this activity in onCreate. It is used for LoaderManager lookups, for the isFinishing
     * check before a sheet is shown, and for the screen name passed to endScreen.
     */
    private AppCompatActivity loaderOwner;
    private SharedPreferences prefs;
    private TextView headerText;
    private ListView verseList;
    private VerseAdapter verseAdapter;
    /**
     * Shared between getView and onContextItemSelected, and each reassigns it from the adapter.
     * Its row position is whatever the last call moved it to, so any reader must position it
     * first.
     */
    private Cursor cursor;
    private DatabaseHelper dbHelper;
    private ViewGroup rootView;
    public Context context;
    /**
     * Preference value read once in onCreate and turned into a font scale in onResume; with the
     * default 0 the scale is 1.0.
     */
    private int fontSize;
    /**
     * List position taken from the "Ver" extra. It stays 0 when the extra is absent, and 0 means
     * no scrolling is done.
     */
    private int scrollToVerse;

    /**
     * Called when the loader's data becomes invalid: the adapter is detached from its cursor and
     * the cursor it held, if any, is closed.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (verseAdapter != null) {
            Cursor old = verseAdapter.swapCursor(null);
            if (old != null) {old.close();}
        }
    }

    /**
     * Ignores id and args. Every loader made here queries the favourites URI with no projection,
     * selection or sort order, so all columns come back, including the "mark" and "libro" columns
     * that getView reads.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = BibleProvider.getInstance().favoritesUri;
        return new CursorLoader(context,
                uri, null, null, null, null);
    }

    /**
     * The colour-choice sheet currently showing, or null. It is dismissed and cleared in
     * jfmpakKirja, onPause and onDestroy.
     */
    private BottomSheetDialog colorSheet;
    /**
     * Overlay that covers the content until the first load. It is made invisible in onLoadFinished
     * and never shown again.
     */
    private RelativeLayout loadingContainer;

    /**
     * The overlay is hidden before the null check, so it disappears even when no cursor arrives.
     * The new cursor replaces the adapter's old one, and an empty result leaves the list empty and
     * shows a long snackbar.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadingContainer.setVisibility(View.INVISIBLE);
        if (data != null) {
            verseAdapter.swapCursor(data);
            if (data.getCount() == 0) {
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.pcommissCitie)),"LONG",0);
            }
        }
    }

    /**
     * Holder of the most recently bound row. Only getView writes it, and onDestroy clears it.
     */
    private VerseAdapter.ViewHolder currentHolder;

    /**
     * Background of an unmarked row and of the loading overlay. onCreateContextMenu compares a
     * row's background against it to tell marked from unmarked, and jfmpakKirja uses it as the
     * fallback prior colour.
     */
    private int highlightColor;

    /**
     * Matched by index with toViews: "texto" goes to the verse text, "numero" to the verse number
     * and "capitulo" to the chapter view. getView parses the last two as integers, so both columns
     * must hold digits.
     */
    String[] fromColumns={"texto","numero","capitulo"};
    int[] toViews={R.id .cwherefFaith,R.id.ver_num,R.id.ver_chap};

    /**
     * The order of steps matters. context is assigned before initLoader because onCreateLoader
     * passes it to the CursorLoader. onLoadFinished uses loadingContainer and verseAdapter, which
     * are created further down, so the loader's first result must not arrive before this method
     * finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vineyar_vanit);
        EldersTbzpn.screenState=0;
        context=this;
        loaderOwner = this;
    // Apply the theme to the window
    utils.applyTheme(this, getWindow());
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            LayoutInflater inflator = LayoutInflater.from(this);
            // The inflated custom view replaces the action bar title, and its text view becomes
            // headerText.
            View v = inflator.inflate(R.layout.afraid_abraha, null);
            headerText = v.findViewById(R.id.sbattlConfide);
            ab.setCustomView(v);
            ab.setDisplayShowCustomEnabled(true);
        }
        if (null != analytics) {analytics.trackScreen(this, "Favorites");}
        headerText.setText(getResources().getString(R.string.vmasterPraisin));

        // preferences
    prefs=getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // A missing "fontSize" key gives 0, which onResume turns into a scale of 1.0.
        fontSize=prefs.getInt("fontSize",0);
        // Kept in a static field so that every formatTitle call in getView uses the same text
        // variant. It falls back to "DEFAULT" when the key is absent.
        EldersTbzpn.textVariant=prefs.getString("pazgbreastQjkvh","DEFAULT");
        LoaderManager.getInstance(this).initLoader(112,null,this);
        highlightColor=getResources().getColor(R.color.hbelshaAlmig);
        rootView=findViewById(android.R.id.content);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scrollToVerse = extras.getInt("Ver");
        }
        // The helper must be initialised here because the adapter's getView calls it for book
        // index, name, commentary, source and chapter count on every row.
        dbHelper= DatabaseHelper.getInstance(context);
        dbHelper.init();

        verseList= findViewById(R.id.mcarmelEleaza);
        verseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Add a loading container
        loadingContainer = new RelativeLayout(this);
        loadingContainer.setBackgroundColor(getResources().getColor(R.color.hbelshaAlmig));
        // The same progress bar is also set as the list's empty view, so the list switches its
        // visibility while the adapter is empty. The 100 by 100 size in the params below is in
        // pixels, centred in the overlay.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar.setIndeterminate(true);
        verseList.setEmptyView(progressBar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingContainer.addView(progressBar, params);
        rootView.addView(loadingContainer);

        // Non-selectable header row with the screen title. It takes list position 0, so the first
        // verse is at position 1, and onContextItemSelected subtracts one to reach the cursor row.
        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.vmasterPraisin));
        textView.setTextSize(34);
        textView.setTextColor(getResources().getColor(R.color.vfruitHeath));
        textView.setPadding(utils.dpToPx(context,15),
                utils.dpToPx(context,15), 0,
                utils.dpToPx(context,15));
        textView.setGravity(Gravity.START);

        // A TextView that was just created has no layout params yet, so in practice the else
        // branch builds new ones.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) textView.getLayoutParams();
        if (lp != null) {lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        textView.setLayoutParams(lp);
        verseList.addHeaderView(textView, null, false);

        // Created with a null cursor; onLoadFinished supplies the first one. Every row layout must
        // provide all the ViewHolder fields that getView dereferences.
        verseAdapter =new VerseAdapter(this, R.layout.jerusa_comman,null, fromColumns, toViews,0,0) {
            // Lets the superclass fill the row, then reads "mark" and "libro" from the adapter's
            // cursor, which is assumed to be on this row's record. It then re-renders the text,
            // colours the row and wires its three click targets.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                cursor=getCursor();
                View v = super.getView(position, convertView, parent);
                currentHolder= (VerseAdapter.ViewHolder) v.getTag();
                TextView tvv= currentHolder.verseText;
                TextView tvvn= currentHolder.verseNumber;
                TextView chapter= currentHolder.chapterText;
                TextView book= currentHolder.bookText;
                TextView note= currentHolder.noteText;
                TextView source= currentHolder.sourceText;
                ImageView menu = currentHolder.menuButton;
                final ImageView share = currentHolder.shareButton;
                // Chapter and verse are read back from the views the superclass just filled. This
                // must happen before the chapter view is rewritten below with a trailing colon. A
                // non-numeric value makes parseInt throw.
                final String  chap=chapter.getText().toString();
                final String  vers=tvvn.getText().toString();
                final String text = utils.formatTitle(tvv.getText().toString(), EldersTbzpn.textVariant);
                final String mark = cursor.getString(cursor.getColumnIndexOrThrow("mark"));

                final int  cn=Integer.parseInt(chap);
                final int  vn=Integer.parseInt(vers);
                final int  bn=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
                // bn is the stored book number, used for chapter counts and for opening the verse.
                // b_order, derived from it, is the key for the commentary and source lookups.
                final int b_order = dbHelper.getBookIndex(bn);
                final String b_name = utils.formatTitle(dbHelper.getBookName(bn),
                        EldersTbzpn.textVariant);
                Spanned spannedText= Html.fromHtml(text);
                tvv.setText(spannedText);
                book.setText(b_name);
                chapter.setText(String.format("%s:",chap));

                // A mark other than "0" takes its row colour from the mark's colour name. When the
                // "modType" preference is 2 (default 1), the icons and labels are also recoloured
                // so they contrast with it. Mark "0" gives the plain highlightColor background and
                // the default icon and label colours.
                final int markKey = Integer.parseInt(mark);
                if (!mark.equals("0")) {
                    v.setBackgroundColor(utils.resolveColor(context, utils.markColorName(markKey)));
                    if (prefs.getInt("modType", 1) == 2) {
                        share.setColorFilter(context.getResources().getColor(R.color.tthornsNaioth));
                        menu.setColorFilter(context.getResources().getColor(R.color.inwpbqBride));
                        chapter.setTextColor(context.getResources().getColor(R.color.inwpbqBride));
                        tvvn.setTextColor(context.getResources().getColor(R.color.inwpbqBride));
                        book.setTextColor(context.getResources().getColor(R.color.inwpbqBride));
                    }
                } else {
                   v.setBackgroundColor(highlightColor);
                   share.setColorFilter(context.getResources().getColor(R.color.zprovenTradi));
                   menu.setColorFilter(context.getResources().getColor(R.color.vfruitHeath));
                   chapter.setTextColor(context.getResources().getColor(R.color.tthornsNaioth));
                   tvvn.setTextColor(context.getResources().getColor(R.color.tthornsNaioth));
                   book.setTextColor(context.getResources().getColor(R.color.tthornsNaioth));
                }

                // Commentary is looked up only when this string resource is "1". Otherwise the note
                // view is hidden and emptied, so a recycled row cannot show another verse's note.
                if (getResources().getString(R.string.ffavorAnsweri).equals("1")) {
                    // When there is no commentary for this book order, chapter and verse, the null
                    // return hides the note and clears it.
                    String noteBody = dbHelper.getCommentary(b_order, cn, vn);
                    if (noteBody != null) {
                        note.setVisibility(View.VISIBLE);
                        spannedText = Html.fromHtml(noteBody);
                        note.setText(spannedText);
                    } else {
                        note.setVisibility(View.GONE);
                        note.setText("");
                    }
                } else {
                    note.setVisibility(View.GONE);
                    note.setText("");
                }
                // Cleared first so a reused row keeps no old source text. Only the part before the
                // first '|' is shown: "A|B" displays "A", and a value with no '|' shows in full.
                source.setText("");
                if (getResources().getString(R.string.hsuckliFlute).equals("1")) {
                    String sourceBody = dbHelper.getSource(b_order, cn, vn);
                    if (sourceBody != null) {
                        source.setVisibility(View.VISIBLE);
                        source.setText(sourceBody.split("\\|")[0]);
                    } else {
                        source.setVisibility(View.GONE);
                    }
                } else {
                    source.setVisibility(View.GONE);
                }
                // Tapping a row opens that verse, passing the book name, chapter, book number,
                // verse and the book's chapter count.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.openVerse(context,
                                b_name, cn, bn, vn,
                                dbHelper.getChapterCount(bn), 0);
                    }
                });
                // The menu icon opens the same context menu as a long-press. The request goes up
                // to the list that was registered for context menus.
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openContextMenu(v);

                    }
                });
                // Builds the "FB" style share text and shows the Facebook share dialog with that
                // quote and a store link that carries the package name as a referrer term.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fb_share = utils.buildShareText(context,
                                "FB", b_name, chap, vers, text);
                        if (null != analytics) {analytics.track(context, "Verse", "Menu", "Facebook");}
                        ShareLinkContent content = new
                                ShareLinkContent.Builder()
                                .setQuote(fb_share)
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() +
                                        "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName())).build();
                        ShareDialog shareDialog = new ShareDialog(PrayerAgpxm.this);
                        shareDialog.show(content);
                    }
                });
                return v;
            }

        };

        verseList.setAdapter(verseAdapter);
        registerForContextMenu(verseList);
        // A plain row tap that reaches the list marks the row selected and requeries the
        // favourites.
        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                LoaderManager.getInstance(loaderOwner).restartLoader(112, null, PrayerAgpxm.this);
            }
        });
        // Posted so the selection runs after the list has been laid out. The value is a list
        // position, and the header counts as position 0.
        if (scrollToVerse != 0) {
            verseList.post(new Runnable() {
                @Override
                public void run() {
                    verseList.setSelection(scrollToVerse);
                }
            });
        }
    }

    /**
     * Set when a note editor is opened from this screen, so onDestroy knows to call flushChanges.
     */
    private boolean dataChanged;

    /**
     * May be called from any thread, because the work is posted to the UI thread. The arguments
     * are the verse's row id, its list position, the row's current background colour, and the
     * details the share and image actions need later.
     */
    public void showColorSheet(String ver_id, int position, int priorColor,
                               String verseNum, String text, String bookName,
                               int chapterNum, int bookNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chosen verse is saved to preferences because the sheet's buttons call
                // jfmpakKirja, which only has the clicked view. That method reads these same
                // keys back.
                SharedPreferences.Editor ed=prefs.edit();
                ed.putString("ver_id_color" ,ver_id);
                ed.putInt("ver_position_color" ,position);
                ed.putInt("ver_prior_color",priorColor);
                ed.putInt("ver_capitulo",chapterNum);
                ed.putInt("ver_id_libro",bookNum);
                ed.putString("ver_number",verseNum);
                ed.putString("ver_text",text);
                ed.putString("ver_nombre_libro",bookName);
                ed.apply();
                // Picks one of two sheet layouts depending on whether the device runs API 21 or
                // later.
                int id = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) ?
                        R.layout.honore_jerus : R.layout.repro_servan;
                View view = getLayoutInflater().inflate(id,
                        null);
                // The sheet is stored so that jfmpakKirja, onPause and onDestroy can dismiss it.
                // It is not shown once the activity is finishing.
                colorSheet = new BottomSheetDialog(PrayerAgpxm.this);
                colorSheet.setContentView(view);
                if (loaderOwner != null && !loaderOwner.isFinishing()) {
                    colorSheet.show();
                }
            }
        });
    }


    /**
     * Handles every button of the colour sheet, telling them apart by view id. The sheet is
     * dismissed first. The verse comes from the preference keys written by showColorSheet, with
     * defaults of id "1", verse "1", position 0 and highlightColor as the prior colour if nothing
     * was saved.
     */
    public void jfmpakKirja(View v) {
        if (colorSheet != null) {
            colorSheet.dismiss();
            colorSheet.cancel();
            colorSheet = null;
        }
        final String id = prefs.getString("ver_id_color"
                , "1");
        final String number = prefs.getString("ver_number","1");
        final String text = prefs.getString("ver_text"
                , "");
        final String book = prefs.getString("ver_nombre_libro"
                , "");
        final int  position = prefs.getInt("ver_position_color"
                , 0);
        int highlightColorButton = prefs.getInt("ver_prior_color",
                highlightColor);
        final int chapter = prefs.getInt("ver_capitulo", 0);
        final int bookNum = prefs.getInt("ver_id_libro", 0);
        // The row view found at the saved list position is the one animated. That position comes
        // from the context menu, so it counts the header row.
        View viewV = utils.getViewAt(position, verseList);
        // Built once before the branches; only the plain-text share button uses it.
        String toShare =  utils.buildShareText(context,
                "Other", book, String.valueOf(chapter), number, text);
        int priorColor;String colorCode;
        // Color buttons: animate to the new mark color, or back to the prior color if it was not set
        if (v.getId()==R.id.gray) {
            // Each colour button follows the same pattern: the saved prior colour is the
            // animation's start or end point, the mark key comes from the colour name, and the 300
            // ms animation runs with a short snackbar on success.
            priorColor = highlightColorButton;
            colorCode = "SoftGray";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.blue) {
            priorColor = highlightColorButton;
            colorCode = "SoftBlue";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.pink) {
            priorColor = highlightColorButton;
            colorCode = "SoftPink";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.skyblue) {
            priorColor = highlightColorButton;
            colorCode = "SoftSkyblue";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.marineblue) {
            priorColor = highlightColorButton;
            colorCode = "SoftMarineblue";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.yellow) {
            priorColor = highlightColorButton;
            colorCode = "SoftYellow";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.orange) {
            priorColor = highlightColorButton;
            colorCode = "SoftOrange";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.violet) {
            priorColor = highlightColorButton;
            colorCode = "SoftViolet";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.green) {
            priorColor = highlightColorButton;
            colorCode = "SoftGreen";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT", 3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.brown) {
            priorColor = highlightColorButton;
            colorCode = "SoftBrown";
            if (dbHelper.setMark(id, utils.getColorKey(colorCode))) {
                utils.animateBackground(context, viewV, priorColor,
                        utils.resolveColor(context, colorCode), 300, 0);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.gkrhfQksd)),
                        "SHORT",3);
            } else {
                utils.animateBackground(context, viewV,
                        utils.resolveColor(context, colorCode), priorColor, 300, 0);
            }
        } else if (v.getId()==R.id.obondmanSpwhy) {
            // toggleFavorite's result chooses which of two snackbar messages appears.
            if (null != analytics) {analytics.track(context, "Chapter", "Bottom menu", "Favorites");}
            if (dbHelper.toggleFavorite(id)) {
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.ofwkInfide)),"SHORT",1);
            } else {
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.apledgeHorma)),"SHORT",1);
            }
        } else if (v.getId()==R.id.xhelbonHerdsme) {
            // The saved row id must parse as an integer. Opening the editor sets dataChanged, so
            // notes are flushed in onDestroy.
            if (null != analytics) {analytics.track(context, "Chapter", "Bottom menu", "Notes");}
            int i=Integer.parseInt(id);
            NotesManager.instance.openNote(context,i,1);
            dataChanged=true;
        } else if (v.getId()==R.id.ldinahSevente) {
            // Copies the raw verse text. The context menu's copy item copies the formatted share
            // text instead.
            if (null != analytics) {analytics.track(context, "Chapter", "Menu", "Copy");}
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(getResources()
                        .getText(R.string.app_name),text);
                clipboard.setPrimaryClip(clip);
                utils.showSnackbar(context,rootView,
                        String.valueOf(getResources().getText(R.string.ccriedDrinkin)),"SHORT",0);
            }
        } else if (v.getId()==R.id.pwithdraEpistle) {
            // Sends the formatted "Other" share text through the system chooser.
            if (null != analytics) {analytics.track(context, "Chapter", "Menu", "Share");}
            Intent i1 = new Intent();
            i1.setAction(Intent.ACTION_SEND);
            i1.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.vperveFurro));
            i1.putExtra(Intent.EXTRA_TEXT, toShare);
            i1.setType("text/plain");
            startActivity(Intent.createChooser(i1,
                    getResources().getString(R.string.cunderneEverl)));

        } else if (v.getId()==R.id.acloudsMurmuri) {
            // Passes the verse and its book's chapter count to the image-sharing screen. The verse
            // number must parse as an integer.
            if (null != analytics) {analytics.track(context, "Chapter", "Menu", "Share as img");}
            Intent in = new Intent(context, PlaguesAfrai.class);
            in.putExtra("ChapQuant",dbHelper.getChapterCount(bookNum ));
            in.putExtra("v_text",text);
            in.putExtra("b_name",book);
            in.putExtra("v_number",Integer.parseInt(number));
            in.putExtra("c_number",chapter);
            in.putExtra("b_id",bookNum);
            in.putExtra("imgBg", utils.getImageBackground(context));

            in.putExtra("ref","Verses");
            in.putExtra("from","verse");
            in.setAction( Long.toString(System.currentTimeMillis()) );
            startActivity(in);
        }
        // Runs after every button. The requery shows a new mark, and because the list holds only
        // favourites, it also drops a verse that was just unfavourited.
        v.setSelected(true);
        LoaderManager.getInstance(loaderOwner).restartLoader(112, null, this);
    }

    /**
     * The clicked row is read from the adapter menu info, and its ViewHolder supplies the note and
     * source text that decide which items are visible.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater .inflate(R.menu.solomo_childre, menu);
        MenuItem fav=menu.findItem(R.id.fav);
        MenuItem mark=menu.findItem(R.id.mark);
        MenuItem shareToWhatsapp=menu.findItem(R.id.whats);
        MenuItem note=menu.findItem(R.id.note);
        MenuItem copyNote=menu.findItem(R.id.copycom);
        MenuItem listenAudio=menu.findItem(R.id.listen);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    LinearLayout selectedItem = (LinearLayout)info.targetView;
    VerseAdapter.ViewHolder holder= (VerseAdapter.ViewHolder) selectedItem.getTag();
    TextView tvv= holder.noteText;
    TextView tvvs= holder.sourceText;
    // The adapter's row id for this verse, used as the key for the favourite check.
    final String  id =String.valueOf(info.id);
    final String noteText = String.valueOf(tvv.getText());
    final String sourceText = String.valueOf(tvvs.getText());
    // The listen item is hidden on this screen in every case.
    listenAudio.setVisible(false);
    if (getResources().getString(R.string.ffavorAnsweri).equals("0")) {
        copyNote.setVisible(false);
    }
    // Copying the commentary is offered only when the note view has text that differs from the
    // copy-confirmation string.
    if (noteText.equals("") || noteText.contentEquals(context.getResources().getText(R.string.ccriedDrinkin))) {
        copyNote.setVisible(false);
    }
    // When the source feature string is "0" the note item is hidden. When a source line exists,
    // the note item is retitled and an extra item is added to copy the source.
    if (getResources().getString(R.string.hsuckliFlute).equals("0")) {
        note.setVisible(false);
    } else if (!sourceText.equals( "") && !sourceText.contentEquals(context.getResources().getText(R.string.pconferAvenged))) {
        note.setTitle(getResources().getText(R.string.vvjntcRiver));
         // 7777 is passed as the item id and matched literally in onContextItemSelected; the order
         // value is 9.
         final int ORDER_SOURCE = 7777;
        menu.add(0, ORDER_SOURCE, 9, context.getResources().getText(R.string.dperversYiebz));
    }
    shareToWhatsapp.setVisible(utils.isWhatsAppAvailable(context));
    if (dbHelper.isFavoriteVerse(id)) {fav.setTitle(getResources().getText(R.string.efavoreTempti));}
    // Every bound row gets a plain colour background in getView, so the cast holds. A background
    // equal to highlightColor means the verse is unmarked, and that decides the mark item's title.
    ColorDrawable background = (ColorDrawable) selectedItem.getBackground();
    int colour = background.getColor();
    if (colour==highlightColor) {
        mark.setTitle(getResources().getText(R.string.qothersEscaped));
    } else {mark.setTitle(getResources().getText(R.string.sdiscipReproac));}
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows dividers between the menu's groups.
        MenuCompat.setGroupDividerEnabled(menu, true);
        // The store and video items appear only when their feature flags are set. The favourites
        // item is hidden here because this screen already is the favourites list.
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.fathe_tumul, menu);

        MenuItem storeItem=menu.findItem(R.id.menu_store);
        MenuItem videoItem=menu.findItem(R.id.menu_video);

        if (!utils.hasFeature(context,"str")) {storeItem.setVisible(false);}
        if (!utils.hasFeature(context,"vid")) {videoItem.setVisible(false);}

        MenuItem fav=menu.findItem(R.id.menu_fav);
        fav.setVisible(false);
        return true;
    }

    /**
     * Most branches set an intent and fall through to the shared startActivity. Store and video
     * open their feature and return early, and an unknown item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // Home triggers back navigation and still returns the superclass's result.
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
            return super.onOptionsItemSelected(item);
        }
        int id=item.getItemId();
        if (id==R.id.menu_home) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Home");}
            i=new Intent(this, WithoutTurned.class);
        } else if (id==R.id.menu_settings) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Settings");}
            i=new Intent(this,SettingsActivity.class);
        } else if (id==R.id.menu_notes) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Notes");}
            i=new Intent(this, NotesActivity.class);
        } else if (id==R.id.menu_high) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Marked");}
            i=new Intent(this, HighlightsActivity.class);
        } else if (id==R.id.menu_store) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Store");}
            utils.openFeature(context,"str");
            return true;
        } else if (id==R.id.menu_video) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Video");}
            utils.openFeature(context,"vid");
            return true;
        } else if (id==R.id.menu_ads) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Remove ads");}
            // Remove-ads does nothing unless both of these string resources are non-empty.
            if (context.getResources().getString(R.string.qpersiDiscove).equals("")) {
                return true;
            }
            if (context.getResources().getString(R.string.jpwqauPitched).equals("")) {
                return true;
            }
            i=new Intent(this, SubscriptionActivity.class);
        } else if (id==R.id.menu_feedback) {
            if (null != analytics) {analytics.track(context, "Fav menu", "Click", "Feedback");}
            // Offers an email chooser addressed from a string resource, with the package name in
            // the subject.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.tspirituCanaani)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.fpronounCongr) + ": " + getPackageName());
            emailIntent.setType("message/rfc822");
            i = Intent.createChooser(emailIntent,
                    getResources().getString(R.string.dbefalYqrvd));
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }


    /**
     * Tears down in a fixed order. The cursor is released from the adapter and the adapter from
     * the list, pending note changes are flushed only if a note was opened, the sheet is
     * dismissed, and the helper is told this screen has ended, by class name.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is detached; the loader closes the cursors it delivered.
        if (verseAdapter != null) {
            verseAdapter.swapCursor(null);
        }
        if (verseList != null) {
            verseList.setAdapter(null);
        }
        if (currentHolder != null) {
            currentHolder = null;
        }
        if (dataChanged) {
            NotesManager.instance.flushChanges();
        }
        if (colorSheet != null) {
            colorSheet.dismiss();
            colorSheet.cancel();
            colorSheet = null;
        }
        if (dbHelper != null) {
            dbHelper.endScreen(loaderOwner.getClass().getSimpleName());
        }
    }

    /**
     * Dismisses any open colour sheet, so a sheet never stays up after the screen stops being in
     * the foreground. The verse keys already saved to preferences are left in place.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (colorSheet != null) {
            colorSheet.dismiss();
            colorSheet.cancel();
            colorSheet = null;
        }
    }

    /**
     * Reapplies the font scale on every resume using the value read in onCreate, so fontSize 4
     * gives "1.4f" and a scale of 1.4. It also resets the "ExtraData" preference to an empty
     * string.
     */
    @Override
    public void onResume() {
        super.onResume();
        String size = "1."+String.valueOf(fontSize)+"f";
        utils.applyFontScale(this,getResources().getConfiguration(),
                Float.parseFloat(size));
        prefs.edit().putString("ExtraData","").apply();
        }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Handles items from both long-press and the row menu button. The verse details are taken from
     * the row's ViewHolder views, and the cursor is positioned for the columns that the views do
     * not hold.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position=info.position;
        cursor=verseAdapter.getCursor();
        // The header occupies list position 0, so list position 1, the first verse, maps to cursor
        // row 0.
        cursor.moveToPosition(position-1);
        if (cursor.getCount() != 0 && cursor != null) {
            LinearLayout selectedItem = (LinearLayout) info.targetView;
            VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) selectedItem.getTag();
            final TextView tv = holder.verseNumber;
            TextView tvv = holder.verseText;
            TextView tvvn = holder.noteText;
            TextView tvvs = holder.sourceText;
            TextView tvvc = holder.chapterText;
            TextView tvvb = holder.bookText;
            final String id = String.valueOf(info.id);
            final String number = String.valueOf(tv.getText());
            // getView shows the chapter as "3:", so the colon is removed to get back "3" for
            // parsing and share text.
            final String chapter = String.valueOf(tvvc.getText()).replace(":", "");
            final String text = String.valueOf(tvv.getText());
            final String book = String.valueOf(tvvb.getText());
            final String note = String.valueOf(tvvn.getText());
            final String source = String.valueOf(tvvs.getText());
            // Three share texts are built up front, one style each for the Facebook, plain-text
            // and messaging-app items.
            String toShareF = utils.buildShareText(context,
                    "FB", book, chapter, number, text);
            String toShareO = utils.buildShareText(context,
                    "Other", book, chapter, number, text);
            String toShare = utils.buildShareText(context,
                    "WA", book, chapter, number, text);
            if (item.getItemId() == R.id.fav) {
                if (dbHelper.toggleFavorite(id)) {
                    utils.showSnackbar(context,rootView,
                                String.valueOf(getResources().getText(R.string.ofwkInfide)),"SHORT",1);
                } else {
                    utils.showSnackbar(context,rootView,
                                String.valueOf(getResources().getText(R.string.apledgeHorma)),"SHORT",1);
                    }
                // The list is requeried, so a removed favourite leaves it.
                LoaderManager.getInstance(loaderOwner).restartLoader(112, null, PrayerAgpxm.this);
                return true;
            } else if (item.getItemId() == R.id.share) {
                Intent i1 = new Intent();
                i1.setAction(Intent.ACTION_SEND);
                i1.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.vperveFurro));
                i1.putExtra(Intent.EXTRA_TEXT, toShareO);
                i1.setType("text/plain");
                startActivity(Intent.createChooser(i1,
                        getResources().getString(R.string.cunderneEverl)));
                return true;
            } else if (item.getItemId() == R.id.whats) {
                // The intent is sent only when the app is detected. ActivityNotFoundException is
                // swallowed, and the item counts as handled either way.
                if (utils.isWhatsAppAvailable(context)) {
                    try {
                        if (null != analytics) {analytics.track(context, "Chapter", "Menu", "Whatsapp");}
                        Intent i1 = new Intent();
                        i1.setAction(Intent.ACTION_SEND);
                        i1.setPackage("com.whatsapp");
                        i1.putExtra(Intent.EXTRA_TEXT, toShare);
                        i1.setType("text/plain");

                        startActivity(i1);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            } else if (item.getItemId() == R.id.face) {
                // Same Facebook share as the row's share icon, but with the quote built from the
                // row's views.
                if (null != analytics) {analytics.track(context, "Chapter", "Menu", "Facebook");}
                 ShareLinkContent content = new
                         ShareLinkContent.Builder()
                        .setQuote(toShareF)
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() +
                        "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName())).build();
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show(content);

            return true;
            } else if (item.getItemId() == R.id.note) {
                // Opens the note editor for this row id and sets dataChanged so onDestroy flushes
                // the notes.
                int i=Integer.parseInt(id);
                NotesManager.instance.openNote(context,i,1);
                dataChanged=true;
            return true;
            } else if (item.getItemId() == R.id.copy) {
                // Copies the formatted "Other" share text, which includes the reference, not just
                // the verse text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name)
                            , toShareO);
                    clipboard.setPrimaryClip(clip);
                    utils.showSnackbar(context,rootView,
                            String.valueOf(getResources().getText(R.string.ccriedDrinkin)),"SHORT",0);
                }
                return true;
            } else if (item.getItemId() == R.id.copycom) {
                // Copies the commentary shown in the row; an empty note copies nothing.
                if (!note.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name)
                                , note);
                        clipboard.setPrimaryClip(clip);
                        utils.showSnackbar(context,rootView,
                                String.valueOf(getResources().getText(R.string.ccriedDrinkin)),"SHORT",0);
                    }
                }
                return true;
            } else if (item.getItemId() == 7777) {
                    // The item added in onCreateContextMenu; copies the row's displayed source
                    // line.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name)
                                , source);
                        clipboard.setPrimaryClip(clip);
                        utils.showSnackbar(context,rootView,
                                String.valueOf(getResources().getText(R.string.ccriedDrinkin)),"SHORT",0);
                    }
                return true;

            } else if (item.getItemId() == R.id.mark) {
                // An unmarked verse ("0") opens the colour sheet with the row's current background
                // as the prior colour. A marked verse has its mark set to 0 and animates back to
                // highlightColor over 300 ms.
                final String ver_id=id;
                final int position1=position;
                ColorDrawable v = (ColorDrawable) selectedItem.getBackground();
                final int priorColor = v.getColor();
                String mark = cursor.getString(cursor.getColumnIndexOrThrow("mark"));
                final int b_id=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
                if (mark.equals("0")) {
                    showColorSheet(ver_id, position1, priorColor,
                            number, text, book, Integer.parseInt(chapter), b_id);

                } else {
                    dbHelper.setMark(id, 0);
                    utils.animateBackground(context, selectedItem, priorColor, highlightColor, 300, 0);
                    utils.showSnackbar(context,rootView,
                            String.valueOf(getResources().getText(R.string.sdamascHave)),"SHORT",3);
                }
                // Requeries so the list picks up the cleared mark; a color chosen in the sheet is
                // picked up again in jfmpakKirja.
                LoaderManager.getInstance(loaderOwner).restartLoader(112, null, PrayerAgpxm.this);
                return true;
            } else if (item.getItemId() == R.id.share_as_img) {
                if (null != analytics) {analytics.track(context, "Chapter", "Menu", "Share with img");}
                // The book number comes from the cursor's "libro" column because the row only
                // shows the book's name.
                int b_id=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
                Intent in = new Intent(context, PlaguesAfrai.class);
                in.putExtra("ChapQuant",dbHelper.getChapterCount(b_id ));
                in.putExtra("v_text",text);
                in.putExtra("b_name",book);
                in.putExtra("v_number",Integer.parseInt(number));
                in.putExtra("c_number",Integer.parseInt(chapter));
                in.putExtra("b_id",b_id);
                in.putExtra("imgBg", utils.getImageBackground(context));
                in.putExtra("ref","Verses");
                in.putExtra("from","verse");
                in.setAction( Long.toString(System.currentTimeMillis()) );
                startActivity(in);
                return true;
            }
        }
        // Reached for items this screen does not handle, and when the condition above on the
        // cursor is false.
        return super.onContextItemSelected(item);
    }
}
