/*
 * ArrayAdapter of labels for single-choice list rows. getView reuses the base class's row and sets
 * its typeface to bold for the selected position and normal for every other position.
 */
package zh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Rows of a single-choice dialog showing the labels; the selected row is drawn bold. */
public final class LabeledChoiceAdapter extends ArrayAdapter<String> {

    private final int selected;

    public LabeledChoiceAdapter(Context context, String[] labels, String[] values, int selected) {
        super(context, android.R.layout.simple_list_item_single_choice, labels);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Normal must be set explicitly because convertView may be a recycled row that was last
        // drawn bold.
        row.setTypeface(null, position == selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        return row;
    }
}
