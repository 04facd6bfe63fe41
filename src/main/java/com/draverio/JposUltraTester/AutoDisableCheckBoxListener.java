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
			Boolean b = new Boolean(this.panel.chkAutoDisable.isSelected());
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting AutoDisable to ").append(b.toString()).append("\n").toString());
			this.panel.mReporter.getService().setAutoDisable(b.booleanValue());
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
