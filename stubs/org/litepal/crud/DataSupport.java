/*
 * Stand-in for LitePal's DataSupport (not served by any registry reachable here): a small ORM on
 * android.database.sqlite that really stores, finds, updates and deletes the beans extending it.
 * Written from what this app's beans and callers use:
 * - a bean's table is named after its class's simple name in lower case and is made on first use;
 * - its columns are its own (declared) fields of type int, boolean, Boolean and String, by field
 *   name; static fields are skipped;
 * - its int "id" field, if declared, is the INTEGER PRIMARY KEY AUTOINCREMENT column "id"; a bean
 *   without one still gets the column, and its row id is kept here;
 * - a field whose type is another DataSupport bean is stored as the column <field>_id holding that
 *   bean's row id, and is loaded back when a query is eager; other fields (lists) are not stored;
 * - beans without a no-argument constructor are made without running a constructor.
 * All values are bound as parameters. The database comes from org.litepal.tablemanager.Connector.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSupport {

    /** Row id once this bean is stored or loaded; 0 while it is not (again after delete()). */
    private long baseObjId;

    /**
     * Inserts this bean, writing the new row id into its id field, or, once it has a row id
     * (stored, loaded, or an id field above 0), updates that row; a row id whose row is gone is
     * inserted afresh.
     *
     * @return true if a row was written
     */
    public boolean save() {
        Table table = Table.of(getClass());
        SQLiteDatabase db = table.ensure();
        ContentValues values = table.toValues(this);
        long id = rowId();
        if (id > 0 && db.update(table.quotedName, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            baseObjId = id;
            return true;
        }
        long newId = db.insert(table.quotedName, "id", values);
        if (newId == -1) {
            return false;
        }
        baseObjId = newId;
        table.setDeclaredId(this, newId);
        return true;
    }

    /**
     * Deletes this bean's row. The bean's own id field keeps its value.
     *
     * @return the number of rows deleted
     */
    public int delete() {
        Table table = Table.of(getClass());
        int count = table.ensure().delete(table.quotedName, "id = ?", new String[]{String.valueOf(rowId())});
        baseObjId = 0;
        return count;
    }

    /**
     * True once this bean has been saved or loaded, until it is deleted.
     */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * All rows of the class's table in id order, or only those with the given ids. When isEager is
     * true, fields holding other beans are loaded too.
     */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, isEager, null, null);
        }
        StringBuilder where = new StringBuilder("id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, isEager, where.append(')').toString(), args);
    }

    /**
     * Starts a query: conditions[0] is the where clause with '?' placeholders, the rest their
     * values.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Deletes the rows matching the conditions (where clause, then its values), or all rows when
     * none are given.
     *
     * @return the number of rows deleted
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Table table = Table.of(modelClass);
        return table.ensure().delete(table.quotedName, conditions.length > 0 ? conditions[0] : null,
                whereArgs(conditions));
    }

    /** The values after the where clause, or null if there are none. */
    static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /**
     * Loads the rows of modelClass's table matching where/args (all rows when where is null).
     */
    static <T> List<T> query(Class<T> modelClass, boolean isEager, String where, String[] args) {
        Table table = Table.of(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = table.ensure().query(table.quotedName, null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(modelClass.cast(table.load(cursor, isEager)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The stored row id, else the bean's own id field. */
    private long rowId() {
        return baseObjId > 0 ? baseObjId : Table.of(getClass()).getDeclaredId(this);
    }

    /**
     * How one bean class maps onto its table.
     */
    private static final class Table {
        private static final Map<Class<?>, Table> TABLES = new HashMap<>();

        final String quotedName;
        private final Class<?> type;
        private Field idField;
        private final List<Field> columns = new ArrayList<>();
        private final List<Field> beanFields = new ArrayList<>();
        private Constructor<?> noArgConstructor;
        /** The database this table was last made in. */
        private SQLiteDatabase madeIn;

        static synchronized Table of(Class<?> type) {
            Table table = TABLES.get(type);
            if (table == null) {
                table = new Table(type);
                TABLES.put(type, table);
            }
            return table;
        }

        private Table(Class<?> type) {
            this.type = type;
            this.quotedName = quote(type.getSimpleName().toLowerCase());
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                field.setAccessible(true);
                if (field.getName().equals("id") && fieldType == int.class) {
                    idField = field;
                } else if (fieldType == int.class || fieldType == boolean.class || fieldType == Boolean.class
                        || fieldType == String.class) {
                    columns.add(field);
                } else if (DataSupport.class.isAssignableFrom(fieldType)) {
                    beanFields.add(field);
                }
            }
            try {
                noArgConstructor = type.getDeclaredConstructor();
                noArgConstructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                noArgConstructor = null;
            }
        }

        private static String quote(String name) {
            return "\"" + name + "\"";
        }

        /**
         * Opens the database and makes this table in it if it is not there yet.
         */
        SQLiteDatabase ensure() {
            SQLiteDatabase db = Connector.getDatabase();
            if (db != madeIn) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns) {
                    sql.append(", ").append(quote(field.getName()))
                            .append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
                for (Field field : beanFields) {
                    sql.append(", ").append(quote(field.getName() + "_id")).append(" INTEGER");
                }
                db.execSQL(sql.append(')').toString());
                madeIn = db;
            }
            return db;
        }

        long getDeclaredId(Object bean) {
            if (idField == null) {
                return 0;
            }
            try {
                return idField.getInt(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setDeclaredId(Object bean, long id) {
            if (idField == null) {
                return;
            }
            try {
                idField.setInt(bean, (int) id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The bean's columns (not its id) as values to bind.
         */
        ContentValues toValues(Object bean) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns) {
                    String key = quote(field.getName());
                    Object value = field.get(bean);
                    if (value == null) {
                        values.putNull(key);
                    } else if (value instanceof Boolean) {
                        values.put(key, (Boolean) value ? 1 : 0);
                    } else if (value instanceof Integer) {
                        values.put(key, (Integer) value);
                    } else {
                        values.put(key, (String) value);
                    }
                }
                for (Field field : beanFields) {
                    String key = quote(field.getName() + "_id");
                    DataSupport other = (DataSupport) field.get(bean);
                    long otherId = other == null ? 0 : other.rowId();
                    if (otherId > 0) {
                        values.put(key, otherId);
                    } else {
                        values.putNull(key);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        /**
         * Makes a bean from the cursor's current row.
         */
        Object load(Cursor cursor, boolean isEager) {
            try {
                Object bean = newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) bean).baseObjId = id;
                setDeclaredId(bean, id);
                for (Field field : columns) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> t = field.getType();
                    if (cursor.isNull(index)) {
                        field.set(bean, null);
                    } else if (t == String.class) {
                        field.set(bean, cursor.getString(index));
                    } else if (t == int.class) {
                        field.set(bean, cursor.getInt(index));
                    } else {
                        field.set(bean, cursor.getInt(index) != 0);
                    }
                }
                if (isEager) {
                    for (Field field : beanFields) {
                        int index = cursor.getColumnIndexOrThrow(field.getName() + "_id");
                        if (!cursor.isNull(index)) {
                            List<?> found = findAll(field.getType(), false, cursor.getLong(index));
                            field.set(bean, found.isEmpty() ? null : found.get(0));
                        }
                    }
                }
                return bean;
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load " + type.getName(), e);
            }
        }

        /**
         * The no-argument constructor if the bean has one; otherwise an instance made without a
         * constructor (sun.misc.Unsafe, on the JVM and on Android). The row's values are set
         * afterwards.
         */
        private Object newInstance() throws Exception {
            if (noArgConstructor != null) {
                return noArgConstructor.newInstance();
            }
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            return allocateInstance.invoke(theUnsafe.get(null), type);
        }
    }
}
