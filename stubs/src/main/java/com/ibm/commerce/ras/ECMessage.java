/*
 * Stand-in for the commerce server's message catalogue (com.ibm.commerce.ras.ECMessage): the
 * message keys the code names, each with its severity. The key is the message; the parameters a
 * caller passes are appended to it when the message is written.
 */
package com.ibm.commerce.ras;

/**
 * One message of the catalogue: a severity and a key.
 */
public class ECMessage implements java.io.Serializable {

	/** Severity of an error message. */
	public static final int ERROR = 1;
	/** Severity of a status message. */
	public static final int STATUS = 2;
	/** Severity of an informational message. */
	public static final int INFO = 3;
	/** Severity of a debug (performance) message. */
	public static final int DEBUG = 4;

	private final int severity;
	private final String key;

	public ECMessage(int severity, String key) {
		this.severity = severity;
		this.key = key;
	}

	/** Returns the severity: ERROR, STATUS, INFO or DEBUG. */
	public int getSeverity() {
		return severity;
	}

	/** Returns the message key. */
	public String getKey() {
		return key;
	}

	/** Returns the message key. */
	public String toString() {
		return key;
	}

	public static final ECMessage _DBG_PERF_BAD_MESSAGE_ACTION = new ECMessage(DEBUG, "_DBG_PERF_BAD_MESSAGE_ACTION");
	public static final ECMessage _DBG_PERF_BAD_MESSAGE_LENGTH = new ECMessage(DEBUG, "_DBG_PERF_BAD_MESSAGE_LENGTH");
	public static final ECMessage _DBG_PERF_CACHE_REMOVE = new ECMessage(DEBUG, "_DBG_PERF_CACHE_REMOVE");
	public static final ECMessage _DBG_PERF_CLIENT_CLOSED_CONN = new ECMessage(DEBUG, "_DBG_PERF_CLIENT_CLOSED_CONN");
	public static final ECMessage _DBG_PERF_CREATING_CONNECTION = new ECMessage(DEBUG, "_DBG_PERF_CREATING_CONNECTION");
	public static final ECMessage _DBG_PERF_CREATING_DIRECTORY = new ECMessage(DEBUG, "_DBG_PERF_CREATING_DIRECTORY");
	public static final ECMessage _DBG_PERF_CREATING_POOL = new ECMessage(DEBUG, "_DBG_PERF_CREATING_POOL");
	public static final ECMessage _DBG_PERF_DESTROYING_CONNECTION = new ECMessage(DEBUG, "_DBG_PERF_DESTROYING_CONNECTION");
	public static final ECMessage _DBG_PERF_EXPIRED_FILE = new ECMessage(DEBUG, "_DBG_PERF_EXPIRED_FILE");
	public static final ECMessage _DBG_PERF_INVALID_KEY_VALUE = new ECMessage(DEBUG, "_DBG_PERF_INVALID_KEY_VALUE");
	public static final ECMessage _DBG_PERF_NO_AVAILABLE_CONNECTION = new ECMessage(DEBUG, "_DBG_PERF_NO_AVAILABLE_CONNECTION");
	public static final ECMessage _DBG_PERF_NO_KEYSET_MATCH = new ECMessage(DEBUG, "_DBG_PERF_NO_KEYSET_MATCH");
	public static final ECMessage _DBG_PERF_NO_URL_MATCH = new ECMessage(DEBUG, "_DBG_PERF_NO_URL_MATCH");
	public static final ECMessage _DBG_PERF_NULL_INPUT_PARAMETER = new ECMessage(DEBUG, "_DBG_PERF_NULL_INPUT_PARAMETER");
	public static final ECMessage _DBG_PERF_REQUIRED_KEY_MISSING = new ECMessage(DEBUG, "_DBG_PERF_REQUIRED_KEY_MISSING");
	public static final ECMessage _DBG_PERF_TRUNCATED_FILE = new ECMessage(DEBUG, "_DBG_PERF_TRUNCATED_FILE");
	public static final ECMessage _ERR_ATTRIBUTE_CANNOT_DELETE = new ECMessage(ERROR, "_ERR_ATTRIBUTE_CANNOT_DELETE");
	public static final ECMessage _ERR_BAD_MISSING_CMD_PARAMETER = new ECMessage(ERROR, "_ERR_BAD_MISSING_CMD_PARAMETER");
	public static final ECMessage _ERR_CALCODE = new ECMessage(ERROR, "_ERR_CALCODE");
	public static final ECMessage _ERR_CATENTRY_CANNOT_ADD = new ECMessage(ERROR, "_ERR_CATENTRY_CANNOT_ADD");
	public static final ECMessage _ERR_CATENTRY_DELETE_VIOLATE_DATA_INTEGRITY = new ECMessage(ERROR, "_ERR_CATENTRY_DELETE_VIOLATE_DATA_INTEGRITY");
	public static final ECMessage _ERR_CATENTRY_NOT_EXISTING_IN_STORE = new ECMessage(ERROR, "_ERR_CATENTRY_NOT_EXISTING_IN_STORE");
	public static final ECMessage _ERR_CLASS_NOT_FOUND = new ECMessage(ERROR, "_ERR_CLASS_NOT_FOUND");
	public static final ECMessage _ERR_CMD_INVALID_PARAM = new ECMessage(ERROR, "_ERR_CMD_INVALID_PARAM");
	public static final ECMessage _ERR_CMD_MISSING_PARAM = new ECMessage(ERROR, "_ERR_CMD_MISSING_PARAM");
	public static final ECMessage _ERR_COULD_NOT_CREATE_UPDATE_CONFIG_COMPONETS = new ECMessage(ERROR, "_ERR_COULD_NOT_CREATE_UPDATE_CONFIG_COMPONETS");
	public static final ECMessage _ERR_CREATE_EXCEPTION = new ECMessage(ERROR, "_ERR_CREATE_EXCEPTION");
	public static final ECMessage _ERR_CREATE_OR_UPDATE_IITEM = new ECMessage(ERROR, "_ERR_CREATE_OR_UPDATE_IITEM");
	public static final ECMessage _ERR_DAY_ERROR = new ECMessage(ERROR, "_ERR_DAY_ERROR");
	public static final ECMessage _ERR_DIDNT_LOGON = new ECMessage(ERROR, "_ERR_DIDNT_LOGON");
	public static final ECMessage _ERR_DIDNT_SET_MERCHANT = new ECMessage(ERROR, "_ERR_DIDNT_SET_MERCHANT");
	public static final ECMessage _ERR_DIDNT_SET_PRODUCT = new ECMessage(ERROR, "_ERR_DIDNT_SET_PRODUCT");
	public static final ECMessage _ERR_DUPLICATE_RECORD = new ECMessage(ERROR, "_ERR_DUPLICATE_RECORD");
	public static final ECMessage _ERR_FINDER_EXCEPTION = new ECMessage(ERROR, "_ERR_FINDER_EXCEPTION");
	public static final ECMessage _ERR_GENERIC = new ECMessage(ERROR, "_ERR_GENERIC");
	public static final ECMessage _ERR_GETTING_CATENTRY_DESC = new ECMessage(ERROR, "_ERR_GETTING_CATENTRY_DESC");
	public static final ECMessage _ERR_GET_PRODUCT_ATTRIBUTE = new ECMessage(ERROR, "_ERR_GET_PRODUCT_ATTRIBUTE");
	public static final ECMessage _ERR_HOUR_ERROR = new ECMessage(ERROR, "_ERR_HOUR_ERROR");
	public static final ECMessage _ERR_IITEM_ALREADY_EXIST = new ECMessage(ERROR, "_ERR_IITEM_ALREADY_EXIST");
	public static final ECMessage _ERR_INVALID_INPUT = new ECMessage(ERROR, "_ERR_INVALID_INPUT");
	public static final ECMessage _ERR_INVALID_LANGUAGE_ID = new ECMessage(ERROR, "_ERR_INVALID_LANGUAGE_ID");
	public static final ECMessage _ERR_ITEM_RMA_CURRENCY_MISMATCH = new ECMessage(ERROR, "_ERR_ITEM_RMA_CURRENCY_MISMATCH");
	public static final ECMessage _ERR_ITEM_RMA_TERMS_MISMATCH = new ECMessage(ERROR, "_ERR_ITEM_RMA_TERMS_MISMATCH");
	public static final ECMessage _ERR_ITEM_RMA_TRADING_MISMATCH = new ECMessage(ERROR, "_ERR_ITEM_RMA_TRADING_MISMATCH");
	public static final ECMessage _ERR_LOADING_ADDRESS_FROM_REFNUM = new ECMessage(ERROR, "_ERR_LOADING_ADDRESS_FROM_REFNUM");
	public static final ECMessage _ERR_MINUTE_ERROR = new ECMessage(ERROR, "_ERR_MINUTE_ERROR");
	public static final ECMessage _ERR_MONTH_ERROR = new ECMessage(ERROR, "_ERR_MONTH_ERROR");
	public static final ECMessage _ERR_NAMING_EXCEPTION = new ECMessage(ERROR, "_ERR_NAMING_EXCEPTION");
	public static final ECMessage _ERR_NEGATIVE_CREDIT_RETURN_ITEM = new ECMessage(ERROR, "_ERR_NEGATIVE_CREDIT_RETURN_ITEM");
	public static final ECMessage _ERR_NO_CONVERSION = new ECMessage(ERROR, "_ERR_NO_CONVERSION");
	public static final ECMessage _ERR_NO_RETURN_TERMCOND = new ECMessage(ERROR, "_ERR_NO_RETURN_TERMCOND");
	public static final ECMessage _ERR_NUMBER_FORMAT_EXCEPTION = new ECMessage(ERROR, "_ERR_NUMBER_FORMAT_EXCEPTION");
	public static final ECMessage _ERR_ORDER_NOT_FOUND = new ECMessage(ERROR, "_ERR_ORDER_NOT_FOUND");
	public static final ECMessage _ERR_ORD_ITEM_NOT_RETURNABLE = new ECMessage(ERROR, "_ERR_ORD_ITEM_NOT_RETURNABLE");
	public static final ECMessage _ERR_PARENT_CATENTRY_TYPE = new ECMessage(ERROR, "_ERR_PARENT_CATENTRY_TYPE");
	public static final ECMessage _ERR_PERF_CACHE_DAEMON_IOEXCEPTION = new ECMessage(ERROR, "_ERR_PERF_CACHE_DAEMON_IOEXCEPTION");
	public static final ECMessage _ERR_PERF_CANT_CREATE_FILE = new ECMessage(ERROR, "_ERR_PERF_CANT_CREATE_FILE");
	public static final ECMessage _ERR_PERF_CANT_INITIALIZE_CONNECTION = new ECMessage(ERROR, "_ERR_PERF_CANT_INITIALIZE_CONNECTION");
	public static final ECMessage _ERR_PERF_CANT_READ_FILE = new ECMessage(ERROR, "_ERR_PERF_CANT_READ_FILE");
	public static final ECMessage _ERR_PERF_CANT_WRITE_FILE = new ECMessage(ERROR, "_ERR_PERF_CANT_WRITE_FILE");
	public static final ECMessage _ERR_PERF_CONF_INVALID_PARAMETER_VALUE = new ECMessage(ERROR, "_ERR_PERF_CONF_INVALID_PARAMETER_VALUE");
	public static final ECMessage _ERR_PERF_CONF_MISSING_PARAMETER = new ECMessage(ERROR, "_ERR_PERF_CONF_MISSING_PARAMETER");
	public static final ECMessage _ERR_PERF_OUT_OF_MEMORY = new ECMessage(ERROR, "_ERR_PERF_OUT_OF_MEMORY");
	public static final ECMessage _ERR_PROD_NOT_ORDERABLE = new ECMessage(ERROR, "_ERR_PROD_NOT_ORDERABLE");
	public static final ECMessage _ERR_PS_ENTRY_INVALID = new ECMessage(ERROR, "_ERR_PS_ENTRY_INVALID");
	public static final ECMessage _ERR_REFLECTION_ILLEGAL_ACCESS = new ECMessage(ERROR, "_ERR_REFLECTION_ILLEGAL_ACCESS");
	public static final ECMessage _ERR_REFLECTION_ILLEGAL_ARGUMENT = new ECMessage(ERROR, "_ERR_REFLECTION_ILLEGAL_ARGUMENT");
	public static final ECMessage _ERR_REFLECTION_INSTANTIATION = new ECMessage(ERROR, "_ERR_REFLECTION_INSTANTIATION");
	public static final ECMessage _ERR_REFLECTION_INVOCATION_TARGET = new ECMessage(ERROR, "_ERR_REFLECTION_INVOCATION_TARGET");
	public static final ECMessage _ERR_REFLECTION_NO_SUCH_METHOD = new ECMessage(ERROR, "_ERR_REFLECTION_NO_SUCH_METHOD");
	public static final ECMessage _ERR_REMOTE_EXCEPTION = new ECMessage(ERROR, "_ERR_REMOTE_EXCEPTION");
	public static final ECMessage _ERR_REMOVE_EXCEPTION = new ECMessage(ERROR, "_ERR_REMOVE_EXCEPTION");
	public static final ECMessage _ERR_RETRIEVE_PRICE = new ECMessage(ERROR, "_ERR_RETRIEVE_PRICE");
	public static final ECMessage _ERR_SECOND_ERROR = new ECMessage(ERROR, "_ERR_SECOND_ERROR");
	public static final ECMessage _ERR_SEPARATING_CAT_ENTRIES = new ECMessage(ERROR, "_ERR_SEPARATING_CAT_ENTRIES");
	public static final ECMessage _ERR_SQL_EXCEPTION = new ECMessage(ERROR, "_ERR_SQL_EXCEPTION");
	public static final ECMessage _ERR_START_TIME_NOT_NUMERIC = new ECMessage(ERROR, "_ERR_START_TIME_NOT_NUMERIC");
	public static final ECMessage _ERR_YEAR_ERROR = new ECMessage(ERROR, "_ERR_YEAR_ERROR");
	public static final ECMessage _INF_GENERIC = new ECMessage(INFO, "_INF_GENERIC");
	public static final ECMessage _STA_PERF_CACHE_WORKER_STARTING = new ECMessage(STATUS, "_STA_PERF_CACHE_WORKER_STARTING");
	public static final ECMessage _STA_PERF_CACHE_WORKER_TERMINATING = new ECMessage(STATUS, "_STA_PERF_CACHE_WORKER_TERMINATING");
	public static final ECMessage _STA_PERF_CANT_CONNECT_TO_HOST = new ECMessage(STATUS, "_STA_PERF_CANT_CONNECT_TO_HOST");
}
