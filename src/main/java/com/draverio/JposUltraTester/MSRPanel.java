/*
 * A Swing panel that drives one magnetic stripe reader control for the tester window. The
 * constructor lays out fixed-position widgets, then registers this panel for data events and the
 * main frame for error, status and direct IO events. openService opens the service named in the ID
 * field, copies its read-only capabilities into check boxes and calls showProperties. Each
 * property control writes its value to the device and then calls showProperties, so the controls
 * show what the device kept. Data events fill the read-only card fields. The other iDeviceService
 * methods pass straight through to the control.
 */
package com.draverio.JposUltraTester;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import jpos.BaseJposControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.MSR;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * This UI Panel is intended to express the capabilities
 * of the jpos.MSR class.
 */
public class MSRPanel extends JPanel implements iDeviceService, DataListener
{
	/**
	 * The one reader control this panel works on. It is created with the panel, opened only by
	 * openService and handed out by getDevice.
	 */
	private MSR mDevice = new MSR();
	private iReporter mReporter = null;

	/**
	 * Labels for chkCaps, in the same order as the caps array that openService builds.
	 */
	private static final String[] MSR_CAPS = {"ISO", "JIS One", "JIS Two", "Transmit Sentinels"};

	//index is the ErrorReportingType constant (MSR_ERT_CARD, MSR_ERT_TRACK)
	private static final String[] MSR_ERROR_REPORTING_TYPES = {"Card", "Track"};

	/**
	 * The order matches the data array in dataOccurred and the txtData fields: the four raw tracks
	 * come first, then the decoded fields.
	 */
	private static final String[] MSR_DATA_NAMES = {"Track 1:", "Track 2:", "Track 3:", "Track 4:",
													"Account Number:", "Expiration Date:", "Service Code:", "Title:",
													"First Name:", "Middle Initial:", "Surname:", "Suffix:"};

	private JTextField txtServiceID = null;
	private JCheckBox[] chkCaps = new JCheckBox[MSR_CAPS.length];
	/**
	 * Box i is labelled Track i+1 and stands for bit i of TracksToRead: Track 1 is 1, Track 2 is
	 * 2, Track 3 is 4 and Track 4 is 8.
	 */
	private JCheckBox[] chkTracks = new JCheckBox[4];
	private JCheckBox chkDecodeData = null;
	private JCheckBox chkParseDecodeData = null;
	private JCheckBox chkTransmitSentinels = null;
	private JComboBox cmbErrorReportingType = null;
	private JTextField[] txtData = new JTextField[MSR_DATA_NAMES.length];

	public MSRPanel()
	{
		initialize();
		// The main frame serves as the reporter and as the error, status and direct IO listener;
		// only data events come to this panel.
		mReporter = MainFrame.getInstance();
		mDevice.addDataListener(this);
		mDevice.addErrorListener(MainFrame.getInstance());
		mDevice.addStatusUpdateListener(MainFrame.getInstance());
		mDevice.addDirectIOListener(MainFrame.getInstance());
	}

	public void dataOccurred(DataEvent event)
	{
		mReporter.updateStatusln("MSR Data Event");
		try
		{
			// The whole array is built before the loop, so a JposException from any getter leaves
			// every field unchanged and goes to the reporter. Raw track bytes are turned into text
			// by MainFrame.convertByteToString.
			String[] data = {MainFrame.convertByteToString(mDevice.getTrack1Data()), MainFrame.convertByteToString(mDevice.getTrack2Data()),
							MainFrame.convertByteToString(mDevice.getTrack3Data()), MainFrame.convertByteToString(mDevice.getTrack4Data()),
							mDevice.getAccountNumber(), mDevice.getExpirationDate(), mDevice.getServiceCode(), mDevice.getTitle(),
							mDevice.getFirstName(), mDevice.getMiddleInitial(), mDevice.getSurname(), mDevice.getSuffix()};
			for (int i = 0; i < data.length; i++)
			{
				txtData[i].setText(data[i]);
				mReporter.updateStatusln(MSR_DATA_NAMES[i] + " " + data[i]);
			}
			mReporter.UpdateCommonProperties();
		}
		catch (JposException x)
		{
			mReporter.updateStatus(x);
		}
	}

	/**
	 * Shows the MSR properties the service supports in their controls.
	 */
	private void showProperties() throws JposException
	{
		// Each box shows one bit of the mask. For example, a value of 5 (binary 101) checks Track
		// 1 and Track 3. setSelected fires no ActionEvent, so refreshing the boxes does not call
		// setProperty again.
		for (int i = 0; i < chkTracks.length; i++)
			chkTracks[i].setSelected((mDevice.getTracksToRead() & (1 << i)) != 0);
		chkDecodeData.setSelected(mDevice.getDecodeData());
		chkParseDecodeData.setSelected(mDevice.getParseDecodeData());
		chkTransmitSentinels.setSelected(mDevice.getTransmitSentinels());
		// If this changes the selection, the combo's item listener writes the same type back to
		// the device and runs showProperties once more. On that second pass nothing changes, so no
		// further event follows.
		cmbErrorReportingType.setSelectedIndex(mDevice.getErrorReportingType());
	}

	private void initialize()
	{
		// With a null layout every child is placed by setBounds. The titled sections are stacked
		// at fixed y values inside the 428x530 area.
		this.setLayout(null);
		this.setBounds(0, 0, 428, 530);

		JLabel jLabel = new JLabel("Service ID:", SwingConstants.RIGHT);
		jLabel.setBounds(22, 15, 99, 24);
		this.add(jLabel, null);
		txtServiceID = new JTextField("M1");
		txtServiceID.setBounds(131, 15, 135, 24);
		txtServiceID.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.add(txtServiceID, null);

		JPanel pnlCaps = createPanel("Capabilities (read-only)", 45, 50);
		for (int i = 0; i < chkCaps.length; i++)
		{
			chkCaps[i] = new JCheckBox(MSR_CAPS[i]);
			// Per-box x positions and widths, indexed like MSR_CAPS. The boxes are disabled
			// because capabilities are only read from the device.
			chkCaps[i].setBounds(new int[] {8, 63, 143, 223}[i], 20, new int[] {55, 80, 80, 170}[i], 22);
			chkCaps[i].setEnabled(false);
			pnlCaps.add(chkCaps[i], null);
		}

		//Each control sets its property, then all are shown again (DecodeData and ParseDecodeData go together)
		ActionListener setProperty = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The event source tells which property to set. Any other source is one of the
					// four track boxes, so the else branch rebuilds the whole mask from all four.
					if (e.getSource() == chkDecodeData)
						mDevice.setDecodeData(chkDecodeData.isSelected());
					else if (e.getSource() == chkParseDecodeData)
						mDevice.setParseDecodeData(chkParseDecodeData.isSelected());
					else if (e.getSource() == chkTransmitSentinels)
						mDevice.setTransmitSentinels(chkTransmitSentinels.isSelected());
					else if (e.getSource() == cmbErrorReportingType)
						mDevice.setErrorReportingType(cmbErrorReportingType.getSelectedIndex());
					else
					{
						// For example, Track 1 and Track 2 checked gives 1 | 2 = 3.
						int tracksToRead = 0;
						for (int i = 0; i < chkTracks.length; i++)
							tracksToRead |= chkTracks[i].isSelected() ? 1 << i : 0;
						mReporter.updateStatusln("Setting Tracks To Read: " + tracksToRead);
						mDevice.setTracksToRead(tracksToRead);
					}
					// Reads every property back, so each control shows the device's value rather
					// than the click. If the set throws, this step is skipped and the clicked
					// control keeps its new state.
					showProperties();
				}
				catch (JposException x)
				{
					mReporter.updateStatus(x);
				}
			}
		};
		JPanel pnlProps = createPanel("Properties", 98, 100);
		for (int i = 0; i < chkTracks.length; i++)
		{
			chkTracks[i] = new JCheckBox("Track " + (i + 1));
			chkTracks[i].setBounds(8 + i * 90, 20, 90, 22);
			chkTracks[i].addActionListener(setProperty);
			pnlProps.add(chkTracks[i], null);
		}
		chkDecodeData = new JCheckBox("Decode Data");
		chkParseDecodeData = new JCheckBox("Parse Decode Data");
		chkTransmitSentinels = new JCheckBox("Transmit Sentinels");
		JCheckBox[] chkProps = {chkDecodeData, chkParseDecodeData, chkTransmitSentinels};
		for (int i = 0; i < chkProps.length; i++)
		{
			// Decode Data and Parse Decode Data share the row at y 46. Transmit Sentinels sits at
			// y 72, to the right of the error type combo.
			chkProps[i].setBounds(new int[] {8, 130, 240}[i], i < 2 ? 46 : 72, new int[] {120, 170, 162}[i], 22);
			chkProps[i].addActionListener(setProperty);
			pnlProps.add(chkProps[i], null);
		}
		JLabel lblErrorReportingType = new JLabel("Error Reporting Type:");
		lblErrorReportingType.setBounds(12, 72, 155, 22);
		pnlProps.add(lblErrorReportingType, null);
		cmbErrorReportingType = new JComboBox(MSR_ERROR_REPORTING_TYPES);
		cmbErrorReportingType.setBounds(167, 72, 70, 22);
		cmbErrorReportingType.addItemListener(new ItemListener()
		{
			//only a change: showProperties selects the device's type again
			public void itemStateChanged(ItemEvent e)
			{
				// A change raises DESELECTED for the old item and SELECTED for the new one. Acting
				// only on SELECTED sets the property once.
				if (e.getStateChange() == ItemEvent.SELECTED)
					setProperty.actionPerformed(new ActionEvent(cmbErrorReportingType, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		pnlProps.add(cmbErrorReportingType, null);

		// Twelve rows 24 pixels apart, starting at y 20, fill this panel; the last row sits at y
		// 20 + 11 * 24 = 284.
		JPanel pnlData = createPanel("Card Data (read-only)", 201, 312);
		for (int i = 0; i < txtData.length; i++)
		{
			JLabel lblData = new JLabel(MSR_DATA_NAMES[i], SwingConstants.RIGHT);
			lblData.setBounds(6, 20 + i * 24, 120, 22);
			pnlData.add(lblData, null);
			txtData[i] = new JTextField();
			txtData[i].setBounds(130, 20 + i * 24, 270, 22);
			txtData[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtData[i].setEditable(false);
			pnlData.add(txtData[i], null);
		}
	}

	private JPanel createPanel(String title, int y, int height)
	{
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(8, y, 410, height);
		// Every section gets the same bold blue titled border and is added to this panel before it
		// is returned for filling.
		jPanel.setBorder(BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.blue));
		this.add(jPanel, null);
		return jPanel;
	}

	public void resetStatistics(String statisticsBuffer) throws JposException
	{
		mDevice.resetStatistics(statisticsBuffer);
	}

	public void retrieveStatistics(String[] statisticsBuffer) throws JposException
	{
		mDevice.retrieveStatistics(statisticsBuffer);
	}

	public void updateStatistics(String statisticsBuffer) throws JposException
	{
		mDevice.updateStatistics(statisticsBuffer);
	}

	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
	{
		mDevice.compareFirmwareVersion(firmwareFileName, result);
	}

	public void updateFirmware(String firmwareFileName) throws JposException
	{
		mDevice.updateFirmware(firmwareFileName);
	}

	public void openService() throws JposException
	{
		mReporter.updateStatusln("Opening " + txtServiceID.getText());
		// If open throws, neither the capability boxes nor the property controls are touched.
		mDevice.open(txtServiceID.getText());
		// The order matches MSR_CAPS and chkCaps.
		boolean[] caps = {mDevice.getCapISO(), mDevice.getCapJISOne(), mDevice.getCapJISTwo(), mDevice.getCapTransmitSentinels()};
		for (int i = 0; i < caps.length; i++)
			chkCaps[i].setSelected(caps[i]);
		showProperties();
	}

	public BaseJposControl getDevice() throws JposException
	{
		return mDevice;
	}

	public int getCapPowerReporting() throws JposException
	{
		return mDevice.getCapPowerReporting();
	}

	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		return mDevice.getCapCompareFirmwareVersion();
	}

	public boolean getCapStatisticsReporting() throws JposException
	{
		return mDevice.getCapStatisticsReporting();
	}

	public boolean getCapUpdateFirmware() throws JposException
	{
		return mDevice.getCapUpdateFirmware();
	}

	public boolean getCapUpdateStatistics() throws JposException
	{
		return mDevice.getCapUpdateStatistics();
	}

	public int getPowerState() throws JposException
	{
		return mDevice.getPowerState();
	}

	public int getDataCount() throws JposException
	{
		return mDevice.getDataCount();
	}

	public int getOutputID() throws JposException
	{
		// This and clearOutput always throw JPOS_E_ILLEGAL; the message names the service
		// description.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Get Output ID is not supported by the " + mDevice.getDeviceServiceDescription());
	}

	public void clearInput() throws JposException
	{
		mDevice.clearInput();
	}

	public void clearOutput() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Clear Output is not supported by the " + mDevice.getDeviceServiceDescription());
	}

	public void setAutoDisable(boolean autoDisable) throws JposException
	{
		mDevice.setAutoDisable(autoDisable);
	}

	public void setDataEventEnabled(boolean enabled) throws JposException
	{
		mDevice.setDataEventEnabled(enabled);
	}

	public void setPowerNotify(int powerNotify) throws JposException
	{
		mDevice.setPowerNotify(powerNotify);
	}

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
}
