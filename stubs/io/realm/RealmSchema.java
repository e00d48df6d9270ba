// Stand-in for Realm, whose native core does not load on the JVM: the model class names of an open
// Realm.
package io.realm;

import java.util.Set;

public class RealmSchema {
    private final Set<String> classNames;

    RealmSchema(Set<String> classNames) {
        this.classNames = classNames;
    }

    public boolean contains(String className) {
        return classNames.contains(className);
    }
}
