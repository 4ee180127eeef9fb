/*
 * Stand-in for the VisualAge for Java EJB access-bean runtime (com.ibm.ivj.ejb.runtime): the base
 * of the entity access beans. There is no EJB container; the entities are kept in memory, one
 * table per entity type, each row a map of field values found by its key. The bean follows the
 * access-bean protocol: setInitKey_* names the row, the getters read it (the first read finds it),
 * the setters change a copy that commitCopyHelper() writes back, and a constructor with arguments
 * creates the row at once.
 */
package com.ibm.ivj.ejb.runtime;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

/**
 * An access bean over an entity kept in memory.
 */
public abstract class AbstractEntityAccessBean extends AbstractAccessBean {

	private static final Map<String, Map<List<String>, Map<String, Object>>> TABLES = new HashMap<>();
	private static final Map<String, Long> SEQUENCES = new HashMap<>();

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
			Map<String, Object> row = table(table).get(key);
			if (row == null) {
				throw new ObjectNotFoundException(table + " " + key);
			}
			row.putAll(changes);
			copy = new HashMap<>(row);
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
		return new EntityRef(table, key);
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
				Map<String, Object> row = table(table).get(key);
				if (row == null) {
					throw new ObjectNotFoundException(table + " " + key);
				}
				copy = new HashMap<>(row);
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
	 * of the table.
	 */
	protected final void create(Object... fieldsAndValues) throws CreateException {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
			row.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		synchronized (TABLES) {
			for (int i = 0; i < keyFields.length; i++) {
				if (row.get(keyFields[i]) == null) {
					row.put(keyFields[i], Long.valueOf(nextNumber(table)));
				}
			}
			List<String> k = new ArrayList<>(keyFields.length);
			for (int i = 0; i < keyFields.length; i++) {
				k.add(str(row.get(keyFields[i])));
			}
			Map<List<String>, Map<String, Object>> rows = table(table);
			if (rows.containsKey(k)) {
				throw new DuplicateKeyException(table + " " + k);
			}
			rows.put(k, row);
			bind(k);
		}
	}

	/** Returns beans of the given class for the rows of that class's table that match. */
	protected static <B extends AbstractEntityAccessBean> Enumeration<B> find(Class<B> beanClass, Predicate<Map<String, Object>> where) throws FinderException {
		String tableName = ((AbstractEntityAccessBean) newBean(beanClass, null)).table;
		List<B> found = new ArrayList<>();
		synchronized (TABLES) {
			for (Map.Entry<List<String>, Map<String, Object>> e : table(tableName).entrySet()) {
				if (where.test(e.getValue())) {
					found.add(newBean(beanClass, e.getKey()));
				}
			}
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
			for (Map<String, Object> row : table(tableName).values()) {
				if (where.test(row)) {
					found.add(new HashMap<>(row));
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
			table(tableName).put(k, new LinkedHashMap<String, Object>(row));
		}
	}

	/** Deletes the rows of a table that match. */
	public static void deleteRows(String tableName, Predicate<Map<String, Object>> where) {
		synchronized (TABLES) {
			table(tableName).values().removeIf(where);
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

	static boolean delete(String tableName, List<String> rowKey) {
		synchronized (TABLES) {
			return table(tableName).remove(rowKey) != null;
		}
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
