/*
 * Drives a JavaPOS Scanner control from a Swing panel: it opens the device by the service ID typed
 * in, toggles decoding, sends DirectIO text commands and shows the scan data, label and type from
 * each data event. The single Scanner is created with the panel. The constructor registers the
 * panel for data events and the MainFrame instance for error, status update and DirectIO events.
 * Most iDeviceService methods forward straight to that Scanner, while the two output-related ones
 * always throw. Each data event writes its values both to the reporter's status output and to
 * read-only text fields, using a map built in initialize to turn numeric type codes into names.
 */
package com.draverio.JposUltraTester;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import jpos.BaseJposControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.Scanner;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * Acts both as the wrapper that callers reach through iDeviceService and as the DataListener of
 * its own Scanner, so all device traffic for this panel passes through one object.
 */
public class ScannerPanel extends JPanel implements iDeviceService, DataListener
{

	/**
	 * One control per panel; getDevice hands out this same instance, so opens, enables and
	 * property reads made elsewhere act on the object whose listeners the constructor registered.
	 */
	private Scanner mDevice = new Scanner();
	private iReporter mReporter = null;
	/**
	 * Keys are decimal type codes held as strings and values are display names; the map is raw, so
	 * lookups need a cast to String. It is filled once, in initialize.
	 */
	private HashMap hmScanDataTypes = new HashMap();
	
	/**
	 * Parallel to SCAN_DATA_TYPE_CODES, so entry i names code i: index 0 pairs "UPCA" with "101"
	 * and the last index pairs "UNKNOWN" with "0". Both arrays hold 28 entries; adding to one
	 * without the other shifts every later pairing, or makes the loop in initialize throw if this
	 * array ends up shorter.
	 */
	private static final String[] SCAN_DATA_TYPES = {"UPCA","UPCE","JAN8/EAN8","JAN13/EAN13","TF",
													"ITF","Codabar","Code39","Code93","Code128",
													"UPCA_S","UPCE_S","UPCD1","UPCD2","UPCD3",
													"UPCD4","UPCD5","EAN8_S","EAN13_S","EAN128",
													"OCRA","OCRB","PDF417","MAXICODE","RSS-14",
													"RSS Expanded","OTHER","UNKNOWN"};
	/**
	 * Kept as strings because dataOccurred looks codes up with String.valueOf of the control's
	 * integer type.
	 */
	private static final String[] SCAN_DATA_TYPE_CODES = {"101","102","103","104","105",
													"106","107","108","109","110",
													"111","112","113","114","115",
													"116","117","118","119","120",
													"121","122","201","202","131",
													"132","501","0"};
	
	
	private JTextField txtServiceID = null;
	private JLabel jLabel = null;
	private JPanel jPanel = null;
	private JTextField txtScanData = null;
	private JCheckBox jCheckBox = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JTextField txtScanDataLabel = null;
	private JTextField txtScanDataType = null;
	private JButton btnClear = null;
	private JButton btnSendDirectIO = null;
	private JTextField txtDirectIOCmd = null;

	
	public ScannerPanel()
	{
		// initialize runs first so every text field exists before the panel is registered as a
		// data listener. mReporter is also assigned before that registration because dataOccurred
		// writes to it straight away.
		initialize();
		mReporter = MainFrame.getInstance();
		mDevice.addDataListener(this);
		// MainFrame.getInstance() receives this control's error, status update and DirectIO
		// events, so those results appear outside this panel.
		mDevice.addErrorListener(MainFrame.getInstance());
		mDevice.addStatusUpdateListener(MainFrame.getInstance());
		mDevice.addDirectIOListener(MainFrame.getInstance());				
	}	
	
	/**
	 * Reads the results from the control's properties rather than from the event object. ScanData
	 * is always shown, but label and type only when the control reports DecodeData as true.
	 */
	public void dataOccurred(DataEvent event)
	{
		mReporter.updateStatusln("Scanner Data Event");
		try
		{
			// getScanData is read twice, once for the status line and once for the field.
			mReporter.updateStatusln("Scan Data: " + MainFrame.convertByteToString(mDevice.getScanData()));
			txtScanData.setText(MainFrame.convertByteToString(mDevice.getScanData()));
			if(mDevice.getDecodeData())
			{
				mReporter.updateStatusln("Scan Data Label: " + MainFrame.convertByteToString(mDevice.getScanDataLabel()));
				txtScanDataLabel.setText(MainFrame.convertByteToString(mDevice.getScanDataLabel()));
				mReporter.updateStatusln("Scan Data Type Code: " + String.valueOf(mDevice.getScanDataType()));
				// A type code with no map entry yields null: the status line then shows the text
				// "null" and setText(null) leaves the type field empty. For a type of 104 both
				// show "JAN13/EAN13".
				mReporter.updateStatusln("Scan Data Type: " + (String)hmScanDataTypes.get(String.valueOf(mDevice.getScanDataType())));
				txtScanDataType.setText((String)hmScanDataTypes.get(String.valueOf(mDevice.getScanDataType())));
			}
			else
			{
				// Clearing here keeps the label and type of an earlier decoded event from sitting
				// beside undecoded data.
				txtScanDataLabel.setText("");
				txtScanDataType.setText("");
			}
			// Reached only if every read above succeeded; a JposException skips it and is handed
			// to the reporter instead.
			mReporter.UpdateCommonProperties();
		}
		catch(JposException jpe)
		{
			mReporter.updateStatus(jpe);
		}
		
	}
	
	
	private void initialize()
	{
		// With a null layout each child relies on its own setBounds, so the sizes and positions
		// here and in the getters are absolute pixels.
		this.setLayout(null);
		this.add(getServiceID(), null);
		this.add(getJLabel(), null);
		this.add(getJPanel(), null);
		this.add(getJCheckBox(), null);
		this.add(getBtnSendDirectIO(), null);
		this.add(getTxtDirectIOCmd(), null);
		this.setBounds(0, 0, 428, 530);
		
		// The loop bound comes from the code array; see the pairing rule on SCAN_DATA_TYPES.
		for(int i=0; i<SCAN_DATA_TYPE_CODES.length; i++)
			hmScanDataTypes.put(SCAN_DATA_TYPE_CODES[i], SCAN_DATA_TYPES[i]);
	}
	
	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#resetStatistics(java.lang.String)
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException
	{
		// This and the statistics and firmware calls below pass their arguments and any
		// JposException straight through to the control; output arrays go in unchanged, so callers
		// read the results from them.
		mDevice.resetStatistics(statisticsBuffer);	
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#retrieveStatistics(java.lang.String[])
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException
	{
		mDevice.retrieveStatistics(statisticsBuffer);	
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#updateStatistics(java.lang.String)
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException
	{
		mDevice.updateStatistics(statisticsBuffer);	
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#compareFirmwareVersion(java.lang.String, int[])
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
	{
		mDevice.compareFirmwareVersion(firmwareFileName, result);
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#updateFirmware(java.lang.String)
	 */
	public void updateFirmware(String firmwareFileName) throws JposException
	{
		mDevice.updateFirmware(firmwareFileName);
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getDevice()
	 */
	public BaseJposControl getDevice() throws JposException
	{
		// Returns the live control, not a copy.
		return mDevice;
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getCapPowerReporting()
	 */
	public int getCapPowerReporting() throws JposException
	{
		return mDevice.getCapPowerReporting();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getCapCompareFirmwareVersion()
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		return mDevice.getCapCompareFirmwareVersion();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getCapStatisticsReporting()
	 */
	public boolean getCapStatisticsReporting() throws JposException
	{
		return mDevice.getCapStatisticsReporting();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getCapUpdateFirmware()
	 */
	public boolean getCapUpdateFirmware() throws JposException
	{
		return mDevice.getCapUpdateFirmware();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getCapUpdateStatistics()
	 */
	public boolean getCapUpdateStatistics() throws JposException
	{
		return mDevice.getCapUpdateStatistics();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getPowerState()
	 */
	public int getPowerState() throws JposException
	{
		return mDevice.getPowerState();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getDataCount()
	 */
	public int getDataCount() throws JposException
	{
		return mDevice.getDataCount();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#clearInput()
	 */
	public void clearInput() throws JposException
	{
		mDevice.clearInput();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setAutoDisable(boolean)
	 */
	public void setAutoDisable(boolean autoDisable) throws JposException
	{
		mDevice.setAutoDisable(autoDisable);
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setDataEventEnabled(boolean)
	 */
	public void setDataEventEnabled(boolean enabled) throws JposException
	{
		// dataOccurred is only reached while data events are enabled through this property.
		mDevice.setDataEventEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setPowerNotify(int)
	 */
	public void setPowerNotify(int powerNotify) throws JposException
	{
		mDevice.setPowerNotify(powerNotify);
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getDeviceEnabled()
	 */
	public boolean getDeviceEnabled() throws JposException
	{
		return mDevice.getDeviceEnabled();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getAutoDisable()
	 */
	public boolean getAutoDisable() throws JposException
	{
		return mDevice.getAutoDisable();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getDataEventEnabled()
	 */
	public boolean getDataEventEnabled() throws JposException
	{
		return mDevice.getDataEventEnabled();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getFreezeEvents()
	 */
	public boolean getFreezeEvents() throws JposException
	{
		return mDevice.getFreezeEvents();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getPowerNotify()
	 */
	public int getPowerNotify() throws JposException
	{
		return mDevice.getPowerNotify();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#openService()
	 */
	public void openService() throws JposException
	{
		// The service ID is read from the field at call time. If open throws, the "Opened" line is
		// never written and the exception reaches the caller.
		mReporter.updateStatusln("Opening " + txtServiceID.getText());
		mDevice.open(txtServiceID.getText());
		mReporter.updateStatusln("Opened " + txtServiceID.getText());
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setDeviceEnabled(boolean)
	 */
	public void setDeviceEnabled(boolean enabled) throws JposException
	{
		mDevice.setDeviceEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#clearOutput()
	 */
	public void clearOutput() throws JposException
	{
		// Output methods always throw JPOS_E_ILLEGAL. Building the message queries the control's
		// description, and if that query fails, its exception is what the caller receives.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Clear Output is not supported by the " + mDevice.getDeviceServiceDescription());
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getOutputID()
	 */
	public int getOutputID() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Get Output ID is not supported by the " + mDevice.getDeviceServiceDescription());
	}

	/**
	 * This method initializes txtServiceID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getServiceID()
	{
		// Each get builder creates its component on the first call and returns the same one
		// afterwards, so initialize and the listeners share one instance. The default service ID
		// is "SCAN1".
		if(txtServiceID == null)
		{
			txtServiceID = new JTextField();
			txtServiceID.setBounds(131, 33, 135, 24);
			txtServiceID.setText("SCAN1");
			txtServiceID.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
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
			jLabel.setBounds(22, 32, 99, 25);
			jLabel.setText("Service ID:");
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel;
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
			jPanel.add(getTxtScanData(), null);
			jPanel.add(getJLabel1(), null);
			jPanel.add(getJLabel2(), null);
			jPanel.add(getJLabel3(), null);
			jPanel.add(getTxtScanDataLabel(), null);
			jPanel.add(getTxtScanDataType(), null);
			jPanel.add(getBtnClear(), null);
			jPanel.setBounds(13, 127, 402, 184);
			// The title's claim holds for the three value fields inside: they are not editable,
			// and only dataOccurred or Clear change them.
			jPanel.setBorder(BorderFactory.createTitledBorder(null, "Scanner Properties (read-only)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.blue));
		}
		return jPanel;
	}

	/**
	 * This method initializes txtScanData	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtScanData()
	{
		if (txtScanData == null)
		{
			txtScanData = new JTextField();
			txtScanData.setBounds(100, 64, 281, 24);
			txtScanData.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtScanData.setEditable(false);
		}
		return txtScanData;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox()
	{
		if (jCheckBox == null)
		{
			jCheckBox = new JCheckBox();
			jCheckBox.setBounds(132, 78, 185, 21);
			jCheckBox.setText("Decode Data");
			// Each change writes the checkbox state to the control's DecodeData property.
			// dataOccurred later reads DecodeData back to decide whether to fill the label and
			// type fields.
			jCheckBox.addItemListener(new java.awt.event.ItemListener()
			{ 
				public void itemStateChanged(java.awt.event.ItemEvent e)
				{
					try
					{
						mDevice.setDecodeData(((JCheckBox)e.getSource()).isSelected());	
					}
					catch(JposException x)
					{
						// A failed write is reported, and the checkbox keeps whatever state the
						// user gave it.
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jCheckBox;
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
			jLabel1.setBounds(40, 64, 57, 24);
			jLabel1.setText("Scan Data:");
			jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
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
			jLabel2.setBounds(15, 100, 82, 24);
			jLabel2.setText("Scan Data Label:");
			jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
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
			jLabel3.setBounds(6, 137, 91, 24);
			jLabel3.setText("Scan Data Type:");
			jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return jLabel3;
	}

	/**
	 * This method initializes txtScanDataLabel	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtScanDataLabel()
	{
		if (txtScanDataLabel == null)
		{
			txtScanDataLabel = new JTextField();
			txtScanDataLabel.setBounds(100, 100, 281, 24);
			txtScanDataLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtScanDataLabel.setEditable(false);
		}
		return txtScanDataLabel;
	}

	/**
	 * This method initializes txtScanDataType	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtScanDataType()
	{
		if(txtScanDataType == null)
		{
			txtScanDataType = new JTextField();
			txtScanDataType.setBounds(100, 137, 281, 24);
			txtScanDataType.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtScanDataType.setEditable(false);
		}
		return txtScanDataType;
	}

	/**
	 * This method initializes btnClear	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnClear()
	{
		if (btnClear == null)
		{
			btnClear = new JButton();
			btnClear.setSize(60, 24);
			btnClear.setLocation(13, 30);
			btnClear.setText("Clear");
			btnClear.addActionListener(new ActionListener()
			{   
				public void actionPerformed(ActionEvent e)
				{   
					// Clears only the displayed values; the control's own data properties are
					// untouched.
					txtScanData.setText("");
					txtScanDataLabel.setText("");
					txtScanDataType.setText("");
				}
			});
		}
		return btnClear;
	}

	/**
	 * This method initializes btnSendDirectIO	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSendDirectIO()
	{
		if (btnSendDirectIO == null)
		{
			btnSendDirectIO = new JButton();
			btnSendDirectIO.setBounds(13, 356, 157, 29);
			btnSendDirectIO.setText("Send DirectIO Command:");
			btnSendDirectIO.addActionListener(new ActionListener()
			{   
				public void actionPerformed(ActionEvent e)
				{   
					// getTxtDirectIOCmd returns the field already built in initialize, so this
					// reads what the user typed.
					String strCmd = getTxtDirectIOCmd().getText();
					
					try
					{
						// Sends command number 0 with an empty int array and the typed text as the
						// object argument.
						mDevice.directIO(0, new int[0], strCmd);
					}
					catch(Exception x)
					{
						// The catch covers any Exception, so runtime errors from the control are
						// reported too rather than escaping the button handler.
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return btnSendDirectIO;
	}

	/**
	 * This method initializes txtDirectIOCmd	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtDirectIOCmd() {
		if(txtDirectIOCmd == null) {
			txtDirectIOCmd = new JTextField();
			// Placed on the same row and height as the send button, directly to its right.
			txtDirectIOCmd.setBounds(174, 356, 239, 29);
			txtDirectIOCmd.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtDirectIOCmd;
	}	

}
