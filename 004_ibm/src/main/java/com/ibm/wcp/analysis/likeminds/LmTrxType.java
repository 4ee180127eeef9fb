/*
 * A kind of user action the recommendation engine records (a transaction type): its id and name.
 */
package com.ibm.wcp.analysis.likeminds;

public interface LmTrxType {

	public int getId();

	public String getName();
}
