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
		File file = pathname.getAbsoluteFile();
		// A root has no parent, so it is passed as the directory with an empty name.
		if (file.getParentFile() == null)
			return fFileFilter.accept(file, "");
		return fFileFilter.accept(file.getParentFile(), file.getName());
	}

	public String getDescription() {
		if (fFileFilter.equals(UlcFileFilter.getAcceptAllFileFilter())) {
			return new JFileChooser().getAcceptAllFileFilter().getDescription();
		} else {
			return fFileFilter.getDescription();
		}
	}
}
