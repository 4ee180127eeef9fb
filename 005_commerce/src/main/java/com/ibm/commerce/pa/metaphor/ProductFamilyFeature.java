package com.ibm.commerce.pa.metaphor;

import com.ibm.commerce.marketingcenter.productadvisor.objects.ProductFamilyFeatureAccessBean;
import com.ibm.commerce.pa.db.IDataStore;
import com.ibm.commerce.pa.db.KeyedPersistent;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

/**
 * A feature of a product family: the column of the family's search space that holds it, its
 * description, the data type of its values (a class of com.ibm.commerce.pa.datatype) and its
 * relevance, by which constraints on it are ranked.
 */
public class ProductFamilyFeature extends KeyedPersistent
{
    protected String columnName;
    protected String description;
    protected String dataType;
    protected int relevance = 0;

    public ProductFamilyFeature(IDataStore dataStore)
    {
        super(dataStore);
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
        setModified(true);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
        setModified(true);
    }

    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
        setModified(true);
    }

    public int getRelevance()
    {
        return relevance;
    }

    /**
     * Loads the feature of the reference number. Returns true if it was found; false otherwise.
     */
    public boolean retrieve()
    {
        try {
            ProductFamilyFeatureAccessBean feature = new ProductFamilyFeatureAccessBean();
            feature.setInitKey_productFamilyFeatureId(getReferenceNumber().toString());
            columnName = feature.getColumnName();
            description = feature.getDescription();
            dataType = feature.getDataType();
            Integer rel = feature.getRelevanceInEJBType();
            relevance = rel == null ? 0 : rel.intValue();
            setLoaded(true);
            setModified(false);
            return true;
        } catch (Exception exc) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "retrieve", "Error loading feature " + getReferenceNumber() + ": " + exc);
            return false;
        }
    }
}
