/*
 * Replacement for LitePal's model base class (org.litepal.crud.LitePalSupport): save() writes the
 * object's fields as one row of its class's table, update(id) writes the changed fields of a row.
 * Its own state is transient, so Gson and Java serialization of the models leave it out.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class LitePalSupport {
    private transient long baseObjId;
    // fields setToDefault asked for, written by the next update
    private transient Set<String> defaultFields;

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts the object as a new row, or rewrites its row when it was saved or found before.
     */
    public boolean save() {
        String table = LitePal.table(getClass());
        ContentValues values = new ContentValues();
        for (Field field : LitePal.columns(getClass())) {
            put(values, field.getName(), get(field));
        }
        if (baseObjId > 0) {
            LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            // A failed insert throws here, and save() always returns true; LitePal's save()
            // returns false instead, and only saveThrows() throws.
            baseObjId = LitePal.getDatabase().insertOrThrow(table, "id", values);
        }
        LitePal.setId(this, baseObjId);
        return true;
    }

    /**
     * Writes the fields that are not at their type's default, plus those named by setToDefault
     * (as their default), into the row with this id. Returns the number of rows changed.
     */
    public int update(long id) {
        String table = LitePal.table(getClass());
        ContentValues values = new ContentValues();
        for (Field field : LitePal.columns(getClass())) {
            Object value = get(field);
            if (defaultFields != null && defaultFields.contains(field.getName())) {
                put(values, field.getName(), field.getType().isPrimitive() ? 0 : null);
            } else if (value != null && !isDefault(value, field.getType().isPrimitive())) {
                put(values, field.getName(), value);
            }
        }
        defaultFields = null;
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void setToDefault(String fieldName) {
        if (defaultFields == null) {
            defaultFields = new HashSet<>();
        }
        defaultFields.add(fieldName);
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // a primitive's default is 0 / false; a boxed or String field's default is null only
    private static boolean isDefault(Object value, boolean primitive) {
        if (!primitive) {
            return false;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        return ((Number) value).doubleValue() == 0;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }
}
