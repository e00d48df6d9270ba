/*
 * Runs one background job picked by its kind number. Only kind 14 does work, building the palette
 * of the preference it was given.
 */
package ai;

import study.bible.with.explanation.offline.rykjbks.PersonsStraigh;

/** Background work: 14 = build the colour picker's palette. */
public final class PaletteTask implements Runnable {

    private final int kind;
    private final PersonsStraigh preference;

    public PaletteTask(int kind, PersonsStraigh preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public void run() {
        // Any other kind returns without doing anything.
        if (kind == 14) preference.loadPalette(preference.context);
    }
}
