/*
 * Mouse listener that logs the CommonPanel's DataEventsEnabled check box state and sends it to the
 * reporter's service through setDataEventEnabled. On a JposException the error goes to
 * updateStatus, and the box is left as clicked.
 */
package com.draverio.JposUltraTester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jpos.JposException;

final class DataEventEnabledCheckBoxListener extends MouseAdapter
{
	final CommonPanel panel;

	DataEventEnabledCheckBoxListener(CommonPanel panel)
	{
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			boolean enabled = this.panel.chkDataEventsEnabled.isSelected();
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting DataEventEnabled to ").append(enabled).append("\n").toString());
			this.panel.mReporter.getService().setDataEventEnabled(enabled);
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
