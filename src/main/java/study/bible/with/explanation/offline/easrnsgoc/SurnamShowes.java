package study.bible.with.explanation.offline.easrnsgoc;

import io.realm.RealmObject;

/** A model class of the daily Realm (RealmManager.DailyModule). No code in the tree reads its fields. */
public class SurnamShowes extends RealmObject {
}
