// Stand-in for Realm, whose native core does not load on the JVM: the objects of each configuration
// are kept in memory, shared by its open instances, and saved to its file by Java serialization on
// each committed transaction. The file is created on first open (copied from assetFile when one is
// set) and is never shorter than 512 bytes, as a real Realm file never is.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {
    public static final int ENCRYPTION_KEY_LENGTH = 64;
    private static final int MIN_FILE_SIZE = 512;

    static Context context;
    /** Objects by class name, per file path. */
    private static final Map<String, HashMap<String, ArrayList<RealmObject>>> stores = new HashMap<>();
    private static final Map<String, Integer> openCounts = new HashMap<>();

    private final RealmConfiguration configuration;
    private final HashMap<String, ArrayList<RealmObject>> objects;
    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, HashMap<String, ArrayList<RealmObject>> objects) {
        this.configuration = configuration;
        this.objects = objects;
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized Realm getInstance(RealmConfiguration config) {
        String path = config.getPath();
        HashMap<String, ArrayList<RealmObject>> objects = stores.get(path);
        if (objects == null || !config.file.exists()) {
            objects = open(config);
            stores.put(path, objects);
        }
        openCounts.merge(path, 1, Integer::sum);
        // Unlike Realm, which hands back the cached instance of the thread, each call here makes a
        // new instance over the shared store.
        return new Realm(config, objects);
    }

    private static HashMap<String, ArrayList<RealmObject>> open(RealmConfiguration config) {
        File file = config.file;
        try {
            if (!file.exists() && config.hasAssetFile()) {
                try (InputStream in = context.getAssets().open(config.assetFile)) {
                    Files.copy(in, file.toPath());
                }
            }
            new File(config.getPath() + ".lock").createNewFile();
            if (file.exists()) {
                try {
                    return read(file);
                } catch (InvalidClassException | ClassNotFoundException e) {
                    // The file was written with other model classes: a schema change.
                    if (!config.deleteRealmIfMigrationNeeded) {
                        throw new RealmMigrationNeededException(config.getPath(), "Model classes changed");
                    }
                }
            }
            HashMap<String, ArrayList<RealmObject>> objects = new HashMap<>();
            write(file, objects);
            return objects;
        } catch (IOException e) {
            throw new RealmFileException("Cannot open " + config.getPath(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, ArrayList<RealmObject>> read(File file) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            return (HashMap<String, ArrayList<RealmObject>>) in.readObject();
        }
    }

    private static void write(File file, HashMap<String, ArrayList<RealmObject>> objects) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(objects);
        }
        // Zeros after the serialized map pad the file to the size a real Realm file always has.
        while (bytes.size() < MIN_FILE_SIZE) {
            bytes.write(0);
        }
        Files.write(file.toPath(), bytes.toByteArray());
    }

    /** Deletes the file with its lock and management files; refused while an instance is open. */
    public static synchronized boolean deleteRealm(RealmConfiguration config) {
        String path = config.getPath();
        if (openCounts.getOrDefault(path, 0) > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm: " + path);
        }
        stores.remove(path);
        boolean deleted = config.file.delete();
        new File(path + ".lock").delete();
        new File(path + ".management").delete();
        return deleted;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                closed = true;
                openCounts.merge(configuration.getPath(), -1, Integer::sum);
            }
        }
    }

    public RealmSchema getSchema() {
        checkOpen();
        Set<String> names = new LinkedHashSet<>(configuration.classNames);
        if (names.isEmpty()) {
            synchronized (Realm.class) {
                names.addAll(objects.keySet());
            }
        }
        return new RealmSchema(names);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (!configuration.classNames.isEmpty() && !configuration.classNames.contains(clazz.getSimpleName())) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return new RealmQuery<>(clazz, this);
    }

    /** A copy of the class's objects, for a query to filter. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> all(Class<E> clazz) {
        synchronized (Realm.class) {
            return new ArrayList<>((List<E>) objects.getOrDefault(clazz.getSimpleName(), new ArrayList<>()));
        }
    }

    /** Runs the transaction and saves the file; on a failure the file's last state is restored. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (Realm.class) {
            // A nested call does not throw here as in Realm, and its end clears this flag for the
            // outer transaction too.
            inTransaction = true;
            try {
                transaction.execute(this);
                write(configuration.file, objects);
            } catch (IOException e) {
                throw new RealmFileException("Cannot write " + configuration.getPath(), e);
            } catch (RuntimeException | Error e) {
                HashMap<String, ArrayList<RealmObject>> saved = open(configuration);
                objects.clear();
                objects.putAll(saved);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        // The object itself is stored and returned rather than a managed copy as in Realm, and a
        // repeated primary key is not refused.
        objects.computeIfAbsent(object.getClass().getSimpleName(), k -> new ArrayList<>()).add(object);
        return object;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
