package com.ibm.websphere.query.base;

/*******************************************************************************
 * A select query with optional order by, limit and page parameters.
 ******************************************************************************/ 
public class SelectQuery 
 extends Query
 implements ISelectQuery
{
    private static final String copyright     = "Licensed Materials - Property of Example Corp\n\n" +
                                                "5724-B88\n\n" + 
                                                "© Copyright Example Corp.  2001, 2002"; 
    private IOrderBy     orderBy              = null;
    private ILimit       limit                = null;

    private String[] pageParams               = null; 
    /*******************************************************************************
     * Create a select order by string from this Query
     * 
     * @param builder The builder to use
     * @return The query string to execute this Query
     * 
     * @throw QueryException if the Query cannot be created
     ******************************************************************************/  
     public String buildOrderByString(ISelectQueryCallback builder) 
       throws QueryException
     {
         return builder.buildOrderBy(this);
     }
     
    /*******************************************************************************
     * Create a select limit string from this Query
     * 
     * @param builder The builder to use
     * @return The query string to execute this Query
     * 
     * @throw QueryException if the Query cannot be created
     ******************************************************************************/  
     public String buildLimitString(ISelectQueryCallback builder) 
       throws QueryException
     {
         return builder.buildLimit(this);
     }     
     
     
    /*******************************************************************************
     * Create a select string from this SelectQuery
     * 
     * @param builder The builder to use
     * @return The query string to execute this SelectQuery
     * 
     * @throw QueryException if the SelectQuery cannot be created
     ******************************************************************************/
     public String buildString(ISelectQueryCallback builder) throws QueryException
     {
         return builder.buildSelectQuery(this);
     }
    
    public boolean equals(Object o)
    {
        boolean eq = super.equals(o);
        if (eq && o instanceof SelectQuery) {
            SelectQuery s = (SelectQuery)o;
            if (orderBy != null) {
                eq = orderBy.equals(s.orderBy);
            }
            else {
                eq = (s.orderBy == null);
            }
        }
        else {
            eq = false;
        }
        return eq;
    }

    public IOrderBy getOrderBy()
    {
        return orderBy;
    }

    public int hashCode()
    {
        int hashCode = super.hashCode();
        if (orderBy != null) {
           hashCode = hashCode ^ orderBy.hashCode();
        }
        return hashCode;
    }
    
 
    public void setOrderBy(IOrderBy newOrderBy)
    {
        orderBy = newOrderBy;
    }
   
    public ILimit getLimit() 
    {
        return this.limit;
    }
    
    public void setLimit(ILimit limit) 
    {
        this.limit = limit;
    }
   
    public String[] getPageParams() {
        return pageParams;
    }
    
    public void setPageParams(String[] params) {
        this.pageParams = params;
    }
}
