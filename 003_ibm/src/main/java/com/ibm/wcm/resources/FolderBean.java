package com.ibm.wcm.resources;

public class FolderBean {
	private String parent = "";
	private String folder = "";
	private Boolean deleted;
	private String guid;

	/**
	 * @return the parent to the folder
	 */
	public String getParent() {
		return parent;
	}

	/**
	 * @param parent
	 */
	public void setParent(String parent) {
		// Keeps the invariant that a non-empty parent ends in "/", so getPath can concatenate
		// parent and folder directly; a null parent throws.
		this.parent = parent;
		if (!parent.endsWith("/") && !parent.equals(""))
			this.parent = this.parent + "/";
	}
	
	/**
	 * Sets the parent based on a file path
	 * @param filePath
	 */
	public void setParentFromPath(String filePath) {
		if (filePath != null) {
			// The parent is everything up to the second-to-last slash: "a/b/c/" gives index 1 and
			// parent "a/".
			int index = getNextToLastIndexOfSlash(filePath);
			if (index != -1) {
				if (filePath.startsWith("/") && !filePath.equals("/")) {
					// A leading slash is dropped after the index was computed on the original
					// string, so the index is moved back one character to match; "/a/b/c/" gives
					// parent "a/b/".
					filePath = filePath.substring(1);
					index--;
				}
				setParent(filePath.substring(0, index + 1));
			} else {
				setParent("");
			}
		}
	}
	
	public void setFolderFromPath(String filePath) {
		if (filePath != null) {
			int index = getNextToLastIndexOfSlash(filePath);
			// An index of 0 means the only earlier slash is a leading one, so the whole path is
			// used as the folder.
			if  (index > 0) {
				setFolder(filePath.substring(index + 1));
			} else {
				setFolder(filePath);
			}
		}
	}
	
	private int getNextToLastIndexOfSlash(String path) {
		// For "a/b/" this is the trailing slash at 3; the search then repeats on "a/b" and returns
		// 1.
		int index = path.lastIndexOf("/");
		if (index == -1)
			return -1;
		path = path.substring(0, index);
		return path.lastIndexOf("/");
	}
	
	/**
	 * @return the folder
	 */
	public String getFolder() {
		return folder;
	}

	/**
	 * @param folder
	 */
	public void setFolder(String folder) {
		// Every folder ends in "/"; a null folder throws.
		if (!folder.endsWith("/"))
			folder = folder + "/";
		this.folder = folder;
	}
	
	/**
	 * @return a fully qualified path of the folder 
	 */
	public String getPath() {
		String result = parent.concat(folder);
		return result;
	}
	
	/**
	 * @param deleted
	 */
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return boolean that indicates if the folder needs
	 * to be deleted or not
	 */
	public Boolean getDeleted() {
		// A never-set flag reads as FALSE, so callers never get null.
		return Boolean.TRUE.equals(deleted) ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public String toString() {
		return "{"+parent+","+folder+","+deleted+"}";
	}

	/**
	 * Returns the guid.
	 * @return String
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Sets the guid.
	 * @param guid The guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
}
