package study.bible.with.explanation.offline.easrnsgoc;

import io.realm.RealmObject;

/** A model class of an edition's Realm (RealmManager.BibleModule). No code in the tree reads its fields. */
public class WoundedInnoce extends RealmObject {
}
