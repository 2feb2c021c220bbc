/*
 * Replacement for the LitePal ORM (org.litepal), written from the app's calls: one SQLite table per
 * model class (its simple name), a column per instance field up to LitePalSupport, rows read back by
 * reflection. Only initialize, where(..).find and deleteAll are used by the app; getDatabase, table,
 * columns and setId are shared with FluentQuery and LitePalSupport.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase db;
    // tables created in the open database
    private static final Set<String> tables = new HashSet<>();

    /**
     * Opens litepal.db of the given context, closing the one opened before.
     */
    public static void initialize(Context context) {
        if (db != null) {
            db.close();
        }
        // The database name is fixed here; LitePal itself takes it from litepal.xml.
        File file = context.getDatabasePath("litepal.db");
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        tables.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Deletes the rows matching conditions (clause, then its arguments), all rows without them.
     */
    public static int deleteAll(Class<?> cls, String... conditions) {
        String table = table(cls);
        if (conditions.length == 0) {
            return db.delete(table, "1", null);
        }
        return db.delete(table, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * The table name of a model class; the table is created the first time it is asked for.
     */
    public static String table(Class<?> cls) {
        String name = cls.getSimpleName();
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(cls)) {
                sql.append(", ").append(field.getName()).append(" ").append(sqlType(field.getType()));
            }
            sql.append(")");
            db.execSQL(sql.toString());
            tables.add(name);
        }
        return name;
    }

    /**
     * The stored fields of a model class and its superclasses up to LitePalSupport: not static,
     * not transient, not `id`, and of a type with a column type.
     */
    public static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equals("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Puts the row id into a declared `id` field (Long/long/Integer/int), if the class has one.
     */
    public static void setId(Object model, long rowId) {
        for (Class<?> c = model.getClass(); c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        Class<?> type = field.getType();
                        if (type == long.class || type == Long.class) {
                            field.set(model, rowId);
                        } else if (type == int.class || type == Integer.class) {
                            field.set(model, (int) rowId);
                        }
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Date, char and byte[] fields get no column here, so they are never stored, unlike
        // LitePal, which maps them.
        return null;
    }
}
