/*
 * Tints the rows of the framework's single-choice list layout: the row whose position equals
 * selected gets textColor, and every other row gets hintColor.
 */
package hi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Rows of a single-choice dialog: the selected row in the theme colour, the others in the hint colour. */
public final class ColoredChoiceAdapter extends ArrayAdapter<CharSequence> {

    private final int selected;
    private final int textColor;
    private final int hintColor;

    public ColoredChoiceAdapter(Context context, CharSequence[] entries, int selected, int textColor, int hintColor) {
        super(context, android.R.layout.simple_list_item_single_choice, entries);
        this.selected = selected;
        this.textColor = textColor;
        this.hintColor = hintColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // A textColor of 0 counts as unset, so the selected row then falls back to hintColor too,
        // and a selected of -1 matches no row.
        row.setTextColor(position == selected && textColor != 0 ? textColor : hintColor);
        return row;
    }
}
