// Stand-in for Realm, whose native core does not load on the JVM: where a Realm's file lives and
// which model classes it holds. The encryption key's length is checked; the file is not encrypted.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Realm.getInstance and Realm.open read the file, asset name, migration flag and class names kept
 * here, which the Builder fills in.
 */
public class RealmConfiguration {
    final File file;
    final String assetFile;
    final boolean deleteRealmIfMigrationNeeded;
    /** Simple names of the modules' classes; empty when no module was given (any class). */
    final Set<String> classNames;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.directory, builder.name);
        assetFile = builder.assetFile;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        classNames = builder.classNames;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public boolean hasAssetFile() {
        return assetFile != null;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private String assetFile;
        private boolean deleteRealmIfMigrationNeeded;
        private final Set<String> classNames = new LinkedHashSet<>();

        public Builder() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.context.getFilesDir();
        }

        /**
         * A null or empty name is kept here, unlike Realm, which throws IllegalArgumentException.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != Realm.ENCRYPTION_KEY_LENGTH) {
                throw new IllegalArgumentException("The provided key must be " + Realm.ENCRYPTION_KEY_LENGTH + " bytes");
            }
            return this;
        }

        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder modules(Object... modules) {
            for (Object module : modules) {
                RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(module.getClass() + " is not a @RealmModule");
                }
                for (Class<?> c : Arrays.asList(annotation.classes())) {
                    classNames.add(c.getSimpleName());
                }
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
