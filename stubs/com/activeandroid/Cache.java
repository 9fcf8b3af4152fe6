/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * the open database and the tables of the application's model classes.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Table;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

/**
 * Holds the open database and the TableInfo of each model class. The model classes are found by
 * scanning the application's code for classes that extend Model and carry @Table: every class
 * folder of the class loader, the jars that hold the application's package
 * (context.getPackageName()), and the app's own dex file on a device.
 */
public final class Cache {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos =
            new LinkedHashMap<Class<? extends Model>, TableInfo>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        final Context context = configuration.getContext();
        // A repeat call with a different context reopens the database here; ActiveAndroid's own
        // initialize returns at once after its first run, whatever the context.
        if (sHelper != null && sContext == context) {
            return;
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sTableInfos.clear();
        for (Class<? extends Model> type : findModels(context)) {
            sTableInfos.put(type, new TableInfo(type));
        }
        sContext = context;
        sHelper = new SQLiteOpenHelper(context, configuration.getDatabaseName(), null,
                configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // new model classes get their tables; existing tables stay as they are
                createTables(db);
            }
        };
        sHelper.getWritableDatabase();
    }

    private static synchronized void createTables(SQLiteDatabase db) {
        for (TableInfo info : sTableInfos.values()) {
            db.execSQL(info.createTableSql());
        }
    }

    /** The open database; ActiveAndroid.initialize must have run. */
    public static synchronized SQLiteDatabase openDatabase() {
        // ActiveAndroid's openDatabase has no such check and fails with a NullPointerException if
        // initialize has not run.
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    public static synchronized Collection<TableInfo> getTableInfos() {
        return new ArrayList<TableInfo>(sTableInfos.values());
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        // ActiveAndroid returns null for a class that is not a model; this stub throws instead.
        if (info == null) {
            throw new IllegalArgumentException(type.getName() + " is not a model class of "
                    + (sContext == null ? "the application" : sContext.getPackageName()));
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Class<? extends Model>> findModels(Context context) {
        String packageName = context.getPackageName();
        ClassLoader loader = context.getClassLoader();
        TreeSet<String> names = new TreeSet<String>();
        try {
            // every class folder on the class path: the host's classes and the library's
            Enumeration<URL> folders = loader.getResources("");
            while (folders.hasMoreElements()) {
                URL folder = folders.nextElement();
                if ("file".equals(folder.getProtocol())) {
                    listClasses(new File(folder.toURI()), "", names);
                }
            }
            String path = packageName.replace('.', '/');
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection())
                            .getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            File apk = new File(context.getPackageCodePath());
            if (apk.isFile() && apk.getName().endsWith(".apk")) {
                Enumeration<String> entries = new DexFile(apk).entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    names.add(name);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list the classes of " + packageName, e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("cannot list the classes of " + packageName, e);
        }
        Collection<Class<? extends Model>> models = new ArrayList<Class<? extends Model>>();
        for (String name : names) {
            Class<?> type;
            try {
                type = Class.forName(name, false, loader);
            } catch (Throwable e) {
                // a class that cannot be loaded is no usable model
                continue;
            }
            if (Model.class.isAssignableFrom(type) && type.isAnnotationPresent(Table.class)
                    && !Modifier.isAbstract(type.getModifiers())) {
                models.add((Class<? extends Model>) type);
            }
        }
        return models;
    }

    private static void listClasses(File dir, String packageName, Collection<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            String prefix = packageName.isEmpty() ? "" : packageName + ".";
            if (file.isDirectory()) {
                listClasses(file, prefix + name, names);
            } else if (name.endsWith(".class")) {
                names.add(prefix + name.substring(0, name.length() - 6));
            }
        }
    }
}
