/*
 * Stand-in for the commerce tools' catalog search (com.ibm.commerce.tools.catalog.helpers): what to
 * search catalog groups by.
 */
package com.ibm.commerce.tools.catalog.helpers;

/**
 * Catalog group search criteria: a language, a name, and whether the name is a part to look for.
 */
public class CategorySearchParameters {

	private Integer langId;
	private String name;
	private Boolean nameLike = Boolean.FALSE;

	public Integer getLangId() {
		return langId;
	}

	public void setLangId(Integer langId) {
		this.langId = langId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getNameLike() {
		return nameLike;
	}

	public void setNameLike(Boolean nameLike) {
		this.nameLike = nameLike;
	}
}
