/*
 * Stand-in for the VisualAge for Java EJB access-bean runtime (com.ibm.ivj.ejb.runtime): the base
 * of the entity access beans. There is no EJB container. An entity whose table the commerce
 * database holds (the database BaseJDBCHelper opens, with the tables of commerce.ddl) keeps its
 * rows there, as container-managed persistence did, so the server's SQL and the beans read the
 * same rows; the entities of other tables are kept in memory, one table per entity type. A row is
 * a map of field values found by its key. A field's column is the field's name in capitals, or the
 * one the schema map (resource com/ibm/commerce/server/entitymap.properties, lines
 * TABLE.field=COLUMN) names. The bean follows the access-bean protocol: setInitKey_* names the row,
 * the getters read it (the first read finds it), the setters change a copy that commitCopyHelper()
 * writes back, and a constructor with arguments creates the row at once.
 */
package com.ibm.ivj.ejb.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

/**
 * An access bean over an entity kept in the commerce database or in memory.
 */
public abstract class AbstractEntityAccessBean extends AbstractAccessBean {

	private static final Map<String, Map<List<String>, Map<String, Object>>> TABLES = new HashMap<>();
	private static final Map<String, Long> SEQUENCES = new HashMap<>();
	/** The tables of the commerce database and their columns, by table name. */
	private static Map<String, Set<String>> databaseTables;
	/** The schema map: a field's column where it is not the field's name, by "TABLE.field". */
	private static Properties schemaMap;

	private final String table;
	private final String[] keyFields;
	private final Map<String, Object> initKey = new HashMap<>();
	private final Map<String, Object> changes = new HashMap<>();
	private List<String> key;
	private Map<String, Object> copy;

	/**
	 * @param table the entity table the bean reads and writes
	 * @param keyFields the fields that form the key of a row
	 */
	protected AbstractEntityAccessBean(String table, String... keyFields) {
		this.table = table;
		this.keyFields = keyFields;
	}

	// ---- the access-bean protocol ----

	/** Names one key field of the row this bean stands for. */
	protected final void setInitKey(String field, Object value) {
		initKey.put(field, value);
		key = null;
		copy = null;
	}

	/** Returns a field of the row, with the changes not yet committed. */
	protected final Object getField(String field) throws FinderException {
		if (changes.containsKey(field)) {
			return changes.get(field);
		}
		instantiate();
		return copy.get(field);
	}

	/** Returns a field of the row as a string, or null. */
	protected final String getString(String field) throws FinderException {
		return str(getField(field));
	}

	/** Returns a field of the row converted to the given type, or null. */
	protected final <T> T getTyped(String field, Class<T> type) throws FinderException {
		return as(getField(field), type);
	}

	/** Changes a field in the copy; commitCopyHelper() writes it to the row. */
	protected final void setField(String field, Object value) {
		changes.put(field, value);
	}

	/** Writes the changed fields to the row. */
	public void commitCopyHelper() throws RemoteException, CreateException, FinderException, NamingException {
		instantiate();
		synchronized (TABLES) {
			Map<String, Object> row = update(table, keyFields, key, changes);
			if (row == null) {
				throw new ObjectNotFoundException(table + " " + key);
			}
			copy = row;
		}
		changes.clear();
	}

	/** Reads the row again, dropping changes not committed. */
	public void refreshCopyHelper() throws RemoteException, CreateException, FinderException, NamingException {
		changes.clear();
		copy = null;
		instantiate();
	}

	public EJBObject getEJBRef() throws RemoteException, CreateException, FinderException, NamingException {
		instantiate();
		return new EntityRef(table, keyFields, key);
	}

	/** Binds the bean to the entity of the reference. */
	protected void setEJBRef(EJBObject ref) throws RemoteException, CreateException, FinderException, NamingException {
		if (!(ref instanceof EntityRef) || !((EntityRef) ref).table.equals(table)) {
			throw new FinderException("not an entity of " + table + ": " + ref);
		}
		bind(((EntityRef) ref).key);
		instantiate();
	}

	/** Finds the row named by the init key (once) and takes a copy of it. */
	protected final void instantiate() throws FinderException {
		if (key == null) {
			List<String> k = new ArrayList<>(keyFields.length);
			for (int i = 0; i < keyFields.length; i++) {
				Object value = initKey.get(keyFields[i]);
				if (value == null) {
					throw new ObjectNotFoundException(table + ": key field " + keyFields[i] + " not set");
				}
				k.add(str(value));
			}
			key = k;
		}
		if (copy == null) {
			synchronized (TABLES) {
				Map<String, Object> row = load(table, keyFields, key);
				if (row == null) {
					throw new ObjectNotFoundException(table + " " + key);
				}
				copy = row;
			}
		}
	}

	private void bind(List<String> rowKey) {
		key = rowKey;
		copy = null;
		changes.clear();
		initKey.clear();
		for (int i = 0; i < keyFields.length; i++) {
			initKey.put(keyFields[i], rowKey.get(i));
		}
	}

	/**
	 * Creates the row from field/value pairs; a key field without a value gets the next number
	 * of the table that no row has.
	 */
	protected final void create(Object... fieldsAndValues) throws CreateException {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			row.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		synchronized (TABLES) {
			boolean[] numbered = new boolean[keyFields.length];
			boolean anyNumbered = false;
			for (int i = 0; i < keyFields.length; i++) {
				numbered[i] = row.get(keyFields[i]) == null;
				anyNumbered |= numbered[i];
			}
			List<String> k;
			do {
				k = new ArrayList<>(keyFields.length);
				for (int i = 0; i < keyFields.length; i++) {
					if (numbered[i]) {
						row.put(keyFields[i], Long.valueOf(nextNumber(table)));
					}
					k.add(str(row.get(keyFields[i])));
				}
			} while (anyNumbered && load(table, keyFields, k) != null);
			if (load(table, keyFields, k) != null) {
				throw new DuplicateKeyException(table + " " + k);
			}
			insert(table, k, row);
			bind(k);
		}
	}

	/** Returns beans of the given class for the rows of that class's table that match. */
	protected static <B extends AbstractEntityAccessBean> Enumeration<B> find(Class<B> beanClass, Predicate<Map<String, Object>> where) throws FinderException {
		AbstractEntityAccessBean prototype = newBean(beanClass, null);
		List<B> found = new ArrayList<>();
		for (Map<String, Object> row : rows(prototype.table, where)) {
			List<String> k = new ArrayList<>(prototype.keyFields.length);
			for (int i = 0; i < prototype.keyFields.length; i++) {
				k.add(str(row.get(prototype.keyFields[i])));
			}
			found.add(newBean(beanClass, k));
		}
		return Collections.enumeration(found);
	}

	/** Returns the bean for the first matching row; ObjectNotFoundException when none matches. */
	protected static <B extends AbstractEntityAccessBean> B findOne(Class<B> beanClass, Predicate<Map<String, Object>> where) throws FinderException {
		Enumeration<B> e = find(beanClass, where);
		if (!e.hasMoreElements()) {
			throw new ObjectNotFoundException(beanClass.getName() + ": no match");
		}
		return e.nextElement();
	}

	/** Returns the bean for the row with the given key values. */
	protected static <B extends AbstractEntityAccessBean> B byKey(Class<B> beanClass, Object... keyValues) throws FinderException {
		List<String> k = new ArrayList<>(keyValues.length);
		for (int i = 0; i < keyValues.length; i++) {
			k.add(str(keyValues[i]));
		}
		B bean = newBean(beanClass, k);
		bean.instantiate();
		return bean;
	}

	/** Returns copies of the rows of a table that match, for finders that join tables. */
	public static List<Map<String, Object>> rows(String tableName, Predicate<Map<String, Object>> where) {
		List<Map<String, Object>> found = new ArrayList<>();
		synchronized (TABLES) {
			for (Map<String, Object> row : columns(tableName) != null ? select(tableName, null, null) : table(tableName).values()) {
				if (where.test(row)) {
					found.add(columns(tableName) != null ? row : new HashMap<>(row));
				}
			}
		}
		return found;
	}

	/** Returns one field of the rows of a table that match, for finders that join tables. */
	public static Object[] column(String tableName, String field, Predicate<Map<String, Object>> where) {
		List<Object> values = new ArrayList<>();
		for (Map<String, Object> row : rows(tableName, where)) {
			values.add(row.get(field));
		}
		return values.toArray();
	}

	/**
	 * Puts a row into the table of the given access bean class, as the database of the server
	 * held it; a key field without a value gets the next number of the table. Returns the key
	 * values.
	 */
	public static Object[] addRow(Class<? extends AbstractEntityAccessBean> beanClass, Map<String, ?> row) throws CreateException {
		AbstractEntityAccessBean bean;
		try {
			bean = beanClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new CreateException("cannot make " + beanClass.getName() + ": " + e);
		}
		List<Object> pairs = new ArrayList<>();
		for (Map.Entry<String, ?> e : row.entrySet()) {
			pairs.add(e.getKey());
			pairs.add(e.getValue());
		}
		bean.create(pairs.toArray());
		return bean.key.toArray();
	}

	/**
	 * Puts a row into a table that no access bean stands for (a relation table the server
	 * kept); the row is keyed by its number in the table.
	 */
	public static void addRow(String tableName, Map<String, ?> row) {
		synchronized (TABLES) {
			List<String> k = new ArrayList<>(1);
			k.add(String.valueOf(nextNumber(tableName)));
			insert(tableName, k, new LinkedHashMap<String, Object>(row));
		}
	}

	/** Deletes the rows of a table that match. */
	public static void deleteRows(String tableName, Predicate<Map<String, Object>> where) {
		synchronized (TABLES) {
			if (columns(tableName) == null) {
				table(tableName).values().removeIf(where);
				return;
			}
			try (Connection c = BaseJDBCHelper.openConnection(); Statement s = c.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
					ResultSet rs = s.executeQuery("SELECT * FROM " + tableName + " FOR UPDATE")) {
				while (rs.next()) {
					if (where.test(row(tableName, rs))) {
						rs.deleteRow();
					}
				}
			} catch (SQLException e) {
				throw new EJBException(e);
			}
		}
	}

	private static <B extends AbstractEntityAccessBean> B newBean(Class<B> beanClass, List<String> rowKey) throws FinderException {
		try {
			B bean = beanClass.getDeclaredConstructor().newInstance();
			if (rowKey != null) {
				((AbstractEntityAccessBean) bean).bind(rowKey);
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new FinderException("cannot make " + beanClass.getName() + ": " + e);
		}
	}

	static boolean delete(String tableName, String[] keyFields, List<String> rowKey) {
		synchronized (TABLES) {
			if (columns(tableName) == null) {
				return table(tableName).remove(rowKey) != null;
			}
			return execute("DELETE FROM " + tableName + where(tableName, keyFields), rowKey) > 0;
		}
	}

	// ---- where the rows are kept ----

	/** Returns a copy of the row with the key, or null. */
	private static Map<String, Object> load(String tableName, String[] keyFields, List<String> rowKey) {
		if (columns(tableName) == null) {
			Map<String, Object> row = table(tableName).get(rowKey);
			return row == null ? null : new HashMap<>(row);
		}
		List<Map<String, Object>> found = select(tableName, keyFields, rowKey);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Writes the fields into the row with the key; returns a copy of the row, or null if there is none. */
	private static Map<String, Object> update(String tableName, String[] keyFields, List<String> rowKey, Map<String, Object> fields) {
		if (columns(tableName) == null) {
			Map<String, Object> row = table(tableName).get(rowKey);
			if (row == null) {
				return null;
			}
			row.putAll(fields);
			return new HashMap<>(row);
		}
		Map<String, Object> values = values(tableName, fields, true);
		if (!values.isEmpty()) {
			List<Object> parameters = new ArrayList<>(values.values());
			parameters.addAll(rowKey);
			StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ");
			for (String column : values.keySet()) {
				sql.append(column).append(" = ?, ");
			}
			sql.setLength(sql.length() - 2);
			execute(sql.append(where(tableName, keyFields)).toString(), parameters);
		}
		return load(tableName, keyFields, rowKey);
	}

	/** Adds a row (the key is the one it is found by in memory). */
	private static void insert(String tableName, List<String> rowKey, Map<String, Object> row) {
		if (columns(tableName) == null) {
			table(tableName).put(rowKey, row);
			return;
		}
		Map<String, Object> values = values(tableName, row, false);
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName).append(" (");
		StringBuffer marks = new StringBuffer();
		for (String column : values.keySet()) {
			sql.append(marks.length() == 0 ? "" : ", ").append(column);
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		execute(sql.append(") VALUES (").append(marks).append(')').toString(), new ArrayList<>(values.values()));
	}

	/** Returns the rows of a database table, all of them or those with the key. */
	private static List<Map<String, Object>> select(String tableName, String[] keyFields, List<String> rowKey) {
		String sql = "SELECT * FROM " + tableName + (rowKey == null ? "" : where(tableName, keyFields));
		try (Connection c = BaseJDBCHelper.openConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; rowKey != null && i < rowKey.size(); i++) {
				ps.setString(i + 1, rowKey.get(i));
			}
			List<Map<String, Object>> found = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					found.add(row(tableName, rs));
				}
			}
			return found;
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/** Runs an update with the values; returns the row count. */
	private static int execute(String sql, List<?> parameters) {
		try (Connection c = BaseJDBCHelper.openConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parameters.size(); i++) {
				Object value = parameters.get(i);
				ps.setObject(i + 1, value instanceof java.util.Date && !(value instanceof Timestamp) ? new Timestamp(((java.util.Date) value).getTime()) : value);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/** Returns " WHERE key column = ? AND ...". */
	private static String where(String tableName, String[] keyFields) {
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < keyFields.length; i++) {
			where.append(i == 0 ? " WHERE " : " AND ").append(column(tableName, keyFields[i])).append(" = ?");
		}
		return where.toString();
	}

	/** Returns the values of the fields by their columns (null values only if asked). */
	private static Map<String, Object> values(String tableName, Map<String, ?> fields, boolean withNulls) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (Map.Entry<String, ?> e : fields.entrySet()) {
			if (e.getValue() != null || withNulls) {
				values.put(column(tableName, e.getKey()), e.getValue());
			}
		}
		return values;
	}

	/** Reads the current row of a result set as a row of fields, by the schema map. */
	private static Map<String, Object> row(String tableName, ResultSet rs) throws SQLException {
		Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			Object value = rs.getObject(i);
			if (value instanceof String && meta.getColumnType(i) == Types.CHAR) {
				value = ((String) value).stripTrailing();
			}
			String column = meta.getColumnName(i);
			boolean mapped = false;
			for (Map.Entry<Object, Object> e : schemaMap().entrySet()) {
				String field = (String) e.getKey();
				if (column.equals(e.getValue()) && field.startsWith(tableName + ".")) {
					row.put(field.substring(tableName.length() + 1), value);
					mapped = true;
				}
			}
			if (!mapped) {
				row.put(column.toLowerCase(), value);
			}
		}
		return row;
	}

	/** Returns the column of a field of a database table. */
	private static String column(String tableName, String field) {
		String column = schemaMap().getProperty(tableName + "." + field, field.toUpperCase());
		if (!columns(tableName).contains(column)) {
			throw new EJBException("table " + tableName + " has no column for the field " + field);
		}
		return column;
	}

	/** Returns the columns of the table in the commerce database, or null if the database has no such table. */
	private static Set<String> columns(String tableName) {
		synchronized (TABLES) {
			if (databaseTables == null) {
				databaseTables = new HashMap<>();
				try (Connection c = BaseJDBCHelper.openConnection(); ResultSet rs = c.getMetaData().getColumns(null, c.getSchema(), null, null)) {
					while (rs.next()) {
						databaseTables.computeIfAbsent(rs.getString("TABLE_NAME"), t -> new HashSet<>()).add(rs.getString("COLUMN_NAME"));
					}
				} catch (SQLException e) {
					throw new EJBException(e);
				}
			}
			return databaseTables.get(tableName);
		}
	}

	private static Properties schemaMap() {
		if (schemaMap == null) {
			Properties map = new Properties();
			try (InputStream in = AbstractEntityAccessBean.class.getClassLoader().getResourceAsStream("com/ibm/commerce/server/entitymap.properties")) {
				if (in != null) {
					map.load(in);
				}
			} catch (IOException e) {
				throw new EJBException(e);
			}
			schemaMap = map;
		}
		return schemaMap;
	}

	private static Map<List<String>, Map<String, Object>> table(String name) {
		Map<List<String>, Map<String, Object>> rows = TABLES.get(name);
		if (rows == null) {
			rows = new LinkedHashMap<>();
			TABLES.put(name, rows);
		}
		return rows;
	}

	private static long nextNumber(String name) {
		Long last = SEQUENCES.get(name);
		long next = last == null ? 10001L : last.longValue() + 1;
		SEQUENCES.put(name, Long.valueOf(next));
		return next;
	}

	// ---- values ----

	/** Returns whether two field values are the same (compared by their text, so 5L equals "5"). */
	public static boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		return str(a).equals(str(b));
	}

	/** Returns whether the value is one of the given values. */
	public static boolean in(Object value, Object[] values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (same(value, values[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/** Returns the value as text, or null. */
	protected static String str(Object value) {
		return value == null ? null : value.toString();
	}

	/** Converts a field value to the given type. */
	@SuppressWarnings("unchecked")
	protected static <T> T as(Object value, Class<T> type) {
		if (value == null || type.isInstance(value)) {
			return (T) value;
		}
		if (type == Timestamp.class) {
			if (value instanceof java.util.Date) {
				return (T) new Timestamp(((java.util.Date) value).getTime());
			}
			return (T) Timestamp.valueOf(value.toString().trim());
		}
		String text = value.toString().trim();
		if (value instanceof Number && !(value instanceof BigDecimal) && type != BigDecimal.class && type != String.class) {
			Number n = (Number) value;
			if (type == Long.class) return (T) Long.valueOf(n.longValue());
			if (type == Integer.class) return (T) Integer.valueOf(n.intValue());
			if (type == Short.class) return (T) Short.valueOf(n.shortValue());
			if (type == Double.class) return (T) Double.valueOf(n.doubleValue());
			if (type == Float.class) return (T) Float.valueOf(n.floatValue());
		}
		if (type == String.class) return (T) text;
		if (type == Long.class) return (T) Long.valueOf(new BigDecimal(text).longValueExact());
		if (type == Integer.class) return (T) Integer.valueOf(new BigDecimal(text).intValueExact());
		if (type == Short.class) return (T) Short.valueOf(new BigDecimal(text).shortValueExact());
		if (type == Double.class) return (T) Double.valueOf(text);
		if (type == Float.class) return (T) Float.valueOf(text);
		if (type == BigDecimal.class) return (T) new BigDecimal(text);
		if (type == Boolean.class) return (T) Boolean.valueOf(text);
		throw new ClassCastException("cannot convert " + value.getClass().getName() + " to " + type.getName());
	}
}
