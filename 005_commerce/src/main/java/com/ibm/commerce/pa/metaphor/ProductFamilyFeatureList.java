package com.ibm.commerce.pa.metaphor;

import java.util.Vector;

/**
 * The features of a product family.
 */
public class ProductFamilyFeatureList extends Vector
{
    /**
     * Returns the feature whose column name is the given name, or null.
     */
    public ProductFamilyFeature findFeatureByName(String name)
    {
        for (int i = 0; i < size(); i++)
        {
            ProductFamilyFeature feature = (ProductFamilyFeature) elementAt(i);
            if (feature.getColumnName() != null && feature.getColumnName().equals(name))
                return feature;
        }
        return null;
    }
}
