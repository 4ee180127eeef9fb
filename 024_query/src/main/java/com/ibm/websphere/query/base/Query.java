package com.ibm.websphere.query.base;

/*******************************************************************************
 * Base query holding an optional predicate.
 ******************************************************************************/ 
public abstract class Query
 implements IQuery, ISelectStringBuilder
{
    private static final String copyright          = "Licensed Materials - Property of Example Corp\n\n" +
                                                     "5724-B88\n\n" + 
                                                     "© Copyright Example Corp.  2001, 2002";
           
    protected PredicateBase     predicate = null;
    private boolean cacheable = true;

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
        throw new QueryException("Order by is not implemented.");
    }

    /*******************************************************************************
    * Create a select string from this Query
    * 
    * @param builder The builder to use
    * @return The query string to execute this Query
    * 
    * @throw QueryException if the Query cannot be created
    ******************************************************************************/  
    public String buildPredicateString(ISelectQueryCallback builder) 
      throws QueryException
    {
        if (builder == null) {
            throw new QueryException("Query builder callback is missing.");
        }
        
        return builder.buildPredicate(this);
    }
    

    /*******************************************************************************
    * Create a select string from this Query
    * 
    * @param builder The builder to use
    * @return The query string to execute this Query
    * 
    * @throw QueryException if the Query cannot be created
    ******************************************************************************/
    public String buildString(ISelectQueryCallback builder) throws QueryException
    {
        if (builder == null) {
            throw new QueryException("Query builder callback is missing.");
        }
        
        return builder.buildQuery(this);
    }

    public boolean equals(Object o)
    {
        boolean eq = true;
        if (o instanceof Query) {
            Query q = (Query)o;
            if (predicate != null) {
                eq = predicate.equals(q.predicate);
            }
            else {
                eq = (q.predicate == null);
            }
        }
        else {
            eq = false;
        }
        return eq;
    }
    
    public PredicateBase getPredicate()
    {
        return predicate;
    }

    public int hashCode()
    {
        int hashCode = 0;
        if (predicate != null) {
           hashCode = predicate.hashCode();
        }
        return hashCode;
    }
    
    public void setPredicate(PredicateBase newPredicate)
    {
        predicate = newPredicate;
    }


    public boolean isCacheable() {
        return cacheable;
    }
    
    public void setCacheable(boolean b) {
        cacheable =  b;
    }    
}
