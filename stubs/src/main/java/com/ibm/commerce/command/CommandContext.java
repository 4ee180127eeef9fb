/*
 * Stand-in for the commerce server's command context (com.ibm.commerce.command.CommandContext):
 * who runs a command, for which store, in which language and currency, under which trading
 * agreements, with which request properties. The web controller of the server filled it from the
 * session; here the caller sets it.
 */
package com.ibm.commerce.command;

import java.sql.Timestamp;
import java.util.Locale;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.user.objects.UserAccessBean;

/**
 * The context a command runs in.
 */
public class CommandContext {

	/** The user id the server gives every guest: the generic user. */
	private static final Long GENERIC_USER_ID = Long.valueOf(-1002);

	private static long lastActivityId;

	private final long activityId = nextActivityId();
	private Integer storeId;
	private Integer languageId;
	private Long userId;
	private String currency;
	private Locale locale = Locale.getDefault();
	private Timestamp timestamp = new Timestamp(System.currentTimeMillis());
	private TradingAgreementAccessBean[] currentTradingAgreements;
	private TypedProperty requestProperties = new TypedProperty();
	private String commandName;

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	/** Returns the store of the context. */
	public StoreAccessBean getStore() {
		return getStore(storeId);
	}

	/** Returns the store with the given id. */
	public StoreAccessBean getStore(Integer id) {
		if (id == null) {
			return null;
		}
		StoreAccessBean store = new StoreAccessBean();
		store.setInitKey_storeEntityId(id.toString());
		return store;
	}

	/**
	 * Returns the language of the request; when none was set, the default language of the store.
	 */
	public Integer getLanguageId() throws ECSystemException {
		if (languageId == null && storeId != null) {
			try {
				return getStore().getLanguageIdInEJBType();
			} catch (Exception e) {
				throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID, CommandContext.class.getName(), "getLanguageId", new Object[] { storeId }, e);
			}
		}
		return languageId;
	}

	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	/** Returns the user of the request; a guest (no user set) is the generic user. */
	public Long getUserId() {
		return userId == null ? GENERIC_USER_ID : userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/** Returns the user of the context (of a guest: the generic user); an ECSystemException when the user does not exist. */
	public UserAccessBean getUser() throws ECSystemException {
		UserAccessBean user = new UserAccessBean();
		user.setInitKey_MemberId(getUserId().toString());
		try {
			user.refreshCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CommandContext.class.getName(), "getUser", new Object[] { getUserId() }, e);
		}
		return user;
	}

	/** Returns the name of the command the request runs (its URL name, such as "ProductDisplay"). */
	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	/** Returns the trading agreement of the id. */
	public TradingAgreementAccessBean getTradingAgreement(Long tradingId) {
		TradingAgreementAccessBean agreement = new TradingAgreementAccessBean();
		agreement.setInitKey_tradingId(tradingId.toString());
		return agreement;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/** Returns the number of the request, unique in the server. */
	public long getActivityId() {
		return activityId;
	}

	private static synchronized long nextActivityId() {
		return ++lastActivityId;
	}

	/** Returns the time the request started. */
	public Timestamp getTimestamp() {
		return timestamp;
	}

	public TradingAgreementAccessBean[] getCurrentTradingAgreements() {
		return currentTradingAgreements;
	}

	public void setCurrentTradingAgreements(TradingAgreementAccessBean[] currentTradingAgreements) {
		this.currentTradingAgreements = currentTradingAgreements;
	}

	public TypedProperty getRequestProperties() {
		return requestProperties;
	}

	public void setRequestProperties(TypedProperty requestProperties) {
		this.requestProperties = requestProperties;
	}
}
