package com.ibm.websphere.query.base;

/**
 * The interface that defines an element that an order by expression
 * sorts on.
 *
 */
public interface IOrderByElement extends IStringBuilder {
}
