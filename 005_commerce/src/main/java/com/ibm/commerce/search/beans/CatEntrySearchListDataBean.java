package com.ibm.commerce.search.beans;

import com.ibm.commerce.base.objects.Cursor;
import com.ibm.commerce.beans.SmartDataBeanImpl;
import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.price.utils.CurrencyManager;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.search.rulequery.RuleQuery;
import com.ibm.commerce.server.WcsApp;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds a RuleQuery from the search inputs set through the bean properties, runs it through a
 * paging Cursor, and exposes one populated CatalogEntryDataBean per returned row. populate() is
 * the entry point. It must run setPredefinedAttributes() before execute(), because that step sets
 * langId, databaseType and aCursor, and execute() depends on all three.
 */
public class CatEntrySearchListDataBean extends SmartDataBeanImpl implements SearchConstants, CatEntrySearchListSmartDataBean,
        CatEntrySearchListInputDataBean {
    private static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    protected CatalogEntryDataBean[] resultList;
    protected String searchType;
    protected Integer searchTermScope;
    protected String categoryTerm;
    protected String categoryTermOperator;
    protected Integer categoryTermScope;
    protected String filterType;
    protected String categoryType;
    protected String catGroupId;
    protected RuleQuery q;
    protected String filterTerm = null;
    protected String filterTermOperator;
    protected String filterTermCaseSensitive;
    protected String sku = null;
    protected String skuOperator;
    protected String skuCaseSensitive;
    protected String minPrice = null;
    protected String price;
    protected String priceOperator;
    protected String maxPrice = null;
    protected String qtyMeasure;
    protected String qtyMeasureOperator;
    protected String qtyMeasureCaseSensitive;
    protected String isListPriceOn;
    protected String qtyAvailable;
    protected String qtyAvailableOperator;
    protected String manufacturer = null;
    protected String manufacturerOperator;
    protected String manufacturerCaseSensitive;
    protected String manufacturerPartNum = null;
    protected String manufacturerPartNumOperator;
    protected String manufacturerPartNumCaseSensitive;
    protected String currency;
    protected String currencyOperator;
    protected String currencyCaseSensitive;
    protected String searchTerm;
    protected String searchTermOperator;
    protected String searchTermCaseSensitive;
    protected String categoryTermCaseSensitive;
    protected String beginIndex;
    protected String pageSize;
    protected Cursor aCursor;
    protected String resultType;
    /**
     * Stays "0" unless execute() actually runs the query.
     */
    protected String resultCount = "0";
    protected String catgrpSchemaType;
    protected String RASchemaType;
    /**
     * Starts true. Only steps that add a criterion clear it, and execute() runs the query only
     * once it is false. A bean with no usable input therefore leaves resultList null and
     * resultCount "0".
     */
    protected boolean isAllNull = true;

    private String langId = new String();
    private String databaseType = new String();
    private String fieldBeginIndex = new String();
    private String fieldPageSize = new String();
    private String fieldResultType = new String();
    private String fieldResultCount = new String();
    private String fieldCatgrpSchemaType = new String();
    private String fieldRASchemaType = new String();
    private String defaultCurrency = new String();
    private int storeId;

    private String fieldCatGroupId = new String();
    /**
     * priceColumn and currencyColumn belong to each instance. The constructor sets them for this
     * bean. setPredefinedAttributes() switches them to the list-price columns when isListPriceOn
     * is "yes", and that setting applies to this instance only.
     */
    private int priceColumn;
    private int currencyColumn;

    // Rich Attribute searching
    protected String attributeValueOperator1;
    protected String attributeValueOperator10;
    protected String attributeValueOperator9;
    protected String attributeValueOperator8;
    protected String attributeValueOperator7;
    protected String attributeValueOperator6;

    protected String attributeValueCaseSensitive;
    protected String attributeName1;
    protected String attributeName10;
    protected String attributeName9;
    protected String attributeName8;
    protected String attributeName7;
    protected String attributeName6;
    protected String attributeName2;
    protected String attributeName3;
    protected String attributeName4;
    protected String attributeName5;

    protected String attributeValueType1;
    protected String attributeValueType10;
    protected String attributeValueType9;
    protected String attributeValueType8;
    protected String attributeValueType7;
    protected String attributeValueType6;
    protected String attributeValueType2;
    protected String attributeValueType3;
    protected String attributeValueType4;
    protected String attributeValueType5;

    protected String attributeValue1;
    protected String attributeValue10;
    protected String attributeValue9;
    protected String attributeValue8;
    protected String attributeValue7;
    protected String attributeValue6;
    protected String attributeValue2;
    protected String attributeValue3;
    protected String attributeValue4;
    protected String attributeValue5;

    protected String attributeValueOperator2;
    protected String attributeValueOperator3;
    protected String attributeValueOperator4;
    protected String attributeValueOperator5;

    protected boolean isItem = false;
    protected boolean isProduct = false;
    protected boolean isBundle = false;
    protected boolean isPackage = false;
    protected boolean isDynamicKit = false;

    /**
     * <p>
     * Constructor Method for CatEntrySearchListDataBean
     */
    public CatEntrySearchListDataBean() {
        super();

        // The price and currency column numbers below depend on this particular query instance.
        // Replacing q later through setRuleQuery() does not recompute them.
        q = new RuleQuery();

        // The price-summary and plain layouts use different column numbers.
        // processPrice/MinPrice/MaxPrice add extra constraints only when the plain column 252 is
        // in use.
        if (q.isPriceSummary()) {
            priceColumn = 263; // column no. for price
                               // selection criteria
            currencyColumn = 265; // column no. for
                                  // currency selection
                                  // criteria
        } else {
            priceColumn = 252; // column no. for price selection
                               // criteria
            currencyColumn = 258; // column no. for currency
                                  // selection criteria
        }
    }

    /**
     * <p>
     * addCatgrpdescs: This method adds the predicate of the given query as a
     * select operand of the main query.
     * 
     * @param query
     * @exception Exception The exception description.
     */
    private void addCatgrpdescs(RuleQuery query) throws Exception {
        // Always appends to the field q, not to any query passed to the calling method. The
        // sub-query is folded in as a single select operand, so the caller adds the operator that
        // joins it to what came before.
        q.addSelectOperand(query.getPredicate());
    }

    /**
     * buildRichAttributeConstraint: This method is to generate additional 10
     * predicate for the search rule base on the rich attribute inputs
     * 
     * @param param : RuleQuery q
     * @return param : RuleQuery [q]
     * @exception Exception The exception description.
     */
    public RuleQuery buildRichAttributeConstraint(RuleQuery query) throws Exception {
        // add a set of predicate for each non null rich attribute input
        processRichAttribute(query, attributeName1, attributeValueType1, attributeValue1, attributeValueOperator1);
        processRichAttribute(query, attributeName2, attributeValueType2, attributeValue2, attributeValueOperator2);
        processRichAttribute(query, attributeName3, attributeValueType3, attributeValue3, attributeValueOperator3);
        processRichAttribute(query, attributeName4, attributeValueType4, attributeValue4, attributeValueOperator4);
        processRichAttribute(query, attributeName5, attributeValueType5, attributeValue5, attributeValueOperator5);
        processRichAttribute(query, attributeName6, attributeValueType6, attributeValue6, attributeValueOperator6);
        processRichAttribute(query, attributeName7, attributeValueType7, attributeValue7, attributeValueOperator7);
        processRichAttribute(query, attributeName8, attributeValueType8, attributeValue8, attributeValueOperator8);
        processRichAttribute(query, attributeName9, attributeValueType9, attributeValue9, attributeValueOperator9);
        processRichAttribute(query, attributeName10, attributeValueType10, attributeValue10, attributeValueOperator10);

        // Returns the same instance it was given, so reassigning q in setPredefinedAttributes()
        // keeps the same object.
        return query;
    }

    /**
     * <p>
     * execute: This method executes the ruleQuery and populates the resultList
     * 
     * @exception Exception The exception description.
     */
    public void execute() throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "execute()");

        ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "execute()",
                "resultType = " + resultType + ",isProduct = " + isProduct + ",isItem = " + isItem + ",isPackage = " + isPackage
                        + ",isBundle = " + isBundle + ",isDynamicKit = " + isDynamicKit);
        // The query is built and run only if setPredefinedAttributes() (or setIsAllNull) cleared
        // this flag. Otherwise the method just traces and returns.
        if (isAllNull == false) {
            // Copies the explicit type flags onto the query. Any combination may be set at once.
            if (isItem) {
                q.isItem = true;
                isAllNull = false;
            }
            if (isProduct) {
                q.isProduct = true;
                isAllNull = false;
            }
            if (isBundle) {
                q.isBundle = true;
                isAllNull = false;
            }
            if (isPackage) {
                q.isPackage = true;
                isAllNull = false;
            }
            if (isDynamicKit) {
                q.isDynamicKit = true;
                isAllNull = false;
            }

            // compatibility mode
            if (!isProduct && !isItem && !isPackage && !isBundle && !isDynamicKit) {
                if (resultType != null) {
                    switch (new Integer(resultType).intValue()) {
                    case 1:
                        q.isItem = true;
                        q.isProduct = false;
                        q.isBundle = false;
                        q.isPackage = false;
                        q.isDynamicKit = false;
                        isAllNull = false;
                        break;
                    case 2:
                        q.isItem = false;
                        q.isProduct = true;
                        q.isBundle = false;
                        q.isPackage = false;
                        q.isDynamicKit = false;
                        isAllNull = false;
                        break;
                    case 3:
                        q.isItem = true;
                        q.isProduct = true;
                        q.isBundle = false;
                        q.isPackage = false;
                        q.isDynamicKit = false;
                        isAllNull = false;
                        break;
                    default:
                        q.isItem = true;
                        q.isProduct = true;
                        q.isBundle = false;
                        q.isPackage = false;
                        q.isDynamicKit = false;
                        isAllNull = false;
                        break;
                    }
                } else {
                    // With no resultType at all, the search defaults to items and products. The
                    // other type flags keep whatever value the query already had.
                    q.isItem = true;
                    q.isProduct = true;
                    isAllNull = false;
                }
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "execute()",
                        " -- Executing compatibility mode -- Use 5.4 product return types!!");
            }

            // addRule() is called after the type flags are set on q, so those flags must be final
            // by this point.
            q.addRule();

            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "execute()", "isAllNull = "
                    + isAllNull + ",q.isProduct = " + q.isProduct + ",q.isItem = " + q.isItem + ",q.isPackage = " + q.isPackage
                    + ",q.isBundle = " + q.isBundle + ",q.isDynamicKit = " + q.isDynamicKit);

            // These two select attributes are added on every search. The language-dependent ones
            // below are added only when the matching term was given, and they use langId, which
            // setPredefinedAttributes() sets.
            q.addSelectAttribute(RuleQuery.CATENTRY_BUYABLE_Attr, RuleQuery.EQ_Operator, "1");
            q.addSelectAttribute(RuleQuery.CATENTDESC_PUBLISHED_Attr, RuleQuery.EQ_Operator, "1");

            if (searchTerm != null || filterTerm != null) {
                q.addSelectAttribute(RuleQuery.CATENTDESC_LANGUAGE_ID_Attr, RuleQuery.EQ_Operator, langId);
            }

            if (categoryTerm != null) {
                q.addSelectAttribute(RuleQuery.CATGRPDESC_LANGUAGE_ID_Attr, RuleQuery.EQ_Operator, langId);
            }

            // Joins the attributes added above to the criteria built earlier.
            q.addSelectOperator(RuleQuery.AND_Operator);

            // do global predicate
            q.addGlobalPredicate();
            q.setDefaultResultSelection();
            // aCursor must already exist, having been created in setPredefinedAttributes() from
            // beginIndex and pageSize. The vector holds only the current page of rows.
            Vector searchResults = q.execute(aCursor);

            // Obtain TotalCount of values returned from RuleQuery from query
            // cursor.
            resultCount = new Integer(aCursor.getRowCount()).toString();

            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "execute()", "RESULTS: Count = "
                    + resultCount + ", Found = " + searchResults);

            int i = searchResults.size();

            Enumeration enumeration = searchResults.elements();

            // Sized to the rows actually returned, so an empty search gives a zero-length array
            // rather than null.
            resultList = new CatalogEntryDataBean[i];

            i = 0;

            while (enumeration.hasMoreElements()) {
                // Each row is a Vector whose first element is taken as the catalog entry id.
                String s = ((Vector) enumeration.nextElement()).elementAt(0).toString();

                CatalogEntryDataBean catenty = new CatalogEntryDataBean();
                catenty.setCatalogEntryID(s);
                // Every result bean is populated individually, which costs one lookup per row on
                // the page.
                catenty.populate();
                resultList[i++] = catenty;
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "execute()");
    } // End execute

    /**
     * <P>
     * filterTermInKeyword: The method adds filter on search criteria to find
     * products base on keyword search.
     * 
     * @param q
     */
    private void filterTermInKeyword(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "filterTermInKeyword(RuleQuery q)");

        // EXACT matches the whole filter term as one value. Any other filterType splits the term
        // with Parser and adds one attribute per token.
        if (filterType != null && filterType.equals("EXACT")) {
            if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                q.addFilterAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(filterTermOperator), filterTerm);
            } else {
                // Case-insensitive matching compares the upper-cased term and passes the extra
                // argument 50. Case-sensitive matching passes the term unchanged with no extra
                // argument.
                q.addFilterAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(filterTermOperator), filterTerm.toUpperCase(), RuleQuery.UPPER_Function);
            }
        } else {
            Parser aParser = new Parser(filterTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (filterType != null && filterType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        q.addFilterAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        q.addFilterAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                }

                // A single token needs no joining operator. With zero or two or more tokens, one
                // operator is added after all the tokens. In this method ALL uses 0 and any other
                // filterType uses 1.
                if (vectorSize != 1) {
                    q.addFilterOperator(RuleQuery.OR_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        q.addFilterAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        q.addFilterAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                }

                if (vectorSize != 1) {
                    q.addFilterOperator(RuleQuery.AND_Operator);
                }
            }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "filterTermInKeyword(RuleQuery q)");
    } // End filterTermInKeyword

    /**
     * <P>
     * filterTermInName: The method adds filter on the search criteria to find
     * products base on product name.
     * 
     * @param query
     */
    private void filterTermInName(RuleQuery query) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "filterTermInName(RuleQuery q)");

        if (filterType != null && filterType.equals("EXACT")) {
            if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterTerm);
            } else {
                query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterTerm.toUpperCase(), RuleQuery.UPPER_Function);
            }
        } else {
            Parser aParser = new Parser(filterTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (filterType != null && filterType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                }

                if (vectorSize != 1) {
                    query.addFilterOperator(RuleQuery.OR_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                }

                if (vectorSize != 1) {
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
            }
        }

        ECTrace
                .exit(5L, this.getClass().getName(), "filterTermInName(RuleQuery q)");
    } // End filterTermInName

    /**
     * <P>
     * filterTermInNameAndDescs: This method adds filter on the search criteria
     * to find products base on product name or descriptions.
     * 
     * @param query
     */
    private void filterTermInNameAndDescs(RuleQuery query) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "filterTermInNameAndDescs(RuleQuery q)");

        if (filterType != null && filterType.equals("EXACT")) {
            if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterTerm);
                query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterTerm);
                // Column 240 is added only for DB2 and DB2/390, as read from the DBMSName setting.
                // When the requested operator maps to 30 (EQUAL), this column is compared with the
                // default string operator (20), not with equality.
                if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                    if (getStringOperator(filterTermOperator) == 30) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterTerm);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(filterTermOperator), filterTerm);
                    }
                }
            } else {
                query
                        .addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterTerm.toUpperCase(),
                                RuleQuery.UPPER_Function);
                query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterTerm.toUpperCase(), RuleQuery.UPPER_Function);
                if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                    if (getStringOperator(filterTermOperator) == 30) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterTerm);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(filterTermOperator), filterTerm);
                    }
                }
            }
            // Joins the name, description and, on DB2, column 240 attributes into one group before
            // setPredefinedAttributes() adds its own filter operator.
            query.addFilterOperator(RuleQuery.AND_Operator);
        } else {
            Parser aParser = new Parser(filterTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (filterType != null && filterType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(filterTermOperator) == 30) {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(filterTermOperator), filterT);
                            }
                        }
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(filterTermOperator) == 30) {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(filterTermOperator), filterT);
                            }
                        }
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                    // One operator after each token's group of attributes. A second operator after
                    // the loop joins the token groups unless there is exactly one token.
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
                if (vectorSize != 1) {
                    query.addFilterOperator(RuleQuery.OR_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT);
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(filterTermOperator) == 30) {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(filterTermOperator), filterT);
                            }
                        }
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(), RuleQuery.UPPER_Function);
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(filterTermOperator) == 30) {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addFilterAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(filterTermOperator), filterT);
                            }
                        }
                    }
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
                if (vectorSize != 1) {
                    // In the non-ALL branch both the per-token and the joining operators are 1.
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
            }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "filterTermInNameAndDescs(RuleQuery q)");
    } // End filterTermInNameAndDescs

    /**
     * <P>
     * filterTermInNameAndShortDesc: This method adds a filter on a search
     * criteria to look for a product in name or short descriptions.
     * 
     * @param query
     */
    private void filterTermInNameAndShortDesc(RuleQuery query) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "filterTermInNameAndShortDesc(RuleQuery q)");

        if (filterType != null && filterType.equals("EXACT")) {
            if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterTerm);
                query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterTerm);
            } else {
                query
                        .addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterTerm.toUpperCase(),
                                RuleQuery.UPPER_Function);
                query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterTerm.toUpperCase(),
                        RuleQuery.UPPER_Function);
            }
            // For EXACT the name and short-description attributes are joined with 1 into a single
            // group.
            query.addFilterOperator(RuleQuery.AND_Operator);
        } else {
            Parser aParser = new Parser(filterTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (filterType != null && filterType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT);
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                    // Joins this token's name and short-description attributes before the next
                    // token is added.
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
                if (vectorSize != 1) {
                    query.addFilterOperator(RuleQuery.OR_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (filterTermCaseSensitive != null && filterTermCaseSensitive.equals("yes")) {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT);
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT);
                    } else {
                        query.addFilterAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(), RuleQuery.UPPER_Function);
                        query.addFilterAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(filterTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
                if (vectorSize != 1) {
                    query.addFilterOperator(RuleQuery.AND_Operator);
                }
            }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "filterTermInNameAndShortDesc(RuleQuery q)");
    } // End filterTermInNameAndShortDesc

    /**
     * getAttributeName1: This method returns the attribute name1 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName1() {
        return attributeName1;
    } // End getAttributeName1

    /**
     * getAttributeName10: This method returns the attribute name10 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName10() {
        return attributeName10;
    } // End getAttributeName10

    /**
     * getAttributeName2: This method returns the attribute name2 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName2() {
        return attributeName2;
    } // End getAttributeName2

    /**
     * getAttributeName3: This method returns the attribute name3 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName3() {
        return attributeName3;
    } // End getAttributeName3

    /**
     * getAttributeName4: This method returns the attribute name4 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName4() {
        return attributeName4;
    } // End getAttributeName4

    /**
     * getAttributeName5: This method returns the attribute name5 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName5() {
        return attributeName5;
    } // End getAttributeName5

    /**
     * getAttributeName6: This method returns the attribute name6 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName6() {
        return attributeName6;
    } // End getAttributeName6

    /**
     * getAttributeName7: This method returns the attribute name7 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName7() {
        return attributeName7;
    } // End getAttributeName7

    /**
     * getAttributeName8: This method returns the attribute name8 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName8() {
        return attributeName8;
    } // End getAttributeName8

    /**
     * getAttributeName9: This method returns the attribute name9 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeName9() {
        return attributeName9;
    } // End getAttributeName9

    /**
     * <P>
     * getAttributeType: This method maps the attribute type to a rich attribute
     * in an internal value
     * 
     * @param attributeType [input] - a string that corresonds to the type of
     *        rich attribute (string, float, integer)
     * @return return the internal attribute type
     */
    protected int getAttributeType(String attributeType) {

        // Maps the text type to a column code. Null, "STRING" and any unrecognised text all map to
        // 235, "FLOAT" maps to 247 and "INTEGER" maps to 246. The comparison ignores case.
        if (attributeType == null) {
            return 235;
        } else if (attributeType.equalsIgnoreCase("STRING")) {
            return 235;
        } else if (attributeType.equalsIgnoreCase("FLOAT")) {
            return 247;
        } else if (attributeType.equalsIgnoreCase("INTEGER")) {
            return 246;
        }
        return 235;
    } // End getAttributeType

    /**
     * getAttributeValue1: This method returns the attribute value 1 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue1() {
        return attributeValue1;
    } // End getAttributeValue1

    /**
     * getAttributeValue10: This method returns the attribute value 10 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue10() {
        return attributeValue10;
    } // End getAttributeValue10

    /**
     * getAttributeValue2: This method returns the attribute value 2 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue2() {
        return attributeValue2;
    } // End getAttributeValue2

    /**
     * getAttributeValue3: This method returns the attribute value 3 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue3() {
        return attributeValue3;
    } // End getAttributeValue3

    /**
     * getAttributeValue4: This method returns the attribute value 4 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue4() {
        return attributeValue4;
    } // End getAttributeValue4

    /**
     * getAttributeValue5: This method returns the attribute value 5 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue5() {
        return attributeValue5;
    } // End getAttributeValue5

    /**
     * getAttributeValue6: This method returns the attribute value 6 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue6() {
        return attributeValue6;
    } // End getAttributeValue6

    /**
     * getAttributeValue7: This method returns the attribute value 7 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue7() {
        return attributeValue7;
    } // End getAttributeValue7

    /**
     * getAttributeValue8: This method returns the attribute value 8 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue8() {
        return attributeValue8;
    } // End getAttributeValue8

    /**
     * getAttributeValue9: This method returns the attribute value 9 used in the
     * rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValue9() {
        return attributeValue9;
    } // End getAttributeValue9

    /**
     * getAttributeValueCaseSensitive: This method returns the attribute case
     * sensitivity used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueCaseSensitive() {
        return attributeValueCaseSensitive;
    } // End getAttributeValueCaseSensitive

    /**
     * getAttributeValueOperator1: This method returns the attribute value
     * operator 1 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator1() {
        return attributeValueOperator1;
    } // End getAttributeValueOperator1

    /**
     * getAttributeValueOperator10: This method returns the attribute value
     * operator 10 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator10() {
        return attributeValueOperator10;
    } // End getAttributeValueOperator10

    /**
     * getAttributeValueOperator2: This method returns the attribute value
     * operator 2 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator2() {
        return attributeValueOperator2;
    } // End getAttributeValueOperator2

    /**
     * getAttributeValueOperator3: This method returns the attribute value
     * operator 3 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator3() {
        return attributeValueOperator3;
    } // End getAttributeValueOperator3

    /**
     * getAttributeValueOperator4: This method returns the attribute value
     * operator 4 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator4() {
        return attributeValueOperator4;
    } // End getAttributeValueOperator4

    /**
     * getAttributeValueOperator5: This method returns the attribute value
     * operator 5 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator5() {
        return attributeValueOperator5;
    } // End getAttributeValueOperator5

    /**
     * getAttributeValueOperator6: This method returns the attribute value
     * operator 6 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator6() {
        return attributeValueOperator6;
    } // End getAttributeValueOperator6

    /**
     * getAttributeValueOperator7: This method returns the attribute value
     * operator 7 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator7() {
        return attributeValueOperator7;
    } // End getAttributeValueOperator7

    /**
     * getAttributeValueOperator8: This method returns the attribute value
     * operator 8 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator8() {
        return attributeValueOperator8;
    } // End getAttributeValueOperator8

    /**
     * getAttributeValueOperator9: This method returns the attribute value
     * operator 9 used in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueOperator9() {
        return attributeValueOperator9;
    } // End getAttributeValueOperator9

    /**
     * getAttributeValueType1: This method returns the attribute type 1 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType1() {
        return attributeValueType1;
    } // End getAttributeValueType1

    /**
     * getAttributeValueType10: This method returns the attribute type 10 used
     * in the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType10() {
        return attributeValueType10;
    } // End getAttributeValueType10

    /**
     * getAttributeValueType2: This method returns the attribute type 2 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType2() {
        return attributeValueType2;
    } // End getAttributeValueType2

    /**
     * getAttributeValueType3: This method returns the attribute type 3 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType3() {
        return attributeValueType3;
    } // End getAttributeValueType3

    /**
     * getAttributeValueType4: This method returns the attribute type 4 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType4() {
        return attributeValueType4;
    } // End getAttributeValueType4

    /**
     * getAttributeValueType5: This method returns the attribute type 5 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType5() {
        return attributeValueType5;
    } // End getAttributeValueType5

    /**
     * getAttributeValueType6: This method returns the attribute type 6 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType6() {
        return attributeValueType6;
    } // End getAttributeValueType6

    /**
     * getAttributeValueType7: This method returns the attribute type 7 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType7() {
        return attributeValueType7;
    } // End getAttributeValueType7

    /**
     * getAttributeValueType8: This method returns the attribute type 8 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType8() {
        return attributeValueType8;
    } // End getAttributeValueType8

    /**
     * getAttributeValueType9: This method returns the attribute type 9 used in
     * the rich attribute search.
     * 
     * @return return a string value
     */
    public String getAttributeValueType9() {
        return attributeValueType9;
    } // End getAttributeValueType9

    /**
     * getBeginIndex: This method returns the offset for the page.
     * 
     * @return return a string value
     */
    public String getBeginIndex() {
        return beginIndex;
    } // End getBeginIndex

    /**
     * getBeginIndexInt: This method returns the beginning index of the array
     * list.
     * 
     * @return return a integer index to the start of list
     */
    public int getBeginIndexInt() {
        // Blank or null beginIndex is replaced with "0", and the replacement is written back to
        // the field. Non-numeric text throws NumberFormatException, and surrounding spaces are
        // trimmed first.
        if (!isEmpty(beginIndex)) {
            beginIndex = "0";
        }
        return (new Integer(beginIndex.trim())).intValue();
    } // End getBeginIndexInt

    /**
     * getCatGroupId: This method returns the category group id.
     * 
     * @return return a string value
     */
    public String getCatGroupId() {
        return catGroupId;
    } // End getCatGroupId

    /**
     * getCategoryTerm: This method returns the string for the search criteria
     * on the category name.
     * 
     * @return return a string value - the field categoryTerm
     */
    public String getCategoryTerm() {
        return categoryTerm;
    } // End getCategoryTerm

    /**
     * getCategoryTermCaseSensitive: This method get the categoryTermCaseSensitive
     * field.
     * 
     * @return return a string - the field categoryTermCaseSensitive
     */
    public String getCategoryTermCaseSensitive() {
        return categoryTermCaseSensitive;
    } // End getCategoryTermCaseSensitive

    /**
     * getCategoryTermOperator: This method returns the operator used to match
     * the category term.
     * 
     * @return return a string - the field categoryTermOperator.
     */
    public String getCategoryTermOperator() {
        return categoryTermOperator;
    } // End getCategoryTermOperator

    /**
     * getCategoryTermScope: This method returns the field categoryTermScope.
     * 
     * @return return the Integer object categoryTermScope
     */
    public Integer getCategoryTermScope() {
        return categoryTermScope;
    } // End getCategoryTermScope

    /**
     * getCategoryType: This method returns the categoryType.
     * 
     * @return return a string categoryType
     */
    public String getCategoryType() {
        return categoryType;
    } // End getCategoryType

    /**
     * getCatgrpSchemaType: This method returns the catalog group schema type.
     * 
     * @return return a string
     */
    public String getCatgrpSchemaType() {
        return catgrpSchemaType;
    } // End getCatgrpSchemaType

    /**
     * getConvertedPrice: This method converts the price value into the default
     * currency of the store
     * 
     * @param price
     * @return return the converted monetary amount
     */
    protected MonetaryAmount getConvertedPrice(BigDecimal price) throws Exception {
        CurrencyManager cm = CurrencyManager.getInstance();
        // The amount is assumed to be in the requested currency. The target is the store's default
        // currency for the command context language.
        MonetaryAmount monetaryAmountToConvert = new MonetaryAmount(price, currency);
        MonetaryAmount convertedAmount = null;
        StoreAccessBean store = super.commandContext.getStore();
        String defaultToCurrency = cm.getDefaultCurrency(store, super.commandContext.getLanguageId());

        // The converted value and currency replace the requested ones in the price constraint. A
        // null result makes the callers fall back to the unconverted price.
        convertedAmount = cm.convert(monetaryAmountToConvert, store, defaultToCurrency);
        return convertedAmount;
    }

    /**
     * getCurrency: This method returns the currency type.
     * 
     * @return return a string value
     */
    public String getCurrency() {
        return currency;
    } // End getCurrency

    /**
     * getCurrencyCaseSensitive: This method returns the case sensitivity of the
     * currency.
     * 
     * @return return a string value
     */
    public String getCurrencyCaseSensitive() {
        return currencyCaseSensitive;
    } // End getCurrencyCaseSensitive

    /**
     * getCurrencyOperator: This method returns the currency operator used for
     * matching.
     * 
     * @return return a string value
     */
    public String getCurrencyOperator() {
        return currencyOperator;
    } // End getCurrencyOperator

    /**
     * getFilterTerm: This method returns the filterTerm.
     * 
     * @return return a string - the field filterTerm
     */
    public String getFilterTerm() {
        return filterTerm;
    } // End getFilterTerm

    /**
     * getFilterTermCaseSensitive: This method returns the case sensitivity of
     * the term.
     * 
     * @return return a string value
     */
    public String getFilterTermCaseSensitive() {
        return filterTermCaseSensitive;
    } // End getFilterTermCaseSensitive

    /**
     * getFilterTermOperator: This method returns the filter term operator used
     * to match the search value.
     * 
     * @return return a string value
     */
    public String getFilterTermOperator() {
        return filterTermOperator;
    } // End getFilterTermOperator

    /**
     * getFilterType: This method returns the filterType.
     * 
     * @return return a string - the field filterType
     */
    public String getFilterType() {
        return filterType;
    } // End getFilterType

    /**
     * getIsAllNull: This method returns the flag to indicate if all the input
     * fields are null.
     * 
     * @return return a boolean indicates if input fields are all null
     */
    public boolean getIsAllNull() {
        return isAllNull;
    } // End getIsAllNull

    /**
     * getIsListPriceOn: This method returns wheter the user is interested in
     * searching for a list price from the search options.
     * 
     * @return return a string value
     */
    public String getIsListPriceOn() {
        return isListPriceOn;
    } // End getIsListPriceOn

    /**
     * getManufacturer: This method returns the manufacturer to search with.
     * 
     * @return return a string value
     */
    public String getManufacturer() {
        return manufacturer;
    } // End getManufacturer

    /**
     * getManufacturerCaseSensitive: This method returns the case sensitivity of
     * the manufacturer.
     * 
     * @return return a string value
     */
    public String getManufacturerCaseSensitive() {
        return manufacturerCaseSensitive;
    } // End getManufacturerCaseSensitive

    /**
     * getManufacturerOperator: This method returns the manufacturer operator
     * used for string matching of the name.
     * 
     * @return return a string value
     */
    public String getManufacturerOperator() {
        return manufacturerOperator;
    } // End getManufacturerOperator

    /**
     * getManufacturerPartNum: This method returns the name of manufacturer part
     * number.
     * 
     * @return return a string value
     */
    public String getManufacturerPartNum() {
        return manufacturerPartNum;
    } // End getManufacturerPartNum

    /**
     * getManufacturerPartNumCaseSensitive: This method returns the case
     * sensitivity for searching manufacturer part number.
     * 
     * @return return a string value
     */
    public String getManufacturerPartNumCaseSensitive() {
        return manufacturerPartNumCaseSensitive;
    } // End getManufacturerPartNumCaseSensitive

    /**
     * getManufacturerPartNumOperator: This method returns the operator used to
     * match the manufacturer part number.
     * 
     * @return return a string value
     */
    public String getManufacturerPartNumOperator() {
        return manufacturerPartNumOperator;
    } // End getManufacturerPartNumOperator

    /**
     * getMaxPrice: This method returns the maximum price of the range for the
     * product search.
     * 
     * @return return a string value
     */
    public String getMaxPrice() {
        return maxPrice;
    } // End getMaxPrice

    /**
     * getMinPrice: This method returns the minimum price of the range for the
     * product search.
     * 
     * @return return a string value
     */
    public String getMinPrice() {
        return minPrice;
    } // End getMinPrice

    /**
     * getNumericOperator: This method maps the operator type to the integer
     * value needed for the addSelectAttribute operator type to match with
     * numerical data(price) in the ruleQuery.
     * 
     * @param operator_type
     * @return return an integer value
     */
    protected int getNumericOperator(String operator_type) {
        // Numeric operator codes. Null and unrecognised text both give 30 (equality), so a
        // misspelt operator silently becomes an equality test. Matching ignores case.
        if (operator_type == null) {
            return 30;
        } else if (operator_type.equalsIgnoreCase("NOT_EQUAL")) {
            return 35;
        } else if (operator_type.equalsIgnoreCase("GREATER")) {
            return 31;
        } else if (operator_type.equalsIgnoreCase("GREATER_EQUAL")) {
            return 32;
        } else if (operator_type.equalsIgnoreCase("LESS")) {
            return 33;
        } else if (operator_type.equalsIgnoreCase("LESS_EQUAL")) {
            return 34;
        } else if (operator_type.equalsIgnoreCase("IN")) {
            return 36;
        }
        return 30;
    } // End getNumericOperator

    /**
     * getPageSize: This method returns the page size.
     * 
     * @return return the page size as a string.
     */
    public String getPageSize() {
        return pageSize;
    } // End getPageSize

    /**
     * getPageSizeInt: This method returns the integer value of the page size.
     * 
     * @return return the integer value of the page size.
     */
    public int getPageSizeInt() {
        // Blank or null pageSize becomes "10" and is stored back. Non-numeric text throws
        // NumberFormatException.
        if (!isEmpty(pageSize)) {
            pageSize = "10";
        }
        return (new Integer(pageSize.trim())).intValue();
    } // End getPageSizeInt

    /**
     * getPrice: This method returns the price of the product.
     * 
     * @return return a string value for the price
     */
    public String getPrice() {
        return price;
    } // End getPrice

    /**
     * getPriceOperator: This method returns the operator type used for price
     * searches.
     * 
     * @return return a string value for operator type
     */
    public String getPriceOperator() {
        return priceOperator;
    } // End getPriceOperator

    /**
     * getQtyAvailable: This method returns the quantity available.
     * 
     * @return return a string value
     */
    public String getQtyAvailable() {
        return qtyAvailable;
    } // End getQtyAvailable

    /**
     * getQtyAvailableOperator: This method returns the operator used for
     * quantity available.
     * 
     * @return return a string value
     */
    public String getQtyAvailableOperator() {
        return qtyAvailableOperator;
    } // End getQtyAvailableOperator

    /**
     * getQtyMeasure: This method returns the quantity unit of measure.
     * 
     * @return return a string value
     */
    public String getQtyMeasure() {
        return qtyMeasure;
    } // End getQtyMeasure

    /**
     * getQtyMeasureCaseSensitive: This method returns whether the string is
     * case sensitive.
     * 
     * @return return a string value
     */
    public String getQtyMeasureCaseSensitive() {
        return qtyMeasureCaseSensitive;
    } // End getQtyMeasureCaseSensitive

    /**
     * getQtyMeasureOperator: This method returns the string match operator type.
     * 
     * @return return a string value
     */
    public String getQtyMeasureOperator() {
        return qtyMeasureOperator;
    } // End getQtyMeasureOperator

    /**
     * getRASchemaType: This method returns the RA schema type.
     * 
     * @return return a string
     */
    public String getRASchemaType() {
        return RASchemaType;
    } // End getRASchemaType

    /**
     * getResultCount: This value returns the count of the rows returned in the
     * query.
     * 
     * @return return a string
     */
    public String getResultCount() {
        return resultCount;
    } // End getResultCount

    /**
     * getResultList: This method returns the resultList of CatalogEntryDataBean
     * to be picked up by view page
     * 
     * @return return CatalogEntryDataBean[]
     */
    public CatalogEntryDataBean[] getResultList() {
        return resultList;
    } // End getResultList

    /**
     * getResultType: This method returns the resultType.
     * 
     * @return resultType
     */
    public String getResultType() {
        return resultType;
    } // End getResultType

    /**
     * getSearchTerm: This method returns the searchterm.
     * 
     * @return return a string
     */
    public String getSearchTerm() {
        return searchTerm;
    } // End getSearchTerm

    /**
     * getSearchTermCaseSensitive: This method returns the
     * searchTermCaseSensitive.
     * 
     * @return return a string - the field searchTermCaseSensitive
     */
    public String getSearchTermCaseSensitive() {
        return searchTermCaseSensitive;
    } // End getSearchTermCaseSensitive

    /**
     * getSearchTermOperator: This method returns the searchTermOperator.
     * 
     * @return return a string - the field searchTermOperator
     */
    public String getSearchTermOperator() {
        return searchTermOperator;
    } // End getSearchTermOperator

    /**
     * getSearchTermScope: This method returns the searchTermScope.
     * 
     * @return return the Integer object searchTermScope
     */
    public Integer getSearchTermScope() {
        return searchTermScope;
    } // End getSearchTermScope

    /**
     * getSearchType: This method returns the searchType.
     * 
     * @return return a string searchType
     */
    public String getSearchType() {
        return searchType;
    } // End getSearchType

    /**
     * getSku: This method returns a sku string.
     * 
     * @return return a string value
     */
    public String getSku() {
        return sku;
    } // End getSku

    /**
     * getSkuCaseSensitive: This method returns the case sensitivity of the sku.
     * 
     * @return return a string
     */
    public String getSkuCaseSensitive() {
        return skuCaseSensitive;
    } // End getSkuCaseSensitive

    /**
     * getSkuOperator: This method returns the sku operator to search for a
     * product.
     * 
     * @return return a string value
     */
    public String getSkuOperator() {
        return skuOperator;
    } // End getSkuOperator

    /**
     * getStringOperator: This method returns the integer matching the String
     * operator type used for SQL statement generation.
     * 
     * @param operator_type
     * @return return an integer
     */
    protected int getStringOperator(String operator_type) {
        // String operator codes. "EQUAL" gives 30, "IN" gives 36 and "NOT_LIKE" gives 23. Null,
        // "LIKE" and anything else fall through to 20. The DB2 branches rely on
        // getStringOperator("LIKE") returning 20. Matching ignores case.
        if (operator_type == null) {
            return 20;
        } else if (operator_type.equalsIgnoreCase("EQUAL")) {
            return 30;
        } else if (operator_type.equalsIgnoreCase("IN")) {
            return 36;
        } else if (operator_type.equalsIgnoreCase("NOT_LIKE")) {
            return 23;
        }
        return 20;
    } // End getStringOperator

    /**
     * <P>
     * isEmpty: This method takes the String input and check if it is null or
     * empty. It returns true if it is not empty and false other wise.
     * 
     * @param str
     */
    public boolean isEmpty(String str) {
        // Note the inverted sense: this returns true when the string is non-null and holds at
        // least one non-blank character, and false for null, "" or all-blank input. Every caller
        // in this class relies on that, so "if (isEmpty(x))" means "if x was supplied".
        if ((str != null) && (str.trim().length() != 0)) {
            return true;
        }
        return false;
    } // End isEmpty

    /**
     * isIsBundle: This method returns whether it is a bundle.
     * 
     * @return isBundle
     */
    public boolean isIsBundle() {
        return isBundle;
    } // End isIsBundle

    /**
     * isIsDynamicKit: This method returns whether it is a dynamic kit.
     * 
     * @return isDynamicKit
     */
    public boolean isIsDynamicKit() {
        return isDynamicKit;
    } // End isIsDynamicKit

    /**
     * isIsItem: This method returns whether it is a item.
     * 
     * @return isItem
     */
    public boolean isIsItem() {
        return isItem;
    } // End isIsItem

    /**
     * isIsPackage: This method returns whether it is a package.
     * 
     * @return isPackage
     */
    public boolean isIsPackage() {
        return isPackage;
    } // End isIsPackage

    /**
     * isIsProduct: This method returns whether it is a product.
     * 
     * @return isProduct
     */
    public boolean isIsProduct() {
        return isProduct;
    } // End isIsProduct

    /**
     * populate: This method sets up the search query and executes it.
     * 
     * @exception Exception
     */
    public void populate() throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "populate()");

        // set up the ruleQuery for searching
        setPredefinedAttributes();

        // now execute the search
        execute();

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "populate()");
    } // End populate

    /**
     * <P>
     * processMaxPrice: This method sets up the max price into query.
     * 
     * @exception Exception The exception description.
     */
    private void processMaxPrice() throws Exception {
        // Runs only for a non-blank maxPrice. It adds an upper bound (operator 34) on the price
        // column together with a currency match, then clears isAllNull.
        if (isEmpty(maxPrice)) {
            ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "processMaxPrice()");
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Maximum Price = " + maxPrice);

            CurrencyManager cm = CurrencyManager.getInstance();
            // The default currency here is looked up with the store's language.
            // getConvertedPrice() uses the command context language instead.
            defaultCurrency = cm.getDefaultCurrency(super.commandContext.getStore(), super.commandContext.getStore().getLanguageIdInEJBType());

            // Use the default currency unless a different currency is specified
            if ((currency == null) || (currency.equalsIgnoreCase(defaultCurrency))) {
                q.addSelectAttribute(priceColumn, RuleQuery.LE_Operator, maxPrice);
                q.addSelectOperator(RuleQuery.AND_Operator);
                // Unlike most fields, currency is upper-cased only when currencyCaseSensitive is
                // set to something other than "yes". A null setting gives an exact-case match.
                if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                    q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, defaultCurrency.toUpperCase(), RuleQuery.UPPER_Function);
                } else {
                    q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, defaultCurrency);
                }
                q.addSelectOperator(RuleQuery.AND_Operator);
            } else {
                // maxPrice must parse as a BigDecimal, otherwise NumberFormatException is thrown
                // before any constraint is added.
                MonetaryAmount maxConvertedPrice = getConvertedPrice(new BigDecimal(maxPrice));
                if (maxConvertedPrice != null) {
                    q.addSelectAttribute(priceColumn, RuleQuery.LE_Operator, maxConvertedPrice.getValue().toString());
                    q.addSelectOperator(RuleQuery.AND_Operator);
                    if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, maxConvertedPrice.getCurrency().toUpperCase(), RuleQuery.UPPER_Function);
                    } else {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, maxConvertedPrice.getCurrency());
                    }
                    q.addSelectOperator(RuleQuery.AND_Operator);
                } else {
                    // If conversion returns null, the raw maxPrice is compared against the
                    // requested currency itself.
                    q.addSelectAttribute(priceColumn, RuleQuery.LE_Operator, maxPrice);
                    q.addSelectOperator(RuleQuery.AND_Operator);
                    if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, currency.toUpperCase(), RuleQuery.UPPER_Function);
                    } else {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, currency);
                    }
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
            }
            // Only the plain price layout (column 252) gets the extra pair of attributes on 260
            // and 261. Those two are joined with 0, and the pair is then joined to the price
            // criteria with 1.
            if (priceColumn == 252) {
                q.addSelectAttribute(RuleQuery.OFFER_MAXIMUMQUANTITY_Attr, RuleQuery.IS_NULL_Operator);
                q.addSelectAttribute(RuleQuery.OFFER_MINIMUMQUANTITY_Attr, RuleQuery.IS_NULL_Operator);
                q.addSelectOperator(RuleQuery.OR_Operator);
                q.addSelectOperator(RuleQuery.AND_Operator);
            }
            isAllNull = false;

            ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "processMaxPrice()");
        }
    } // End processMaxPrice

    /**
     * <P>
     * processMinPrice: This method sets up the minPrice into query.
     * 
     * @exception Exception The exception description.
     */
    private void processMinPrice() throws Exception {
        // Same shape as processMaxPrice, but with operator 32 as the lower bound. When both bounds
        // are given, both sets of constraints are added, and so is the currency match.
        if (isEmpty(minPrice)) {
            ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "processMinPrice()");
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Minimum Price = " + minPrice);

            CurrencyManager cm = CurrencyManager.getInstance();
            defaultCurrency = cm.getDefaultCurrency(super.commandContext.getStore(), super.commandContext.getStore().getLanguageIdInEJBType());

            // Use the default currency unless a different currency is specified
            if ((currency == null) || (currency.equalsIgnoreCase(defaultCurrency))) {
                // Operator 32 corresponds to GREATER_EQUAL in getNumericOperator(), so minPrice is
                // inclusive.
                q.addSelectAttribute(priceColumn, RuleQuery.GE_Operator, minPrice);
                q.addSelectOperator(RuleQuery.AND_Operator);
                if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                    q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, defaultCurrency.toUpperCase(), RuleQuery.UPPER_Function);
                } else {
                    q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, defaultCurrency);
                }
                q.addSelectOperator(RuleQuery.AND_Operator);
            } else {
                MonetaryAmount minConvertedPrice = getConvertedPrice(new BigDecimal(minPrice));
                if (minConvertedPrice != null) {
                    q.addSelectAttribute(priceColumn, RuleQuery.GE_Operator, minConvertedPrice.getValue().toString());
                    q.addSelectOperator(RuleQuery.AND_Operator);
                    if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, minConvertedPrice.getCurrency().toUpperCase(), RuleQuery.UPPER_Function);
                    } else {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, minConvertedPrice.getCurrency());
                    }
                    q.addSelectOperator(RuleQuery.AND_Operator);
                } else {
                    q.addSelectAttribute(priceColumn, RuleQuery.GE_Operator, minPrice);
                    q.addSelectOperator(RuleQuery.AND_Operator);
                    if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, currency.toUpperCase(), RuleQuery.UPPER_Function);
                    } else {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, currency);
                    }
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
            }
            if (priceColumn == 252) {
                q.addSelectAttribute(RuleQuery.OFFER_MAXIMUMQUANTITY_Attr, RuleQuery.IS_NULL_Operator);
                q.addSelectAttribute(RuleQuery.OFFER_MINIMUMQUANTITY_Attr, RuleQuery.IS_NULL_Operator);
                q.addSelectOperator(RuleQuery.OR_Operator);
                q.addSelectOperator(RuleQuery.AND_Operator);
            }
            isAllNull = false;

            ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "processMinPrice()");
        }
    } // End processMinPrice

    /**
     * <P>
     * processPrice: This method sets up the price into the query.
     * 
     * @exception Exception The exception description.
     */
    private void processPrice() throws Exception {
        // Exact or relational price test. priceOperator goes through getNumericOperator(), so a
        // null or unknown operator means equality.
        if (isEmpty(price)) {
            ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "processPrice()");
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Price = " + price);

            CurrencyManager cm = CurrencyManager.getInstance();
            defaultCurrency = cm.getDefaultCurrency(super.commandContext.getStore(), super.commandContext.getStore().getLanguageIdInEJBType());

            // Use the default currency unless a different currency is specified
            if ((currency == null) || (currency.equalsIgnoreCase(defaultCurrency))) {
                // Price, minPrice and maxPrice each add their own currency constraint, so
                // combining them repeats the currency match.
                q.addSelectAttribute(priceColumn, getNumericOperator(priceOperator), price);
                q.addSelectOperator(RuleQuery.AND_Operator);

                if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                    q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, defaultCurrency.toUpperCase(), RuleQuery.UPPER_Function);
                } else {
                    q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, defaultCurrency);
                }
                q.addSelectOperator(RuleQuery.AND_Operator);
            } else {
                MonetaryAmount convertedPrice = getConvertedPrice(new BigDecimal(price));
                if (convertedPrice != null) {
                    q.addSelectAttribute(priceColumn, getNumericOperator(priceOperator), convertedPrice.getValue().toString());
                    q.addSelectOperator(RuleQuery.AND_Operator);
                    if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, convertedPrice.getCurrency().toUpperCase(), RuleQuery.UPPER_Function);
                    } else {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, convertedPrice.getCurrency());
                    }
                    q.addSelectOperator(RuleQuery.AND_Operator);
                } else {
                    q.addSelectAttribute(priceColumn, getNumericOperator(priceOperator), price);
                    q.addSelectOperator(RuleQuery.AND_Operator);
                    if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, currency.toUpperCase(), RuleQuery.UPPER_Function);
                    } else {
                        q.addSelectAttribute(currencyColumn, RuleQuery.EQ_Operator, currency);
                    }
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
            }
            if (priceColumn == 252) {
                q.addSelectAttribute(RuleQuery.OFFER_MAXIMUMQUANTITY_Attr, RuleQuery.IS_NULL_Operator);
                q.addSelectAttribute(RuleQuery.OFFER_MINIMUMQUANTITY_Attr, RuleQuery.IS_NULL_Operator);
                q.addSelectOperator(RuleQuery.OR_Operator);
                q.addSelectOperator(RuleQuery.AND_Operator);
            }
            isAllNull = false;

            ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "processPrice()");
        }
    } // End processPrice

    /**
     * <P>
     * processRichAttribute: This method compute the rich attribute predicate
     * base on the inputs, and update the ruleQuery appropriately
     * 
     * @return RuleQuery
     * @exception Exception The exception description.
     */
    protected RuleQuery processRichAttribute(RuleQuery query, String attName, String attType, String attValue, String attValueOper)
            throws Exception {
        // isEmpty returns true for a non-empty value
        if (!(isEmpty(attName) && isEmpty(attType) && isEmpty(attValue) && isEmpty(attValueOper))) {
        } else {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "attributeName = " + attName + " attributeValue = " + attValue + " attributeValueType = " + attType
                            + " attributeValueOperator = " + attValueOper);

            // All of the inputs are given
            isAllNull = false;

            // One case-sensitivity setting applies to all ten attribute slots.
            if (attributeValueCaseSensitive != null && attributeValueCaseSensitive.equals("yes")) {
                // The attribute is given by name, not by column number, and the language is that
                // of the command context.
                query.addSelectAttribute(attName, getStringOperator(attValueOper), attValue, getAttributeType(attType), langId, null);
            } else {
                query.addSelectAttribute(attName, getStringOperator(attValueOper), attValue.toUpperCase(), getAttributeType(attType),
                        langId, null, RuleQuery.UPPER_Function);
            }
            query.addSelectOperator(RuleQuery.AND_Operator);
        }
        return query;
    }

    /**
     * <P>
     * searchCategoryInName: This method takes an object to rule query and adds
     * search criteria for the category group name.
     * 
     * @param q
     */
    private void searchCategoryInName(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchCategoryInName(RuleQuery q)");
        // Category criteria are built on a separate RuleQuery and folded into q as a single
        // operand by addCatgrpdescs().
        RuleQuery query = new RuleQuery();

        if (categoryType != null && categoryType.equals("EXACT")) {
            if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), categoryTerm);
            } else {
                query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), categoryTerm.toUpperCase(),
                        RuleQuery.UPPER_Function);
            }
            // Add the category predicate to the main query
            addCatgrpdescs(query);
        } else {
            Parser aParser = new Parser(categoryTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (categoryType != null && categoryType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                }
                // A single token needs no joining operator. In this method ALL joins tokens with 1
                // and other types join them with 0.
                if (vectorSize != 1) {
                    query.addSelectOperator(RuleQuery.AND_Operator);
                }
                // Add the category predicate to the main query
                addCatgrpdescs(query);
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                }

                if (vectorSize != 1) {
                    query.addSelectOperator(RuleQuery.OR_Operator);
                }
                // Add the category predicate to the main query
                addCatgrpdescs(query);
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchCategoryInName(RuleQuery q)");
    } // End searchCategoryInName

    /**
     * <P>
     * searchCategoryInNameAndDescs: This method takes a ruleQuery object and
     * adds the search criteria for the category group name or sescriptions.
     * 
     * @param q
     */
    private void searchCategoryInNameAndDescs(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchCategoryInNameAndDescs(RuleQuery q)");
        RuleQuery query = new RuleQuery();

        if (categoryType != null && categoryType.equals("EXACT")) {
            if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), categoryTerm);
                query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), categoryTerm);
                // As with product descriptions, the extra column 238 is used only on DB2 or
                // DB2/390. An EQUAL operator is replaced by the default string operator for that
                // column.
                if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                    if (getStringOperator(categoryTermOperator) == 30) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), categoryTerm);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator(categoryTermOperator), categoryTerm);
                    }
                }
            } else {
                query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), categoryTerm.toUpperCase(),
                        RuleQuery.UPPER_Function);
                query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), categoryTerm.toUpperCase(),
                        RuleQuery.UPPER_Function);
                if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                    if (getStringOperator(categoryTermOperator) == 30) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), categoryTerm);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator(categoryTermOperator), categoryTerm);
                    }
                }
            }
            // For EXACT the name, description and DB2 attributes are joined with 0 into one group.
            query.addSelectOperator(RuleQuery.OR_Operator);
            // Add the category predicate to the main query
            addCatgrpdescs(query);
        } else {
            Parser aParser = new Parser(categoryTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (categoryType != null && categoryType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(categoryTermOperator) == 30) {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                            }
                        }
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(categoryTermOperator) == 30) {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                            }
                        }
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                    // Joins each token's attributes. The operator after the loop then joins the
                    // tokens unless there is only one.
                    query.addSelectOperator(RuleQuery.OR_Operator);
                }
                if (vectorSize != 1) {
                    query.addSelectOperator(RuleQuery.AND_Operator);
                }
                // Add the category predicate to the main query
                addCatgrpdescs(query);
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(categoryTermOperator) == 30) {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                            }
                        }
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(categoryTermOperator) == 30) {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), filterT);
                            } else {
                                query.addSelectAttribute(RuleQuery.CATGRPDESC_LONGDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                            }
                        }
                    }
                }
                // In the non-ALL branch no per-token operator is added. A single 0 is applied
                // after all the tokens' attributes.
                query.addSelectOperator(RuleQuery.OR_Operator);
                // Add the category predicate to the main query
                addCatgrpdescs(query);
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchCategoryInNameAndDescs(RuleQuery q)");
    } // End searchCategoryInNameAndDescs

    /**
     * <P>
     * searchCategoryInNameAndShortDesc: This method takes the ruleQuery and
     * adds the search criteria in the category name and description.
     * 
     * @param q
     */
    private void searchCategoryInNameAndShortDesc(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchCategoryInNameAndShortDescs(RuleQuery q)");
        RuleQuery query = new RuleQuery();

        if (categoryType != null && categoryType.equals("EXACT")) {
            if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), categoryTerm);
                query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), categoryTerm);
            } else {
                query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), categoryTerm.toUpperCase(),
                        RuleQuery.UPPER_Function);
                query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), categoryTerm.toUpperCase(),
                        RuleQuery.UPPER_Function);
            }
            query.addSelectOperator(RuleQuery.OR_Operator);
            // Add the category predicate to the main query
            addCatgrpdescs(query);
        } else {
            Parser aParser = new Parser(categoryTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);

            Enumeration se = searchString.elements();
            if (categoryType != null && categoryType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT);
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                    // The EXACT and non-ALL branches use 0 on the name and short-description pair,
                    // as does this per-token step.
                    query.addSelectOperator(RuleQuery.OR_Operator);
                }
                if (vectorSize != 1) {
                    query.addSelectOperator(RuleQuery.AND_Operator);
                }
                // Add the category predicate to the main query
                addCatgrpdescs(query);
            } else {
                while (se.hasMoreElements()) {
                    String filterT = (String) (se.nextElement());

                    if (categoryTermCaseSensitive != null && categoryTermCaseSensitive.equals("yes")) {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT);
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT);
                    } else {
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_NAME_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                        query.addSelectAttribute(RuleQuery.CATGRPDESC_SHORTDESCRIPTION_Attr, getStringOperator(categoryTermOperator), filterT.toUpperCase(),
                                RuleQuery.UPPER_Function);
                    }
                }
                query.addSelectOperator(RuleQuery.OR_Operator);
                // Add the category predicate to the main query
                addCatgrpdescs(query);
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchCategoryInNameAndShortDescs(RuleQuery q)");
    } // End searchCategoryInNameAndShortDesc

    /**
     * <P>
     * searchTermInKeyword: This method takes a ruleQuery and adds search
     * criteria based on the search term, search type and scope of search.
     * 
     * @param q
     */
    private void searchTermInKeyword(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchTermInKeyword(RuleQuery q)");

        // EXACT compares the whole search term. Otherwise Parser splits it and each token becomes
        // its own attribute.
        if (searchType != null && searchType.equals("EXACT")) {
            if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(searchTermOperator), searchTerm);
            } else {
                q.addSelectAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(searchTermOperator), searchTerm.toUpperCase(), RuleQuery.UPPER_Function);
            }
        } else {
            Parser aParser = new Parser(searchTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (searchType != null && searchType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                }
                // ALL joins the tokens with 1, and other search types join them with 0. A single
                // token gets no operator.
                if (vectorSize != 1) {
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_KEYWORD_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                }
                if (vectorSize != 1) {
                    q.addSelectOperator(RuleQuery.OR_Operator);
                }
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchTermInKeyword(RuleQuery q)");
    } // End searchTermInKeyword

    /**
     * <P>
     * searchTermInName: This method takes a ruleQuery object and adds the
     * search criteria in product name.
     * 
     * @param q
     */
    private void searchTermInName(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "searchTermInName(RuleQuery q)");

        if (searchType != null && searchType.equals("EXACT")) {
            if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchTerm);
            } else {
                q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchTerm.toUpperCase(), RuleQuery.UPPER_Function);
            }
        } else {
            Parser aParser = new Parser(searchTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (searchType != null && searchType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                }
                if (vectorSize != 1) {
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                }
                if (vectorSize != 1) {
                    q.addSelectOperator(RuleQuery.OR_Operator);
                }
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "searchTermInName(RuleQuery q)");
    } // End searchTermInName

    /**
     * <P>
     * searchTermInNameAndDescs: This method compose the criteria in the
     * ruleQuery to match the search criteria within the product name or
     * description.
     * 
     * @param q
     */
    private void searchTermInNameAndDescs(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchTermInNameAndDescs(RuleQuery q)");

        if (searchType != null && searchType.equals("EXACT")) {
            if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchTerm);
                q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchTerm);
                // Column 240 is added only for DB2 and DB2/390. An EQUAL operator is swapped for
                // the default string operator on that column.
                if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                    if (getStringOperator(searchTermOperator) == 30) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), searchTerm);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(searchTermOperator), searchTerm);
                    }
                }
            } else {
                q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchTerm.toUpperCase(), RuleQuery.UPPER_Function);
                q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchTerm.toUpperCase(), RuleQuery.UPPER_Function);
                if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                    if (getStringOperator(searchTermOperator) == 30) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), searchTerm);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(searchTermOperator), searchTerm);
                    }
                }
            }
            // Joins the attributes for the whole term with 0.
            q.addSelectOperator(RuleQuery.OR_Operator);
        } else {
            Parser aParser = new Parser(searchTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Parser", "Parsed string  " + searchString);
            Enumeration se = searchString.elements();

            if (searchType != null && searchType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(searchTermOperator) == 30) {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), searchT);
                            } else {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(searchTermOperator), searchT);
                            }
                        }
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(searchTermOperator) == 30) {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), searchT);
                            } else {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(searchTermOperator), searchT);
                            }
                        }
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                    // Each token's attributes are joined with 0. The tokens are then joined with 1
                    // unless there is exactly one.
                    q.addSelectOperator(RuleQuery.OR_Operator);
                }
                if (vectorSize != 1) {
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
            } else {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT);
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(searchTermOperator) == 30) {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), searchT);
                            } else {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(searchTermOperator), searchT);
                            }
                        }
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                        if (databaseType.equals("DB2") || databaseType.equals("DB2/390")) {
                            if (getStringOperator(searchTermOperator) == 30) {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator("LIKE"), searchT);
                            } else {
                                q.addSelectAttribute(RuleQuery.CATENTDESC_LONGDESCRIPTION_Attr, getStringOperator(searchTermOperator), searchT);
                            }
                        }
                    }
                }
                // In the non-ALL branch a single 0 is applied after all the tokens' attributes.
                q.addSelectOperator(RuleQuery.OR_Operator);
            }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchTermInNameAndDescs(RuleQuery q)");
    } // End searchTermInNameAndDescs

    /**
     * searchTermInNameAndShortDesc: This method compose the criteria in the
     * ruleQuery to match the search criteria within the product name or short
     * descriptions.
     * 
     * @param q
     */
    private void searchTermInNameAndShortDesc(RuleQuery q) throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchTermInNameAndShortDesc(RuleQuery q)");

        // Here the non-EXACT case is tested first, so a null searchType means tokenised search,
        // just as in the other methods.
        if (searchType == null || !searchType.equals("EXACT")) {
            Parser aParser = new Parser(searchTerm);
            Vector searchString = aParser.getList();
            int vectorSize = searchString.size();
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                    "searchTermInNameAndShortDesc(RuleQuery q)", "Parsed string  " + searchString + " ,vectorSize = " + vectorSize);
            Enumeration se = searchString.elements();

            if (searchType != null && searchType.equals("ALL")) {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());
                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT);
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                    q.addSelectOperator(RuleQuery.OR_Operator);
                }

                // With one token the per-token 0 is the only operator. With more tokens a trailing
                // 1 joins them.
                if (vectorSize != 1) {
                    q.addSelectOperator(RuleQuery.AND_Operator);
                }
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Query", "q1 = " + q.toString());
            } else {
                while (se.hasMoreElements()) {
                    String searchT = (String) (se.nextElement());

                    if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT);
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT);
                    } else {
                        q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                        q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchT.toUpperCase(), RuleQuery.UPPER_Function);
                    }
                }
                q.addSelectOperator(RuleQuery.OR_Operator);
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Query", "q2 = " + q.toString());
            }
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Query", "q3 = " + q.toString());
        } else {
            if (searchTermCaseSensitive != null && searchTermCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchTerm);
                q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchTerm);
            } else {
                q.addSelectAttribute(RuleQuery.CATENTDESC_NAME_Attr, getStringOperator(searchTermOperator), searchTerm.toUpperCase(), RuleQuery.UPPER_Function);
                q.addSelectAttribute(RuleQuery.CATENTDESC_SHORT_DESC_Attr, getStringOperator(searchTermOperator), searchTerm.toUpperCase(), RuleQuery.UPPER_Function);
            }
            q.addSelectOperator(RuleQuery.OR_Operator);
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Query", "q4 = " + q.toString());
        }
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "Query", "q5 = " + q.toString());

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "searchTermInNameAndShortDesc(RuleQuery q)");
    } // End searchTermInNameAndShortDesc

    /**
     * setAttributeName1: This method sets the attributeName1 field.
     * 
     * @param name1
     */
    public void setAttributeName1(String name1) {
        attributeName1 = name1;
    } // End setAttributeName1

    /**
     * setAttributeName10: This method sets the attributeName10 field.
     * 
     * @param name10
     */
    public void setAttributeName10(String name10) {
        attributeName10 = name10;
    } // End setAttributeName10

    /**
     * setAttributeName2: This method sets the attributeName2 field.
     * 
     * @param name2
     */
    public void setAttributeName2(String name2) {
        attributeName2 = name2;
    } // End setAttributeName2

    /**
     * setAttributeName3: This method sets the attributeName3 field.
     * 
     * @param name3
     */
    public void setAttributeName3(String name3) {
        attributeName3 = name3;
    } // End setAttributeName3

    /**
     * setAttributeName4: This method sets the attributeName4 field.
     * 
     * @param name4
     */
    public void setAttributeName4(String name4) {
        attributeName4 = name4;
    } // End setAttributeName4

    /**
     * setAttributeName5: This method sets the attributeName5 field.
     * 
     * @param name5
     */
    public void setAttributeName5(String name5) {
        attributeName5 = name5;
    } // End setAttributeName5

    /**
     * setAttributeName6: This method sets the attributeName6 field.
     * 
     * @param name6
     */
    public void setAttributeName6(String name6) {
        attributeName6 = name6;
    } // End setAttributeName6

    /**
     * setAttributeName7: This method sets the attributeName7 field.
     * 
     * @param name7
     */
    public void setAttributeName7(String name7) {
        attributeName7 = name7;
    } // End setAttributeName7

    /**
     * setAttributeName8: This method sets the attributeName8 field.
     * 
     * @param name8
     */
    public void setAttributeName8(String name8) {
        attributeName8 = name8;
    } // End setAttributeName8

    /**
     * setAttributeName9: This method sets the attributeName9 field.
     * 
     * @param name9
     */
    public void setAttributeName9(String name9) {
        attributeName9 = name9;
    } // End setAttributeName9

    /**
     * setAttributeValue1: This method sets the attributeValue1 field.
     * 
     * @param value1
     */
    public void setAttributeValue1(String value1) {
        attributeValue1 = value1;
    } // End setAttributeValue1

    /**
     * setAttributeValue10: This method sets the attributeValue10 field.
     * 
     * @param value10
     */
    public void setAttributeValue10(String value10) {
        attributeValue10 = value10;
    } // End setAttributeValue10

    /**
     * setAttributeValue2: This method sets the attributeValue2 field.
     * 
     * @param value2
     */
    public void setAttributeValue2(String value2) {
        attributeValue2 = value2;
    } // End setAttributeValue2

    /**
     * setAttributeValue3: This method sets the attributeValue3 field.
     * 
     * @param value3
     */
    public void setAttributeValue3(String value3) {
        attributeValue3 = value3;
    } // End setAttributeValue3

    /**
     * setAttributeValue4: This method sets the attributeValue4 field.
     * 
     * @param value4
     */
    public void setAttributeValue4(String value4) {
        attributeValue4 = value4;
    } // End setAttributeValue4

    /**
     * setAttributeValue5: This method sets the attributeValue5 field.
     * 
     * @param value5
     */
    public void setAttributeValue5(String value5) {
        attributeValue5 = value5;
    } // End setAttributeValue5

    /**
     * setAttributeValue6: This method sets the attributeValue6 field.
     * 
     * @param value6
     */
    public void setAttributeValue6(String value6) {
        attributeValue6 = value6;
    } // End setAttributeValue6

    /**
     * setAttributeValue7: This method sets the attributeValue7 field.
     * 
     * @param value7
     */
    public void setAttributeValue7(String value7) {
        attributeValue7 = value7;
    } // End setAttributeValue7

    /**
     * setAttributeValue8: This method sets the attributeValue8 field.
     * 
     * @param value8
     */
    public void setAttributeValue8(String value8) {
        attributeValue8 = value8;
    } // End setAttributeValue8

    /**
     * setAttributeValue9: This method sets the attributeValue9 field.
     * 
     * @param value9
     */
    public void setAttributeValue9(String value9) {
        attributeValue9 = value9;
    } // End setAttributeValue9

    /**
     * setAttributeValueCaseSensitive: This method sets the
     * attributeValueCaseSensitive field.
     * 
     * @param caseSensitive
     */
    public void setAttributeValueCaseSensitive(String caseSensitive) {
        attributeValueCaseSensitive = caseSensitive;
    } // End setAttributeValueCaseSensitive

    /**
     * setAttributeValueOperator1: This method sets the attributeValueOperator1
     * field.
     * 
     * @param oper1
     */
    public void setAttributeValueOperator1(String oper1) {
        attributeValueOperator1 = oper1;
    } // End setAttributeValueOperator1

    /**
     * setAttributeValueOperator10: This method sets the attributeValueOperator10
     * field
     * 
     * @param oper10
     */
    public void setAttributeValueOperator10(String oper10) {
        attributeValueOperator10 = oper10;
    }

    /**
     * setAttributeValueOperator2: This method sets the attributeValueOperator2
     * field.
     * 
     * @param oper2
     */
    public void setAttributeValueOperator2(String oper2) {
        attributeValueOperator2 = oper2;
    } // End setAttributeValueOperator2

    /**
     * setAttributeValueOperator3: This method sets the attributeValueOperator3
     * field.
     * 
     * @param oper3
     */
    public void setAttributeValueOperator3(String oper3) {
        attributeValueOperator3 = oper3;
    } // End setAttributeValueOperator3

    /**
     * setAttributeValueOperator4: This method sets the attributeValueOperator4
     * field.
     * 
     * @param oper4
     */
    public void setAttributeValueOperator4(String oper4) {
        attributeValueOperator4 = oper4;
    } // End setAttributeValueOperator4

    /**
     * setAttributeValueOperator5: This method sets the attributeValueOperator5
     * field.
     * 
     * @param oper5
     */
    public void setAttributeValueOperator5(String oper5) {
        attributeValueOperator5 = oper5;
    } // End setAttributeValueOperator5

    /**
     * setAttributeValueOperator6: This method sets the attributeValueOperator6
     * field.
     * 
     * @param oper6
     */
    public void setAttributeValueOperator6(String oper6) {
        attributeValueOperator6 = oper6;
    } // End setAttributeValueOperator6

    /**
     * setAttributeValueOperator7: This method sets the attributeValueOperator7
     * field.
     * 
     * @param oper7
     */
    public void setAttributeValueOperator7(String oper7) {
        attributeValueOperator7 = oper7;
    } // End setAttributeValueOperator7

    /**
     * setAttributeValueOperator8: This method sets the attributeValueOperator8
     * field.
     * 
     * @param oper8
     */
    public void setAttributeValueOperator8(String oper8) {
        attributeValueOperator8 = oper8;
    } // End setAttributeValueOperator8

    /**
     * setAttributeValueOperator9: This method sets the attributeValueOperator9
     * field.
     * 
     * @param oper9
     */
    public void setAttributeValueOperator9(String oper9) {
        attributeValueOperator9 = oper9;
    } // End setAttributeValueOperator9

    /**
     * setAttributeValueType1: This method sets the attributeValueType1 field.
     * 
     * @param type1
     */
    public void setAttributeValueType1(String type1) {
        attributeValueType1 = type1;
    } // End setAttributeValueType1

    /**
     * setAttributeValueType10: This method sets the attributeValueType10 field.
     * 
     * @param type10
     */
    public void setAttributeValueType10(String type10) {
        attributeValueType10 = type10;
    } // End setAttributeValueType10

    /**
     * setAttributeValueType2: This method sets the attributeValueType2 field.
     * 
     * @param type2
     */
    public void setAttributeValueType2(String type2) {
        attributeValueType2 = type2;
    } // End setAttributeValueType2

    /**
     * setAttributeValueType3: This method sets the attributeValueType3 field.
     * 
     * @param type3
     */
    public void setAttributeValueType3(String type3) {
        attributeValueType3 = type3;
    } // End setAttributeValueType3

    /**
     * setAttributeValueType4: This method sets the attributeValueType4 field.
     * 
     * @param type4
     */
    public void setAttributeValueType4(String type4) {
        attributeValueType4 = type4;
    } // End setAttributeValueType4

    /**
     * setAttributeValueType5: This method sets the attributeValueType5 field.
     * 
     * @param type5
     */
    public void setAttributeValueType5(String type5) {
        attributeValueType5 = type5;
    } // End setAttributeValueType5

    /**
     * setAttributeValueType6: This method sets the attributeValueType6 field.
     * 
     * @param type6
     */
    public void setAttributeValueType6(String type6) {
        attributeValueType6 = type6;
    } // End setAttributeValueType6

    /**
     * setAttributeValueType7: This method sets the attributeValueType7 field.
     * 
     * @param type7
     */
    public void setAttributeValueType7(String type7) {
        attributeValueType7 = type7;
    } // End setAttributeValueType7

    /**
     * setAttributeValueType8: This method sets the attributeValueType8 field.
     * 
     * @param type8
     */
    public void setAttributeValueType8(String type8) {
        attributeValueType8 = type8;
    } // End setAttributeValueType8

    /**
     * setAttributeValueType9: This method sets the attributeValueType9 field.
     * 
     * @param type9
     */
    public void setAttributeValueType9(String type9) {
        attributeValueType9 = type9;
    } // End setAttributeValueType9

    /**
     * setBeginIndex: This method sets the beginning index.
     * 
     * @param b
     */
    public void setBeginIndex(String b) {
        beginIndex = b;
    } // End setBeignIndex

    /**
     * setCatGroupId: This method sets the category group id.
     * 
     * @param cgpId
     */
    public void setCatGroupId(String cgpId) {
        catGroupId = cgpId;
    } // End setCatGroupId

    /**
     * setCategoryTerm: This method sets the category term.
     * 
     * @param term
     */
    public void setCategoryTerm(String term) {
        categoryTerm = term;
    } // End setCategoryTerm

    /**
     * setCategoryTermCaseSensitive: This method sets the
     * categoryTermCaseSensitive field.
     * 
     * @param categoryTermCaseSensitize
     */
    public void setCategoryTermCaseSensitive(String categoryTermCaseSensitize) {
        categoryTermCaseSensitive = categoryTermCaseSensitize;
    } // End setCategoryTermCaseSensitive

    /**
     * setCategoryTermOperator: This method sets the categoryTermOperator
     * field.
     * 
     * @param catTermOperator
     */
    public void setCategoryTermOperator(String catTermOperator) {
        categoryTermOperator = catTermOperator;
    } // End setCategoryTermOperator

    /**
     * setCategoryTermScope: This method sets the scope of the category.
     * 
     * @param cts
     */
    public void setCategoryTermScope(Integer cts) {
        categoryTermScope = cts;
    } // End setCategoryTermScope

    /**
     * setCategoryType: This method sets the categoryType.
     * 
     * @param catType
     */
    public void setCategoryType(String catType) {
        categoryType = catType;
    } // End setCategoryType

    /**
     * setCatgrpSchemaType: This method sets the catgrpSchemaType.
     * 
     * @param cst
     */
    public void setCatgrpSchemaType(String cst) {
        catgrpSchemaType = cst;
    } // End setCatgrpSchemaType

    /**
     * setCurrency: This method sets the currency.
     * 
     * @param currency_
     */
    public void setCurrency(String currency_) {
        currency = currency_;
    } // End setCurrency

    /**
     * setCurrencyCaseSensitive: This method sets the currency case sensitivity.
     * 
     * @param currencyCaseSensitive_
     */
    public void setCurrencyCaseSensitive(String currencyCaseSensitive_) {
        currencyCaseSensitive = currencyCaseSensitive_;
    } // End setCurrencyCaseSensitive

    /**
     * setCurrencyOperator: This method sets the CurrencyOperator field.
     * 
     * @param currencyOper
     */
    public void setCurrencyOperator(String currencyOper) {
        currencyOperator = currencyOper;
    } // End setCurrencyOperator

    /**
     * setFilterTerm: This method sets the filterTerm.
     * 
     * @param filter_term The new filterTerm value
     */
    public void setFilterTerm(String filter_term) {
        filterTerm = filter_term;
    } // End setFilterTerm

    /**
     * setFilterTermCaseSensitive: This method sets the filterTermCaseSensitive
     * field.
     * 
     * @param filterTermCaseSensitive_
     */
    public void setFilterTermCaseSensitive(String filterTermCaseSensitive_) {
        filterTermCaseSensitive = filterTermCaseSensitive_;
    } // End setFilterTermCaseSensitive

    /**
     * setFilterTermOperator: This method sets the filterTermOperator field.
     * 
     * @param filterTermOper
     */
    public void setFilterTermOperator(String filterTermOper) {
        filterTermOperator = filterTermOper;
    } // End setFilterTermOperator

    /**
     * setFilterType: This method sets the filterType.
     * 
     * @param filter_type The new filterType
     */
    public void setFilterType(String filter_type) {
        filterType = filter_type;
    } // End setFilterType

    /**
     * setIsAllNull: This method sets the isAllNull field.
     * 
     * @param iAllNull
     */
    public void setIsAllNull(boolean iAllNull) {
        isAllNull = iAllNull;
    } // End setIsAllNull

    /**
     * setIsBundle: This method sets the isBundle field.
     * 
     * @param iB
     */
    public void setIsBundle(boolean iB) {
        isBundle = iB;
    } // End setIsBundle

    /**
     * setIsDynamicKit: This method sets the isDynamicKit field.
     * 
     * @param iDK
     */
    public void setIsDynamicKit(boolean iDK) {
        isDynamicKit = iDK;
    } // End setIsDynamicKit

    /**
     * setIsItem: This method sets the isItem field.
     * 
     * @param iI
     */
    public void setIsItem(boolean iI) {
        isItem = iI;
    } // End setIsItem

    /**
     * setIsListPriceOn: This method sets the isListPriceOn field.
     * 
     * @param iLPO
     */
    public void setIsListPriceOn(String iLPO) {
        isListPriceOn = iLPO;
    } // End setIsListPriceOn

    /**
     * setIsPackage: This method sets the isPackage field.
     * 
     * @param iPackage
     */
    public void setIsPackage(boolean iPackage) {
        isPackage = iPackage;
    } // End setIsPackage

    /**
     * setIsProduct: This method sets the isProduct field.
     * 
     * @param iP
     */
    public void setIsProduct(boolean iP) {
        isProduct = iP;
    } // End setIsProduct

    /**
     * setManufacturer: This method sets the manufacturer field.
     * 
     * @param manufacturer_
     */
    public void setManufacturer(String manufacturer_) {
        manufacturer = manufacturer_;
    } // End setManufacturer

    /**
     * setManufacturerCaseSensitive: This method sets the
     * manufacturerCaseSensitive field.
     * 
     * @param manufacturerCaseSensitive_
     */
    public void setManufacturerCaseSensitive(String manufacturerCaseSensitive_) {
        manufacturerCaseSensitive = manufacturerCaseSensitive_;
    } // End setManufacturerCaseSensitive

    /**
     * setManufacturerOperator: This method sets the manufacturerOperator field.
     * 
     * @param manufacturerOper
     */
    public void setManufacturerOperator(String manufacturerOper) {
        manufacturerOperator = manufacturerOper;
    } // End setManufacturerOperator

    /**
     * setManufacturerPartNum: This method sets the manufacturerPartNum field.
     * 
     * @param manufacturerPartNum_
     */
    public void setManufacturerPartNum(String manufacturerPartNum_) {
        manufacturerPartNum = manufacturerPartNum_;
    } // End setManufacturerPartNum

    /**
     * setManufacturerPartNumCaseSensitive: This method sets the
     * manufacturerPartNumCaseSensitive field.
     * 
     * @param manufacturerPartNumCaseSensitive_
     */
    public void setManufacturerPartNumCaseSensitive(String manufacturerPartNumCaseSensitive_) {
        manufacturerPartNumCaseSensitive = manufacturerPartNumCaseSensitive_;
    } // End setManufacturerPartNumCaseSensitive

    /**
     * setManufacturerPartNumOperator: This method sets the
     * manufacturerPartNumOperator field.
     * 
     * @param manufacturerPartNumOper
     */
    public void setManufacturerPartNumOperator(String manufacturerPartNumOper) {
        manufacturerPartNumOperator = manufacturerPartNumOper;
    } // End setManufacturerPartNumOperator

    /**
     * setMaxPrice: This method sets the maximum price of the range.
     * 
     * @param max
     */
    public void setMaxPrice(String max) {
        maxPrice = max;
    } // End setMaxPrice

    /**
     * setMinPrice: This method sets the minimum price of the range.
     * 
     * @param min
     */
    public void setMinPrice(String min) {
        minPrice = min;
    } // End setMinPrice

    /**
     * setPageSize: This method sets the page size.
     * 
     * @param p
     */
    public void setPageSize(String p) {
        pageSize = p;
    } // End setPageSize

    /**
     * setPredefinedAttributes: This method builds the search query from the
     * input fields.
     * 
     * @exception Exception The exception description.
     */
    public void setPredefinedAttributes() throws Exception {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()");
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                "Search Term = " + searchTerm + ",Search Term Scope= " + searchTermScope + ",Search Type= " + searchType
                        + ",Filter Term = " + filterTerm + ",Category Group Id = " + catGroupId + ",Category Description = " + categoryTerm
                        + ",Manufacturer = " + manufacturer + ",Manufacturer Part Number= " + manufacturerPartNum + ",SKU= " + sku
                        + ",Quantity Available= " + qtyAvailable + ",attributeValueCaseSensitive = " + attributeValueCaseSensitive
                        + ",attributeName1 = " + attributeName1 + ",attributeValue1 = " + attributeValue1 + ",attributeValueType1 = "
                        + attributeValueType1 + ",attributeValueOperator1 = " + attributeValueOperator1 + ",attributeName2 = "
                        + attributeName2 + ",attributeValue2 = " + attributeValue2 + ",attributeValueType2 = " + attributeValueType2
                        + ",attributeValueOperator2 = " + attributeValueOperator2 + ",attributeName3 = " + attributeName3
                        + ",attributeValue3 = " + attributeValue3 + ",attributeValueType3 = " + attributeValueType3
                        + ",attributeValueOperator3 = " + attributeValueOperator3 + ",attributeName4 = " + attributeName4
                        + ",attributeValue4 = " + attributeValue4 + ",attributeValueType4 = " + attributeValueType4
                        + ",attributeValueOperator4 = " + attributeValueOperator4 + ",attributeName5 = " + attributeName5
                        + ",attributeValue5 = " + attributeValue5 + ",attributeValueType5 = " + attributeValueType5
                        + ",attributeValueOperator5 = " + attributeValueOperator5 + ",Quantity Measure= " + qtyMeasure + ",Currency = "
                        + currency + ",Maximum Price = " + maxPrice + ",Minimum Price = " + minPrice + ",Price = " + price);

        // The store, user, language and database type are read from the command context and
        // configuration at query-build time. The bean must therefore be attached to a command
        // context before populate() is called.
        int storeIdValue = super.commandContext.getStoreId();
        int uId = super.commandContext.getUserId().intValue();
        langId = super.commandContext.getLanguageId().toString();
        // databaseType decides whether the DB2-only description columns are added. Any other
        // DBMSName value skips them.
        databaseType = WcsApp.configProperties.getValue("Database/DB/DBMSName"); // Get the db type

        q.setStoreID(storeIdValue);
        q.setUserID(uId);
        q.setAgreements(super.commandContext.getCurrentTradingAgreements());
        q.setLongUserId(new Long(uId));
        // Requests distinct rows, so an entry matching several criteria appears only once.
        q.setDistinct();
        // The cursor is fixed here. Changing beginIndex or pageSize after this call does not
        // affect the current run.
        aCursor = new Cursor(getBeginIndexInt(), getPageSizeInt());

        // Searching for list price on?
        if (isListPriceOn != null && isListPriceOn.equalsIgnoreCase("yes")) {
            priceColumn = 201;
            currencyColumn = 216;
        }

        if (isEmpty(searchTerm)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Search Term = " + searchTerm + "Search Term Scope = " + searchTermScope + "Search Type = " + searchType);

            // A null scope means name plus short description. An unrecognised scope adds no term
            // criteria but still clears isAllNull below.
            if (searchTermScope == null) {
                searchTermInNameAndShortDesc(q);
            } else if (searchTermScope.equals(SEARCH_IN_PRODUCTNAME_AND_SHORT_DESCRIPTION)) {
                searchTermInNameAndShortDesc(q);
            } else if (searchTermScope.equals(SEARCH_IN_PRODUCTNAME)) {
                searchTermInName(q);
            } else if (searchTermScope.equals(SEARCH_IN_PRODUCTNAME_AND_DESCRIPTIONS)) {
                searchTermInNameAndDescs(q);
            } else if (searchTermScope.equals(SEARCH_IN_KEYWORD)) {
                searchTermInKeyword(q);
            }
            isAllNull = false;
        }

        if (isEmpty(filterTerm)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Filter Term = " + filterTerm);
            if (searchTermScope == null) {
                filterTermInNameAndShortDesc(q);
                // The scope helper leaves its attributes grouped. Operator 1 then joins that group
                // to any filter criteria added before it.
                q.addFilterOperator(RuleQuery.AND_Operator);
            } else if (searchTermScope.equals(SEARCH_IN_PRODUCTNAME_AND_SHORT_DESCRIPTION)) {
                filterTermInNameAndShortDesc(q);
                q.addFilterOperator(RuleQuery.AND_Operator);
            } else if (searchTermScope.equals(SEARCH_IN_PRODUCTNAME)) {
                filterTermInName(q);
                q.addFilterOperator(RuleQuery.AND_Operator);
            } else if (searchTermScope.equals(SEARCH_IN_PRODUCTNAME_AND_DESCRIPTIONS)) {
                filterTermInNameAndDescs(q);
                q.addFilterOperator(RuleQuery.AND_Operator);
            } else if (searchTermScope.equals(SEARCH_IN_KEYWORD)) {
                filterTermInKeyword(q);
                q.addFilterOperator(RuleQuery.AND_Operator);
            }
            isAllNull = false;
        }

        // catGroupId "ALL" (any case) means no category restriction. A specific category id takes
        // precedence, and categoryTerm is then ignored.
        if (isEmpty(catGroupId) && !catGroupId.equalsIgnoreCase("ALL")) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Category Group Id = " + catGroupId);

            isAllNull = false;

            RuleQuery catgQuery = new RuleQuery();
            // Operator 30 means an exact category id match, built as a sub-predicate and joined
            // with 1.
            catgQuery.addSelectAttribute(RuleQuery.CATGPENREL_CATGROUP_ID_Attr, RuleQuery.EQ_Operator, catGroupId);
            q.addSelectOperand(catgQuery.getPredicate());
            q.addSelectOperator(RuleQuery.AND_Operator);
        } else if (isEmpty(categoryTerm)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Category Description = " + categoryTerm);

            // An unrecognised categoryTermScope adds nothing and leaves isAllNull unchanged.
            if (categoryTermScope == null) {
                isAllNull = false;
                searchCategoryInNameAndShortDesc(q);
                q.addSelectOperator(RuleQuery.AND_Operator);
            } else if (categoryTermScope.equals(SEARCH_IN_CATEGORYNAME_AND_SHORT_DESCRIPTION)) {
                isAllNull = false;
                searchCategoryInNameAndShortDesc(q);
                q.addSelectOperator(RuleQuery.AND_Operator);
            } else if (categoryTermScope.equals(SEARCH_IN_CATEGORYNAME)) {
                isAllNull = false;
                searchCategoryInName(q);
                q.addSelectOperator(RuleQuery.AND_Operator);
            } else if (categoryTermScope.equals(SEARCH_IN_CATEGORYNAME_AND_DESCRIPTIONS)) {
                isAllNull = false;
                searchCategoryInNameAndDescs(q);
                q.addSelectOperator(RuleQuery.AND_Operator);
            }
        }

        // Manufacturer, part number and SKU each add one attribute joined with 1. They are
        // upper-cased unless their case flag is "yes".
        if (isEmpty(manufacturer)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Manufacturer = " + manufacturer);

            isAllNull = false;
            if (manufacturerCaseSensitive != null && manufacturerCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTRY_MFNAME_Attr, getStringOperator(manufacturerOperator), manufacturer);
            } else {
                q.addSelectAttribute(RuleQuery.CATENTRY_MFNAME_Attr, getStringOperator(manufacturerOperator), manufacturer.toUpperCase(),
                        RuleQuery.UPPER_Function);
            }
            q.addSelectOperator(RuleQuery.AND_Operator);
        }

        if (isEmpty(manufacturerPartNum)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Manufacturer Part Number= " + manufacturerPartNum);

            isAllNull = false;

            if (manufacturerPartNumCaseSensitive != null && manufacturerPartNumCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTRY_MFPARTNUMBER_Attr, getStringOperator(manufacturerPartNumOperator), manufacturerPartNum);
            } else {
                q.addSelectAttribute(RuleQuery.CATENTRY_MFPARTNUMBER_Attr, getStringOperator(manufacturerPartNumOperator), manufacturerPartNum.toUpperCase(),
                        RuleQuery.UPPER_Function);
            }
            q.addSelectOperator(RuleQuery.AND_Operator);
        }

        if (isEmpty(sku)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "SKU= " + sku);

            isAllNull = false;
            if (skuCaseSensitive != null && skuCaseSensitive.equals("yes")) {
                q.addSelectAttribute(RuleQuery.CATENTRY_SKU_Attr, getStringOperator(skuOperator), sku);
            } else {
                q.addSelectAttribute(RuleQuery.CATENTRY_SKU_Attr, getStringOperator(skuOperator), sku.toUpperCase(), RuleQuery.UPPER_Function);
            }
            q.addSelectOperator(RuleQuery.AND_Operator);
        }

        // process price
        processPrice();
        // process minPrice
        processMinPrice();
        // process maxPrice
        processMaxPrice();

        int qtyCol;
        int qtyMCol;
        // The quantity and unit-of-measure columns depend on the store's allocation setting. "0"
        // selects 202/203, and anything else selects 219/220.
        if (super.commandContext.getStore().getAllocationGoodFor().equalsIgnoreCase("0")) {
            qtyCol = 202;
            qtyMCol = 203;
        } else {
            qtyCol = 219;
            qtyMCol = 220;
        }

        if (isEmpty(qtyAvailable)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Quantity available= " + qtyAvailable);

            isAllNull = false;
            q.addSelectAttribute(qtyCol, getNumericOperator(qtyAvailableOperator), qtyAvailable);
            q.addSelectOperator(RuleQuery.AND_Operator);

            // The 219 layout also adds a store id match on column 270, so quantities are checked
            // for this store.
            if (qtyCol == 219) {
                q.addSelectAttribute(RuleQuery.INVSTVW_STORE_ID_Attr, RuleQuery.EQ_Operator, (new Integer(storeIdValue)).toString());
                q.addSelectOperator(RuleQuery.AND_Operator);
            }
        }

        if (isEmpty(qtyMeasure)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Quantity Measure= " + qtyMeasure);

            isAllNull = false;
            // As with currency, the unit of measure is upper-cased only when
            // qtyMeasureCaseSensitive is set and is not "yes". A null setting matches exact case.
            if (qtyMeasureCaseSensitive != null && !qtyMeasureCaseSensitive.equals("yes")) {
                q.addSelectAttribute(qtyMCol, getStringOperator(qtyMeasureOperator), qtyMeasure.toUpperCase(), RuleQuery.UPPER_Function);
            } else {
                q.addSelectAttribute(qtyMCol, getStringOperator(qtyMeasureOperator), qtyMeasure);
            }
            q.addSelectOperator(RuleQuery.AND_Operator);
        }

        if (isEmpty(currency)) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                    "Currency = " + currency);

            isAllNull = false;

            // A standalone currency constraint is added only when no price field is set at all.
            // This test is for null, not blank, so an empty-string price also suppresses it. The
            // price steps already add their own currency match.
            if (price == null && minPrice == null && maxPrice == null) {
                if (currencyCaseSensitive != null && !currencyCaseSensitive.equals("yes")) {
                    q.addSelectAttribute(currencyColumn, getStringOperator(currencyOperator), currency.toUpperCase(), RuleQuery.UPPER_Function);
                } else {
                    q.addSelectAttribute(currencyColumn, getStringOperator(currencyOperator), currency);
                }
                q.addSelectOperator(RuleQuery.AND_Operator);
            }
        }

        ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()",
                "q = " + q.toString());

        // now handle the rich attribute
        q = buildRichAttributeConstraint(q);

        ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(),
                "setPredefinedAttributes() - after buildRichAttributeConstraint() ", "q = " + q.toString());

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, this.getClass().getName(), "setPredefinedAttributes()");
    } // End setPredefinedAttributes

    /**
     * setPrice: This method sets the price of the product.
     * 
     * @param priceValue
     */
    public void setPrice(String priceValue) {
        price = priceValue;
    } // End setPrice

    /**
     * setPriceOperator: This method sets the price operator used for the price
     * search.
     * 
     * @param priceOper
     */
    public void setPriceOperator(String priceOper) {
        priceOperator = priceOper;
    } // End setPriceOperator

    /**
     * setQtyAvailable: This method sets the quantity available.
     * 
     * @param qty
     */
    public void setQtyAvailable(String qty) {
        qtyAvailable = qty;
    } // End setQtyAvailable

    /**
     * setQtyAvailableOperator: This method sets the quantity available
     * operator.
     * 
     * @param qtyO
     */
    public void setQtyAvailableOperator(String qtyO) {
        qtyAvailableOperator = qtyO;
    } // End setQtyAvailableOperator

    /**
     * setQtyMeasure: This method sets the quantity unit of measure.
     * 
     * @param qtyM
     */
    public void setQtyMeasure(String qtyM) {
        qtyMeasure = qtyM;
    } // End setQtyMeasure

    /**
     * setQtyMeasureCaseSensitive: This method sets the case sensitivity of the
     * Qty Measure.
     * 
     * @param qtyMC
     */
    public void setQtyMeasureCaseSensitive(String qtyMC) {
        qtyMeasureCaseSensitive = qtyMC;
    } // End setQtyMeasureCaseSensitive

    /**
     * setQtyMeasureOperator: This method sets the string match operator.
     * 
     * @param qtyMO
     */
    public void setQtyMeasureOperator(String qtyMO) {
        qtyMeasureOperator = qtyMO;
    } // End setQtyMeasureOperator

    /**
     * setRASchemaType: This method sets the rASchemaType.
     * 
     * @param schemaType
     */
    public void setRASchemaType(String schemaType) {
        RASchemaType = schemaType;
    } // End setRASchemaType

    /**
     * setResultCount: This method sets the result count.
     * 
     * @param resultcount
     */
    public void setResultCount(String resultcount) {
        resultCount = resultcount;
    } // End setResultCount

    /**
     * setResultType: This method sets the resultType.
     * 
     * @param resultt
     */
    public void setResultType(String resultt) {
        resultType = resultt;
    } // End setResultType

    /**
     * setRuleQuery: This method sets the ruleQuery.
     * 
     * @param ruleQuery_
     */
    public void setRuleQuery(RuleQuery ruleQuery_) {
        q = ruleQuery_;
    } // End setRuleQuery

    /**
     * setSearchTerm: This method sets the search term.
     * 
     * @param st
     */
    public void setSearchTerm(String st) {
        searchTerm = st;
    } // End setSearchTerm

    /**
     * setSearchTermCaseSensitive: This method sets the search term case
     * sensitivity field.
     * 
     * @param stc
     */
    public void setSearchTermCaseSensitive(String stc) {
        searchTermCaseSensitive = stc;
    } // End setSearchTermCaseSensitive

    /**
     * setSearchTermOperator: This method sets the search term operator used in
     * the search phrase.
     * 
     * @param sto
     */
    public void setSearchTermOperator(String sto) {
        searchTermOperator = sto;
    } // End setSearchTermOperator

    /**
     * setSearchTermScope: This method sets the search term within a scope of
     * search.
     * 
     * @param sts
     */
    public void setSearchTermScope(Integer sts) {
        searchTermScope = sts;
    } // End setSearchTermScope

    /**
     * setSearchType: This method sets the searchType.
     * 
     * @param estrch
     */
    public void setSearchType(String estrch) {
        searchType = estrch;
    } // End setSearchType

    /**
     * setSku: This method sets the sku field.
     * 
     * @param sku_
     */
    public void setSku(String sku_) {
        sku = sku_;
    } // End setSku

    /**
     * setSkuCaseSensitive: This method sets whether the sku is case sensitive.
     * 
     * @param skuCaseSensitive_
     */
    public void setSkuCaseSensitive(String skuCaseSensitive_) {
        skuCaseSensitive = skuCaseSensitive_;
    } // End setSkuCaseSensitive

    /**
     * setSkuOperator: This method sets the sku operator for string.
     * 
     * @param skuOper
     */
    public void setSkuOperator(String skuOper) {
        skuOperator = skuOper;
    } // End setSkuOperator

} // End CatEntrySearchListDataBean
