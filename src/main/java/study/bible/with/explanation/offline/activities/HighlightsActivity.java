/*
 * Lists the user's highlighted verses from a CursorLoader over the highlights content URI, and
 * lets them share, copy, favorite, annotate or unhighlight each one. An anonymous VerseAdapter
 * subclass binds each row and looks up the book name, highlight colour, commentary and note
 * through DatabaseHelper. The loader callbacks swap each new cursor into that adapter. The context
 * menu handlers read the tapped row's ViewHolder text and the shared cursor field. After a change
 * that alters the data, they restart loader 112 so the list is queried again. onDestroy detaches
 * the cursor and closes the database helper opened in onCreate.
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
import android.os.Bundle;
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

import adapters.VerseAdapter;
import base.BaseActivity;
import database.DatabaseHelper;
import notes.NotesManager;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.WithoutTurned;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.common.BibleProvider;
import study.bible.with.explanation.offline.outwardblinde.PlaguesAfrai;
import study.bible.with.explanation.offline.outwardblinde.PrayerAgpxm;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

public class HighlightsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Row to scroll to, taken from the "Ver" extra; it stays 0 when the extra is absent, and 0
     * means no scrolling.
     */
    private int startVerse;
    private ListView listView;
    private VerseAdapter adapter;
    /**
     * Set to this activity in onCreate and passed as the Context to the helpers, adapter callbacks
     * and content resolver.
     */
    public Context context;
    private DatabaseHelper dbHelper;
    private TextView headerText;
    /**
     * Same activity as context; used as the LoaderManager owner when restarting loader 112 and for
     * the class name passed to dbHelper.close.
     */
    private AppCompatActivity owner;
    /**
     * Font size step from preferences; onResume turns it into a scale factor.
     */
    private int fontSize;
    private final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    private final AppHelper utils = AppHelper.INSTANCE;
    /**
     * Background for rows whose mark is "0". onCreateContextMenu compares a row's background with
     * it to choose between the highlight and remove-highlight titles.
     */
    private int highlightColor;
    /**
     * Holder of the most recently drawn row; set on every getView call and cleared in onDestroy.
     */
    private VerseAdapter.ViewHolder selectedHolder;
    /**
     * Written both by getView and by onContextItemSelected, which positions it on the tapped row
     * before reading the "libro" column.
     */
    private Cursor cursor;
    private SharedPreferences prefs;
    /**
     * Full-screen overlay with a spinner, added over the content in onCreate and hidden by
     * onLoadFinished.
     */
    private RelativeLayout loadingLayout;
    private final Uri contentUri = BibleProvider.getInstance().highlightsUri;
    private ViewGroup rootView;
    /**
     * Set once a note editor is opened from the context menu; onDestroy then calls
     * NotesManager.release.
     */
    private boolean notesChanged;

    /**
     * Cursor columns bound by the adapter, matched by position to the view ids in columnIds, so
     * both arrays must keep the same length and order.
     */
    String[] columnNames = new String[] { "texto", "numero" , "capitulo" };
    int[] columnIds = new int[] { R.id.verse_text, R.id.ver_num, R.id.ver_chap};

    /**
     * Detaches the adapter's cursor when the loader resets, and closes the cursor that swapCursor
     * hands back.
     */
    public void onLoaderReset(Loader<Cursor> loader) {

        if (adapter != null){
            Cursor mCursor = adapter.swapCursor(null);    //swapping the cursor
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    /**
     * Queries every column and every row of the highlights URI, with no selection, arguments or
     * sort order.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, contentUri, null, null, null, null);


    }


    /**
     * Hides the loading overlay and swaps the delivered cursor into the adapter, which redraws the
     * list.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        loadingLayout.setVisibility(View.INVISIBLE);
        adapter.swapCursor(data);  //swap the new cursor in.
        // An empty result still replaces the list, and a long message tells the user there are no
        // highlights.
        if (data.getCount() == 0){
            utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.no_highlights)),"LONG",0);
        }

    }

    /**
     * Only delegates; the action bar's up button also routes here through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Reads the verse values from the tapped row's ViewHolder rather than from the cursor; only
     * image sharing reads the cursor. Each recognised item returns true, including the ones that
     * end up doing nothing. Any other id falls through to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        Intent i = null;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int pos = info.position;
        cursor = adapter.getCursor();
        // The list has a title header at position 0, so the cursor row is one less than the list
        // position. Tapping the first verse gives position 1, which is cursor row 0.
        cursor.moveToPosition(pos - 1);
        if (cursor.getCount() != 0 && cursor != null) {
            LinearLayout selectedView = (LinearLayout) info.targetView;
            VerseAdapter.ViewHolder vH = (VerseAdapter.ViewHolder) selectedView.getTag();
            TextView verNum = vH.verseNumber;
            TextView textView = vH.verseText;
            TextView com = vH.commentary;
            TextView note = vH.note;
            TextView cRef = vH.chapterRef;
            TextView bName = vH.bookName;
            // info.id is the adapter's row id for the tapped row; it serves as the verse key for
            // favorites, notes and marks.
            String vId = String.valueOf(info.id);
            String verseNum = String.valueOf(verNum.getText());
            // getView shows the chapter as "3:", so the colon is stripped back to "3" here.
            String chapNum = String.valueOf(cRef.getText()).replace(":", "");
            String verse = String.valueOf(textView.getText());
            String bookName = String.valueOf(bName.getText());
            String commentaryText = String.valueOf(com.getText());
            String note_text = String.valueOf(note.getText());
            // Three channel variants of the same reference and text, selected by the "FB", "Other"
            // and "WA" tags passed to buildShareText.
            String faceBookShare = utils.buildShareText(context,"FB",bookName, chapNum,verseNum,verse);
            String shareVerse = utils.buildShareText(context,"Other",bookName,chapNum,verseNum,verse);
            String whatsAppShare = utils.buildShareText(context,"WA",bookName,chapNum,verseNum,verse);


            int id = item.getItemId();
            if (id == R.id.fav) {
                // toggleFavorite returns true when the verse was already a favorite, which is why
                // true reports a removal.
                boolean fExist = dbHelper.toggleFavorite(vId);
                if (fExist) {
                    utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.favorite_removed)),"SHORT",1);
                } else {
                    utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.favorite_added)),"SHORT",1);
                }

                // Reuses id 112, the same id given to initLoader, so the existing loader queries
                // again instead of a second one being created.
                LoaderManager.getInstance(owner).restartLoader(112, null, this);
                return true;
            } else if (id == R.id.share) {
                //sharing implementation here
                Intent sendVerse = new Intent();
                sendVerse.setAction(Intent.ACTION_SEND);
                sendVerse.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                sendVerse.putExtra(Intent.EXTRA_TEXT, shareVerse);
                sendVerse.setType("text/plain");
                // A chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(sendVerse, getResources().getString(R.string.share_via)));
                return true;
            } else if (id == R.id.whats) {
                // When the check fails, nothing is sent, but the item still counts as handled.
                if (utils.isWhatsAppInstalled(context)) {
                    try {
                        //sharing implementation here
                        if (analytics != null)
                            analytics.logEvent(context, "Chapter", "Menu", "Whatsapp");
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // setPackage limits the send intent to that single app. If it cannot be
                        // started, the ActivityNotFoundException is caught and ignored.
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, whatsAppShare);
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
                return true;
            } else if (id == R.id.face) {
                if (analytics != null)
                    analytics.logEvent(context, "Chapter", "Menu", "Facebook");

                // Builds Facebook share content whose quote is the verse text and whose link is a
                // store URL made from this app's package name.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(faceBookShare)
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()+"&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D"+getPackageName()))
                        .build();
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show(content);
                return true;
            } else if (id == R.id.note) {
                // Opens the note editor for this verse id, passing 3 as the mode argument.
                NotesManager.INSTANCE.openNote(context,Integer.parseInt(vId), 3);
                // Remembered so that onDestroy releases NotesManager.
                notesChanged = true;
                return true;

            } else if (id == R.id.copy) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip label is the app name and the clip text is the generic share text.
                    ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), shareVerse);
                    clipboard.setPrimaryClip(clip);
                    utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.copied)),"SHORT",0);

                }
                return true;
            } else if (id == R.id.copycom) {
                // getView clears the commentary view when there is none, so an empty string means
                // nothing is copied.
                if (!commentaryText.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), commentaryText);
                        clipboard.setPrimaryClip(clip);
                        utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.copied)),"SHORT",0);
                    }
                }
                return true;
            } else if (id == 7777) {
                // "Copy note" item added in onCreateContextMenu
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(getResources().getText(R.string.app_name), note_text);
                    clipboard.setPrimaryClip(clip);
                    utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.copied)),"SHORT",0);
                }
                return true;
            } else if (id == R.id.mark) {

                // Mark 0 is the value getView treats as unhighlighted.
                dbHelper.setMark(vId,0);

                utils.showMessage(context,rootView,String.valueOf(getResources().getText(R.string.highlight_removed)),"SHORT",0);
                // Notifies observers of the highlights URI, then restarts the loader so the list
                // reflects the removed mark.
                context.getContentResolver().notifyChange(contentUri, null);
                LoaderManager.getInstance(owner).restartLoader(112, null, this);
                return true;
            } else if (id == R.id.share_as_img) {
                if (analytics != null)
                    analytics.logEvent(context, "Chapter", "Menu", "Share with img");
                // Reads the book number from the cursor row positioned above, since the row views
                // only show the book name.
                int bookNum=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
                i = new Intent(context, PlaguesAfrai.class);
                // Passes the book's chapter count along with the verse text, book name, verse and
                // chapter numbers and book id, all as extras.
                i.putExtra("ChapQuant",dbHelper.getChapterCount(bookNum));
                i.putExtra("v_text", verse);
                i.putExtra("b_name", bookName);
                i.putExtra("v_number", Integer.parseInt(verseNum));
                i.putExtra("c_number", Integer.parseInt(chapNum));
                i.putExtra("b_id", bookNum);
                i.putExtra("imgBg", utils.getImageBackground(context));
                i.putExtra("ref", "Verses");
                i.putExtra("from", "verse");
                // Gives each launch an action string made from the current time, so no two
                // launches carry the same action.
                i.setAction(Long.toString(System.currentTimeMillis()));
                startActivity(i);
                return true;

            }

        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds the screen: the action bar title, preferences, loader, loading overlay, list header
     * and adapter, plus an optional scroll to a given row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlights);
        context = this;
        owner = this;
        utils.setupWindow(this, getWindow());

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            // Inflated without a parent because the action bar becomes its parent through
            // setCustomView.
            @SuppressLint("InflateParams") View customNav = LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);
            headerText = customNav.findViewById(R.id.action_bar_title_text);
            ab.setCustomView(customNav);


            ab.setDisplayShowCustomEnabled(true);
        }
        EldersTbzpn.screenState = 0;
        if (analytics != null)
            analytics.logScreen(this, "Highlighted");

        headerText.setText(getResources().getString(R.string.highlights_title));
        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        fontSize = prefs.getInt("fontSize", 0);
        // The text variant is read in getView and passed to utils.convertText for each verse's
        // text and book name.
        EldersTbzpn.textVariant = prefs.getString("pazgbreastQjkvh", "DEFAULT");
        // Starts loader 112; its cursor reaches the adapter through onLoadFinished.
        LoaderManager.getInstance(this).initLoader(112, null, this);
        highlightColor = getResources().getColor(R.color.list_background);
        rootView = findViewById(android.R.id.content);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startVerse = extras.getInt("Ver");
        }

        dbHelper = DatabaseHelper.getInstance(context);
        // Opened here and closed in onDestroy under this class's simple name.
        dbHelper.open();
        listView = findViewById(R.id.highlights_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        loadingLayout = new RelativeLayout(this);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.list_background));
        // An indeterminate large spinner serves both as the overlay content and as the list's
        // empty view.
        ProgressBar loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        loadingBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingBar.setIndeterminate(true);
        listView.setEmptyView(loadingBar);
        // The spinner is 100 by 100 pixels and centred in the overlay.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 100);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(loadingBar, lp);
        // Added on top of the content root, so it covers the list until the first load finishes.
        rootView.addView(loadingLayout);

        // A large title row added as a list header. It shifts every list position by one, as
        // onContextItemSelected allows for.
        TextView headView = new TextView(this);
        headView.setText(getResources().getString(R.string.highlights_title));
        headView.setTextSize(34);
        headView.setTextColor(getResources().getColor(R.color.header_text));
        headView.setPadding(utils.dpToPx(context, 15), utils.dpToPx(context, 15), 0, utils.dpToPx(context, 15));
        headView.setGravity(Gravity.START);
        // A TextView that is not yet attached usually has no layout params, so the else branch
        // normally creates new ones.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        headView.setLayoutParams(layoutParams);
        // Passed as not selectable, so the title row does not react to taps or take part in
        // selection.
        listView.addHeaderView(headView, null, false);
        // Starts with no cursor and registers a content observer. The cursor arrives later from
        // the loader.
        adapter = new VerseAdapter(this, R.layout.item_verse, null, columnNames, columnIds, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, 1){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super binds the mapped columns first; the code below then reads that bound text
                // and overrides the formatting.
                View v = super.getView(position, convertView, parent);
                selectedHolder = (VerseAdapter.ViewHolder) v.getTag();
                // The cursor field is shared with the context menu handler, so it
                // always points at the adapter's current cursor after a row is drawn.
                cursor = getCursor();
                TextView textView = selectedHolder.verseText;
                TextView verNum = selectedHolder.verseNumber;
                TextView cRef = selectedHolder.chapterRef;
                TextView bName = selectedHolder.bookName;
                TextView com = selectedHolder.commentary;
                TextView note = selectedHolder.note;
                ImageView featureButton = selectedHolder.menuButton;
                ImageView shareButton = selectedHolder.shareButton;
                // Chapter and verse numbers are taken from the bound text and parsed as ints
                // below, so that text must be plain digits.
                final String chapNum = cRef.getText().toString();
                final String verseNum = verNum.getText().toString();
                final String textVer = utils.convertText(textView.getText().toString(),EldersTbzpn.textVariant);

                final String bookShortName;
                // A mark of "0" means unhighlighted; any other value is mapped through
                // getColorIndex to a row background colour.
                final String mark = cursor.getString(cursor.getColumnIndexOrThrow("mark"));
                String bis = cursor.getString(cursor.getColumnIndexOrThrow("bis"));

                final int chapterNum = Integer.parseInt(chapNum);
                final int verseNumInt =Integer.parseInt(verseNum);
                final int bookNum=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
                // bookOrder is the key for the commentary and note lookups, while bookNum is used
                // for the name, the chapter count and navigation.
                final int bookOrder = dbHelper.getBookCode(bookNum);
                final String bookName = dbHelper.getBookName(bookNum);
                bookShortName = utils.convertText(bookName,EldersTbzpn.textVariant);

                textView.setText(Html.fromHtml(textVer));
                bName.setText(bookShortName);
                // The chapter is shown as "3:", which the context menu handler strips back to the
                // number.
                cRef.setText(String.format("%s:", chapNum));
                if (!mark.equals("0")) {
                    v.setBackgroundColor(utils.getMarkColor(context, utils.getColorIndex(Integer.parseInt(mark))));
                    // When modType is 2, highlighted rows also recolour the icons and the
                    // reference labels.
                    int modType = prefs.getInt("modType", 1);
                    if (modType == 2) {
                        shareButton.setColorFilter(context.getResources().getColor(R.color.secondary_text));
                        featureButton.setColorFilter(context.getResources().getColor(R.color.highlighted_text));
                        cRef.setTextColor(context.getResources().getColor(R.color.highlighted_text));
                        verNum.setTextColor(context.getResources().getColor(R.color.highlighted_text));
                        bName.setTextColor(context.getResources().getColor(R.color.highlighted_text));

                    }
                } else {
                    v.setBackgroundColor(highlightColor);
                    shareButton.setColorFilter(context.getResources().getColor(R.color.share_icon));
                    featureButton.setColorFilter(context.getResources().getColor(R.color.header_text));
                    cRef.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    verNum.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    bName.setTextColor(context.getResources().getColor(R.color.secondary_text));
                }


                // A bis value of "1" shows the verse in italics; any other value shows it upright.
                if (bis.equals("1"))
                    textView.setTypeface(null, Typeface.ITALIC);
                else
                    textView.setTypeface(null, Typeface.NORMAL);

                // Commentary is looked up only when the commentary_enabled resource is "1".
                if(getResources().getString(R.string.commentary_enabled).equals("1")) {
                    String cmnt=dbHelper.getCommentary(bookOrder,chapterNum,verseNumInt);
                    if (cmnt!=null){
                        com.setVisibility(View.VISIBLE);
                        com.setText(Html.fromHtml(cmnt));
                    }
                    else {
                        com.setVisibility(View.GONE);
                        // Cleared as well as hidden, so the context menu sees empty text and hides
                        // its copy-commentary item.
                        com.setText("");
                    }
                }
                else {
                    com.setVisibility(View.GONE);
                    com.setText("");
                }

                // Cleared before the lookup so that a recycled row never keeps another verse's
                // note.
                note.setText("");
                if(getResources().getString(R.string.notes_enabled).equals("1")) {
                    String nt=dbHelper.getNote(bookOrder,chapterNum,verseNumInt);
                    if (nt!=null){
                        note.setVisibility(View.VISIBLE);
                        // Only the text before the first "|" is shown. A stored "Pray daily|extra"
                        // shows "Pray daily".
                        note.setText(nt.split("\\|")[0]);
                    }else
                        note.setVisibility(View.GONE);
                }
                else
                    note.setVisibility(View.GONE);

                // Listeners are set again on every bind, so they capture the values of the verse
                // currently in this recycled view.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Opens the verse, passing its book, chapter, verse number and the book's
                        // chapter count.
                        utils.openVerse(context,bookShortName, chapterNum, bookNum, verseNumInt, dbHelper.getChapterCount(bookNum), 0);


                    }
                });
                featureButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The row's menu button opens the same context menu as a long press.
                        openContextMenu(v);
                    }
                });

                // The share button goes straight to the Facebook dialog, using the converted book
                // name and verse text.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String faceBookShare = utils.buildShareText(context,"FB",bookShortName, chapNum,verseNum,textVer);
                        if (analytics != null) {
                            analytics.logEvent(context, "Verse", "Menu", "Facebook");
                        }

                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setQuote(faceBookShare)
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()+"&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D"+getPackageName()))
                                .build();
                        ShareDialog shareDialog = new ShareDialog(HighlightsActivity.this);
                        shareDialog.show(content);

                    }
                });






                return v;
            }


        };
        listView.setAdapter(adapter);
        // Registers the whole list, so a long press on any row builds the verse context menu.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView arg0, View selectedView, int arg2,
                                    long arg3) {
                // Marks the row as selected, then requeries the highlights through loader 112.
                selectedView.setSelected(true);
                LoaderManager.getInstance(owner).restartLoader(112, null, HighlightsActivity.this);


            }
        });
        if (startVerse != 0) {
            // Posted so the selection is applied after the list has been laid out. setSelection
            // counts the header, so startVerse is a list position.
            listView.post(new Runnable() {

                @Override
                public void run() {


                    listView.setSelection(startVerse);




                }
            });
        }
    }

    /**
     * Inflates the verse menu and then hides or retitles its items to match the long-pressed row's
     * state.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verse_context, menu);

        MenuItem fav = menu.findItem(R.id.fav);
        MenuItem mark = menu.findItem(R.id.mark);
        MenuItem share = menu.findItem(R.id.whats);
        MenuItem note = menu.findItem(R.id.note);
        MenuItem copyMenu = menu.findItem(R.id.copycom);
        MenuItem listenItem = menu.findItem(R.id.listen);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        LinearLayout selectedView = (LinearLayout) info.targetView;
        VerseAdapter.ViewHolder vH = (VerseAdapter.ViewHolder) selectedView.getTag();
        TextView com = vH.commentary;
        TextView noteTextView = vH.note;
        String vId = String.valueOf(info.id);
        String commentaryText = String.valueOf(com.getText());
        String note_text = String.valueOf(noteTextView.getText());
        // The listen item is always hidden on this screen.
        listenItem.setVisible(false);
        if(getResources().getString(R.string.commentary_enabled).equals("0"))
            copyMenu.setVisible(false);
        // Copy-commentary is hidden when the row's commentary is empty or equals the "copied"
        // string.
        if(commentaryText.equals("")|| commentaryText.contentEquals(context.getResources().getText(R.string.copied)))
            copyMenu.setVisible(false);

        if(getResources().getString(R.string.notes_enabled).equals("0"))
            note.setVisible(false);
        else if(!note_text.equals("") && !note_text.contentEquals(context.getResources().getText(R.string.note_placeholder))){
            note.setTitle(getResources().getText(R.string.edit_note));
            menu.add(0, 7777, 9, context.getResources().getText(R.string.copy_note));
        }


        if (utils.isWhatsAppInstalled(context)) {
            share.setVisible(true);
        } else {
            share.setVisible(false);
        }
        // Shows the remove title when the verse is already a favorite; otherwise the inflated
        // title stays.
        boolean exists = dbHelper.isFavorite(vId);
        if (exists) {
            fav.setTitle(getResources().getText(R.string.remove_favorite));
        }
        // getView always sets row backgrounds with setBackgroundColor, which makes them
        // ColorDrawables. A background equal to highlightColor therefore means the row has no
        // mark.
        ColorDrawable buttonColor = (ColorDrawable) selectedView.getBackground();
        if (buttonColor.getColor() == highlightColor) {
            mark.setTitle(getResources().getText(R.string.highlight));
        } else {
            mark.setTitle(getResources().getText(R.string.remove_highlight));
        }
    }

    /**
     * Hides store and video when those features are unavailable, and hides the highlights item
     * because this screen already shows highlights.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem high = menu.findItem(R.id.menu_high);
        MenuItem store = menu.findItem(R.id.menu_store);
        MenuItem video = menu.findItem(R.id.menu_video);
        if(!utils.isFeatureAvailable(context,"str"))
            store.setVisible(false);
        if(!utils.isFeatureAvailable(context,"vid"))
            video.setVisible(false);
        high.setVisible(false);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader closes the cursors it delivered.
        if (adapter != null){
            // Detaching the cursor stops the adapter from using it after the activity is gone.
            adapter.swapCursor(null);
        }
        if (listView != null) {
            listView.setAdapter(null);
        }


        if (selectedHolder != null){
            selectedHolder = null;
        }
        // NotesManager is released only if a note editor was opened from this screen.
        if (notesChanged)
            NotesManager.INSTANCE.release();
        if (dbHelper != null)
            dbHelper.close(owner.getClass().getSimpleName());

    }

    /**
     * Most branches only build an intent, which is started once at the end. Branches that return
     * early start nothing there.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i = null;
        int id = item.getItemId();
        if (id == R.id.menu_fav) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Favorites");
            i = new Intent(this, PrayerAgpxm.class);
        } else if (id == R.id.menu_notes) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Notes");
            i = new Intent(this, NotesActivity.class);
        } else if (id == R.id.menu_settings) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Settings");
            i = new Intent(this, SettingsActivity.class);
        } else if (id == R.id.menu_feedback) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Feedback");
            // Sends feedback by email: the address comes from resources and the subject ends with
            // this app's package name.
            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.feedback_email)});
            send.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject) + ": " + getPackageName());
            send.setType("message/rfc822");
            i = Intent.createChooser(send, getResources().getString(R.string.send_email));
        } else if (id == R.id.menu_home) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Home");
            i = new Intent(this, WithoutTurned.class);
        } else if (id == android.R.id.home) {
            onBackPressed();
            // Goes back first and then lets the superclass see the up-button item too.
            return super.onOptionsItemSelected(item);
        } else if (id == R.id.menu_store) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Store");
            utils.openFeature(context, "str");
            return true;

        } else if (id == R.id.menu_video) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Video");
            utils.openFeature(context, "vid");
            return true;
        }
        else if (id == R.id.menu_ads) {
            if (analytics != null)
                analytics.logEvent(context, "High menu", "Click", "Remove ads");
            // Subscriptions open only when both the remove-ads id and key resources are non-empty;
            // otherwise the item is consumed and nothing happens.
            if(!context.getResources().getString(R.string.remove_ads_id).equals("") && !context.getResources().getString(R.string.remove_ads_key).equals(""))
                i = new Intent(this, SubscriptionActivity.class);
            else
                return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the scale factor as text: fontSize 0 gives "1.0f", which parses as 1.0, and
        // fontSize 2 gives "1.2f", which parses as 1.2.
        String fontS = "1." + fontSize + "f";
        utils.applyFontScale(this, this.getResources().getConfiguration(), Float.parseFloat(fontS));
        // Resets the "ExtraData" preference to an empty string each time the screen resumes.
        prefs.edit().putString("ExtraData", "").apply();

    }

    @Override
    public void onStop() {

        super.onStop();
    }


}
