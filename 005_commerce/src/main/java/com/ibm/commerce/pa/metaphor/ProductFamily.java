package com.ibm.commerce.pa.metaphor;

import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A product family of the product advisor: catalog entries described by a common set of features
 * (table PAPRDFAM).
 */
public class ProductFamily
{
    private ProductFamily()
    {
    }

    /**
     * Returns whether any product family is defined, that is whether the product advisor is in use
     * and its search spaces must be kept in step with the catalog.
     */
    public static boolean familiesExist()
    {
        return !AbstractEntityAccessBean.rows("PAPRDFAM", r -> true).isEmpty();
    }
}
