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
			Boolean b = new Boolean(this.panel.chkFreezeEvents.isSelected());
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting FreezeEvents to ").append(b.toString()).append("\n").toString());
			this.panel.mReporter.getService().getDevice().setFreezeEvents(b.booleanValue());
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
