/*
 * Mouse listener for the CommonPanel's DeviceEnabled check box. It first reads the device's
 * physical device name. For "L1" it greys the box out and changes nothing; otherwise it logs the
 * value and calls setDeviceEnabled on the service. If reading the name fails, the error is
 * reported and the box is unchecked.
 */
package com.draverio.JposUltraTester;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jpos.JposException;

final class DeviceEnabledCheckBoxListener extends MouseAdapter
{
	final CommonPanel panel;

	DeviceEnabledCheckBoxListener(CommonPanel panel)
	{
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			String deviceName = this.panel.mReporter.getService().getDevice().getPhysicalDeviceName();
			if (!"L1".equals(deviceName)) {
				try
				{
					boolean enabled = this.panel.chkEnabled.isSelected();
					this.panel.mReporter.updateStatus(new StringBuffer().append("Setting DeviceEnabled to ").append(enabled).append("\n").toString());
					this.panel.mReporter.getService().setDeviceEnabled(enabled);
				}
				catch (JposException x)
				{
					this.panel.mReporter.updateStatus(x);
					try
					{
						// After a failed change, the box is reset to the device's actual
						// DeviceEnabled value. Any error from that read is ignored, which leaves
						// the box as clicked.
						this.panel.chkEnabled.setSelected(this.panel.mReporter.getService().getDevice().getDeviceEnabled());
					}
					catch (Exception x2){}
				}
			}
			else {
		    	this.panel.chkEnabled.setEnabled(false);
			}
		}
		catch (JposException e1)
		{
			this.panel.mReporter.updateStatus(e1);
			this.panel.chkEnabled.setSelected(false);
		}
	}
}
