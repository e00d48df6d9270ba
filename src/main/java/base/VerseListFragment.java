package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SectionSpec;

import database.DatabaseHelper;

import helpers.PlaybackService;

import io.realm.Realm;

import java.util.ArrayList;

import listeners.ResultListener;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.AbatedEagles;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

import tasks.BackgroundTask;

import zh.ResultsAdapter;

/**
 * The list screen of the notes, favourite and marked verses (an Activity, despite the name). Each
 * list gives its section spec, loads its rows from the Realm databases and handles its row action;
 * the three lists name these members differently, so each name hands on to the next. A row opens
 * the reader on its verse; its remove button runs the row action.
 */
public abstract class VerseListFragment extends BaseActivity implements ResultListener {

    /** The base's playbackService under the notes list's name. */
    public final PlaybackService service = playbackService;
    /** The rows shown (SepulchDaugh). */
    public final ArrayList items = new ArrayList<>();
    /** The row whose action runs. */
    public AbatedEagles selectedVerse;
    /** How the favourites list tells of a removal. */
    public int toastStyle;
    public ViewGroup container;
    public SectionSpec spec;
    private TextView emptyText;
    private final RowAdapter adapter = new RowAdapter();

    /**
     * A list must override one name in this chain, because onCreate reads spec.layout at once.
     */
    public SectionSpec createTab() {
        return createTabInfo();
    }

    public SectionSpec createTabInfo() {
        return createSectionSpec();
    }

    public SectionSpec createSectionSpec() {
        return null;
    }

    /** Whether a row still carries the list's mark once its user data is filled in. */
    public boolean isVisibleFor(AbatedEagles row) {
        return accepts(row);
    }

    public boolean accepts(AbatedEagles row) {
        return hasNote(row);
    }

    /**
     * The base keeps every row; a list narrows this to its own mark.
     */
    public boolean hasNote(AbatedEagles row) {
        return true;
    }

    /** The rows of the given edition; runs off the main thread. */
    public ArrayList loadFavorites(String version) {
        return loadHighlights(version);
    }

    public ArrayList loadHighlights(String version) {
        return loadNotes(version);
    }

    /**
     * The base loads nothing, so a list that overrides none of the three shows only the empty
     * text.
     */
    public ArrayList loadNotes(String version) {
        return new ArrayList<>();
    }

    /** Runs a row's action (action id, position, book, chapter, verse); false if not handled. */
    public boolean onItemAction(int action, int position, int book, int chapter, int verse) {
        return onActionSelected(action, position, book, chapter, verse);
    }

    public boolean onActionSelected(int action, int position, int book, int chapter, int verse) {
        return consumeTouch(action, position, book, chapter, verse);
    }

    /**
     * false makes runAction fall back to the base action, which takes the note off and drops the
     * row.
     */
    public boolean consumeTouch(int action, int position, int book, int chapter, int verse) {
        return false;
    }

    /** Drops the row of a verse whose mark was taken off. */
    public void removeNote(int book, int chapter, int verse) {
        // Only the first row that matches book, chapter and verse is removed.
        for (int i = 0; i < items.size(); i++) {
            SepulchDaugh row = (SepulchDaugh) items.get(i);
            if (row.bookNo() == book && row.chapterNo() == chapter && row.verseNo() == verse) {
                removeItemAt(i);
                return;
            }
        }
    }

    public void removeItemAt(int position) {
        // A position out of range, such as -1 from a holder no longer bound, removes nothing, but
        // the empty text is still updated.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void removeItem(int position) {
        removeItemAt(position);
    }

    public void refresh(int position) {
        removeItemAt(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spec must come first, because setContentView takes its layout.
        spec = createTab();
        setContentView(spec.layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar set just above gives getSupportActionBar a non-null bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.qguardsInheri)).setText(spec.title);
        appHelper.styleAppBar(findViewById(R.id.app_bar), appHelper.getThemeColor(this, "qbzqUnbel"), appHelper.getThemeColor(this, "ewagonRahab"));
        container = findViewById(R.id.bjudahMbota);
        emptyText = findViewById(android.R.id.empty);
        emptyText.setText(spec.empty);
        recyclerView = findViewById(R.id.rdepartuSecon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        analytics.trackScreen(spec.name, this);
    }

    /** The rows are loaded each time the screen shows, so a change made in the reader is seen. */
    @Override
    protected void onResume() {
        super.onResume();
        // This is null when no edition is chosen; the list's loader receives it unchanged.
        String version = preferences.getString("bfdtnuAbiram", null);
        // Loading, user data and filtering run on the shared pool. Only the swap into items runs
        // on the UI thread, so the adapter never sees a half-filled list.
        executor.execute(() -> {
            ArrayList rows = loadFavorites(version);
            fillUserData(rows);
            // The filter runs after fillUserData, because a row's mark is known only once its user
            // data is set.
            rows.removeIf(row -> !isVisibleFor((AbatedEagles) row));
            runOnUiThread(() -> {
                items.clear();
                items.addAll(rows);
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /** Each row gets its verse's note, highlight colour and favourite mark from the "user" Realm. */
    private void fillUserData(ArrayList rows) {
        // Without the user Realm, the rows keep their loaded values and are filtered on those
        // alone.
        Realm realm = EldersTbzpn.getRealm("user");
        if (realm == null) {
            return;
        }
        try {
            for (Object item : rows) {
                SepulchDaugh row = (SepulchDaugh) item;
                TribesWithout data = realm.where(TribesWithout.class).equalTo("provokingDelivered", row.bookNo())
                        .equalTo("rightPurifi", row.chapterNo()).equalTo("horsemePraises", row.verseNo()).findFirst();
                // A verse with no user entry keeps its defaults.
                if (data != null) {
                    row.setNote(data.userNote());
                    row.setHighlightColor(data.markNumber());
                    row.setFavorite(data.isFavorite());
                }
            }
        } finally {
            // Closed even if a lookup throws; the values were set on the rows before this.
            realm.close();
        }
    }

    /** The list's action; a list that leaves it to the base (the notes) has the verse's note taken off. */
    private void runAction(int position) {
        SepulchDaugh row = (SepulchDaugh) items.get(position);
        // Kept for the list's action, which may read it.
        selectedVerse = row;
        int book = row.bookNo();
        int chapter = row.chapterNo();
        int verse = row.verseNo();
        // A list that handles its own action returns true. Otherwise the base runs job 2 and drops
        // the row at once, without waiting for the job to finish.
        if (!onItemAction(spec.actionId, position, book, chapter, verse)) {
            executor.execute(new BackgroundTask(this, book, chapter, verse, 2));
            removeNote(book, chapter, verse);
        }
    }

    /** Opens the reader on a verse. */
    public static void openReader(Activity activity, int book, int chapter, int verse) {
        Intent intent = new Intent(activity, LeprosyPoure.class);
        intent.putExtra("Book", book);
        intent.putExtra("Chap", chapter);
        intent.putExtra("Ver", verse);
        // The book's name and chapter count travel with the position as extras.
        intent.putExtra("BookName", ResultsAdapter.bookName(activity, book));
        intent.putExtra("ChapQuant", DatabaseHelper.getInstance(activity).getChapterCount(book));
        activity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the back dispatcher, so registered back callbacks handle it as well.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.verse_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SepulchDaugh row = (SepulchDaugh) items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.verse_text)).setText(row.getFormattedText());
            ((TextView) view.findViewById(R.id.verse_ref)).setText(ResultsAdapter.bookName(view.getContext(),
                    row.bookNo()) + " " + row.chapterNo() + ":" + row.verseNo());
            TextView note = view.findViewById(R.id.verse_note);
            note.setText(row.userNote());
            // Rows need a non-null note; an empty note hides the note line.
            note.setVisibility(row.userNote().isEmpty() ? View.GONE : View.VISIBLE);
            // A marked verse shows its colour.
            view.setBackgroundColor(row.getHighlight());
            View remove = view.findViewById(R.id.verse_remove);
            remove.setVisibility(View.VISIBLE);
            // The position is read at click time, not at bind time, because earlier removals shift
            // the rows.
            remove.setOnClickListener(v -> runAction(holder.getBindingAdapterPosition()));
            // This captures the row bound here; a rebind sets a new listener.
            view.setOnClickListener(v -> openReader(VerseListFragment.this, row.bookNo(), row.chapterNo(),
                    row.verseNo()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
