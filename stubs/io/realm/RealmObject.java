// Stand-in for Realm, whose native core does not load on the JVM: base of the model classes, kept
// by Java serialization in the configuration's file.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
