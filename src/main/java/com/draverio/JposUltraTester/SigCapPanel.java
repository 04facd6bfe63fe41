package com.draverio.JposUltraTester;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import jpos.BaseJposControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.SignatureCapture;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * This class implements the GUI for testing a Signature Capture device.
 */
public class SigCapPanel extends JPanel implements iDeviceService, DataListener
{
	/**
	 * The panel creates and owns this control for its whole life; getDevice hands out this same
	 * instance, so callers act on the device this panel opens.
	 */
	private SignatureCapture mDevice = new SignatureCapture(); // The Signature Capture Object
	iReporter mReporter = null;				// The Main application handle.
	
	private JTextField txtServiceID = null;
	private JLabel jLabel = null;
	private SigDrawPanel sigDrawPanel = null;
	private JPanel jPanel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JTextField txtCapDisplay = null;
	private JTextField txtUserTerminated = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JTextField txtMaxX = null;
	private JTextField txtMaxY = null;
	private JTextField txtRealtimeData = null;
	private JCheckBox chkEnableRealtimeData = null;
	private JButton btnBeginCapture = null;
	private JButton btnEndCapture = null;
	private JButton btnStoreRawData = null;
	JTextField txtRawFileName = null;
	private JTextField txtCaptureForm = null;
	private JButton btnBrowse = null;

    /**
     * This method initializes the panel and registers it and the main frame as device listeners.
     * 
     */
    public SigCapPanel() 
	{
        super();
		initialize();
		// initialize() runs before mReporter is set. This works because the handlers it installs
		// only read mReporter when a user event fires, which is after construction.
		mReporter = MainFrame.getInstance();
		// Data events come to this panel so it can redraw the signature. Error, status and
		// DirectIO events go to the main frame instead.
		mDevice.addDataListener(this);	
		mDevice.addErrorListener(MainFrame.getInstance());
		mDevice.addStatusUpdateListener(MainFrame.getInstance());		
		mDevice.addDirectIOListener(MainFrame.getInstance());
    }

	/**
	 * DataEvents occur on the SignatureCapture interface when the user completes
	 * entry of a signature. Therefore, update the View panel with the signature
	 * as soon as it completes.
	 * @param event DataEvent The data event object which caused this method to fire.  
	 */
	public void dataOccurred(DataEvent event)
	{
		mReporter.updateStatusln("Sig Data Event");
		// Exception is caught rather than only JposException, so a failure while reading or
		// drawing the points is reported and does not escape into event delivery.
		try
		{
			// The points are read at event time and passed straight to the drawing panel, which
			// keeps the array and repaints.
			Point[] pts = mDevice.getPointArray();			
			sigDrawPanel.setPoints(pts);
			mReporter.UpdateCommonProperties();
		}
		catch (Exception y)
		{
			mReporter.updateStatus(y);
		}		
	}

    /**
     * This method initializes this
     * 
     */
    private void initialize() 
	{
        // With a null layout every child is placed by its own setBounds call, and this panel's
        // size is fixed at 428x530 below.
        this.setLayout(null);
        this.add(getTxtServiceID(), null);
        this.add(getJLabel(), null);
        this.add(getSigDrawPanel(), null);
        this.add(getJPanel(), null);
        this.add(getChkEnableRealtimeData(), null);
        this.add(getBtnBeginCapture(), null);
        this.add(getBtnEndCapture(), null);
        this.add(getBtnStoreRawData(), null);
        this.add(getTxtRawFileName(), null);
        // getJTextField12 builds txtCaptureForm.
        this.add(getJTextField12(), null);
        this.add(getBtnBrowse(), null);
        this.setBounds(0, 0, 428, 530);
    }

	/**
	 * Reset statistics on the underlying device
	 * @param statisticsBuffer The buffer names of the statistics to reset (or "All").
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException
	{
		mDevice.resetStatistics(statisticsBuffer);
	}

	/**
	 * Retrieve statistics from the underlying device
	 * @param statisticsBuffer[] an array of statistics obtained from the device.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException
	{
		// The array is both input and output. The device writes its result back into it, so the
		// caller reads the statistics from the same array it passed in.
		mDevice.retrieveStatistics(statisticsBuffer);
	}

	/**
	 * Update a particular statistic on the underlying device.
	 * @param statisticsBuffer The statistic to update on the device.  
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException
	{
		mDevice.updateStatistics(statisticsBuffer);
	}

	/**
	 * Compare the specified firmware version on the specified file against that on the device.
	 * @param firmwareFileName The name of the file containing the firmware image to compare against.
	 * @param result An integer containing the result of the comparison.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
	{
		// The comparison result is written into the array by the device, not returned.
		mDevice.compareFirmwareVersion(firmwareFileName, result);
	}

	/**
	 * Download the firmware specified in the given file to the underlying device.
	 * @param firmwareFileName The name of the file containing the firmware image to download.
	 */
	public void updateFirmware(String firmwareFileName) throws JposException
	{
		mDevice.updateFirmware(firmwareFileName);
	}

	/**
	 * This method returns the underlying device
	 * @return The underlying device object owned by this panel.
	 */
	 public BaseJposControl getDevice() throws JposException
	 {
	 	return mDevice;
	 }
	 
	 /**
	  * Determine what, if any, power reporting is supported by the current device.
	  * @return An integer indicating what, if any, power reporting is supported by the current device.
	  */
	 public int getCapPowerReporting() throws JposException
	 {
	 	return mDevice.getCapPowerReporting();
	 }

	 /**
	  * Determine if the current device supports checking the firmware version of a file against the
	  * firmware version on the device.
	  * @return true if compareFirmwareVersion is supported, otherwise false.
	  */
	 public boolean getCapCompareFirmwareVersion() throws JposException
	 {
	 	return mDevice.getCapCompareFirmwareVersion();
	 }

	 /**
	  * Determine if the currently connected device supports retrieving statistics.
	  * @return true if retrieveStatistics and resetStatistics are supported, otherwise false.
	  */	
	 public boolean getCapStatisticsReporting() throws JposException
	 {
	 	return mDevice.getCapStatisticsReporting();
	 }
	 
	 /**
	  * Determine if the currently connected device supports downloading firmware.
	  * @return true if the method updateFirmware is supported, otherwise false.
	  */
	 public boolean getCapUpdateFirmware() throws JposException
	 {
	 	return mDevice.getCapUpdateFirmware();
	 }

	 /**
	  * Determine if the currently connected device supports writing log information related to
	  * statistics to the device.
	  * @return true if updateStatistics is supported, otherwise false.
	  */
	 public boolean getCapUpdateStatistics() throws JposException
	 {
	 	return mDevice.getCapUpdateStatistics();
	 }

	/**
	 * Get the power state of the currently connected device.
	 * @return An <code>int</code> indicating the power state of the current device.
	 */
	public int getPowerState() throws JposException
	{
		return mDevice.getPowerState();
	}
	 
	/**
	 * Return the number of items currently in the inputQueue.
	 * @return The data count reported by the device.
	 */
	public int getDataCount() throws JposException
	{
		return mDevice.getDataCount();
	}

	/**
	 * Remove any data currently in the input queue.
	 */
	public void clearInput() throws JposException
	{
		mDevice.clearInput();
	}

	/**
	 * Sets whether the device disables itself automatically after each data event.
	 * @param value true to enable auto disable, otherwise false.
	 */
	public void setAutoDisable(boolean value) throws JposException
	{
		mDevice.setAutoDisable(value);
	}

	/**
	 * Determines if the application wants to receive data events.
	 * @param value true to enable data events, otherwise false.
	 */	
	public void setDataEventEnabled(boolean value) throws JposException
	{
		mDevice.setDataEventEnabled(value);
	}

	/**
	 * Call this method to update the current Event filter setting for PowerReporting.
	 * @param integer powerNotify must be one of the following values:
	 * NONE: 			Do not notify on power events.
	 * STANDARD:		Notifies if the device it not connected to the powered backplane.
	 * FAIR_WARNING:    Notifies to allow saving critical information.
	 * IMMEDIATE_SHUTDOWN:  Notifies that the system is to be powered off.
	 * REDUCED:			Notifies that the device has been activated at a reduced power level.
	 */
	public void setPowerNotify(int powerNotify) throws JposException
	{
		mDevice.setPowerNotify(powerNotify);
	}

	/**
	 * Use this method to enable or disable the device
	 * @param enabled Specify TRUE to enable the device, FALSE to disable the device.
	 */
	public void setDeviceEnabled(boolean enabled) throws JposException
	{
		mDevice.setDeviceEnabled(enabled);
	}

	public boolean getDeviceEnabled() throws JposException
	{
		return mDevice.getDeviceEnabled();
	}

	public boolean getAutoDisable() throws JposException
	{
		return mDevice.getAutoDisable();
	}
	
	public boolean getDataEventEnabled() throws JposException
	{
		return mDevice.getDataEventEnabled();
	}

	public boolean getFreezeEvents() throws JposException
	{
		return mDevice.getFreezeEvents();
	}

	public int getPowerNotify() throws JposException
	{
		return mDevice.getPowerNotify();
	}
	 
	
	/**
	 * Causes the UPOS Open service to be called on this panel's device. If the service is could not be
	 * opened, an exception is thrown.
	 */
	public void openService() throws JposException
	{
		// open uses whatever is in the Service ID field when the call is made. The field defaults
		// to "S1".
		mReporter.updateStatusln("Opening " + txtServiceID.getText());
        mDevice.open(txtServiceID.getText());
		// The capability fields are filled only after open succeeds, so if open throws they keep
		// their earlier text. If one of these getters throws, the fields after it are left
		// unchanged, because all five share one exception path.
		txtMaxX.setText(String.valueOf(mDevice.getMaximumX()));
		txtMaxY.setText(String.valueOf(mDevice.getMaximumY()));
		txtRealtimeData.setText(String.valueOf(mDevice.getCapRealTimeData()));
		txtUserTerminated.setText(String.valueOf(mDevice.getCapUserTerminated()));
		txtCapDisplay.setText(String.valueOf(mDevice.getCapDisplay()));
	}

    /**
     * This method initializes txtServiceID	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtServiceID() 
	{
        if (txtServiceID == null) 
		{
            txtServiceID = new JTextField();
            txtServiceID.setBounds(122, 30, 142, 22);
            // This is the default logical device name. The user can edit it before opening.
            txtServiceID.setText("S1");
        }
        return txtServiceID;
    }

    /**
     * This method initializes jLabel	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel() 
	{
        if (jLabel == null) 
		{
            jLabel = new JLabel();
            jLabel.setBounds(24, 30, 91, 22);
            jLabel.setText("Service ID:");
            jLabel.setHorizontalAlignment(JLabel.RIGHT);
        }
        return jLabel;
    }

    /**
     * This method initializes sigDrawPanel	
     * 	
     * @return com.draverio.JposUltraTester.SigDrawPanel	
     */
    private SigDrawPanel getSigDrawPanel() 
	{
        if (sigDrawPanel == null) 
		{
            sigDrawPanel = new SigDrawPanel();
            sigDrawPanel.setBounds(25, 359, 364, 139);
            sigDrawPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        return sigDrawPanel;
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel() 
	{
        if (jPanel == null) 
		{
            jPanel = new JPanel();
            jPanel.setLayout(null);
            jPanel.add(getJLabel1(), null);
            jPanel.add(getJLabel2(), null);
            jPanel.add(getJLabel3(), null);
            jPanel.add(getTxtCapDisplay(), null);
            jPanel.add(getTxtUserTerminated(), null);
            jPanel.add(getJLabel4(), null);
            jPanel.add(getJLabel5(), null);
            jPanel.add(getTxtMaxX(), null);
            jPanel.add(getTxtMaxY(), null);
            jPanel.add(getTxtRealtimeData(), null);
            jPanel.setBounds(22, 74, 365, 121);
            jPanel.setBorder(BorderFactory.createTitledBorder(null, "Capabilities (read-only)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.blue));
       }
        return jPanel;
    }

    /**
     * This method initializes jLabel1	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel1() 
	{
        if (jLabel1 == null) 
		{
            jLabel1 = new JLabel();
            jLabel1.setBounds(54, 23, 64, 24);
            jLabel1.setText("Display:");
            jLabel1.setName("Display:");
            jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
            jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel1;
    }

    /**
     * This method initializes jLabel2	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel2() 
	{
        if (jLabel2 == null) 
		{
            jLabel2 = new JLabel();
            jLabel2.setBounds(15, 53, 103, 24);
            jLabel2.setText("Realtime Data:");
            jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
            jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel2;
    }

    /**
     * This method initializes jLabel3	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel3() 
	{
        if (jLabel3 == null) 
		{
            jLabel3 = new JLabel();
            jLabel3.setBounds(17, 83, 101, 24);
            jLabel3.setText("User Terminated:");
            jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
            jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel3;
    }

    /**
     * This method initializes txtCapDisplay	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtCapDisplay() 
	{
        if (txtCapDisplay == null) 
		{
            txtCapDisplay = new JTextField();
            txtCapDisplay.setBounds(124, 23, 48, 24);
            txtCapDisplay.setEditable(false);
            txtCapDisplay.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtCapDisplay;
    }

    /**
     * This method initializes txtUserTerminated	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtUserTerminated() 
	{
        if (txtUserTerminated == null) 
		{
            txtUserTerminated = new JTextField();
            txtUserTerminated.setBounds(124, 83, 48, 24);
            txtUserTerminated.setEditable(false);
            txtUserTerminated.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtUserTerminated;
    }

    /**
     * This method initializes jLabel4	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel4() 
	{
        if (jLabel4 == null) 
		{
            jLabel4 = new JLabel();
            jLabel4.setBounds(228, 24, 55, 24);
            jLabel4.setText("Max X:");
            jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
            jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel4;
    }

    /**
     * This method initializes jLabel5	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel5() 
	{
        if (jLabel5 == null) 
		{
            jLabel5 = new JLabel();
            jLabel5.setBounds(225, 54, 58, 24);
            jLabel5.setText("Max Y:");
            jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
            jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel5;
    }

    /**
     * This method initializes txtMaxX	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtMaxX() 
	{
        if (txtMaxX == null) 
		{
            txtMaxX = new JTextField();
            txtMaxX.setBounds(289, 24, 48, 24);
            txtMaxX.setEditable(false);
            txtMaxX.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtMaxX;
    }

    /**
     * This method initializes txtMaxY	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtMaxY() 
	{
        if (txtMaxY == null) 
		{
            txtMaxY = new JTextField();
            txtMaxY.setBounds(289, 54, 48, 24);
            txtMaxY.setEditable(false);
            txtMaxY.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtMaxY;
    }

    /**
     * This method initializes txtRealtimeData	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtRealtimeData() 
	{
        if (txtRealtimeData == null) 
		{
            txtRealtimeData = new JTextField();
            txtRealtimeData.setBounds(124, 53, 48, 24);
            txtRealtimeData.setHorizontalAlignment(SwingConstants.CENTER);
            // Enabled but not editable, so the value is drawn in normal colours and cannot be
            // typed over.
            txtRealtimeData.setEnabled(true);
            txtRealtimeData.setEditable(false);
        }
        return txtRealtimeData;
    }

    /**
     * This method initializes chkEnableRealtimeData	
     * 	
     * @return javax.swing.JCheckBox	
     */
    private JCheckBox getChkEnableRealtimeData() 
	{
        if (chkEnableRealtimeData == null) 
		{
            chkEnableRealtimeData = new JCheckBox();
            chkEnableRealtimeData.setBounds(242, 332, 146, 17);
            chkEnableRealtimeData.setText("Enable Realtime Data");
            // An ItemListener fires on every selection change, including programmatic setSelected
            // calls. Each change is sent to the device at once. If the device rejects it, the box
            // keeps its new state and only the error is reported.
            chkEnableRealtimeData.addItemListener(new java.awt.event.ItemListener() 
			{
                public void itemStateChanged(java.awt.event.ItemEvent x) 
				{
					try
					{
						mReporter.updateStatusln("Setting Enable Realtime Data to " + chkEnableRealtimeData.isSelected());
                    	mDevice.setRealTimeDataEnabled(chkEnableRealtimeData.isSelected());
					}
					catch (JposException y)
					{
						mReporter.updateStatus(y);
					}
                }
            });
        }
        return chkEnableRealtimeData;
    }

    /**
     * This method initializes btnBeginCapture	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnBeginCapture() 
	{
        if (btnBeginCapture == null) 
		{
            btnBeginCapture = new JButton();
            btnBeginCapture.setBounds(24, 296, 123, 24);
            btnBeginCapture.setText("Begin Capture");
            btnBeginCapture.addActionListener(new java.awt.event.ActionListener() 
			{
                public void actionPerformed(java.awt.event.ActionEvent x) 
				{
					try
					{
						mReporter.updateStatusln("Beginning Capture using form: " + txtCaptureForm.getText());
                    	// The form name is sent exactly as typed. If the user never edited the
                    	// field, its initial prompt text is sent as the form name.
                    	mDevice.beginCapture(txtCaptureForm.getText());
					}
					catch (JposException y)
					{
						mReporter.updateStatus(y);
					}
                }
            });
        }
        return btnBeginCapture;
    }

    /**
     * This method initializes btnEndCapture	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnEndCapture() 
	{
        if (btnEndCapture == null) 
		{
            btnEndCapture = new JButton();
            btnEndCapture.setBounds(25, 327, 123, 24);
            btnEndCapture.setText("End Capture");
            btnEndCapture.addActionListener(new java.awt.event.ActionListener() 
			{
                public void actionPerformed(java.awt.event.ActionEvent x) 
				{
					try
					{
						mReporter.updateStatusln("Ending Capture");
                    	mDevice.endCapture();
					}
					catch (JposException y)
					{
						mReporter.updateStatus(y);
					}
                }
            });
        }
        return btnEndCapture;
    }

    /**
     * This method initializes btnStoreRawData	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnStoreRawData() 
	{
        if (btnStoreRawData == null) 
		{
            btnStoreRawData = new JButton();
            btnStoreRawData.setBounds(23, 208, 168, 24);
            btnStoreRawData.setText("Store Raw Data To File");
            btnStoreRawData.addActionListener(new java.awt.event.ActionListener() 
			{
                public void actionPerformed(java.awt.event.ActionEvent x) 
				{
					try
					{
						// Raw data is fetched before the file name is examined. If getRawData
						// throws, nothing is written and the name field is left as it was.
						byte [] byRawBytes = mDevice.getRawData();
						String sFileName = txtRawFileName.getText();
						// An empty name falls back to a fixed default path. That path is written
						// back into the field so the user can see where the data went.
						if (sFileName.equals(""))
						{
							sFileName = new String("C:\\temp\\sig.bin");
						}
						txtRawFileName.setText(sFileName);
						// FileOutputStream creates the file, or truncates an existing one, before
						// anything is written.
						FileOutputStream fosRawData = new FileOutputStream(sFileName);
						// The finally block closes the stream even when write throws. A failure in
						// close is reported through the outer catch.
						try
						{
							fosRawData.write(byRawBytes);
						}
						finally
						{
							fosRawData.close();
						}
					}
					catch (Exception y)
					{
						mReporter.updateStatus(y);
					}
                }
            });
        }
        return btnStoreRawData;
    }

    /**
     * This method initializes txtRawFileName	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtRawFileName() 
	{
        if (txtRawFileName == null) 
		{
            txtRawFileName = new JTextField();
            txtRawFileName.setBounds(23, 236, 335, 24);
            txtRawFileName.setText("");
        }
        return txtRawFileName;
    }

    /**
     * This method initializes txtCaptureForm	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getJTextField12() 
	{
        if (txtCaptureForm == null) 
		{
            txtCaptureForm = new JTextField();
            txtCaptureForm.setBounds(151, 296, 238, 24);
            txtCaptureForm.setText("Enter Form Name Here");
        }
        return txtCaptureForm;
    }

    /**
     * This method initializes btnBrowse	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnBrowse() 
	{
        if (btnBrowse == null) 
		{
            btnBrowse = new JButton();
            btnBrowse.setBounds(361, 236, 26, 24);
            btnBrowse.setText("...");
            btnBrowse.addActionListener(new java.awt.event.ActionListener() 
			{
                public void actionPerformed(java.awt.event.ActionEvent x) 
				{
					// A new chooser is built on every click, so it always starts in its default
					// directory rather than the last one used.
					JFileChooser chooser = new JFileChooser();
						
					FileFilter filter = new FileFilter()
					{
						public boolean accept(File f)
						{
							// Directories are always accepted so the user can move through
							// folders.
							if (f.isDirectory()) 
							{
								return true;
							}

							int n = f.getName().length();
		
							// A name shorter than three characters cannot end in "bin". This check
							// also keeps substring from receiving a negative index.
							if (n < 3)
							{
								return false;
							}
							// Only the last three characters are compared. For example, "a.bin"
							// has length 5, and substring(2) gives "bin". A name such as "cabin"
							// passes as well.
							String ext = f.getName().substring(n-3);

							if (ext != null && ext.equalsIgnoreCase("bin")) 
							{
								return true;
							}
							return false;
						}

						public String getDescription()
						{
							return "Signature Files (*.bin)";
						}
					};

					// Adding the filter also makes it the selected one, while "All Files" stays
					// available in the list.
					chooser.addChoosableFileFilter(filter);
					// An open dialog is used only to pick a name. The file itself is written later
					// by Store Raw Data, which creates the file if it does not exist.
					int returnVal = chooser.showOpenDialog(MainFrame.getInstance());
					if (returnVal == JFileChooser.APPROVE_OPTION)
					{
						try
						{
							// The canonical path can throw IOException. In that case the error is
							// reported and the field keeps its old text.
							txtRawFileName.setText(chooser.getSelectedFile().getCanonicalPath());
						}
						catch (IOException y)
						{
							mReporter.updateStatus(y);
						}
					}					
                }
            });
        }
        return btnBrowse;
    }

	/**
	 * The sigcap does not support clearing output.
	 */
	public void clearOutput() throws JposException
	{
		// This always throws JPOS_E_ILLEGAL. The message reads the service description first, so
		// if that getter throws, its exception is what the caller receives.
		throw new JposException(JposConst.JPOS_E_ILLEGAL,"Clear Output is not supported by the " + mDevice.getDeviceServiceDescription());
	}

	/**
	 * The sigcap does not support getting the output ID.
	 * @throws JposException always, with JPOS_E_ILLEGAL
	 */
	public int getOutputID() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL,"Get Output ID is not supported by the " + mDevice.getDeviceServiceDescription());
	}

}
