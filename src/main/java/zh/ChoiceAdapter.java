package zh;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Rows of a single-choice dialog, one per entry. */
public class ChoiceAdapter extends ArrayAdapter<CharSequence> {

    public ChoiceAdapter(Context context, CharSequence[] entries) {
        // The platform row layout draws a radio mark, which the list's choice mode checks.
        super(context, android.R.layout.simple_list_item_single_choice, entries);
    }
}
