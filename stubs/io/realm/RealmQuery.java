// Stand-in for Realm, whose native core does not load on the JVM: conditions on a model class's
// fields, read by reflection. Conditions are joined by AND; or() starts another group, so
// a.b.or().c matches (a AND b) OR c.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/**
 * Each condition looks up its field once, then reads it from every object that findAll takes from
 * Realm.all.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final Realm realm;
    private final List<List<Predicate<E>>> groups = new ArrayList<>();

    RealmQuery(Class<E> clazz, Realm realm) {
        this.clazz = clazz;
        this.realm = realm;
        groups.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = field(fieldName);
        groups.get(groups.size() - 1).add(object -> {
            try {
                return test.test(field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return this;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /**
     * Case.INSENSITIVE lowercases any Unicode letter here, while Realm folds case only for Latin-1
     * characters.
     */
    private RealmQuery<E> text(String fieldName, String value, Case casing, BiPredicate<String, String> test) {
        return add(fieldName, v -> {
            // A null value or field never matches here, while Realm's equalTo with a null string
            // matches fields that hold null.
            if (v == null || value == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? test.test(((String) v).toLowerCase(Locale.ROOT), value.toLowerCase(Locale.ROOT))
                    : test.test((String) v, value);
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::equals);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::endsWith);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    private boolean matches(E object) {
        for (List<Predicate<E>> group : groups) {
            if (group.stream().allMatch(test -> test.test(object))) {
                return true;
            }
        }
        return false;
    }

    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            if (matches(object)) {
                rows.add(object);
            }
        }
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
