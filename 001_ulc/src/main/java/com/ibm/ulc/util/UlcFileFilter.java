package com.ibm.ulc.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.Hashtable;

public class UlcFileFilter implements Serializable, FilenameFilter {
	
	private Hashtable fExtensions = null;
	private boolean fIncludeDirectories = true;
	private boolean fAcceptAll = false;

	public UlcFileFilter(String[] extensions) {
		this(extensions, true);
        }

	public UlcFileFilter(String[] extensions, String description) {
		this(extensions, true);
		fDescription = description;
        }        

	private String fDescription = null;
	private static UlcFileFilter fgAcceptAllFileFilter = null;

	static {
		// This block must stay below the declaration at 251; otherwise that "= null" initializer
		// would run after it and clear the filter. Null extensions leave the table empty, and
		// fAcceptAll is set here only.
		fgAcceptAllFileFilter = new UlcFileFilter(null);
		fgAcceptAllFileFilter.fAcceptAll = true;
	}
	
	public UlcFileFilter(String[] extensions, boolean includeDirectories) {

		fIncludeDirectories = includeDirectories;
		fExtensions = new Hashtable(5);
		if (extensions != null) {
			// Stored in lower case to match getExtension, so "Report.TXT" matches "txt". The value
			// is only a presence marker.
			for (int i = 0; i < extensions.length; i++)
				fExtensions.put(extensions[i].toLowerCase(), this);
		}
	}

	/** Determines whether a file is accepted by this filter.
	 *  <DL><DT><B>Parameters:</B></DT>
	 *    <DD>dir - the directory in which the file was found.</DD>
	 *    <DD>name - the name of the file.</DD>
	 *  </DL>
	 *  @return <code>true</code> if and only if the name should be
	 *          included in the file list; <code>false</code> otherwise.
	 */ 
	public boolean accept(File dir, String name) {

		if (fAcceptAll) return true;
		
		String extension = getExtension(name);
		if (extension != null && fExtensions.get(extension) != null) 
			return true;
		else {
			if (fIncludeDirectories) {
				
				File file = null;
				// Avoids a doubled separator when dir is a root such as "/".
				if (dir.getAbsolutePath().endsWith(File.separator))
					file = new File(dir.getAbsolutePath() + name);
				else 
					file = new File(dir.getAbsolutePath() + File.separator + name);
				//
				// Directories are accepted even
				// if an extension filter is specified
				//
				if (file.isDirectory()) return true;
			}
			return false;
		}
	}

	public boolean equals(Object obj) {
		// Any two accept-all filters are equal; other filters compare by identity.
		if (fAcceptAll && obj instanceof UlcFileFilter && ((UlcFileFilter)obj).fAcceptAll) return true;
		return super.equals(obj);
	}
	
	public static  UlcFileFilter getAcceptAllFileFilter() {
		return fgAcceptAllFileFilter;
	}		

	/**
	 * Return a description for this file filter
	 */
	public String getDescription() {
		if (fDescription != null) return fDescription;
		return "no description";
	}

	private String getExtension(String fileName) {
		// Names like ".profile" or "a." have no extension: the dot must be neither first nor last.
		int i = fileName.lastIndexOf('.');
		if (i > 0 && i < fileName.length() - 1)
			return fileName.substring(i + 1).toLowerCase();
		return null;
	}
}
