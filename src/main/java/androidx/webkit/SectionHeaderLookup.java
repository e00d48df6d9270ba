/*
 * Builds a map from verse number to section header for the reader's current verses, reading one
 * header row per verse from the "extras" Realm. If that database is not ready or the reader has no
 * verse list, an empty map comes back.
 */
package androidx.webkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.realm.Realm;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.model.Verse;

/**
 * The reader's background lookup (5, the only kind used): the section headers of its verses, from
 * the "extras" Realm, by verse number.
 */
public final class SectionHeaderLookup implements Callable<Map<Integer, String>> {

    private final int kind;
    private final LeprosyPoure activity;

    public SectionHeaderLookup(int kind, LeprosyPoure activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Map<Integer, String> call() {
        Map<Integer, String> headers = new HashMap<>();
        ArrayList verses = activity.verses;
        // The Realm is opened only when both checks pass, and a null from getRealm also gives the
        // empty map.
        Realm extras = EldersTbzpn.extrasDbReady && verses != null ? EldersTbzpn.getRealm("extras") : null;
        if (extras == null) {
            return headers;
        }
        try {
            for (Object item : verses) {
                Verse verse = (Verse) item;
                // A row is matched on the verse's book code, chapter and verse number, and only
                // the first match is used.
                WitnessSlain header = extras.where(WitnessSlain.class).equalTo("provokingDelivered", verse.getBookCode())
                        .equalTo("rightPurifi", verse.getChapter()).equalTo("horsemePraises", verse.getVerseNumber())
                        .findFirst();
                // A verse with no header row, or with a row whose text is null, is left out of the
                // map.
                if (header != null && header.getHeaderText() != null) {
                    headers.put(verse.getVerseNumber(), header.getHeaderText());
                }
            }
        } finally {
            // The Realm is closed even when a query throws.
            extras.close();
        }
        return headers;
    }
}
