package com.ibm.commerce.pa.metaphor;

import com.ibm.commerce.pa.db.IDataStore;
import com.ibm.commerce.pa.db.KeyedPersistent;

/**
 * A concept of the product advisor: a node (such as a product family or a question of a guided
 * sell) that constraints belong to. It is kept in a data store under its reference number.
 */
public class Concept extends KeyedPersistent
{
    public Concept(IDataStore dataStore)
    {
        super(dataStore);
    }

    /**
     * Returns the concept of the reference number in the data store.
     */
    public static Concept instantiate(IDataStore dataStore, Integer referenceNumber)
    {
        Concept concept = new Concept(dataStore);
        concept.setReferenceNumber(referenceNumber);
        return concept;
    }
}
