/*
 * Mouse listener that logs the CommonPanel's PowerNotify check box state and sets the service's
 * PowerNotify property. A JposException is passed to updateStatus.
 */
package com.draverio.JposUltraTester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jpos.JposConst;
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
			boolean powerNotify = this.panel.chkPowerNotifyEnable.isSelected();
			this.panel.mReporter.updateStatus(new StringBuffer().append("Setting PowerNotify to ").append(powerNotify).append("\n").toString());

			// The property takes an int, so the boolean maps to JposConst.JPOS_PN_ENABLED when
			// checked and JPOS_PN_DISABLED when cleared.
			if (powerNotify)
				this.panel.mReporter.getService().setPowerNotify(JposConst.JPOS_PN_ENABLED);
			else
			{
				this.panel.mReporter.getService().setPowerNotify(JposConst.JPOS_PN_DISABLED);
			}
		}
		catch (JposException x)
		{
			this.panel.mReporter.updateStatus(x);
		}
	}
}
