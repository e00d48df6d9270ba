// Stand-in for Realm, whose native core does not load on the JVM: a Realm file cannot be read or
// written.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
