/*
 * onDraw walks the text layout line by line and paints one rectangle per line with a shared Paint,
 * then calls the superclass so the text lands on top of the bands. The Rect and Paint are
 * allocated once in the constructor and reused on every frame.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that draws a translucent background behind each line.
 */
public class FalletEmbalme extends AppCompatTextView {

    /** The rect. */
    public final Rect lineBounds;

    /** The Paint. */
    public final Paint linePaint;

    public FalletEmbalme(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineBounds = new Rect();
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        // Black at alpha 150 of 255 covers about 59% of whatever lies beneath it.
        linePaint.setAlpha(150);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Layout layout = getLayout();

        if (layout != null) {
            Rect linebounds = lineBounds;
            int lineCount = layout.getLineCount();

            // i is advanced inside the body, so after ++i the line being drawn is i - 1.
            for (int i = 0; i < lineCount; ) {
                int baseline = layout.getLineTop(i);
                linebounds.top = baseline;

                // Each band reaches 10 px beyond the left and right edges of the line's text.
                linebounds.left = (int) (layout.getLineLeft(i) - 10);
                linebounds.right = (int) (layout.getLineRight(i)) + 10;
                float lineHeightAdd = 0;
                // The layout's added line spacing is cut from every band but the last; with
                // spacingAdd 6 and three lines, bands 0 and 1 end 6 px above their line bottoms,
                // leaving a gap before the next band, while band 2 ends at its own bottom.
                if (++i == lineCount) {
                    lineHeightAdd = 0;
                } else {
                    lineHeightAdd = layout.getSpacingAdd();
                }

                linebounds.bottom = (int) (layout.getLineBottom(i - 1) - lineHeightAdd);
                canvas.drawRect(linebounds, linePaint);
            }
        } else {
            // Without a layout no line positions exist, so another draw is requested for the next
            // animation frame.
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
