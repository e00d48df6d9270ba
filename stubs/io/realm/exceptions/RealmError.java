// Stand-in for Realm, whose native core does not load on the JVM: an unrecoverable Realm failure.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
