/*
 * Stand-in for the commerce server's paging cursor (com.ibm.commerce.base.objects): which page of a
 * result a query returns, and how many rows the whole result has.
 */
package com.ibm.commerce.base.objects;

/**
 * A page of a query result: the index of its first row (from 0), its size, and the row count of the
 * whole result that the query sets.
 */
public class Cursor {

	private final int beginIndex;
	private final int pageSize;
	private int rowCount;

	public Cursor(int beginIndex, int pageSize) {
		this.beginIndex = beginIndex;
		this.pageSize = pageSize;
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** Returns the number of rows of the whole result. */
	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}
