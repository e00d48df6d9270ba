package ci;

import android.graphics.Color;

import java.util.Comparator;

/** Orders colours: 1 = by hue, so the picker's palette runs through the colour wheel. */
public final class HueComparator implements Comparator<Integer> {

    private final int kind;

    public HueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Integer a, Integer b) {
        // Any other kind calls all colours equal, so a stable sort keeps their order.
        if (kind != 1) return 0;
        float[] first = new float[3];
        float[] second = new float[3];
        Color.colorToHSV(a, first);
        Color.colorToHSV(b, second);
        // Hue is HSV index 0, from 0 to 360. Saturation and value are not compared, so equal hues
        // tie.
        return Float.compare(first[0], second[0]);
    }
}
