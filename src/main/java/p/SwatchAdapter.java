/*
 * Backs the colour grid with one plain View per entry of colors, each painted as a rounded
 * GradientDrawable; getItem gives the colour and getItemId the position.
 */
package p;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/** The colour picker's cells: one rounded swatch per colour, the current one ringed. */
public final class SwatchAdapter extends BaseAdapter {

    private final int[] colors;
    private final int selectedColor;

    public SwatchAdapter(int[] colors, int selectedColor) {
        this.colors = colors;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : new View(parent.getContext());
        float density = parent.getContext().getResources().getDisplayMetrics().density;
        // Each cell fills its column's width and is 56dp tall; density turns dp into pixels, e.g.
        // 56 × 2.0 = 112 px.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density)));
        // A new drawable per call keeps a recycled cell from showing an old ring.
        GradientDrawable swatch = new GradientDrawable();
        swatch.setCornerRadius(16 * density);
        swatch.setColor(colors[position]);
        // Only cells equal to selectedColor get the 3dp white ring; a colour listed twice rings
        // each copy.
        if (colors[position] == selectedColor) swatch.setStroke((int) (3 * density), Color.WHITE);
        cell.setBackground(swatch);
        return cell;
    }
}
