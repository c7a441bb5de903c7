// Stand-in for xUtils 2's DbUtils: only the members this app calls, on Android's SQLite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores plain objects, one table per class. Every non-static field of the class and its
 * superclasses is a column, named by @Column or else by the field name; the column "id" is the
 * autoincrement primary key. Supported field types, those of the app's entities: int, long,
 * String, and List/ArrayList of String (stored as one "\n"-joined text).
 * Tables are created on first use of a class. All methods are synchronized on this instance.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String ID = "id";

    private final SQLiteDatabase db;
    private final Map<Class<?>, List<Field>> tables = new HashMap<>();
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens or creates the database; the listener runs when an existing database has a lower version. */
    public static DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        File file = context.getDatabasePath(dbName);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        DbUtils utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
        int oldVersion = utils.db.getVersion();
        if (oldVersion != dbVersion) {
            // This stub opens a new instance on every call, drops nothing, and skips the listener
            // when it is null or the version goes down. xUtils 2 keeps one instance per database
            // name, and on any change from a nonzero version it calls the listener, or drops every
            // table when there is no listener.
            if (oldVersion != 0 && oldVersion < dbVersion && listener != null) {
                listener.onUpgrade(utils, oldVersion, dbVersion);
            }
            utils.db.setVersion(dbVersion);
        }
        return utils;
    }

    /** When true, saveAll and deleteAll(List) run in one transaction. */
    public synchronized void configAllowTransaction(boolean allow) {
        this.allowTransaction = allow;
    }

    /** Inserts each entity and writes the generated id back into its id field. */
    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        run(allowTransaction, () -> {
            for (Object entity : entities) {
                String table = tableName(entity.getClass());
                Field idField = null;
                ContentValues values = new ContentValues();
                for (Field field : fields(entity.getClass())) {
                    if (ID.equals(columnName(field))) {
                        idField = field;
                    } else {
                        put(values, columnName(field), field.get(entity));
                    }
                }
                long rowId = db.insertOrThrow(table, null, values);
                if (idField != null) {
                    idField.setLong(entity, rowId);
                }
            }
            return null;
        });
    }

    /** Deletes every row of the entity's table. */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        run(false, () -> {
            fields(entityType);
            db.delete(tableName(entityType), null, null);
            return null;
        });
    }

    /** Deletes the rows with these entities' ids. */
    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        run(allowTransaction, () -> {
            for (Object entity : entities) {
                Object id = idField(entity.getClass()).get(entity);
                db.delete(tableName(entity.getClass()), ID + " = ?", new String[] {String.valueOf(id)});
            }
            return null;
        });
    }

    /** Every row of the entity's table; an empty list when there are none. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The rows the selector matches, in its order; an empty list when none match. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // When the class's table does not exist yet, this stub creates it and returns an empty
        // list, unlike xUtils 2, whose findAll returns null in that case.
        return query(selector, null);
    }

    /** The first row the selector matches, or null when none match. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Updates the named columns (all non-id columns when none are named) of the entity's row. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        run(false, () -> {
            Class<?> type = entity.getClass();
            List<String> names = updateColumnNames == null ? new ArrayList<>()
                    : Arrays.asList(updateColumnNames);
            ContentValues values = new ContentValues();
            for (Field field : fields(type)) {
                String column = columnName(field);
                if (!ID.equals(column) && (names.isEmpty() || names.contains(column))) {
                    put(values, column, field.get(entity));
                }
            }
            for (String name : names) {
                if (!values.containsKey(name)) {
                    throw new DbException("No updatable column " + name + " in " + type.getName());
                }
            }
            if (values.size() == 0) {
                return null;
            }
            Object id = idField(type).get(entity);
            db.update(tableName(type), values, ID + " = ?", new String[] {String.valueOf(id)});
            return null;
        });
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        return run(false, () -> {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) selector.getEntityType();
            List<Field> fields = fields(type);
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.query(tableName(type), null, selector.getWhereClause(),
                    selector.getWhereArgs(), null, null, selector.getOrderBy(), limit)) {
                while (cursor.moveToNext()) {
                    result.add(read(cursor, type, fields));
                }
            }
            return result;
        });
    }

    private interface Work<T> {
        T run() throws DbException, ReflectiveOperationException;
    }

    /** Runs the work, optionally in a transaction, wrapping SQL and reflection errors in DbException. */
    private <T> T run(boolean inTransaction, Work<T> work) throws DbException {
        if (inTransaction) {
            db.beginTransaction();
        }
        try {
            T result = work.run();
            if (inTransaction) {
                db.setTransactionSuccessful();
            }
            return result;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
        }
    }

    /** The class's column fields; creates its table the first time the class is seen. */
    private List<Field> fields(Class<?> type) throws DbException {
        List<Field> fields = tables.get(type);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        List<String> columns = new ArrayList<>();
        for (Field field : fields) {
            String sqlType = sqlType(field.getType());
            if (sqlType == null) {
                throw new DbException("Unsupported type of field " + field);
            }
            String column = columnName(field);
            columns.add(column + " " + (ID.equals(column) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType));
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName(type)
                + " (" + TextUtils.join(", ", columns) + ")");
        tables.put(type, fields);
        return fields;
    }

    private Field idField(Class<?> type) throws DbException {
        for (Field field : fields(type)) {
            if (ID.equals(columnName(field))) {
                return field;
            }
        }
        throw new DbException("No id column in " + type.getName());
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && !column.column().isEmpty() ? column.column() : field.getName();
    }

    private static boolean isStringList(Class<?> type) {
        return List.class.isAssignableFrom(type) && type.isAssignableFrom(ArrayList.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class) {
            return "INTEGER";
        }
        if (type == String.class || isStringList(type)) {
            return "TEXT";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof List) {
            values.put(column, TextUtils.join("\n", (List<?>) value));
        } else {
            values.put(column, value.toString());
        }
    }

    private static <T> T read(Cursor cursor, Class<T> type, List<Field> fields)
            throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : fields) {
            int index = cursor.getColumnIndex(columnName(field));
            if (index < 0) {
                continue;
            }
            Class<?> t = field.getType();
            if (isStringList(t)) {
                String text = cursor.getString(index);
                ArrayList<String> list = new ArrayList<>();
                if (text != null && !text.isEmpty()) {
                    list.addAll(Arrays.asList(text.split("\n", -1)));
                }
                field.set(entity, list);
            } else if (t == int.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class) {
                field.set(entity, cursor.getLong(index));
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
        return entity;
    }
}
