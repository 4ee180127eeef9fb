package com.ibm.commerce.pa.db;

/**
 * The base of the product advisor's persistent objects: an object kept in a data store under a
 * reference number, which knows whether it has been loaded from the store and whether it has
 * changed since.
 */
public abstract class KeyedPersistent
{
    private IDataStore dataStore;
    private Integer referenceNumber;
    private boolean loaded = false;
    private boolean modified = false;

    public KeyedPersistent()
    {
    }

    public KeyedPersistent(IDataStore dataStore)
    {
        this.dataStore = dataStore;
    }

    public IDataStore getDataStore()
    {
        return dataStore;
    }

    public void setDataStore(IDataStore dataStore)
    {
        this.dataStore = dataStore;
    }

    /**
     * Returns the key of the object in its store, or null if it has not been stored.
     */
    public Integer getReferenceNumber()
    {
        return referenceNumber;
    }

    public void setReferenceNumber(Integer referenceNumber)
    {
        this.referenceNumber = referenceNumber;
    }


    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }


    public void setModified(boolean modified)
    {
        this.modified = modified;
    }
}
