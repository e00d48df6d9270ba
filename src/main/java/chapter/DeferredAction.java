/*
 * One class carries many reader callbacks, and each instance answers only for its kind, so a
 * listener built with the wrong kind quietly does nothing. Row taps find the tapped row's
 * ItemHolder in the reader's RecyclerView, store it on the reader and open the verse menu. The
 * note tap instead opens the note sheet with the row's verse text and user data. Inset and
 * inflation callbacks write straight into the reader's views and fields.
 */
package chapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemHolder;

import sheets.NoteLauncher;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.model.Verse;

/**
 * The reader's callbacks: 0 and 1 keep the ad container and the bottom bar clear of the system
 * bars; 2 to 7 are the verse rows' taps (2 row, 3 long press, 4 section header, 5 explanation,
 * 6 note, 7 menu button); 8 is the colour sheet's inflation; 9 the closing of a verse menu.
 * The header tap (4) and the unused pending action (10) do nothing.
 */
public final class DeferredAction implements OnApplyWindowInsetsListener, View.OnClickListener,
        View.OnLongClickListener, AsyncLayoutInflater.OnInflateFinishedListener, PopupMenu.OnDismissListener,
        DialogInterface.OnDismissListener {

    private final LeprosyPoure activity;
    private final int kind;

    public DeferredAction(LeprosyPoure activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        // Only the system bars' insets are used, and the insets are returned unconsumed, so they
        // still reach other views.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (kind == 0) {
            // Kind 0 sets only the side paddings and keeps the view's own top and bottom padding;
            // e.g. a 48 px left bar gives a left padding of 48.
            view.setPadding(bars.left, view.getPaddingTop(), bars.right, view.getPaddingBottom());
        } else if (kind == 1) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Kind 1 sizes the view to the bottom bar's height, so it fills the space under the
            // content.
            params.height = bars.bottom;
            view.setLayoutParams(params);
        }
        return insets;
    }

    @Override
    public void onClick(View view) {
        ItemHolder holder = holderOf(view);
        if (holder == null) {
            return;
        }
        if (kind == 6) {
            Verse verse = verseOf(holder);
            String text = String.valueOf(holder.verseView.getText());
            NoteLauncher.INSTANCE.open(activity.baseActivity, activity.bookName, activity.bookId, holder.bookCode,
                    holder.chapter, holder.verseNumber, text, verse != null ? verse.getUserData() : null, "Vers");
        } else if (kind == 2 || kind == 5 || kind == 7) {
            // The explanation tap flags the menu as opened on the comment; row and menu-button
            // taps clear that flag.
            activity.contextOnComment = kind == 5;
            activity.itemHolder = holder;
            activity.showVerseMenu(view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        ItemHolder holder = holderOf(view);
        if (kind != 3 || holder == null) {
            return false;
        }
        activity.itemHolder = holder;
        activity.showVerseMenu(view);
        return true;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        if (kind != 8) {
            return;
        }
        // The inflated view is kept on the reader even when the picker is not shown because the
        // reader is finishing or has no ad manager.
        activity.asyncView = view;
        if (activity.adManager != null && !activity.isFinishing()) {
            activity.adManager.showColorPicker(activity, view);
        }
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        if (kind == 9) {
            activity.onContextMenuClosed(menu.getMenu());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 9) {
            activity.onContextMenuClosed(null);
        }
    }

    private ItemHolder holderOf(View view) {
        RecyclerView list = activity.recyclerView;
        // findContainingViewHolder also finds the row of a nested child, so taps on buttons inside
        // a row map to that row.
        RecyclerView.ViewHolder holder = list != null ? list.findContainingViewHolder(view) : null;
        return holder instanceof ItemHolder ? (ItemHolder) holder : null;
    }

    private Verse verseOf(ItemHolder holder) {
        // verseNumber counts from 1 and the list from 0: verse 1 is index 0. An out-of-range
        // number gives null, and the note opens without user data.
        int index = holder.verseNumber - 1;
        return activity.verses != null && index >= 0 && index < activity.verses.size()
                ? (Verse) activity.verses.get(index) : null;
    }
}
