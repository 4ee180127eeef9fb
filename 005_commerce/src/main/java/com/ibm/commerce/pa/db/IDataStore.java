package com.ibm.commerce.pa.db;

/**
 * The store the product advisor's persistent objects are kept in. A persistent object keeps the
 * store it was read from, and the objects it loads on demand (its parent concept, its feature)
 * are read from the same store.
 */
public interface IDataStore
{
}
