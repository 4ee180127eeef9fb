package com.ibm.commerce.pa.datatype;

/**
 * The base of the numeric values, which shoppers compare by range rather than pick one by one.
 */
public abstract class DsNumeric
	extends DsData
{
}
