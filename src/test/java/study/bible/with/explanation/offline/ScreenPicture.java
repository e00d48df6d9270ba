package study.bible.with.explanation.offline;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A PNG of a laid-out screen, drawn with the JDK: the views' plain colours and texts where the
 * layout put them. Robolectric's own pictures need its native graphics, which Arm machines lack.
 */
public final class ScreenPicture {
    private final Graphics2D g;
    private final int width;

    private ScreenPicture(Graphics2D g, int width) {
        this.g = g;
        this.width = width;
    }

    public static void write(View root, File file) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        new ScreenPicture(g, root.getWidth()).draw(root, 0, 0);
        ImageIO.write(image, "png", file);
    }

    private void draw(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        fill(view.getBackground(), x, y, view.getWidth(), view.getHeight());
        if (view instanceof ImageView) {
            fill(((ImageView) view).getDrawable(), x + view.getPaddingLeft(), y + view.getPaddingTop(),
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                text(text, text.getText(), text.getCurrentTextColor(), x, y);
            } else if (text.getHint() != null) {
                text(text, text.getHint(), text.getCurrentHintTextColor(), x, y);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                draw(child, x + child.getLeft() - group.getScrollX(), y + child.getTop() - group.getScrollY());
            }
        }
    }

    // Robolectric measures a text by its length, not its glyphs, so its view may be narrower than
    // the text: the text is drawn from the view's start, or around its centre when the view is
    // centred in its parent, and wrapped at the picture's edges.
    private void text(TextView view, CharSequence text, int color, int x, int y) {
        g.setColor(new Color(color, true));
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(view.getTextSize())));
        FontMetrics metrics = g.getFontMetrics();
        View parent = (View) view.getParent();
        boolean centred = (view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                || view.getWidth() < parent.getWidth() && Math.abs(view.getLeft() - (parent.getWidth() - view.getRight())) <= 1;
        int centre = x + view.getWidth() / 2;
        int start = x + view.getTotalPaddingLeft();
        int room = centred ? 2 * Math.min(centre, width - centre) : width - start;
        int baseline = y + Math.max(view.getBaseline(), metrics.getAscent());
        String line = "";
        for (String word : text.toString().split(" ")) {
            if (!line.isEmpty() && metrics.stringWidth(line + " " + word) > room) {
                g.drawString(line, centred ? centre - metrics.stringWidth(line) / 2 : start, baseline);
                baseline += metrics.getHeight();
                line = "";
            }
            line = line.isEmpty() ? word : line + " " + word;
        }
        g.drawString(line, centred ? centre - metrics.stringWidth(line) / 2 : start, baseline);
    }

    private void fill(Drawable drawable, int x, int y, int w, int h) {
        Drawable d = drawable == null ? null : drawable.getCurrent();
        Integer color = null;
        if (d instanceof ColorDrawable) {
            color = ((ColorDrawable) d).getColor();
        } else if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null) {
            color = ((GradientDrawable) d).getColor().getDefaultColor();
        } else if (d instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) d).getFillColor() != null) {
            color = ((MaterialShapeDrawable) d).getFillColor().getDefaultColor();
        }
        if (color != null) {
            g.setColor(new Color(color, true));
            g.fillRect(x, y, w, h);
        }
    }
}
