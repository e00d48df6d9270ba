// Stand-in for Realm, whose native core does not load on the JVM: a file was written with other
// model classes than the running code has, and its configuration does not allow deleting it.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message + ": " + path);
    }
}
