/*
 * Lists the .zip files in one project edition's archive directory and turns each into an
 * Editionarchive named after the file without its .zip suffix, dated by the file's last-modified
 * time.
 */
package com.ibm.wcm.resources;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class EditionarchiveManager {

	/**
	 * This is the method used to convert a file to Editionarchive resource.
	 * @return Editionarchive
	 */
	private Editionarchive convertFileToEditionArchive(File file, String projectName, String editionName) {
		String fileName = file.getName();
		// Cuts at the last ".zip", so "site.zip" becomes "site"; the listing filter ensures the
		// text occurs.
		fileName = fileName.substring(0, fileName.lastIndexOf(".zip"));
		Editionarchive archive = new Editionarchive(fileName);
		archive.setCREATEDATE(new Long(file.lastModified()));
		archive.setEDITION(editionName);
		archive.setPROJECTID(projectName);
		return archive;
	}
	
	public List getArchivesByProjectAndEdition(String projectName, String editionName) {
		List results = new ArrayList();
		String path = Cmcontent.getArchiveRoot(projectName, editionName);
		File archiveDir = new File(path);
		// A missing directory yields an empty list, not an error.
		if(archiveDir.exists()) {
			File[] files = archiveDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return  name.trim().endsWith(".zip"); 
				}
			});
			for(int i=0; i<files.length; i++) {				
				results.add(convertFileToEditionArchive(files[i], projectName, editionName));
			}
		}
		return results;
	}
}
