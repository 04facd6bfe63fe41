/*
 * Limits the firmware file chooser to directories and files whose last five name characters equal
 * "schex", ignoring case.
 */
package com.draverio.JposUltraTester;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class FirmwareFileFilter extends FileFilter {
	
	final BrowseFirmwareListener listener;

	FirmwareFileFilter(BrowseFirmwareListener browseListener) {
		listener = browseListener;
	}

	public boolean accept(File f) {
		if(f.isDirectory())
			return true;
		
		String ext;
		
		int n = f.getName().length();
		// Names shorter than five characters are rejected before substring, which would otherwise
		// throw.
		if (n < 5) 
			return false;
		
		// Compare the last 5 characters of the filename to "schex"
		ext = f.getName().substring(n - 5);
		// No dot is required, so both "fw.schex" and "fwSCHEX" pass.
		if (ext != null && ext.equalsIgnoreCase("schex")) 
			return true;
		
		return false;
	}
	
	public String getDescription() {
		return "Firmware Files (*.schex)";
	}
}
