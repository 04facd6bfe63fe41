/*
 * Mouse listener that sends the shared CommonPanel's AutoDisable check box state to the reporter's
 * service, logging the value first. A JposException goes to updateStatus, and the box keeps its
 * clicked state.
 */
package com.draverio.JposUltraTester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jpos.JposException;

final class AutoDisableCheckBoxListener extends MouseAdapter
{
	final CommonPanel panel;

	AutoDisableCheckBoxListener(CommonPanel panel)
	{
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			boolean autoDisable = this.panel.chkAutoDisable.isSelected();
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting AutoDisable to ").append(autoDisable).append("\n").toString());
			this.panel.mReporter.getService().setAutoDisable(autoDisable);
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
