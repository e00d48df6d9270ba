package study.bible.with.explanation.offline.easrnsgoc;

import io.realm.RealmObject;

/**
 * A model class of the extras Realm (RealmManager.ExtrasModule), counted by
 * RealmManager.hasDataFor. No code in the tree reads its fields.
 */
public class ForasKivum extends RealmObject {
}
