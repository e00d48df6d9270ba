/*
 * Color preference that shows its persisted color as a rounded swatch and lets the user pick a new
 * one from a grid dialog. The palette lives in the static EldersTbzpn.swatchColors, so every
 * instance shares it. loadPalette fills it by keeping opaque, darker colors from a resource array,
 * dropping near-duplicates and sorting the rest. While the palette is empty, onClick starts a
 * PaletteTask on a new thread and shows a toast; it also shows the toast while this instance is
 * loading. onBindViewHolder finds the swatch view and reads the stored color, updateSwatch paints
 * it, and a SwatchClickListener receives taps in the grid.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import hi.SwatchClickListener;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import p.SwatchAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

/**
 * Preference that lets the user pick a color from a palette.
 */
public class PersonsStraigh extends Preference {

	/** The cur color. */
	public int swatchColor;
	
	/** The context. */
	public final Context context;
	/** The running. */
	public volatile boolean loading = false;

	/** The Helper. */
	public final AppHelper helper;
	
	/** The view swatch. */
	public View swatchView;
	
	/** The dialog. */
	public AlertDialog dialog;
	
	/**
	 * Instantiates a new color preference.
	 *
	 * @param newContext the context
	 * @param attrs the attrs
	 */
	public PersonsStraigh(Context newContext, AttributeSet attrs) {
		super(newContext, attrs);

		helper = AppHelper.INSTANCE;
		dialog = null;
		context = newContext;
		// Sets the layout that holds the swatch view bound in onBindViewHolder.
		setLayoutResource(R.layout.twiligh_prophes);

	}

    /**
     * Returns at once while this instance is already loading or when the shared palette already
     * holds colors; a null context stores an empty array, which still counts as not ready on the
     * next click.
     */
    public final void loadPalette(Context context) {
        if (loading || (EldersTbzpn.swatchColors != null && EldersTbzpn.swatchColors.length > 0)) return;
        if (context == null) {
            EldersTbzpn.swatchColors = new int[0];
            return;
        }
        // loading is volatile, so a change made on one thread is seen by onClick running on
        // another.
        loading = true;

        List<int[]> rawColors = new ArrayList<>();
        List<Integer> filteredColors = new ArrayList<>();

        // Init rawColors
        TypedArray arr = context.getResources().obtainTypedArray(R.array.areportTirza);
        try {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    // An entry that cannot be read as a color falls back to transparent (alpha 0),
                    // which the alpha test below rejects; an entry that throws is skipped.
                    int color = arr.getColor(i, Color.TRANSPARENT);
                    int alpha = Color.alpha(color);
                    double luminance = ColorUtils.calculateLuminance(color);
                    double threshold = 0.6;

                    // Only fully opaque colors with relative luminance under 0.6 pass, so pure
                    // white (luminance 1.0) is dropped and pure black (0.0) is kept.
                    if (alpha == 255 && luminance < threshold) {
                        rawColors.add(new int[]{color, (int) (luminance * 1000)});
                    }
                } catch (Exception ignored) {
                }
            }
        } finally {
            arr.recycle();
        }

        // Start with the default color
        filteredColors.add(context.getColor(R.color.qbzqUnbel));

        // Skip colors too close (in LAB space) to one already kept
        for (int[] item : rawColors) {
            int color = item[0];
            boolean tooClose = false;
            // Each candidate is compared with every color kept so far, starting with the default
            // color, so array order decides which of two close colors survives: the first one
            // wins.
            for (int exists : filteredColors) {
                if (helper != null) {
                    double[] lab = new double[3];
                    double[] existingLab = new double[3];
                    ColorUtils.colorToLAB(color, lab);
                    ColorUtils.colorToLAB(exists, existingLab);
                    double pow = Math.pow(lab[0] - existingLab[0], 2.0);
                    double sum = Math.pow(lab[1] - existingLab[1], 2.0) + pow;
                    // Euclidean distance in CIELAB below 19 counts as too close; differences of
                    // 12, 9 and 8 give sqrt(144+81+64) = 17, so that candidate is skipped.
                    if (Math.sqrt(Math.pow(lab[2] - existingLab[2], 2.0) + sum) < 19.0) {
                        tooClose = true;
                        break;
                    }
                }
            }
            if (!tooClose) {
                filteredColors.add(color);
            }
        }
        filteredColors.sort(new ci.HueComparator(1));

        // Finalize
        int newSize = filteredColors.size();
        // The boxed list is copied into the shared primitive array that onClick and the grid
        // adapter read.
        EldersTbzpn.swatchColors = new int[newSize];
        for (int i = 0; i < newSize; i++) {
            EldersTbzpn.swatchColors[i] = filteredColors.get(i);
        }
        loading = false;
    }

    public final void updateSwatch() {
        if (swatchView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // The corner radius is 16 dp converted to pixels, 32 px at density 2.0; until
            // onBindViewHolder has found the swatch view this method does nothing.
            gradientDrawable.setCornerRadius(16 * getContext().getResources().getDisplayMetrics().density);
            gradientDrawable.setColor(swatchColor);
            swatchView.setBackground(gradientDrawable);
        }
    }

	@Override
	public final void onBindViewHolder(PreferenceViewHolder view) {
		super.onBindViewHolder(view);

		swatchView = view.findViewById(R.id.vsackcEntreat);
		if (context == null) return;

		// With nothing stored, the swatch shows the R.color.qbzqUnbel color.
		swatchColor = getPersistedInt(context.getColor(R.color.qbzqUnbel));
		updateSwatch();
	}

	@Override
	public final void onClick() {
		if (context == null) return;
		
		// if the color picker is still working, then just show toast
		if (loading) {
			if (helper != null)
				AppHelper.showToast(context, context.getString(R.string.fwritinGunite), Toast.LENGTH_SHORT, Gravity.CENTER, false);
			return;
		}
		
		// Palette not ready yet: build it in the background
		if (EldersTbzpn.swatchColors == null || EldersTbzpn.swatchColors.length == 0) {
			// Once the background build has filled the shared palette, later clicks skip this
			// step, but the user must click again to see the grid.
			new Thread(new ai.PaletteTask(14, this)).start();
			if (helper != null)
				AppHelper.showToast(context, context.getString(R.string.fwritinGunite), Toast.LENGTH_SHORT, Gravity.CENTER, false);
            return;
        }

		//use GridView inside a FrameLayout
		GridView gridview = new GridView(context);
		// Cells are 56 dp wide with 8 dp gaps, 112 px and 16 px at density 2.0, and AUTO_FIT
		// derives the column count from the width available.
		int cellSize = (int) (56 * context.getResources().getDisplayMetrics().density);
		gridview.setColumnWidth(cellSize);
		gridview.setNumColumns(GridView.AUTO_FIT);
		gridview.setStretchMode(GridView.STRETCH_SPACING);

		int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
		gridview.setPadding(gap, gap, gap, gap);
		gridview.setHorizontalSpacing(gap);
		gridview.setVerticalSpacing(gap);
		gridview.setAdapter(new SwatchAdapter(EldersTbzpn.swatchColors, swatchColor));
		FrameLayout frameParent = new FrameLayout(context);

		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams gridLayout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gridLayout.gravity = Gravity.CENTER;
		// Margins derive from 15 dp; at density 2.0 that is 30 px on each side, 15 px on top and 7
		// px at the bottom after integer division.
		gridLayout.setMargins(padding, padding / 2, padding, padding / 4);
		frameParent.addView(gridview, gridLayout);
		
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(context, R.style.iargobImmor);
		adb.setTitle(getTitle());
		adb.setView(frameParent);
		adb.setNegativeButton(R.string.shairsResemb, null);

		dialog = adb.create();
		// The listener takes the created dialog as well as this preference, so it can only be
		// attached after create().
		gridview.setOnItemClickListener(new SwatchClickListener(this, dialog));
		
		// Over an Activity the dialog is shown only if the Activity is neither finishing nor
		// destroyed.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				dialog.show();
				helper.styleDialog(context, dialog);
			}
		} else {
			dialog.show();
			helper.styleDialog(context, dialog);
		}
	}
	
	@Override
	public final void onDetached() {
		super.onDetached();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
