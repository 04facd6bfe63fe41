package com.draverio.JposUltraTester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jpos.JposException;

final class PowerNotifyCheckBoxListener extends MouseAdapter
{
	final CommonPanel panel;

	PowerNotifyCheckBoxListener(CommonPanel panel)
	{
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			Boolean b = new Boolean(this.panel.chkPowerNotifyEnable.isSelected());
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting PowerNotify to ").append(b.toString()).append("\n").toString());

			if (b.booleanValue())
				this.panel.mReporter.getService().setPowerNotify(1);
			else
			{
				this.panel.mReporter.getService().setPowerNotify(0);
			}
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
