/*
 * Holds one file-type row for display and turns its publishable and cacheable flags into localized
 * Yes/No labels. Both constructors replace the built-in "Yes"/"No" defaults with strings from the
 * session's UIUtility. The array constructor reads index 0 as the file type, index 2 as the
 * publishable flag and index 3 as the cacheable flag; index 1 is not read, so the array needs at
 * least four elements.
 */
package com.ibm.wcm.ui.model;

import com.ibm.wcm.utils.UIUtility;

import javax.servlet.http.HttpServletRequest;

/**
 * FileTypeModel contains information about an individual file type from the database.
 * 
 */
public class FileTypeModel 
{
	private String fileType = null;
	private String publishable = null;
	private String cacheable = null;
	private UIUtility utility;
	private String publishableYes = "Yes";
	private String publishableNo = "No";
	private String cacheableYes = "Yes";
	private String cacheableNo = "No";
	
	public FileTypeModel(HttpServletRequest request)
	{
		this.utility = (UIUtility)request.getSession().getAttribute("utility");
		this.publishableYes = utility.getString("publishableYes");
		this.publishableNo = utility.getString("publishableNo");
		this.cacheableYes = utility.getString("cacheableYes");
		this.cacheableNo = utility.getString("cacheableNo");
	}
	
	public FileTypeModel(String[] ftArray, HttpServletRequest request)
	{
		this.utility = (UIUtility)request.getSession().getAttribute("utility");
		this.publishableYes = utility.getString("publishableYes");
		this.publishableNo = utility.getString("publishableNo");
		this.cacheableYes = utility.getString("cacheableYes");
		this.cacheableNo = utility.getString("cacheableNo");
		
		this.fileType = ftArray[0];

		//	check if publishable
		this.publishable = ftArray[2];
		// Null becomes "", "0" and "1" become the localized No and Yes labels, and any other value
		// is kept as it is; e.g. "1" shows as the publishableYes text.
		if (this.publishable == null) 
			this.publishable = "";
		else if (publishable.equals("0"))
			this.publishable = publishableNo;
		else if (publishable.equals("1"))
			this.publishable = publishableYes;

		//	check if cacheable
		this.cacheable = ftArray[3];
		// Same mapping as for publishable, using the cacheable labels.
		if (this.cacheable == null) 
			this.cacheable = "";
		else if (cacheable.equals("0"))
			this.cacheable = cacheableNo;
		else if (cacheable.equals("1"))
			this.cacheable = cacheableYes;
		
	}
	
	public String getFileType()
	{
		return fileType;
	}
	
	public void setFileType(String value)
	{
		fileType =value;
	}

	public String getPublishable()
	{
		return publishable;
	}

	public void setPublishable(String value)
	{
		publishable=value;
	}
	
	public String getCacheable()
	{
		return cacheable;
	}
	
	public void setCacheable(String value)
	{
		cacheable = value;
	}

	/**
	 * The file type also serves as the id.
	 */
	public String getId()
	{
		return fileType;
	}
}
