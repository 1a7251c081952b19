package com.ibm.ulc.ui.io;

import com.ibm.ulc.util.UlcFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class FileFilterAdapter extends FileFilter {
	UlcFileFilter fFileFilter = null;

	public FileFilterAdapter(UlcFileFilter filter) {
		super();
		fFileFilter = filter;
	}

	public boolean accept(File pathname) {
		return fFileFilter.accept(new File(pathname.getParent()), pathname.getName());
	}

	public String getDescription() {
		if (fFileFilter.equals(UlcFileFilter.getAcceptAllFileFilter())) {
			return new JFileChooser().getAcceptAllFileFilter().getDescription();
		} else {
			return fFileFilter.getDescription();
		}
	}
}
