package sheets;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import callbacks.ViewAction;

import chapter.DeferredAction;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * The reader's sheets and menus: the highlight colour sheet, and the menus, as a popup at their
 * button or, with no button, as a list dialog. One is open at a time.
 */
public class AdController {

    private Dialog sheet;
    private PopupMenu popup;

    public void showColorPicker(LeprosyPoure activity, View picker) {
        // Whatever is open is closed first, so only one is open at a time.
        dismiss(activity);
        // A view can have only one parent, and the picker is reused across shows, so it is taken
        // off its previous sheet first.
        if (picker.getParent() instanceof ViewGroup) {
            ((ViewGroup) picker.getParent()).removeView(picker);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(picker);
        sheet = dialog;
        dialog.show();
    }

    public void showMenu(Context context, View anchor, int menuRes, ViewAction onItem, DeferredAction onDismiss) {
        dismiss(context);
        // PopupMenu needs an anchor. With none, a detached view serves only to inflate the menu,
        // and that popup is never shown.
        PopupMenu menu = new PopupMenu(context, anchor != null ? anchor : new View(context));
        menu.inflate(menuRes);
        if (anchor != null) {
            menu.setOnMenuItemClickListener(onItem);
            menu.setOnDismissListener(onDismiss);
            popup = menu;
            menu.show();
            return;
        }
        // Hidden items are left out, so the dialog's indexes refer to this list, not to the menu.
        ArrayList<MenuItem> items = new ArrayList<>();
        Menu all = menu.getMenu();
        for (int i = 0; i < all.size(); i++) {
            if (all.getItem(i).isVisible()) {
                items.add(all.getItem(i));
            }
        }
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        // Picking a row calls the same listener the popup would, with that row's MenuItem.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(titles, (d, which) -> onItem.onMenuItemClick(items.get(which)))
                .create();
        dialog.setOnDismissListener(onDismiss);
        sheet = dialog;
        dialog.show();
    }

    /** Closes what is open without telling its dismiss listener, which is for the user's closing. */
    public void dismiss(Context context) {
        if (sheet != null) {
            // Removed before dismissing, so closing from code does not run the user's dismiss
            // handling.
            sheet.setOnDismissListener(null);
            if (sheet.isShowing()) {
                sheet.dismiss();
            }
            sheet = null;
        }
        if (popup != null) {
            popup.setOnDismissListener(null);
            // Its listener is already cleared, so this dismiss runs no callback.
            popup.dismiss();
            popup = null;
        }
    }

    /** The sheets size themselves to the new configuration, so there is nothing to redo. */
    public void relayout(Context context) {
    }
}
