/*
 * Runs one pass of an e-mail campaign. It deletes promotion beans in state "3". It lets each
 * published e-mail in state "1" whose window covers now dispatch its promotion, removing it once
 * finished. It then collects promotions in states "1" and "2" for the current instant and hands
 * each to a new EmailDispatcher, first replacing recipients of state "1" promotions with the
 * result of firing the promotion's rule. Homes for promotions and published e-mails are cached per
 * instance, narrowing classes are cached in static fields, and failures are logged rather than
 * propagated so one bad bean does not stop the rest.
 */
package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.servlet.personalization.campaigns.email.EmailAddress;
import com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotions;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotionsHome;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotionsKey;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmails;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmailsHome;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RuleMitigator;
import com.ibm.websphere.personalization.resources.Resource;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ActiveEmailCollection {

	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright Sample Vendor  2001, 2002";

	/**
	 * Built during class initialisation; the conditional fills the static
	 * activeEmailCollectionClass on first use so later lookups reuse the same Class.
	 */
	private static EmailTrace logger =
		new EmailTrace(
			(ActiveEmailCollection.activeEmailCollectionClass == null
				? ActiveEmailCollection.activeEmailCollectionClass =
					loadClass(
						"com.ibm.websphere.personalization.campaigns.email.ActiveEmailCollection")
				: ActiveEmailCollection.activeEmailCollectionClass)
				.getName());

	private InitialContext initialContext = null;
	/**
	 * Null until the first call to getEmailPromotionsHome, then reused for the life of this
	 * instance.
	 */
	private EmailPromotionsHome emailPromotionsHome = null;
	private PublishedEmailsHome publishedEmailsHome = null;
	/**
	 * Optional; if still null when recipients are first needed, getRuleExecutor creates one and
	 * keeps it here.
	 */
	private AbstractRuleExecutor ruleExecutor;

	public void setRuleExecutor(AbstractRuleExecutor ruleExecutor) {
		this.ruleExecutor = ruleExecutor;
	}

	/**
	 * Each promotion is sent inside its own try, so a failure in rule firing or dispatch is logged
	 * and the loop moves on to the next promotion. Only state "1" promotions have their addresses
	 * replaced from the rule; state "2" promotions are sent with whatever addresses they already
	 * hold.
	 */
	public void sendActiveEmails() {
		if (logger.traceEnabled()) {
			logger.debug("ActiveEmailCollection.sendActiveEmails()");
		}

		EmailPromotions emailPromotions[] = getActiveEmailPromotions();

		// Null means the lookup failed; an empty array simply skips the loop.
		if (emailPromotions == null)
			return;

		for (int i = 0; i < emailPromotions.length; i++) {
			EmailPromotions promotion = emailPromotions[i];

			try {
				if (promotion.getEmailState().equals("1"))
					promotion.setToAddresses(getRecipientsFromRule(promotion));

				EmailDispatcher dispatcher = new EmailDispatcher();
				dispatcher.send(promotion);

			} catch (Exception e) {
				handleException("Unable to send e-mail !", e);
			}
		}
	}

	/**
	 * Deletion runs first and published e-mails are dispatched before the queries, so promotions
	 * produced by dispatchEmailPromotion in this pass can be picked up below. Returns null when
	 * the lookup threw (including ObjectNotFoundException), and an empty array when nothing
	 * matched.
	 */
	public EmailPromotions[] getActiveEmailPromotions() {
		if (logger.traceEnabled()) {
			logger.debug("ActiveEmailCollection.getActiveEmailPromotions()");
		}

		// Remove e-mail promotions that have completed
		deleteCompletedEmailPromotions();

		// Obtain any active published e-mails and convert to e-mail promotions
		createEmailPromotionsFromPublishedEmails(getActivePublishedEmails());

		EmailPromotions emailPromotions[] = null;

		try {
			// Obtain any active e-mail promotions
			EmailPromotionsHome home = getEmailPromotionsHome();

			List emailPromotionsList = null;
			// One instant is passed as both bounds to both finder calls, so the state "1" and
			// state "2" queries are evaluated against the same moment.
			Timestamp now = new Timestamp(System.currentTimeMillis());

			Enumeration emailPromotionEnum =
				home.findByStateAndStartTimeAndEndTime("1", now, now);

			emailPromotionsList = new ArrayList();

			emailPromotionsList =
				addEnumerationToList(emailPromotionEnum, emailPromotionsList);

			// Find any outstanding e mail promotions
			emailPromotionEnum =
				home.findByStateAndStartTimeAndEndTime("2", now, now);

			emailPromotionsList =
				addEnumerationToList(emailPromotionEnum, emailPromotionsList);

			// The typed zero-length array makes toArray return EmailPromotions[]; the else branch
			// yields an empty array rather than null, which lets callers tell "none found" from a
			// failure.
			if (emailPromotionsList.size() > 0)
				emailPromotions =
					(EmailPromotions[]) emailPromotionsList.toArray(
						new EmailPromotions[] {
					});
			else
				emailPromotions = new EmailPromotions[] {
			};

		} catch (ObjectNotFoundException onfe) {
			// ignored
		} catch (Throwable t) {
			handleException("Unable to retrieve email promotions", t);
		}

		if (logger.traceEnabled()) {
			logger.debug(
				"ActiveEmailCollection.getActiveEmailPromotions()-EmailPromotion[] length="
					+ (emailPromotions == null ? 0 : emailPromotions.length));
		}

		return emailPromotions;

	}

	/**
	 * Unlike the scheduling methods, creation errors propagate to the caller instead of being
	 * logged here.
	 */
	public EmailPromotions createEmailPromotions(
		String emailpromotionId,
		String campaignName,
		String scopeId,
		String emailName,
		String emailBodyURL,
		String recipRuleContextId,
		String addressAttribute,
		Timestamp emailStart,
		Timestamp emailStop,
		int emailRepeatEvery,
		String emailTimeUnit)
		throws NamingException, CreateException, RemoteException {

		if (logger.traceEnabled())
			logger.debug(
				"ActiveEmailCollection.createEmailPromotions("
					+ emailpromotionId
					+ ")");

		EmailPromotionsHome home = getEmailPromotionsHome();

		return home.create(
			emailpromotionId,
			campaignName,
			scopeId,
			emailName,
			emailBodyURL,
			recipRuleContextId,
			addressAttribute,
			emailStart,
			emailStop,
			emailRepeatEvery,
			emailTimeUnit);

	}

	/**
	 * Looks up by the composite key of promotion id and scope id; a FinderException for a missing
	 * row reaches the caller.
	 */
	public EmailPromotions getEmailPromotions(
		String emailPromotionId,
		String scopeId)
		throws NamingException, FinderException, RemoteException {

		EmailPromotions emailPromotion = null;
		EmailPromotionsHome home = getEmailPromotionsHome();
		emailPromotion =
			home.findByPrimaryKey(
				new EmailPromotionsKey(emailPromotionId, scopeId));

		return emailPromotion;
	}

	/**
	 * Returns null if the finder returns null or a lookup fails; otherwise a list in which stubs
	 * equal to one already present are skipped. A FinderException is swallowed and also yields
	 * null.
	 */
	private List getActivePublishedEmails() {
		if (logger.traceEnabled())
			logger.debug("ActiveEmailCollection.getActivePublishedEmails()");

		List publishedEmailsList = null;

		try {

			PublishedEmailsHome home = getPublishedEmailsHome();

			Timestamp now = new Timestamp(System.currentTimeMillis());

			Enumeration publishedEmailsEnum =
				home.findByStateAndStartTimeAndEndTime("1", now, now);

			if (null != publishedEmailsEnum) {
				publishedEmailsList = new ArrayList();

				while (publishedEmailsEnum.hasMoreElements()) {

					// Remote references from the enumeration must go through
					// PortableRemoteObject.narrow before they can be cast to the remote interface
					// under RMI-IIOP.
					PublishedEmails ep =
						(PublishedEmails) PortableRemoteObject.narrow(
							publishedEmailsEnum.nextElement(),
							(publishedEmailsClass == null ? publishedEmailsClass = loadClass("com.ibm.servlet.personalization.campaigns.email.PublishedEmails") : publishedEmailsClass));

					if (!publishedEmailsList.contains(ep))
						publishedEmailsList.add(ep);
				}
			}

		} catch (NamingException n) {

			handleException("Invalid naming used", n);

		} catch (RemoteException r) {

			handleException("Unable to retrieve active published e-mails", r);

		} catch (FinderException f) {
			// ignored
		}

		if (logger.traceEnabled()) {
			logger.debug(
				"ActiveEmailCollection.getActivePublishedEmails()-listSize="
					+ (publishedEmailsList == null ? 0 : publishedEmailsList.size()));
		}

		return publishedEmailsList;

	}

	/**
	 * A null list means the lookup failed, so nothing is done. Each published e-mail is handled in
	 * its own try, so one failure is logged and the next is still processed.
	 */
	private void createEmailPromotionsFromPublishedEmails(List publishedEmailsList) {

		if (logger.traceEnabled())
			logger.debug("ActiveEmailCollection.createEmailPromotionsFromPublishedEmails()");

		if (null == publishedEmailsList)
			return;

		for (int i = 0; i < publishedEmailsList.size() ; i++) {
			PublishedEmails publishedEmail =
				(PublishedEmails) publishedEmailsList.get(i);

			try {

				publishedEmail.dispatchEmailPromotion();

				// Removal happens only after dispatch, so an e-mail that is finished still
				// dispatches in its final pass.
				if (publishedEmail.finished())
					((EJBObject) publishedEmail).remove();

			} catch (CreateException e) {
				handleException("Unable to retrieve active e-mail promotions", e);

			} catch (RemoteException e) {
				handleException("Unable to retrieve active published e-mails", e);

			} catch (RemoveException e) {
				handleException("Unable to remove published e-mails", e);
			}
		}
	}

	/**
	 * The catch blocks sit outside the loop, so a RemoveException on one bean ends the loop and
	 * leaves the remaining state "3" promotions for the next pass.
	 */
	private void deleteCompletedEmailPromotions() {

		if (logger.traceEnabled()) {
			logger.debug(
				"ActiveEmailCollection.deleteCompletedEmailPromotions");
		}

		try {

			EmailPromotionsHome home = getEmailPromotionsHome();

			Enumeration completedEmailsEnum = home.findByState("3");

			if (null != completedEmailsEnum) {
				while (completedEmailsEnum.hasMoreElements()) {

					EmailPromotions ep =
						(EmailPromotions) PortableRemoteObject.narrow(
							completedEmailsEnum.nextElement(),
							(emailPromotionsClass == null ? emailPromotionsClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailPromotions") : emailPromotionsClass));

					((EJBObject) ep).remove();

					logger.debug(
						"ActiveEmailCollection.deleteCompletedEmailPromotions- removed a completed EP");

				}
			}

		} catch (NamingException n) {

			handleException("Invalid naming used", n);

		} catch (RemoteException r) {

			handleException("Unable to retrieve completed e-mails", r);

		} catch (FinderException f) {
			// ignored
		} catch (RemoveException e) {

			handleException("Unable to remove completed e-mails", e);
		}
	}

	/**
	 * Appends narrowed beans to the given list and returns that same list; unlike
	 * getActivePublishedEmails it keeps duplicates and expects a non-null enumeration.
	 */
	private List addEnumerationToList(
		Enumeration emailPromotions,
		List emailPromotionsList)
		throws Exception {

		while (emailPromotions.hasMoreElements()) {

			EmailPromotions ep =
				(EmailPromotions) PortableRemoteObject.narrow(
					emailPromotions.nextElement(),
					(emailPromotionsClass == null ? emailPromotionsClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailPromotions") : emailPromotionsClass));

			emailPromotionsList.add(ep);

		}

		return emailPromotionsList;
	}

	private Vector filterEmailPromotionsByTime(
		GregorianCalendar time,
		Enumeration emailPromotions,
		Vector emailPromotionVector)
		throws Exception {

		if (emailPromotions != null) {
			while (emailPromotions.hasMoreElements()) {
				EmailPromotions emailPromotion =
					(EmailPromotions) PortableRemoteObject.narrow(
						emailPromotions.nextElement(),
						(emailPromotionsClass == null ? emailPromotionsClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailPromotions") : emailPromotionsClass));

				if (emailPromotion
					.getStartTime()
					.before(time)
					&& emailPromotion.getStopTime().after(time)) {
					if (!emailPromotionVector.contains(emailPromotion))
						emailPromotionVector.addElement(emailPromotion);
				}
			}
			return emailPromotionVector;
		}
		return emailPromotionVector;
	}

	/**
	 * Lazily filled by loadClass; if two threads fill one at the same time, Class.forName returns
	 * the same Class for both, so the result does not change.
	 */
	static Class activeEmailCollectionClass;
	static Class publishedEmailsClass;
	static Class emailPromotionsClass;

	static Class emailPromotionsHomeClass;

	static Class publishedEmailsHomeClass;

	static Class emailAddressesHomeClass;
	
	/**
	 * A NamingException leaves the field null, so the next call retries the lookup.
	 */
	private EmailPromotionsHome getEmailPromotionsHome()
		throws NamingException {

		if (emailPromotionsHome == null) {

			emailPromotionsHome =
				(EmailPromotionsHome) EJSUtil.getHome(
					"EmailPromotions",
					(emailPromotionsHomeClass == null ? emailPromotionsHomeClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailPromotionsHome") : emailPromotionsHomeClass));
		}

		return emailPromotionsHome;
	}

	private PublishedEmailsHome getPublishedEmailsHome()
		throws NamingException {

		if (publishedEmailsHome == null) {
			publishedEmailsHome =
				(PublishedEmailsHome) EJSUtil.getHome(
					"PublishedEmails",
					(publishedEmailsHomeClass == null ? publishedEmailsHomeClass = loadClass("com.ibm.servlet.personalization.campaigns.email.PublishedEmailsHome") : publishedEmailsHomeClass));
		}

		return publishedEmailsHome;

	}

	/**
	 * Not cached, unlike the other two homes; every call performs a new lookup.
	 */
	private EmailAddressesHome getEmailAddressesHome() throws NamingException {

		EmailAddressesHome emailPromotionsHome =
			(EmailAddressesHome) EJSUtil.getHome(
				"EmailAddresses",
				(emailAddressesHomeClass == null ? emailAddressesHomeClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome") : emailAddressesHomeClass));

		return emailPromotionsHome;
	}

	/**
	 * Only the message goes through the logger; the stack trace is printed to standard error.
	 */
	private static void handleException(String msg, Throwable t) {

		logger.error(msg);
		t.printStackTrace();
	}

	/**
	 * An executor injected through setRuleExecutor takes precedence; otherwise one is built from a
	 * fresh request context and kept for later calls.
	 */
	private AbstractRuleExecutor getRuleExecutor()
		throws PersonalizationException {
		if (ruleExecutor == null) {
			ruleExecutor =
				RuleMitigator.getInstance(
					PersonalizationContext.getRequestContext(
						new PznRequestObjectImplementor()));

		}

		return ruleExecutor;
	}

	/**
	 * Fires the promotion's named rule with a one-element input array holding a map of the scope
	 * id and the executor itself. Each returned object is cast to Resource and wrapped in an
	 * EmailAddress carrying the promotion's address attribute. For example, a rule returning three
	 * resources gives an array of three addresses. Failures are logged and rethrown.
	 */
	private EmailAddress[] getRecipientsFromRule(EmailPromotions promotion)
		throws Exception {

		if (logger.traceEnabled()) {
			logger.debug("ActiveEmailCollection.getRecipientsFromRule()");
		}

		String ruleName = promotion.getToRuleName();

		EmailAddress to[] = new EmailAddress[] {
		};

		AbstractRuleExecutor action = null;

		action = getRuleExecutor();

		// Callers that share one executor fire rules one at a time.
		synchronized (action) {
			try {

				Map firingParams = new HashMap();

				firingParams.put("scopeId", promotion.getScopeId());
				firingParams.put("ruleExecutor", action);

				Object[] ruleInput = new Object[] { firingParams };

				// A result that is not an Object[], or an element that is not a Resource, throws a
				// ClassCastException, which is handled by the catch below.
				Object[] email =
					(Object[]) action.fire(
						PersonalizationContext.getRequestContext(
							new PznRequestObjectImplementor()),
						ruleInput,
						ruleName);

				to = new EmailAddress[email.length];

				for (int i = 0; i < email.length; i++) {
					to[i] = new EmailAddress((Resource) email[i]);
					to[i].setAddressAttribute(promotion.getAddressAttribute());
				}

			} catch (Exception e) {
				handleException(
					"Unable to retrieve recipients from rule !",
					e);
				to = new EmailAddress[] {
				}; //default to empty array
				throw e;

			}
		}

		return to;
	}
	/**
	 * Runs only the lookup pass; nothing is sent.
	 */
	public static void main(String[] args) {
		ActiveEmailCollection collector = new ActiveEmailCollection();

		EmailPromotions[] emailPromotions =
			collector.getActiveEmailPromotions();

		if (emailPromotions == null)
			return;

		for (int i = 0; i < emailPromotions.length; i++) {
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, so it escapes the
	 * checked-exception catches in getActivePublishedEmails and deleteCompletedEmailPromotions,
	 * and only catch Throwable in getActiveEmailPromotions stops it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
