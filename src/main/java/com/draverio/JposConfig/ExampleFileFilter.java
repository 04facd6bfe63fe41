/*
 * Decides which entries a Swing file chooser lists. Folders always pass. A file passes only when
 * the text after its last dot, lowercased, matches one of the extensions added earlier. The
 * chooser shows the description that was set for this filter.
 */
package com.draverio.JposConfig;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of its extensions.
 */
class ExampleFileFilter extends FileFilter {

	    private Vector m_vExtensions = new Vector();
	    private String m_strDescription = null;

	    public void addExtension(String strExtension)  {
	        m_vExtensions.addElement(strExtension.toLowerCase());
	    }

	    public void setDescription(String strDescription)  {
	        m_strDescription = strDescription;
	    }

	    public String getDescription()  {
	        return m_strDescription;
	    }

	    public boolean accept(File f)  {
	        if (f.isDirectory())
	        	return true;
	        String strName = f.getName();
	        int nDot = strName.lastIndexOf('.');
	        // The check nDot > 0 rejects names with no dot and names that start with a dot, so
	        // ".txt" fails. For "Report.TXT" the extension is "txt", which is compared against the
	        // stored lowercased list.
	        return nDot > 0 && m_vExtensions.contains(strName.substring(nDot + 1).toLowerCase());
	    }
}
