/*
 * Gathers the shared int codes that the parser classes exchange: ids for each field a log entry
 * can be split into, print-status codes and resource-type codes. The values are plain ints, not an
 * enum, so nothing but care keeps two ids in one group from colliding. If two ids did collide,
 * code that compares them would treat two different fields as the same.
 */
package com.ibm.wcp.analysis.external.parser;

//*************************************************************
// a collection of constant values needed by different classes
//*************************************************************
public class WsaConstants 
{
	private static final String COPYRIGHT = 
"....";

	// supported log entry component ids
	public final static int FID_IPADDRESS = 0;
	public final static int FID_RESOURCE_STEM = 1;
	public final static int FID_RESOURCE_QUERY = 2;
	public final static int FID_RETURN_CODE = 3;
	public final static int FID_REFERRAL = 4;
	public final static int FID_AGENT = 5;
	public final static int FID_COOKIE = 6;
	public final static int FID_ENTIRE_STREAM = 7;
	public final static int FID_USERID = 8;
	public final static int FID_DATE = 9;
	public final static int FID_TIME = 10;
	public final static int FID_TIMEZONE = 11;
	public final static int FID_METHOD = 12;
	public final static int FID_RESOURCE_COMBINED = 13;
	public final static int FID_RESOURCE_FUNCTION_TYPE = 14;
	public final static int FID_BYTE_COUNT = 15;
	public final static int FID_KEY_VALUE_PAIR = 16;
	public final static int FID_TIMETAKEN = 17;
	public final static int FID_CONNECTION_RESET_INDICATOR = 18;
	public final static int FID_NESTED_OBJECT_COUNT = 19;
	public final static int FID_JSP_ENABLED = 20;
	public final static int FID_COOKIE_AVAILABLE = 21;
	public final static int FID_RID = 22;
	public final static int FID_RID_SERIAL_NUMBER = 23;
	public final static int FID_SESSION_ID = 24;
	public final static int FID_APP_ID = 25;
	public final static int FID_REQ_ID = 26;
	public final static int FID_HTTP_DATA = 27;
	public final static int FID_APP_DATA = 28;
	public final static int FID_SIMPLE_KEY_VALUE_PAIR = 29;
	/**
	 * FID_IGNORE is set well outside the run of field ids, so both the 0 to 29 run and the block
	 * below can grow without reaching it.
	 */
	public final static int FID_IGNORE = 99;

	/**
	 * The second run of ids resumes at 31, leaving 30 unassigned; a new id added here must avoid
	 * every value above, including 99.
	 */
	public final static int FID_DATETIME = 31;
	public final static int FID_RESOURCE_STEM_PROTOCOL = 32;
	public final static int FID_RESOURCE_STEM_HOST = 33;
	public final static int FID_RESOURCE_STEM_RESOURCE = 34;
	public final static int FID_REFERRAL_STEM_PROTOCOL = 35;
	public final static int FID_REFERRAL_STEM_HOST = 36;
	public final static int FID_REFERRAL_STEM_RESOURCE = 37;
	public final static int FID_REFERRAL_QUERY = 38;
	public final static int FID_INTERNAL_REFERRAL_STEM_PROTOCOL = 39;
	public final static int FID_INTERNAL_REFERRAL_STEM_HOST = 40;
	public final static int FID_INTERNAL_REFERRAL_STEM_RESOURCE = 41;
	public final static int FID_INTERNAL_REFERRAL_QUERY = 42;
	public final static int FID_RESOURCE_TOKEN_OBJ = 43;
	public final static int FID_PRIVACY_ID = 44;

	// print status
	public final static int PRT_INCOMPLETE_CLOSED = 1;
	/**
	 * Print-status codes begin at 1 and, like FID_IGNORE, use 99 for the unknown case.
	 */
	public final static int PRT_COMPLETE_CLOSED = 2;
	public final static int PRT_COMPLETE_ALIVE = 3;
	public final static int PRT_UNKNOWN = 99;

	/**
	 * RTYPE_UNKNOWN is 0, which is also Java's default for an int field, so a resource type that
	 * was never assigned reads as unknown.
	 */
	public final static int RTYPE_UNKNOWN = 0;
	public final static int RTYPE_IMAGE = 1;
	public final static int RTYPE_PAGE = 2;
}
