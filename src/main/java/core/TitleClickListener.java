package core;

import android.view.View;

import study.bible.with.explanation.offline.UghxoConsid;

/**
 * The home title's click, given the rate counter. Nothing in the tree tells what it does, so it
 * does nothing.
 */
public class TitleClickListener implements View.OnClickListener {
    public final int rateValue;

    public TitleClickListener(UghxoConsid activity, int rateValue) {
        this.rateValue = rateValue;
    }

    @Override
    public void onClick(View view) {
    }
}
