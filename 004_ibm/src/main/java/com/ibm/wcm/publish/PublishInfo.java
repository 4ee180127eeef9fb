/*
 * Carries the identifying data of one publish request, namely the transaction, project, scope,
 * collection, item id, file name and class loader, from the caller into the adapter methods. Every
 * place that sets the scope, whether the constructors or setScopeId, maps null or empty to one
 * fixed default. This means getScopeId never returns null or an empty string.
 */
package com.ibm.wcm.publish;

public class PublishInfo
{

	protected ClassLoader classLoader;
	/**
	 * Only id and filename may be left null; filename is set only by the seven-argument
	 * constructor or setFilename.
	 */
	protected String transactionId, projectName, scopeId, collectionName, id, filename;

	/**
	 * All other fields stay null; processFile requires a filename before it is called.
	 */
	public PublishInfo()
	{
		scopeId = "ibm-wcp";
	}

	/**
	 *
	 * @param id
	 * @param transactionId
	 * @param projectName
	 * @param scopeId			defaults to "ibm-wcp" when null or empty
	 * @param collectionName
	 * @param classLoader
	 */
	public PublishInfo(String id, String transactionId, String projectName,
						String scopeId, String collectionName, ClassLoader classLoader)
	{
		this.id = id;
		this.classLoader = classLoader;
		this.transactionId = transactionId;
		this.projectName = projectName;
		this.collectionName = collectionName;
		// equals("") runs only after the null test has failed, so a null scopeId never reaches the
		// method call.
		if ( (scopeId == null)
		    ||
		    (scopeId.equals("")) )
			this.scopeId = "ibm-wcp";
		else
			this.scopeId = scopeId;
	}

    /**
     *
     * @param id
     * @param filename
     * @param transactionId
     * @param projectName
     * @param scopeId			defaults to "ibm-wcp" when null or empty
     * @param collectionName
     * @param classLoader
     */
    public PublishInfo(String id, String filename, String transactionId, String projectName,
                        String scopeId, String collectionName, ClassLoader classLoader)
    {
        this.id = id;
        this.filename = filename;
        this.classLoader = classLoader;
        this.transactionId = transactionId;
        this.projectName = projectName;
        this.collectionName = collectionName;
        if ( (scopeId == null)
            ||
            (scopeId.equals("")) )
            this.scopeId = "ibm-wcp";
        else
            this.scopeId = scopeId;
    }

	public ClassLoader getClassLoader()
	{
		return classLoader;
	}

	public String getCollectionName()
	{
		return collectionName;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public String getScopeId()
	{
		return scopeId;
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public void setClassLoader(ClassLoader classLoader)
	{
		this.classLoader = classLoader;
	}

	public void setCollectionName(String collectionName)
	{
		this.collectionName = collectionName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

    /**
     *
     * @param scopeId		defaults to "ibm-wcp" when null or empty
     */
	public void setScopeId(String scopeId)
	{
		// Applies the same rule as the constructors, so setting null restores the default instead
		// of clearing the scope.
		if ( (scopeId == null)
		    ||
		    (scopeId.equals("")) )
			this.scopeId = "ibm-wcp";
		else
			this.scopeId = scopeId;
	}

	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getFilename()
    {
        return this.filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }



}
