/*
 * Lets the user pick a firmware file from a Swing file chooser and writes the chosen file's
 * canonical path into the panel's firmware text field.
 */
package com.draverio.JposUltraTester;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

final class BrowseFirmwareListener implements ActionListener {

	final CommonPanel commonPanel;

	BrowseFirmwareListener(CommonPanel panel) {
		commonPanel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		FileFilter filter = new FirmwareFileFilter(this);
		chooser.addChoosableFileFilter(filter);
		int returnVal = chooser.showOpenDialog(MainFrame.getInstance());
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			try
			{
				// Canonical path resolution can fail with IOException, so the error goes to the
				// panel's reporter and the field keeps its old text.
				commonPanel.txtFirmwareFile.setText(chooser.getSelectedFile().getCanonicalPath());
			} catch (IOException x)
			{
				commonPanel.mReporter.updateStatus(x);
			}
		}
	}
}
