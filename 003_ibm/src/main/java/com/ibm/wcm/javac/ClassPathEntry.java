package com.ibm.wcm.javac;

import com.ibm.wcm.resources.Cmcontext;

import java.io.File;
import java.util.Hashtable;
import java.util.zip.ZipFile;

/**
 * One entry of a ClassPath: exactly one of a directory, a zip file or a repository context is
 * set.
 */
class ClassPathEntry {

	File dir;
	ZipFile zip;
	Cmcontext context;

	/** Directory listings already read, by subdirectory. */
	private Hashtable subdirs = new Hashtable();

	/**
	 * Returns the names of the files in a subdirectory of this directory entry (an empty array
	 * when there is no such subdirectory). Listings are read once and kept.
	 */
	String[] getFiles(String subdir) {
		String[] files = (String[]) subdirs.get(subdir);
		if (files == null) {
			File sub = new File(dir.getPath(), subdir);
			files = sub.isDirectory() ? sub.list() : null;
			if (files == null) {
				files = new String[0];
			}
			subdirs.put(subdir, files);
		}
		return files;
	}
}
