/*
 * Implements BaseModel by reflection, so a model class only declares annotated fields. dbFields
 * collects and caches each class's DBField fields, and the primary key, CREATE TABLE statement,
 * ContentValues row and cursor reading are all derived from that list. The column names are the
 * Java field names, and each column's SQL type follows the field's Java type. A model class needs
 * a no-argument constructor, which fromCursor uses, and one field carrying both DBField and
 * DBPrimaryKey.
 */
package com.talvavia.snake.db.baseModel;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A model stored by reflection: the table is named after the class, the columns are the fields
 * marked DBField (this class and its superclasses; where a subclass redeclares a field, its copy
 * is the column), and the field marked DBPrimaryKey is the primary key.
 */
public abstract class SmartModel extends BaseModel {

    /**
     * Kept at runtime so isAnnotationPresent can see it. A static field marked with it is ignored.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DBField {
    }

    /**
     * Counts only on a field that is also marked DBField, because the primary key is looked up in
     * the DBField list.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DBPrimaryKey {
    }

    /**
     * Caches each model class's column fields, filled once per class by dbFields. Access goes only
     * through that synchronized method.
     */
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static synchronized List<Field> dbFields(Class<?> cls) {
        List<Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            HashSet<String> names = new HashSet<>();
            // Walks from the concrete class up to, but not into, SmartModel. Subclasses come first
            // and names.add rejects a name already seen, so a redeclared field's subclass copy
            // becomes the column and the superclass copy is skipped.
            for (Class<?> c = cls; c != null && c != SmartModel.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(DBField.class) && !Modifier.isStatic(f.getModifiers())
                            && names.add(f.getName())) {
                        // Lets get and set below read and write private fields.
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    /**
     * Returns the first DBPrimaryKey field in dbFields order. A class without one throws
     * IllegalStateException from getPrimaryKeyName and getPrimaryKey.
     */
    private Field primaryKeyField() {
        for (Field f : dbFields(getClass())) {
            if (f.isAnnotationPresent(DBPrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no DBPrimaryKey");
    }

    /**
     * Maps a field's Java type to its SQLite column type: the integral and boolean types listed
     * become INTEGER, float and double become REAL, and anything else becomes TEXT.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    @Override
    public String getTableName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getPrimaryKeyName() {
        return primaryKeyField().getName();
    }

    @Override
    public String getPrimaryKey() {
        try {
            // String.valueOf turns a null key into the text "null".
            return String.valueOf(primaryKeyField().get(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (");
        List<Field> fields = dbFields(getClass());
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            // For example, a class Player with a String id marked as key, listed first, and an int
            // score gives CREATE TABLE IF NOT EXISTS Player (id TEXT PRIMARY KEY, score INTEGER).
            sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(columnType(f.getType()));
            if (f.isAnnotationPresent(DBPrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        return sql.append(")").toString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : dbFields(getClass())) {
                Object v = f.get(this);
                String name = f.getName();
                // A null field value becomes an SQL NULL, which fromCursor later skips, so the
                // field keeps its default.
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Integer || v instanceof Short) {
                    values.put(name, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which fromCursor reads back with getInt != 0.
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    // Any other value, a String included, is stored as its toString text.
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @Override
    public BaseModel fromCursor(Cursor cursor) {
        // moveToNext advances the caller's cursor, so repeated calls walk the rows one at a time.
        // After the last row this returns null.
        if (cursor == null || !cursor.moveToNext()) {
            return null;
        }
        try {
            // Fills a fresh object of the model's own class, not this one. The no-argument
            // constructor may be private because setAccessible is applied.
            Constructor<? extends SmartModel> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            SmartModel model = constructor.newInstance();
            for (Field f : dbFields(getClass())) {
                int index = cursor.getColumnIndex(f.getName());
                // A missing column or a NULL keeps the field's own default.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = f.getType();
                if (type == int.class || type == Integer.class) {
                    f.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    f.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    f.set(model, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    f.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    f.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    f.set(model, cursor.getDouble(index));
                } else {
                    f.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
