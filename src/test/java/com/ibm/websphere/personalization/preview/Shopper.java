package com.ibm.websphere.personalization.preview;

/** A project's user resource, the class its preview profiles describe: a shopper by id. */
public class Shopper {

	private String shopperId;
	private String country;

	public Shopper() {
	}

	public Shopper(String shopperId) {
		this.shopperId = shopperId;
	}

	public String getShopperId() {
		return shopperId;
	}

	public void setShopperId(String shopperId) {
		this.shopperId = shopperId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
