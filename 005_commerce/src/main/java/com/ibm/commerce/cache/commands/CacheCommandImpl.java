package com.ibm.commerce.cache.commands;

import com.ibm.commerce.command.TaskCommandImpl;

import java.util.Vector;

//-----------------------------------------------------------------------------
//	The CacheCommandImpl is the base of the commands the cache runs for a
//	request to a cacheable command.  A subclass looks at the command context
//	and sets the key values (name, value, name, value ...) that tell the
//	cached pages of the command apart; they become the command key values of
//	the cache id.
//-----------------------------------------------------------------------------
public class CacheCommandImpl extends TaskCommandImpl {
	private Vector ivKeyValues = null;

	//----------------------------------------------------------------------
	//	Returns the key values the command set, or null.
	//----------------------------------------------------------------------
	public Vector getKeyValues() {
		return ivKeyValues;
	}

	//----------------------------------------------------------------------
	//	Sets the key values: names and values one after the other.
	//----------------------------------------------------------------------
	public void setKeyValues(Vector aKeyValues) {
		ivKeyValues = aKeyValues;
	}
}
