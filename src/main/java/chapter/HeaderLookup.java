package chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.realm.Realm;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.model.Verse;

/** The section headers of the reader's verses that have none, from the "extras" Realm, by verse number. */
public final class HeaderLookup implements Callable<Map<Integer, String>> {

    private final LeprosyPoure activity;

    public HeaderLookup(LeprosyPoure activity) {
        this.activity = activity;
    }

    @Override
    public Map<Integer, String> call() {
        Map<Integer, String> headers = new HashMap<>();
        ArrayList verses = activity.verses;
        Realm extras = EldersTbzpn.extrasDbReady && verses != null ? EldersTbzpn.getRealm("extras") : null;
        if (extras == null) {
            return headers;
        }
        try {
            for (Object item : verses) {
                Verse verse = (Verse) item;
                WitnessSlain header = extras.where(WitnessSlain.class).equalTo("provokingDelivered", verse.getBookCode())
                        .equalTo("rightPurifi", verse.getChapter()).equalTo("horsemePraises", verse.getVerseNumber())
                        .findFirst();
                if (header != null && header.getHeaderText() != null) {
                    headers.put(verse.getVerseNumber(), header.getHeaderText());
                }
            }
        } finally {
            extras.close();
        }
        return headers;
    }
}
