package com.ibm.wcm.resources;

/**
 * The built-in collection of file resources (<code>com.ibm.wcm.Fileresource</code>, table
 * FILERESOURCE, keyed by the file name column WCPURI).
 */
public class FileresourceCollection extends Resourcecollection {

	public FileresourceCollection() {
		super("fileResource");
		setTYPE("com.ibm.wcm.Fileresource");
		setTABLENAME("FILERESOURCE");
		setRCPRIMARYKEY("WCPURI");
	}
}
