/*
 * Mouse listener that logs the CommonPanel's FreezeEvents check box state and applies it through
 * setFreezeEvents on the service's device object, not on the service itself. A JposException is
 * passed to updateStatus.
 */
package com.draverio.JposUltraTester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jpos.JposException;

final class FreezeEventsCheckBoxListener extends MouseAdapter
{
	final CommonPanel panel;

	FreezeEventsCheckBoxListener(CommonPanel panel)
	{
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			boolean freeze = this.panel.chkFreezeEvents.isSelected();
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting FreezeEvents to ").append(freeze).append("\n").toString());
			this.panel.mReporter.getService().getDevice().setFreezeEvents(freeze);
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
