/*
 * One recipient of an email promotion: the user (resource) id, the scope id and the e-mail
 * address. EmailPromotionsBean builds it from a stored recipient record, with the address given.
 * ActiveEmailCollection builds it from the user resource that a recipient rule returned and then
 * sets the address attribute; the address is then read from that resource property when asked
 * for, and is fixed into the object before it is serialized to a remote bean.
 */
package com.ibm.servlet.personalization.campaigns.email;

import com.ibm.websphere.personalization.resources.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Recipient of an email promotion
 */
public class EmailAddress implements Serializable {

    private static final long serialVersionUID = 3206093459760846163L;

    private String userId;

    private String scopeId;

    private String emailAddress;

    /**
     * Name of the user resource property that holds the e-mail address.
     */
    private String addressAttribute;

    /**
     * The user resource the address is read from; null when the address was given.
     */
    private transient Resource resource;

    /**
     * Creates a recipient with a known address.
     */
    public EmailAddress(String userId, String scopeId, String emailAddress) {
	this.userId = userId;
	this.scopeId = scopeId;
	this.emailAddress = emailAddress;
    }

    /**
     * Creates a recipient from a user resource; its id is the user id, and the address is read
     * from the property named by the address attribute.
     */
    public EmailAddress(Resource resource) {
	this.resource = resource;
	this.userId = resource.getId();
    }

    public String getUserId() {
	return this.userId;
    }

    /**
     * Returns the address, read from the user resource when there is one.
     */
    public String getEmailAddress() {
	if (resource != null && addressAttribute != null) {
	    Object value = resource.get(addressAttribute);
	    return value == null ? null : value.toString();
	}
	return this.emailAddress;
    }

    public void setAddressAttribute(String newValue) {
	this.addressAttribute = newValue;
    }

    /**
     * Returns the address as an internet address for a mail message.
     *
     * @exception AddressException if the address is not a valid internet address
     */
    public InternetAddress getInternetAddress() throws AddressException {
	return new InternetAddress(getEmailAddress());
    }

    /**
     * The resource is not serialized, so the address read from it is kept in the object first.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	emailAddress = getEmailAddress();
	out.defaultWriteObject();
    }
}
