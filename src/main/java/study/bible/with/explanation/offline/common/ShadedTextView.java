/*
 * A text view that paints a translucent black rectangle behind each laid-out line before the
 * normal drawing, so every line gets its own backing box.
 */
package study.bible.with.explanation.offline.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShadedTextView extends AppCompatTextView {

    public ShadedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void draw(Canvas canvas) {

        Layout layout = getLayout();
        if (layout != null) {


            int lineCount = layout.getLineCount();
            Rect mRect = new Rect();
            Paint mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(200);
            int i = 0;
            // i is advanced inside the loop body while computing the bottom edge
            while (i < lineCount) {
                mRect.top = getLayout().getLineTop(i);
                mRect.left = (int) (getLayout().getLineLeft(i) - 10);
                // Each box reaches 10 px past the line's left and right edges.
                mRect.right = (int) getLayout().getLineRight(i) + 10;
                float spaceLine = ++i == lineCount ? 0 : getLayout().getSpacingAdd();
                mRect.bottom = (int) (getLayout().getLineBottom(i - 1) - spaceLine);
                canvas.drawRect(mRect, mPaint);
            }
        }
        // This runs after the rectangles are drawn, so the text lands on top of them.
        super.draw(canvas);
    }

}
