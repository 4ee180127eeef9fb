/*
 * Declares setters that take catalog-entry search inputs: ten numbered attribute slots, text
 * criteria that each come with matching operator and case-sensitivity setters, price and quantity
 * values, flags for the kinds of entry, paging values and a rule query. As an interface it holds
 * no state and fixes no call order; an implementing class decides how the values combine and when
 * they are read.
 */
package com.ibm.commerce.search.beans;

import com.ibm.commerce.beans.InputDataBean;
import com.ibm.commerce.search.rulequery.RuleQuery;

/**
 * Inputs of the CatEntrySearchList data bean: the keys that name what it shows.
 */
public interface CatEntrySearchListInputDataBean extends InputDataBean {

	/**
	 * The setters are declared in name order, so slot 10 follows slot 1. Slot k is set through
	 * setAttributeNamek, setAttributeValuek, setAttributeValueOperatork and
	 * setAttributeValueTypek, and these four share one number.
	 */
	void setAttributeName1(String name1);

	void setAttributeName10(String name10);

	void setAttributeName2(String name2);

	void setAttributeName3(String name3);

	void setAttributeName4(String name4);

	void setAttributeName5(String name5);

	void setAttributeName6(String name6);

	void setAttributeName7(String name7);

	void setAttributeName8(String name8);

	void setAttributeName9(String name9);

	void setAttributeValue1(String value1);

	void setAttributeValue10(String value10);

	void setAttributeValue2(String value2);

	void setAttributeValue3(String value3);

	void setAttributeValue4(String value4);

	void setAttributeValue5(String value5);

	void setAttributeValue6(String value6);

	void setAttributeValue7(String value7);

	void setAttributeValue8(String value8);

	void setAttributeValue9(String value9);

	/**
	 * There is one case-sensitivity setter for every attribute value, not one for each numbered
	 * slot.
	 */
	void setAttributeValueCaseSensitive(String caseSensitive);

	void setAttributeValueOperator1(String oper1);

	void setAttributeValueOperator10(String oper10);

	void setAttributeValueOperator2(String oper2);

	void setAttributeValueOperator3(String oper3);

	void setAttributeValueOperator4(String oper4);

	void setAttributeValueOperator5(String oper5);

	void setAttributeValueOperator6(String oper6);

	void setAttributeValueOperator7(String oper7);

	void setAttributeValueOperator8(String oper8);

	void setAttributeValueOperator9(String oper9);

	void setAttributeValueType1(String type1);

	void setAttributeValueType10(String type10);

	void setAttributeValueType2(String type2);

	void setAttributeValueType3(String type3);

	void setAttributeValueType4(String type4);

	void setAttributeValueType5(String type5);

	void setAttributeValueType6(String type6);

	void setAttributeValueType7(String type7);

	void setAttributeValueType8(String type8);

	void setAttributeValueType9(String type9);

	/**
	 * The begin index and the page size are passed as strings, while the two scope setters take an
	 * Integer, which can be null.
	 */
	void setBeginIndex(String b);

	void setCatGroupId(String cgpId);

	void setCategoryTerm(String term);

	void setCategoryTermCaseSensitive(String categoryTermCaseSensitize);

	void setCategoryTermOperator(String catTermOperator);

	/**
	 * Category term and search term are the only criteria that also have a scope setter.
	 */
	void setCategoryTermScope(Integer cts);

	void setCategoryType(String catType);

	void setCatgrpSchemaType(String cst);

	void setCurrency(String currency_);

	void setCurrencyCaseSensitive(String currencyCaseSensitive_);

	void setCurrencyOperator(String currencyOper);

	void setFilterTerm(String filter_term);

	void setFilterTermCaseSensitive(String filterTermCaseSensitive_);

	void setFilterTermOperator(String filterTermOper);

	void setFilterType(String filter_type);

	/**
	 * These flags use primitive booleans, so they cannot be null; setIsListPriceOn differs and
	 * takes a String.
	 */
	void setIsAllNull(boolean iAllNull);

	void setIsBundle(boolean iB);

	void setIsDynamicKit(boolean iDK);

	void setIsItem(boolean iI);

	void setIsListPriceOn(String iLPO);

	void setIsPackage(boolean iPackage);

	void setIsProduct(boolean iP);

	void setManufacturer(String manufacturer_);

	void setManufacturerCaseSensitive(String manufacturerCaseSensitive_);

	void setManufacturerOperator(String manufacturerOper);

	void setManufacturerPartNum(String manufacturerPartNum_);

	void setManufacturerPartNumCaseSensitive(String manufacturerPartNumCaseSensitive_);

	void setManufacturerPartNumOperator(String manufacturerPartNumOper);

	/**
	 * Price is given two ways: a minimum and maximum pair, or a single value with its own operator
	 * setter. Neither has a case-sensitivity setter.
	 */
	void setMaxPrice(String max);

	void setMinPrice(String min);

	void setPageSize(String p);

	/**
	 * This takes no argument and is the only method here declared to throw Exception.
	 */
	void setPredefinedAttributes() throws Exception;

	void setPrice(String priceValue);

	void setPriceOperator(String priceOper);

	void setQtyAvailable(String qty);

	/**
	 * The quantity available has an operator but no case-sensitivity setter, while the quantity
	 * measure has both.
	 */
	void setQtyAvailableOperator(String qtyO);

	void setQtyMeasure(String qtyM);

	void setQtyMeasureCaseSensitive(String qtyMC);

	void setQtyMeasureOperator(String qtyMO);

	void setRASchemaType(String schemaType);

	void setResultCount(String resultcount);

	void setResultType(String resultt);

	/**
	 * This is the only setter that takes a query object rather than a string, boolean or Integer.
	 */
	void setRuleQuery(RuleQuery ruleQuery_);

	void setSearchTerm(String st);

	void setSearchTermCaseSensitive(String stc);

	void setSearchTermOperator(String sto);

	void setSearchTermScope(Integer sts);

	void setSearchType(String estrch);

	void setSku(String sku_);

	void setSkuCaseSensitive(String skuCaseSensitive_);

	void setSkuOperator(String skuOper);
}
