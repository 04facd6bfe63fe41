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
			Boolean b = new Boolean(this.panel.chkDataEventsEnabled.isSelected());
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting DataEventEnabled to ").append(b.toString()).append("\n").toString());
			this.panel.mReporter.getService().setDataEventEnabled(b.booleanValue());
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
