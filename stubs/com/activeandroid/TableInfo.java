/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * the table of one Model class, its columns, and the mapping between fields and rows.
 */
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of a Model class. Every @Column field of the class and of its superclasses is a
 * column (named after the field when the annotation gives no name); other fields are not stored.
 * Each table also has its own autoincrement row id column {@link #ID}. Enums are stored by
 * name().
 */
public final class TableInfo {

    /** The row id column every table has. */
    public static final String ID = "Id";

    private final Class<? extends Model> type;
    private final String tableName;
    private final Map<String, Field> columns = new LinkedHashMap<String, Field>();

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        this.tableName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                String name = column.name().length() > 0 ? column.name() : field.getName();
                columns.put(name, field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    List<String> getColumnNames() {
        return new ArrayList<String>(columns.keySet());
    }

    /**
     * The CREATE TABLE statement: the row id, each column with its type and unique clause, then
     * one UNIQUE(...) clause per unique group.
     */
    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<String, Column.ConflictAction>();
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            sql.append(", ").append(quote(entry.getKey())).append(' ')
                    .append(sqlType(entry.getValue().getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
            }
            String[] names = column.uniqueGroups();
            for (int i = 0; i < names.length; i++) {
                if (!groups.containsKey(names[i])) {
                    groups.put(names[i], new ArrayList<String>());
                }
                groups.get(names[i]).add(quote(entry.getKey()));
                if (i < column.onUniqueConflicts().length && !groupActions.containsKey(names[i])) {
                    groupActions.put(names[i], column.onUniqueConflicts()[i]);
                }
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            sql.append(", UNIQUE (").append(join(group.getValue())).append(')');
            if (groupActions.containsKey(group.getKey())) {
                sql.append(" ON CONFLICT ").append(groupActions.get(group.getKey()));
            }
        }
        return sql.append(')').toString();
    }

    /** The values of the model's columns, in the order of {@link #getColumnNames()}. */
    Object[] values(Model model) {
        Object[] values = new Object[columns.size()];
        int i = 0;
        try {
            for (Field field : columns.values()) {
                Object value = field.get(model);
                values[i++] = value instanceof Enum ? ((Enum<?>) value).name() : value;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Builds a model from the cursor's current row: the no-argument constructor, then each column
     * the cursor holds. A NULL leaves a primitive field at its default.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                int index = cursor.getColumnIndex(entry.getKey());
                Field field = entry.getValue();
                Class<?> t = field.getType();
                if (index < 0 || (cursor.isNull(index) && t.isPrimitive())) {
                    continue;
                }
                Object value = null;
                if (cursor.isNull(index)) {
                    // a NULL column gives a null field
                } else if (t == String.class) {
                    value = cursor.getString(index);
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(index);
                } else if (t.isEnum()) {
                    value = Enum.valueOf((Class) t, cursor.getString(index));
                }
                field.set(model, value);
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + type.getName(), e);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class) {
            return "REAL";
        }
        // Other field types, such as float, byte[] or a Model reference, are rejected here;
        // ActiveAndroid maps these too, storing a Model reference as an INTEGER key to its row.
        throw new IllegalArgumentException("unsupported column type " + t.getName());
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    static String join(List<String> parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(text.length() > 0 ? ", " : "").append(part);
        }
        return text.toString();
    }
}
