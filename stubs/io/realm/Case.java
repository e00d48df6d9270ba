// Stand-in for Realm, whose native core does not load on the JVM: case rule of string queries.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
