/*
 * Builds a Swing panel of buttons, a level selector, a firmware path field and five checkboxes for
 * common JavaPOS device operations. Each control is created lazily by its getter, placed at fixed
 * coordinates and wired to a handler. Each handler gets the current service through mReporter,
 * calls it, and writes progress or the caught JposException back through mReporter. The checkboxes
 * mirror device flags: UpdateCommonProperties reloads them from the service, the Close handler
 * clears them, and separate mouse listeners receive this panel. The first column stacks Open,
 * Claim, Release and Close in JavaPOS lifecycle order.
 */
package com.draverio.JposUltraTester;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import jpos.JposException;

public class CommonPanel extends JPanel 
{
	/**
	 * Sink for all status output and source of the service every handler acts on. It stays null
	 * until the constructor finishes, so handlers must only read it when clicked, never while the
	 * panel is being built.
	 */
	iReporter mReporter = null;
	
	private JButton jButton3 = null;
	private JButton jButton4 = null;
	private JButton jButton5 = null;
	private JButton jButton6 = null;
	private JButton jButton7 = null;
	private JButton btnProperties = null;
	private JButton jButton10 = null;
	private JComboBox ckHealthLevelCmBox = null;
	private JButton jButton11 = null;
	private JButton jButton12 = null;
	private JButton jButton13 = null;
	private JButton jButton14 = null;
	private JButton jButton15 = null;
	private JButton btnDownloadFirmware = null;
	/**
	 * Package-visible so the browse listener can write the chosen path into it; the Update
	 * Firmware handler reads it.
	 */
	JTextField txtFirmwareFile = null;
	private JButton jButton22 = null;

	/**
	 * Package-visible checkboxes mirroring device flags; setSelected on them never fires their
	 * mouse listeners, so code can refresh them without sending a change to the device.
	 */
	JCheckBox chkEnabled = null;
	JCheckBox chkAutoDisable = null;
	JCheckBox chkDataEventsEnabled = null;
	JCheckBox chkFreezeEvents = null;
	JCheckBox chkPowerNotifyEnable = null;
	
	public CommonPanel() 
	{
		super();
		initialize();
		// Assigned after initialize(); this order is harmless because the anonymous handlers read
		// mReporter only when an event fires.
		mReporter = MainFrame.getInstance();
	}
	
	public void UncheckDataEventsEnabledCheckBox()
	{
		// Guards against a call made before the checkbox exists, when clearing it would otherwise
		// throw.
		if (chkDataEventsEnabled != null)
			chkDataEventsEnabled.setSelected(false);
	}
	
	/**
	 * Reloads every checkbox from the service's getters; if any getter throws JposException, all
	 * five boxes are cleared rather than leaving a mix of old and new values.
	 */
	public void UpdateCommonProperties()
	{
		try
		{
			chkEnabled.setSelected( mReporter.getService().getDeviceEnabled()); 	
			chkAutoDisable.setSelected( mReporter.getService().getAutoDisable());
			chkDataEventsEnabled.setSelected( mReporter.getService().getDataEventEnabled()); 
			chkFreezeEvents.setSelected( mReporter.getService().getFreezeEvents());
			
			// Any PowerNotify value of 1 or more checks the box; for example 0 leaves it unchecked
			// and 1 checks it.
			if (mReporter.getService().getPowerNotify() >= 1 )
				chkPowerNotifyEnable.setSelected( true ); 
			else
				chkPowerNotifyEnable.setSelected( false ); 
				
		}
		catch ( JposException jpe )
		{
			chkEnabled.setSelected(false); 	
			chkAutoDisable.setSelected(false);
			chkDataEventsEnabled.setSelected(false); 
			chkFreezeEvents.setSelected(false);
			chkPowerNotifyEnable.setSelected(false);
		}
	}
	
	/**
	 * Enables or disables one checkbox chosen by its field name, ignoring case, so "CHKENABLED"
	 * matches chkEnabled. An unknown name changes nothing, and chkBoxName must not be null because
	 * equalsIgnoreCase is called on it.
	 */
	public void setCheckboxEnabled(String chkBoxName, boolean chkBoxEnabled)
	{
		// Control Enabled
		if (chkBoxName.equalsIgnoreCase("chkEnabled"))
		{
			chkEnabled.setEnabled(chkBoxEnabled);
		}
		// Auto Disable
		else if (chkBoxName.equalsIgnoreCase("chkAutoDisable"))
		{
			chkAutoDisable.setEnabled(chkBoxEnabled);
		}
		// Freeze Events
		else if (chkBoxName.equalsIgnoreCase("chkFreezeEvents"))
		{
			chkFreezeEvents.setEnabled(chkBoxEnabled);
		}
		// DataEventEnabled
		else if (chkBoxName.equalsIgnoreCase("chkDataEventsEnabled"))
		{
			chkDataEventsEnabled.setEnabled(chkBoxEnabled);
		}
		// PowerNotifyEnable
		else if (chkBoxName.equalsIgnoreCase("chkPowerNotifyEnable"))
		{
			chkPowerNotifyEnable.setEnabled(chkBoxEnabled);
		}
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() 
	{
		this.setSize(392, 430);
		// With a null layout manager, each child is shown only at the bounds its getter set, so
		// moving a control means editing its setBounds call.
		this.setLayout(null);
		// Each getter builds its control on first call and then returns the same instance, so
		// calling it here once adds each control exactly once.
		this.add(getJButton3(), null);
		this.add(getJButton4(), null);
		this.add(getJButton5(), null);
		this.add(getJButton6(), null);
		this.add(getJButton7(), null);
		this.add(getBtnProperties(), null);
		this.add(getJButton10(), null);
		this.add(getCkHealthLevelCmBox(), null);
		this.add(getJButton11(), null);
		this.add(getJButton12(), null);
		this.add(getJButton13(), null);
		this.add(getJButton14(), null);
		this.add(getJButton15(), null);
		this.add(getBtnDownloadFirmware(), null);
		this.add(getTxtFirmwareFile(), null);
		this.add(getJButton22(), null);
		this.add(getChkEnabled(), null);
		this.add(getChkAutoDisable(), null);
		this.add(getChkDataEventsEnabled(), null);
		this.add(getChkFreezeEvents(), null);
		this.add(getChkPowerNotifyEnable(), null);
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton3() 
	{
		if (jButton3 == null) 
		{
			jButton3 = new JButton();
			jButton3.setBounds(26, 18, 107, 26);
			jButton3.setText("Open");
			jButton3.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					try
					{
						// The wait cursor is restored on both the success and failure paths, so a
						// failed open does not leave the busy cursor showing.
						mReporter.setWaitCursor();
						mReporter.getService().openService();
						mReporter.setNormalCursor();
						mReporter.updateStatusln("Device Opened.");
					}
					catch ( JposException x )
					{
						mReporter.setNormalCursor();
						mReporter.updateStatusln("Failed Device Open.");
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton3;
	}

	/**
	 * This method initializes jButton4	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton4() 
	{
		if (jButton4 == null) 
		{
			jButton4 = new JButton();
			jButton4.setBounds(26, 51, 107, 26);
			jButton4.setText("Claim");
			jButton4.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					try
					{
						mReporter.updateStatusln("Claiming Device");
						// Requests exclusive access with a 1000 millisecond timeout; the service
						// throws JposException if it is not granted in that time.
						mReporter.getService().getDevice().claim(1000);
						mReporter.updateStatusln("Device Claimed"); 
					}
					catch ( JposException x )
					{
						mReporter.updateStatus(x); 
					}
				}
			});
		}
		return jButton4;
	}

	/**
	 * This method initializes jButton5	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton5() 
	{
		if (jButton5 == null) 
		{
			jButton5 = new JButton();
			jButton5.setBounds(26, 84, 107, 26);
			jButton5.setText("Release");
			jButton5.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatusln("Releasing Device...");
						mReporter.getService().getDevice().release();
						mReporter.updateStatusln("Device Released."); 
					}
					catch ( JposException x )
					{
						mReporter.updateStatus(x); 
					}
				}
			});
		}
		return jButton5;
	}

	/**
	 * This method initializes jButton6	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton6() 
	{
		if (jButton6 == null) 
		{
			jButton6 = new JButton();
			jButton6.setBounds(26, 117, 107, 26);
			jButton6.setText("Close");
			jButton6.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					try
					{
						mReporter.updateStatusln("Closing Device");
						
						// The checkboxes are cleared before close is attempted, so they stay
						// unchecked even if close throws.
						chkEnabled.setSelected( false); 	
						chkAutoDisable.setSelected( false); 
						chkDataEventsEnabled.setSelected( false); 
						chkFreezeEvents.setSelected( false); 
						chkPowerNotifyEnable.setSelected( false); 
						
						mReporter.getService().getDevice().close();
						mReporter.updateStatusln("Device Closed."); 

					}
					catch ( JposException x )
					{
						mReporter.updateStatus(x); 
					}
				}
			});
		}
		return jButton6;
	}

	/**
	 * This method initializes jButton7	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton7() 
	{
		if (jButton7 == null) 
		{
			jButton7 = new JButton();
			jButton7.setBounds(24, 170, 148, 26);
			jButton7.setText("Get Capabilities");
			jButton7.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					try
					{
						// Each capability is printed as soon as it is read, so if a later getter
						// throws, the lines before it stay in the output.
						mReporter.updateStatusln( "CapCompareFirmwareVersion = " + mReporter.getService().getCapCompareFirmwareVersion() );
						mReporter.updateStatusln( "CapPowerReporting = " + 	mReporter.getService().getCapPowerReporting() );
						mReporter.updateStatusln( "CapStatisticsReporting = " + mReporter.getService().getCapStatisticsReporting() );
						mReporter.updateStatusln( "CapUpdateFirmware = " + mReporter.getService().getCapUpdateFirmware() );
						mReporter.updateStatusln( "CapUpdateStatistics = " + mReporter.getService().getCapUpdateStatistics() );
					}
					catch ( JposException x )
					{
						// A newline goes out before the error so it starts on its own line.
						mReporter.updateStatusNoTime("\n");
						mReporter.updateStatus(x); 
					}
				}
			});
		}
		return jButton7;
	}

	/**
	 * This method initializes btnProperties	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnProperties() 
	{
		if (btnProperties == null) 
		{
			btnProperties = new JButton();
			btnProperties.setBounds(223, 170, 155, 26);
			btnProperties.setText("Get Properties");
			btnProperties.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						// Checked/Unchecked
						mReporter.updateStatusln( "AutoDisable = " + mReporter.getService().getAutoDisable() );
						
						// Properties come from two places: some from the service wrapper, others
						// from getDevice(); the quotes make an empty health text visible as "".
						mReporter.updateStatusln( "CheckHealthText = \"" + mReporter.getService().getDevice().getCheckHealthText() + "\"" );
						
						mReporter.updateStatusln( "DeviceState = " + mReporter.getService().getDevice().getState() );
						mReporter.updateStatusln( "Claimed = " + mReporter.getService().getDevice().getClaimed() );
						
						// Checked/Unchecked
						mReporter.updateStatusln( "DeviceEnabled = " + mReporter.getService().getDevice().getDeviceEnabled() );
						mReporter.updateStatusln( "FreezeEvents = " + mReporter.getService().getDevice().getFreezeEvents() );
						
						// Constant Integer Value
						mReporter.updateStatusln( "PowerState = " + mReporter.getService().getPowerState() );
					}
					catch ( JposException x )
					{
						mReporter.updateStatus(x); 
					}
				}
			});
		}
		return btnProperties;
	}

	/**
	 * This method initializes jButton10	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton10() 
	{
		if (jButton10 == null) 
		{
			jButton10 = new JButton();
			jButton10.setBounds(263, 201, 115, 26);
			jButton10.setText("Check Health");
			jButton10.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatus("getCheckHealthText: ");
						// The combo index is zero-based, so adding 1 gives the level passed to
						// checkHealth: index 0 sends 1, index 2 sends 3.
						mReporter.getService().getDevice().checkHealth( ckHealthLevelCmBox.getSelectedIndex() + 1 );
						// The health text finishes the line opened by the label above; on failure
						// the catch ends that dangling line with a newline before reporting the
						// error.
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getCheckHealthText() + "\n");
					}
					catch ( JposException x )
					{
						mReporter.updateStatusNoTime("\n");
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton10;
	}

	/**
	 * This method initializes ckHealthLevelCmBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCkHealthLevelCmBox() 
	{
		if (ckHealthLevelCmBox == null) 
		{
			// The three items are the strings "1" to "3", in order, so their index plus one always
			// equals the level they show.
			String[] ckHealthLevels = new String[3];
			ckHealthLevels[0] = String.valueOf(1);
			ckHealthLevels[1] = String.valueOf(2);
			ckHealthLevels[2] = String.valueOf(3);
			
			
			ckHealthLevelCmBox = new JComboBox<Object>(ckHealthLevels);
			ckHealthLevelCmBox.setBounds(223, 201, 37, 26);
			ckHealthLevelCmBox.setSelectedIndex(0);
			ckHealthLevelCmBox.setToolTipText("Health Check Level: 1=Internal, 2=External, 3=Interactive");
			ckHealthLevelCmBox.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// Selecting an item only reports the new level; the level is read again from
					// the combo each time Check Health is clicked.
					int selection = ckHealthLevelCmBox.getSelectedIndex() + 1;
					mReporter.updateStatusln("Health Check Level set to: " + selection);
				}
			});
		}
		return ckHealthLevelCmBox;
	}

	/**
	 * This method initializes jButton11	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton11() 
	{
		if (jButton11 == null) 
		{
			jButton11 = new JButton();
			jButton11.setBounds(223, 232, 155, 26);
			jButton11.setText("Get Device Info");
			jButton11.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatus("DeviceControlDescription: ");
						// Each value completes the line its label started, and the catch block
						// closes an unfinished label line before printing the error.
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getDeviceControlDescription() + "\n");

						mReporter.updateStatus("DeviceControlVersion: ");
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getDeviceControlVersion() + "\n");

						mReporter.updateStatus("DeviceServiceDescription: ");
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getDeviceServiceDescription() + "\n");

						mReporter.updateStatus("DeviceServiceVersion: ");
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getDeviceServiceVersion() + "\n");

						mReporter.updateStatus("PhysicalDeviceDescription: ");
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getPhysicalDeviceDescription() + "\n");

						mReporter.updateStatus("PhysicalDeviceName: ");
						mReporter.updateStatusNoTime(mReporter.getService().getDevice().getPhysicalDeviceName() + "\n");
					}
					catch ( JposException x )
					{
						mReporter.updateStatusNoTime("\n");
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton11;
	}

	/**
	 * This method initializes jButton12	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton12() 
	{
		if (jButton12 == null) 
		{
			jButton12 = new JButton();
			jButton12.setBounds(24, 232, 148, 26);
			jButton12.setText("Clear Output");
			jButton12.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatus("Clearing Output ...");
						mReporter.getService().clearOutput();
						mReporter.updateStatus("Output Cleared.");
					}
					catch ( JposException x )
					{
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton12;
	}

	/**
	 * This method initializes jButton13	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton13() 
	{
		if (jButton13 == null) 
		{
			jButton13 = new JButton();
			jButton13.setBounds(24, 263, 148, 26);
			jButton13.setText("Get Output ID");
			jButton13.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatus("Output ID: ");
						// The label is written first, so the ID completes its line; on error the
						// catch block ends that line first.
						int n = mReporter.getService().getOutputID();
						mReporter.updateStatusNoTime(n + "\n");
					}
					catch ( JposException x )
					{
						mReporter.updateStatusNoTime("\n");
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton13;
	}

	/**
	 * This method initializes jButton14	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton14() 
	{
		if (jButton14 == null) 
		{
			jButton14 = new JButton();
			jButton14.setBounds(223, 263, 155, 26);
			jButton14.setText("Get Data Count");
			jButton14.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatus("Data Count = ");
						// Same pattern as Get Output ID: label first, count after, and a closing
						// newline before any error.
						int n = mReporter.getService().getDataCount();
						mReporter.updateStatusNoTime(n + "\n");
					}
					catch ( JposException x )
					{
						mReporter.updateStatusNoTime("\n");
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton14;
	}

	/**
	 * This method initializes btnDownloadFirmware	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnDownloadFirmware() 
	{
		if (btnDownloadFirmware == null) 
		{
			btnDownloadFirmware = new JButton();
			btnDownloadFirmware.setBounds(24, 294, 148, 26);
			btnDownloadFirmware.setText("Update Firmware:");
			btnDownloadFirmware.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatusln("downloadFW");
						// The field text is passed as it stands, so the initial prompt text is
						// sent if the user never replaced it.
						mReporter.getService().updateFirmware(txtFirmwareFile.getText());
						mReporter.updateStatusln("DownloadComplete");
					}
					catch ( JposException jpe )
					{
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return btnDownloadFirmware;
	}

	/**
	 * This method initializes txtFirmwareFile	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtFirmwareFile() 
	{
		if (txtFirmwareFile == null) 
		{
			txtFirmwareFile = new JTextField();
			txtFirmwareFile.setBounds(180, 294, 198, 25);
			txtFirmwareFile.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			// The prompt is real field content, not a hint, and it is what the Update Firmware
			// handler reads until the user edits it.
			txtFirmwareFile.setText("Firmware File Name: Type full path here or choose ->");
		}
		return txtFirmwareFile;
	}

	/**
	 * This method initializes jButton22	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton22() 
	{
		if (jButton22 == null) 
		{
			jButton22 = new JButton();
			jButton22.setBounds(383, 294, 27, 26);
			jButton22.setText("...");
			// The listener gets this panel so it can set txtFirmwareFile and report errors through
			// mReporter.
			jButton22.addActionListener(new BrowseFirmwareListener(this));
		}
		return jButton22;
	}

	/**
	 * This method initializes jButton15	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton15() 
	{
		if (jButton15 == null) 
		{
			jButton15 = new JButton();
			jButton15.setBounds(24, 201, 148, 26);
			jButton15.setText("Clear Input");
			jButton15.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						mReporter.updateStatus("Clearing Input ...");
						// Clearing the input does not change the Data Events Enabled checkbox;
						// call UpdateCommonProperties to resync it.
						mReporter.getService().clearInput();
						mReporter.updateStatusln("Input Cleared.");
					}
					catch ( JposException x )
					{
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton15;
	}

	/**
	 * This method initializes chkEnabled	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkEnabled() 
	{
		if (chkEnabled == null) 
		{
			chkEnabled = new JCheckBox();
			chkEnabled.setBounds(223, 22, 167, 20);
			chkEnabled.setText("Control Enabled");
			// A mouse listener fires only on user clicks, not on setSelected calls from code, so
			// refreshing the box does not trigger this listener.
			chkEnabled.addMouseListener(new DeviceEnabledCheckBoxListener(this));
		}
		return chkEnabled;
	}

	/**
	 * This method initializes chkAutoDisable	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkAutoDisable() 
	{
		if (chkAutoDisable == null) 
		{
			chkAutoDisable = new JCheckBox();
			chkAutoDisable.setBounds(223, 50, 167, 20);
			chkAutoDisable.setText("Auto Disable");
			chkAutoDisable.addMouseListener(new AutoDisableCheckBoxListener(this));
		}
		return chkAutoDisable;
	}

	/**
	 * This method initializes chkDataEventsEnabled	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDataEventsEnabled() 
	{
		if (chkDataEventsEnabled == null) 
		{
			chkDataEventsEnabled = new JCheckBox();
			chkDataEventsEnabled.setBounds(223, 78, 167, 20);
			chkDataEventsEnabled.setText("Data Events Enabled");
			chkDataEventsEnabled.addMouseListener(new DataEventEnabledCheckBoxListener(this));
		}
		return chkDataEventsEnabled;
	}

	/**
	 * This method initializes chkFreezeEvents	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkFreezeEvents() 
	{
		if (chkFreezeEvents == null) 
		{
			chkFreezeEvents = new JCheckBox();
			chkFreezeEvents.setBounds(223, 106, 167, 20);
			chkFreezeEvents.setText("Freeze Events");
			chkFreezeEvents.addMouseListener(new FreezeEventsCheckBoxListener(this));
		}
		return chkFreezeEvents;
	}

	/**
	 * This method initializes chkPowerNotifyEnable	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkPowerNotifyEnable() 
	{
		if (chkPowerNotifyEnable == null) 
		{
			chkPowerNotifyEnable = new JCheckBox();
			chkPowerNotifyEnable.setBounds(223, 134, 167, 20);
			chkPowerNotifyEnable.setText("Power Notify Enable");
			chkPowerNotifyEnable.addMouseListener(new PowerNotifyCheckBoxListener(this));
		}
		return chkPowerNotifyEnable;
	}

}
