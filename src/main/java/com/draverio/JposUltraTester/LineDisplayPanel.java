package com.draverio.JposUltraTester;

import com.draverio.jpos.TT8800CommandConst;

import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * Panel for a JavaPOS LineDisplay. iDeviceService members that have no meaning for this device
 * either report to the status bar and return a neutral value, or throw JPOS_E_ILLEGAL. This lets
 * callers treat every panel the same way.
 */
public class LineDisplayPanel extends javax.swing.JPanel implements iDeviceService
{
	/**
	 * This panel shows all of the functionality for the LineDisplay class
	 * from JavaPOS.
	 */

	// The LineDisplay object associated with this device control
	private jpos.LineDisplay mDevice = new jpos.LineDisplay();

	// This object, which implements the iReporter interface,
	// is used to display messages on the application's status
	// bar.
	private iReporter mReporter = null;
	
	private JTextField txtServiceID = null;
	private JLabel jLabel = null;
	private JTextField txtDisplayText = null;
	private JButton jButton = null;
	private JTextField txtX = null;
	private JTextField txtY = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JButton jButton1 = null;
	private JButton jButton2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JTextField txtRows = null;
	private JTextField txtColumns = null;
	private JPanel jPanel = null;
	private JTextField txtWindows = null;
	private JLabel jLabel5 = null;
	private JTextField txtCharacterSets = null;
	private JLabel jLabel6 = null;
	private JPanel pnlCapabilities = null;
	private JTextField txtBitmapCap = null;
	private JLabel jLabel7 = null;
	private JLabel jLabel8 = null;
	private JTextField txtBlinkRateCap = null;
	private JTextField txtBlinkCap = null;
	private JTextField txtBrightnessCap = null;
	private JTextField txtCharSetCap = null;
	private JTextField txtCursorTypeCap = null;
	private JTextField txtCustomGlyphCap = null;
	private JTextField txtDescriptorsCap = null;
	private JTextField txtHMarqueeCap = null;
	private JTextField txtCharWaitCap = null;
	private JTextField txtMapCharSetCap = null;
	private JLabel jLabel9 = null;
	private JLabel jLabel10 = null;
	private JLabel jLabel11 = null;
	private JLabel jLabel12 = null;
	private JTextField txtReadBackCap = null;
	private JTextField txtReverseCap = null;
	private JLabel jLabel13 = null;
	private JLabel jLabel14 = null;
	private JLabel jLabel15 = null;
	private JLabel jLabel16 = null;
	private JLabel jLabel17 = null;
	private JLabel jLabel18 = null;
	private JLabel jLabel19 = null;
	private JTextField txtScreenModeCap = null;
	private JTextField txtVMarqueeCap = null;
	private JLabel jLabel20 = null;
	private JLabel jLabel21 = null;
	private JButton btn360Test = null;
	
	/*****************************************************
	 * Support for the POSAlgorithm 360 line display test.*
	 *****************************************************/
	protected static final int qtyCol = 0;
	/**
	 * Start columns of the three fields in the text-mode layout. Quantity padded to 6 covers
	 * columns 0 to 5, description padded to 23 covers 6 to 28, and the price starts at 29.
	 */
	protected static final int itemCol = 6;
	protected static final int priceCol = 29;
	protected String[] qty;
	protected String[] item;
	protected String[] price;

	/**
	 * This is the default constructor
	 */
	public LineDisplayPanel()
	{
		super();
		initialize();
		mReporter = MainFrame.getInstance();
		// Only status-update and direct-IO events go to the main frame. No data or error listeners
		// are registered for this device.
		mDevice.addStatusUpdateListener(MainFrame.getInstance());
		mDevice.addDirectIOListener(MainFrame.getInstance());
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setLayout(null);
		this.add(getServiceID(), null);
		this.add(getJLabel(), null);
		this.add(getTxtDisplayText(), null);
		this.add(getJButton(), null);
		this.add(getTxtX(), null);
		this.add(getTxtY(), null);
		this.add(getJLabel1(), null);
		this.add(getJLabel2(), null);
		this.add(getJButton1(), null);
		this.add(getJButton2(), null);
		this.add(getJPanel(), null);
		this.add(getPnlCapabilities(), null);
		this.add(getBtn360Test(), null);
		// Bounds are set after the children are added. Under the null layout each child keeps its
		// own setBounds whatever the panel size.
		this.setBounds(0, 0, 428, 530);
	}

	/**
	 * This method implements the resetStatistics() method for the LineDisplay.
	 */
	public void resetStatistics(String statisticsBuffer) throws jpos.JposException
	{
		mDevice.resetStatistics(statisticsBuffer);
	}

	/**
	 * This method implements the retrieveStatistics() method for the LineDisplay.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws jpos.JposException
	{
		mDevice.retrieveStatistics(statisticsBuffer);
	}

	/**
	 * This method implements the updateStatistics() method for the LineDisplay.
	 */
	public void updateStatistics(String statisticsBuffer) throws jpos.JposException
	{
		mDevice.updateStatistics(statisticsBuffer);
	}

	/**
	 * This method implements the compareFirmwareVersion() method for the LineDisplay.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws jpos.JposException
	{
		mDevice.compareFirmwareVersion(firmwareFileName, result);
	}

	/**
	 * This method implements the updateFirmware() method for the LineDisplay.
	 */
	public void updateFirmware(String firmwareFileName) throws jpos.JposException
	{
		mDevice.updateFirmware(firmwareFileName);
	}

	/**
	 * This method implements the getDevice() method for the LineDisplay.
	 */
	public jpos.BaseJposControl getDevice() throws jpos.JposException
	{
		return mDevice;
	}

	/**
	 * This method implements the getCapPowerReporting() method for the LineDisplay.
	 */
	public int getCapPowerReporting() throws jpos.JposException
	{
		return mDevice.getCapPowerReporting();
	}

	/**
	 * This method implements the getCapCompareFirmwareVersion() method for the LineDisplay.
	 */
	public boolean getCapCompareFirmwareVersion() throws jpos.JposException
	{
		return mDevice.getCapCompareFirmwareVersion();
	}

	/**
	 * This method implements the getCapStatisticsReporting() method for the LineDisplay.
	 */
	public boolean getCapStatisticsReporting() throws jpos.JposException
	{
		return mDevice.getCapStatisticsReporting();
	}

	/**
	 * This method implements the getCapUpdateFirmware() method for the LineDisplay.
	 */
	public boolean getCapUpdateFirmware() throws jpos.JposException
	{
		return mDevice.getCapUpdateFirmware();
	}

	/**
	 * This method implements the getCapUpdateStatistics() method for the LineDisplay.
	 */
	public boolean getCapUpdateStatistics() throws jpos.JposException
	{
		return mDevice.getCapUpdateStatistics();

	}

	/**
	 * This method implements the getPowerState() method for the LineDisplay.
	 */
	public int getPowerState() throws jpos.JposException
	{
		return mDevice.getPowerState();
	}

	/**
	 * This method implements the getDataCount() method for the LineDisplay.
	 * Note the LineDisplay does not have this method, so this only reports
	 * that on the status bar and returns 0.
	 */
	public int getDataCount() throws jpos.JposException
	{
		mReporter.updateStatusln("getDataCount() is undefined for jpos.LineDisplay");
		return 0;
	}

	/**
	 * This method implements the clearInput() method for the LineDisplay.
	 * Note the LineDisplay does not have this method, so this only reports
	 * that on the status bar.
	 */
	public void clearInput() throws jpos.JposException
	{
		mReporter.updateStatusln("clearInput() is undefined for jpos.LineDisplay");
	}

	/**
	 * This method implements the setAutoDisable() method for the LineDisplay.
	 * Note the LineDisplay does not have this method, so this only reports
	 * that on the status bar.
	 */
	public void setAutoDisable(boolean autoDisable) throws jpos.JposException
	{
		mReporter.updateStatusln("setAutoDisable() is undefined for jpos.LineDisplay");
	}

	/**
	 * This method implements the setDataEventEnabled() method for the LineDisplay.
	 * Note the LineDisplay does not have this method, so this only reports
	 * that on the status bar.
	 */
	public void setDataEventEnabled(boolean dataEventEnabled) throws jpos.JposException
	{
		mReporter.updateStatusln("setDataEventEnabled() is undefined for jpos.LineDisplay");
	}

	/**
	 * This method implements the setPowerNotify() method for the LineDisplay.
	 */
	public void setPowerNotify(int powerNotify) throws jpos.JposException
	{
		mDevice.setPowerNotify(powerNotify);
	}

	/**
	 * This method implements the getDeviceEnabled() method for the LineDisplay.
	 */
	public boolean getDeviceEnabled() throws jpos.JposException
	{
		return mDevice.getDeviceEnabled();
	}

	/**
	 * This method is provided for compatibility. It simply returns false.
	 */
	public boolean getAutoDisable() throws jpos.JposException
	{
		return false;
	}

	/**
	 * This method is provided for compatibility. It simply returns false.
	 */
	public boolean getDataEventEnabled() throws jpos.JposException
	{
		return false;
	}

	/**
	 * This method implements the getFreezeEvents() method for the LineDisplay.
	 */
	public boolean getFreezeEvents() throws jpos.JposException
	{
		return mDevice.getFreezeEvents();
	}

	/**
	 * This method implements the getPowerNotify() method for the LineDisplay.
	 */
	public int getPowerNotify() throws jpos.JposException
	{
		return mDevice.getPowerNotify();
	}

	/**
	 * This method implements the openService() method for the LineDisplay.
	 */
	public void openService() throws jpos.JposException
	{
		// Open the service.
		mReporter.updateStatusln(new StringBuffer("Opening ").append(txtServiceID.getText()).toString());
		// Open must come first, because the property and capability reads below need an opened
		// control. If open throws, no field is updated. A failure part-way leaves the earlier
		// fields filled and the later ones unchanged.
		mDevice.open(txtServiceID.getText());

		// Load up some LineDisplay specific values.
		txtRows.setText(String.valueOf(mDevice.getRows()));
		txtColumns.setText(String.valueOf(mDevice.getColumns()));

		txtBitmapCap.setText(String.valueOf(mDevice.getCapBitmap()));
		txtWindows.setText(String.valueOf(mDevice.getDeviceWindows()));
		// The character-set list is shown exactly as the service returns it.
		txtCharacterSets.setText(mDevice.getCharacterSetList());

		txtBlinkRateCap.setText(String.valueOf(mDevice.getCapBlinkRate()));
		txtBrightnessCap.setText(String.valueOf(mDevice.getCapBrightness()));
		txtCharSetCap.setText(String.valueOf(mDevice.getCapCharacterSet()));
		txtCharWaitCap.setText(String.valueOf(mDevice.getCapICharWait()));
		txtCustomGlyphCap.setText(String.valueOf(mDevice.getCapCustomGlyph()));
		txtDescriptorsCap.setText(String.valueOf(mDevice.getCapDescriptors()));
		txtHMarqueeCap.setText(String.valueOf(mDevice.getCapHMarquee()));
		txtMapCharSetCap.setText(String.valueOf(mDevice.getCapMapCharacterSet()));
		txtScreenModeCap.setText(String.valueOf(mDevice.getCapScreenMode()));
		txtVMarqueeCap.setText(String.valueOf(mDevice.getCapVMarquee()));

		// Map value returned by getCapBlink() into a meaningful string.
		switch (mDevice.getCapBlink())
		{
		case LineDisplayConst.DISP_CB_NOBLINK:
			txtBlinkCap.setText("none");
			break;
		case LineDisplayConst.DISP_CB_BLINKALL:
			txtBlinkCap.setText("all");
			break;
		case LineDisplayConst.DISP_CB_BLINKEACH:
			txtBlinkCap.setText("each");
			break;
		default:
			txtBlinkCap.setText("?");
			break;
		}

		// Map value returned by getCapCursorType() into a meaningful string.
		switch (mDevice.getCapCursorType())
		{
		case LineDisplayConst.DISP_CCT_NONE:
			txtCursorTypeCap.setText("none");
			break;
		case LineDisplayConst.DISP_CCT_FIXED:
			txtCursorTypeCap.setText("fixed");
			break;
		case LineDisplayConst.DISP_CCT_BLOCK:
			txtCursorTypeCap.setText("block");
			break;
		case LineDisplayConst.DISP_CCT_HALFBLOCK:
			txtCursorTypeCap.setText("half");
			break;
		case LineDisplayConst.DISP_CCT_UNDERLINE:
			txtCursorTypeCap.setText("under");
			break;
		case LineDisplayConst.DISP_CCT_REVERSE:
			txtCursorTypeCap.setText("rev");
			break;
		case LineDisplayConst.DISP_CCT_OTHER:
			txtCursorTypeCap.setText("other");
			break;
		default:
			txtCursorTypeCap.setText("?");
			break;
		}

		// Map value returned by getCapReadBack() into a meaningful string.
		switch (mDevice.getCapReadBack())
		{
		case LineDisplayConst.DISP_CRB_NONE:
			txtReadBackCap.setText("none");
			break;
		case LineDisplayConst.DISP_CRB_SINGLE:
			txtReadBackCap.setText("single");
			break;
		default:
			txtReadBackCap.setText("?");
			break;
		}

		// Map value returned by getCapReverse() into a meaningful string.
		switch (mDevice.getCapReverse())
		{
		case LineDisplayConst.DISP_CR_NONE:
			txtReverseCap.setText("none");
			break;
		case LineDisplayConst.DISP_CR_REVERSEALL:
			txtReverseCap.setText("all");
			break;
		case LineDisplayConst.DISP_CR_REVERSEEACH:
			txtReverseCap.setText("each");
			break;
		default:
			txtReverseCap.setText("?");
			break;
		}
	}

	/**
	 * This method implements the setDeviceEnabled() method for the LineDisplay.
	 */
	public void setDeviceEnabled(boolean enabled) throws jpos.JposException
	{
		mDevice.setDeviceEnabled(enabled);
	}

	/**
	 * This method initializes txtServiceID
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getServiceID()
	{
		if (txtServiceID == null)
		{
			txtServiceID = new JTextField();
			txtServiceID.setBounds(75, 15, 121, 22);
			txtServiceID.setText("L1");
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
			jLabel.setBounds(17, 15, 56, 22);
			jLabel.setText("Service ID:");
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel;
	}

	/**
	 * This method initializes txtDisplayText
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtDisplayText()
	{
		if (txtDisplayText == null)
		{
			txtDisplayText = new JTextField();
			txtDisplayText.setBounds(20, 47, 380, 22);
			txtDisplayText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtDisplayText.setText("Enter Text To Display Here");
		}
		return txtDisplayText;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton()
	{
		if (jButton == null)
		{
			jButton = new JButton();
			// The three buttons share y 79. Bounds of 20+97, 125+153 and 286+114 leave 8-pixel
			// gaps and end at x 400, the right edge of the text field (20 + 380).
			jButton.setBounds(20, 79, 97, 27);
			jButton.setText("Display Text");
			jButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try
					{
						// Written with normal attributes; no row or column is given here.
						mDevice.displayText(txtDisplayText.getText(), LineDisplayConst.DISP_DT_NORMAL);
					}
					catch (jpos.JposException x)
					{
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes txtX
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtX()
	{
		if (txtX == null)
		{
			txtX = new JTextField();
			txtX.setBounds(377, 16, 23, 22);
			txtX.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtX.setText("1");
		}
		return txtX;
	}

	/**
	 * This method initializes txtY
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtY()
	{
		if (txtY == null)
		{
			txtY = new JTextField();
			txtY.setBounds(312, 15, 24, 22);
			txtY.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtY.setText("1");
		}
		return txtY;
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
			jLabel1.setBounds(345, 15, 30, 22);
			jLabel1.setText("Col:");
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
			jLabel2.setBounds(280, 15, 30, 22);
			jLabel2.setText("Row:");
			jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel2;
	}

	/**
	 * This method initializes jButton1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton1()
	{
		if (jButton1 == null)
		{
			jButton1 = new JButton();
			jButton1.setBounds(125, 79, 153, 27);
			jButton1.setText("Display Text At Row,Col");
			jButton1.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try
					{
						// The row comes from txtY and the column from txtX, matching the "Row:"
						// and "Col:" labels. A non-numeric entry raises NumberFormatException
						// before the device is called, and it is reported like a device error.
						mDevice.displayTextAt(Integer.parseInt(txtY.getText()),
								Integer.parseInt(txtX.getText()),
								txtDisplayText.getText(),
								LineDisplayConst.DISP_DT_NORMAL);
					}
					catch (jpos.JposException x)
					{
						mReporter.updateStatus(x);
					}
					catch (NumberFormatException x)
					{
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton2()
	{
		if (jButton2 == null)
		{
			jButton2 = new JButton();
			jButton2.setBounds(286, 79, 114, 27);
			jButton2.setText("Clear Text");
			jButton2.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try
					{
						mDevice.clearText();
					}
					catch (jpos.JposException x)
					{
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton2;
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
			jLabel3.setBounds(24, 29, 81, 20);
			jLabel3.setText("Device Rows:");
			jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel3;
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
			jLabel4.setBounds(20, 61, 85, 20);
			jLabel4.setText("Device Columns:");
			jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel4;
	}

	/**
	 * This method initializes txtRows
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtRows()
	{
		if (txtRows == null)
		{
			txtRows = new JTextField();
			txtRows.setBounds(108, 29, 39, 20);
			txtRows.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtRows.setEditable(false);
			txtRows.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtRows;
	}

	/**
	 * This method initializes txtColumns
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtColumns()
	{
		if (txtColumns == null)
		{
			txtColumns = new JTextField();
			txtColumns.setBounds(108, 61, 39, 20);
			txtColumns.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtColumns.setEditable(false);
			txtColumns.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtColumns;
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
			javax.swing.border.TitledBorder readOnlyBorder = BorderFactory.createTitledBorder(null,
					"Read Only Properties",
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					java.awt.Color.blue);
			// The title passed to createTitledBorder is replaced here, so "Properties (read-only)"
			// is what appears.
			readOnlyBorder.setTitle("Properties (read-only)");
			jPanel.setLayout(null);
			jPanel.add(getTxtRows(), null);
			jPanel.add(getTxtColumns(), null);
			jPanel.add(getTxtWindows(), null);
			jPanel.add(getTxtCharacterSets(), null);
			jPanel.add(getJLabel3(), null);
			jPanel.add(getJLabel4(), null);
			jPanel.add(getJLabel5(), null);
			jPanel.add(getJLabel6(), null);
			jPanel.setBorder(readOnlyBorder);
			jPanel.setBounds(19, 113, 166, 215);
		}
		return jPanel;
	}

	/**
	 * This method initializes txtWindows
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtWindows()
	{
		if (txtWindows == null)
		{
			txtWindows = new JTextField();
			txtWindows.setBounds(108, 93, 39, 20);
			txtWindows.setEditable(false);
			txtWindows.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtWindows.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtWindows;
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
			jLabel5.setBounds(8, 93, 97, 20);
			jLabel5.setText("Device Windows:");
			jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel5;
	}

	/**
	 * This method initializes txtCharacterSets
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtCharacterSets()
	{
		if (txtCharacterSets == null)
		{
			txtCharacterSets = new JTextField();
			txtCharacterSets.setBounds(108, 125, 39, 20);
			txtCharacterSets.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtCharacterSets.setEditable(false);
			txtCharacterSets.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtCharacterSets;
	}

	/**
	 * This method initializes jLabel6
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel6()
	{
		if (jLabel6 == null)
		{
			jLabel6 = new JLabel();
			jLabel6.setBounds(9, 125, 96, 20);
			jLabel6.setText("Character Sets:");
			jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel6;
	}

	/**
	 * This method initializes pnlCapabilities
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCapabilities()
	{
		if (pnlCapabilities == null)
		{
			pnlCapabilities = new JPanel();
			javax.swing.border.TitledBorder capabilitiesBorder = BorderFactory.createTitledBorder(null,
					"Capabilities",
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					java.awt.Color.blue);
			// As with the properties panel, the displayed title is "Capabilities (read-only)", not
			// the one passed above.
			capabilitiesBorder.setTitle("Capabilities (read-only)");
			pnlCapabilities.setLayout(null);
			// Add order does not matter under the null layout. Each field and its label share a y
			// offset, with rows spaced 24 pixels apart from 24 to 360. The panel height of 393
			// leaves room for the last row at 360 + 20.
			pnlCapabilities.add(getTxtBitmapCap(), null);
			pnlCapabilities.add(getTxtBlinkRateCap(), null);
			pnlCapabilities.add(getTxtBlinkCap(), null);
			pnlCapabilities.add(getTxtBrightnessCap(), null);
			pnlCapabilities.add(getTxtCharSetCap(), null);
			pnlCapabilities.add(getTxtCharWaitCap(), null);
			pnlCapabilities.add(getTxtCursorTypeCap(), null);
			pnlCapabilities.add(getTxtCustomGlyphCap(), null);
			pnlCapabilities.add(getTxtDescriptorsCap(), null);
			pnlCapabilities.add(getTxtHMarqueeCap(), null);
			pnlCapabilities.add(getTxtMapCharSetCap(), null);
			pnlCapabilities.add(getTxtReadBackCap(), null);
			pnlCapabilities.add(getTxtReverseCap(), null);
			pnlCapabilities.add(getTxtScreenModeCap(), null);
			pnlCapabilities.add(getTxtVMarqueeCap(), null);
			pnlCapabilities.add(getJLabel8(), null);
			pnlCapabilities.add(getJLabel7(), null);
			pnlCapabilities.add(getJLabel11(), null);
			pnlCapabilities.add(getJLabel14(), null);
			pnlCapabilities.add(getJLabel15(), null);
			pnlCapabilities.add(getJLabel16(), null);
			pnlCapabilities.add(getJLabel17(), null);
			pnlCapabilities.add(getJLabel18(), null);
			pnlCapabilities.add(getJLabel19(), null);
			pnlCapabilities.add(getJLabel21(), null);
			pnlCapabilities.add(getJLabel12(), null);
			pnlCapabilities.add(getJLabel20(), null);
			pnlCapabilities.add(getJLabel13(), null);
			pnlCapabilities.add(getJLabel9(), null);
			pnlCapabilities.add(getJLabel10(), null);
			pnlCapabilities.setBorder(capabilitiesBorder);
			pnlCapabilities.setBounds(239, 113, 161, 393);
		}
		return pnlCapabilities;
	}

	/**
	 * This method initializes txtBitmapCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtBitmapCap()
	{
		if (txtBitmapCap == null)
		{
			txtBitmapCap = new JTextField();
			txtBitmapCap.setBounds(108, 24, 39, 20);
			txtBitmapCap.setEditable(false);
			txtBitmapCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtBitmapCap.setText("");
			txtBitmapCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtBitmapCap;
	}

	/**
	 * This method initializes jLabel7
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel7()
	{
		if (jLabel7 == null)
		{
			jLabel7 = new JLabel();
			jLabel7.setBounds(63, 24, 42, 20);
			jLabel7.setText("Bitmap:");
			jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return jLabel7;
	}

	/**
	 * This method initializes jLabel8
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel8()
	{
		if (jLabel8 == null)
		{
			jLabel8 = new JLabel();
			jLabel8.setBounds(54, 72, 51, 20);
			jLabel8.setText("BlinkRate:");
			jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel8;
	}

	/**
	 * This method initializes txtBlinkRateCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtBlinkRateCap()
	{
		if (txtBlinkRateCap == null)
		{
			txtBlinkRateCap = new JTextField();
			txtBlinkRateCap.setBounds(108, 72, 39, 20);
			txtBlinkRateCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtBlinkRateCap.setEditable(false);
			txtBlinkRateCap.setText("");
			txtBlinkRateCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtBlinkRateCap;
	}

	/**
	 * This method initializes txtBlinkCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtBlinkCap()
	{
		if (txtBlinkCap == null)
		{
			txtBlinkCap = new JTextField();
			txtBlinkCap.setBounds(108, 48, 39, 20);
			txtBlinkCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtBlinkCap.setEditable(false);
			txtBlinkCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtBlinkCap;
	}

	/**
	 * This method initializes txtBrightnessCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtBrightnessCap()
	{
		if (txtBrightnessCap == null)
		{
			txtBrightnessCap = new JTextField();
			txtBrightnessCap.setBounds(108, 96, 39, 20);
			txtBrightnessCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtBrightnessCap.setEditable(false);
			txtBrightnessCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtBrightnessCap;
	}

	/**
	 * This method initializes txtCharSetCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtCharSetCap()
	{
		if (txtCharSetCap == null)
		{
			txtCharSetCap = new JTextField();
			txtCharSetCap.setBounds(108, 120, 39, 20);
			txtCharSetCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtCharSetCap.setEditable(false);
			txtCharSetCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtCharSetCap;
	}

	/**
	 * This method initializes txtCursorTypeCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtCursorTypeCap()
	{
		if (txtCursorTypeCap == null)
		{
			txtCursorTypeCap = new JTextField();
			txtCursorTypeCap.setBounds(108, 168, 39, 20);
			txtCursorTypeCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtCursorTypeCap.setEditable(false);
			txtCursorTypeCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtCursorTypeCap;
	}

	/**
	 * This method initializes txtCustomGlyphCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtCustomGlyphCap()
	{
		if (txtCustomGlyphCap == null)
		{
			txtCustomGlyphCap = new JTextField();
			txtCustomGlyphCap.setBounds(108, 192, 39, 20);
			txtCustomGlyphCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtCustomGlyphCap.setEditable(false);
			txtCustomGlyphCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtCustomGlyphCap;
	}

	/**
	 * This method initializes txtDescriptorsCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtDescriptorsCap()
	{
		if (txtDescriptorsCap == null)
		{
			txtDescriptorsCap = new JTextField();
			txtDescriptorsCap.setBounds(108, 216, 39, 20);
			txtDescriptorsCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtDescriptorsCap.setEditable(false);
			txtDescriptorsCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtDescriptorsCap;
	}

	/**
	 * This method initializes txtHMarqueeCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtHMarqueeCap()
	{
		if (txtHMarqueeCap == null)
		{
			txtHMarqueeCap = new JTextField();
			txtHMarqueeCap.setBounds(108, 240, 39, 20);
			txtHMarqueeCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtHMarqueeCap.setEditable(false);
			txtHMarqueeCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtHMarqueeCap;
	}

	/**
	 * This method initializes txtCharWaitCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtCharWaitCap()
	{
		if (txtCharWaitCap == null)
		{
			txtCharWaitCap = new JTextField();
			txtCharWaitCap.setBounds(108, 144, 39, 20);
			txtCharWaitCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtCharWaitCap.setEditable(false);
			txtCharWaitCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtCharWaitCap;
	}

	/**
	 * This method initializes txtMapCharSetCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtMapCharSetCap()
	{
		if (txtMapCharSetCap == null)
		{
			txtMapCharSetCap = new JTextField();
			txtMapCharSetCap.setBounds(108, 264, 39, 20);
			txtMapCharSetCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtMapCharSetCap.setEditable(false);
			txtMapCharSetCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtMapCharSetCap;
	}

	/**
	 * This method initializes jLabel9
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel9()
	{
		if (jLabel9 == null)
		{
			jLabel9 = new JLabel();
			jLabel9.setBounds(18, 240, 87, 20);
			jLabel9.setText("Horiz Marquee:");
			jLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel9;
	}

	/**
	 * This method initializes jLabel10
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel10()
	{
		if (jLabel10 == null)
		{
			jLabel10 = new JLabel();
			jLabel10.setBounds(55, 144, 50, 20);
			jLabel10.setText("CharWait:");
			jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel10;
	}

	/**
	 * This method initializes jLabel11
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel11()
	{
		if (jLabel11 == null)
		{
			jLabel11 = new JLabel();
			jLabel11.setBounds(10, 264, 95, 20);
			jLabel11.setText("MapCharacterSet:");
			jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel11;
	}

	/**
	 * This method initializes jLabel12
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel12()
	{
		if (jLabel12 == null)
		{
			jLabel12 = new JLabel();
			jLabel12.setBounds(52, 288, 53, 20);
			jLabel12.setText("ReadBack:");
			jLabel12.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel12;
	}

	/**
	 * This method initializes txtReadBackCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtReadBackCap()
	{
		if (txtReadBackCap == null)
		{
			txtReadBackCap = new JTextField();
			txtReadBackCap.setBounds(108, 288, 39, 20);
			txtReadBackCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtReadBackCap.setEditable(false);
			txtReadBackCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtReadBackCap;
	}

	/**
	 * This method initializes txtReverseCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtReverseCap()
	{
		if (txtReverseCap == null)
		{
			txtReverseCap = new JTextField();
			txtReverseCap.setBounds(108, 312, 39, 20);
			txtReverseCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtReverseCap.setEditable(false);
			txtReverseCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtReverseCap;
	}

	/**
	 * This method initializes jLabel13
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel13()
	{
		if (jLabel13 == null)
		{
			jLabel13 = new JLabel();
			jLabel13.setBounds(54, 312, 51, 20);
			jLabel13.setText("Reverse:");
			jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel13;
	}

	/**
	 * This method initializes jLabel14
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel14()
	{
		if (jLabel14 == null)
		{
			jLabel14 = new JLabel();
			jLabel14.setBounds(73, 48, 32, 20);
			jLabel14.setText("Blink:");
			jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel14;
	}

	/**
	 * This method initializes jLabel15
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel15()
	{
		if (jLabel15 == null)
		{
			jLabel15 = new JLabel();
			jLabel15.setBounds(45, 96, 60, 20);
			jLabel15.setText("Brightness:");
			jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel15;
	}

	/**
	 * This method initializes jLabel16
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel16()
	{
		if (jLabel16 == null)
		{
			jLabel16 = new JLabel();
			jLabel16.setBounds(50, 120, 55, 20);
			jLabel16.setText("Char Set:");
			jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel16;
	}

	/**
	 * This method initializes jLabel17
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel17()
	{
		if (jLabel17 == null)
		{
			jLabel17 = new JLabel();
			jLabel17.setBounds(42, 168, 63, 20);
			jLabel17.setText("Cursor Type:");
			jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel17;
	}

	/**
	 * This method initializes jLabel18
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel18()
	{
		if (jLabel18 == null)
		{
			jLabel18 = new JLabel();
			jLabel18.setBounds(33, 192, 72, 20);
			jLabel18.setText("Custom Glyph:");
			jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel18;
	}

	/**
	 * This method initializes jLabel19
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel19()
	{
		if (jLabel19 == null)
		{
			jLabel19 = new JLabel();
			jLabel19.setBounds(35, 216, 70, 20);
			jLabel19.setText("Descriptors:");
			jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel19;
	}

	/**
	 * This method initializes txtScreenModeCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScreenModeCap()
	{
		if (txtScreenModeCap == null)
		{
			txtScreenModeCap = new JTextField();
			txtScreenModeCap.setBounds(108, 336, 39, 20);
			txtScreenModeCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtScreenModeCap.setEditable(false);
			txtScreenModeCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtScreenModeCap;
	}

	/**
	 * This method initializes txtVMarqueeCap
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtVMarqueeCap()
	{
		if (txtVMarqueeCap == null)
		{
			txtVMarqueeCap = new JTextField();
			txtVMarqueeCap.setBounds(108, 360, 39, 20);
			txtVMarqueeCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtVMarqueeCap.setEditable(false);
			txtVMarqueeCap.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtVMarqueeCap;
	}

	/**
	 * This method initializes jLabel20
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel20()
	{
		if (jLabel20 == null)
		{
			jLabel20 = new JLabel();
			jLabel20.setBounds(39, 336, 66, 20);
			jLabel20.setText("ScreenMode:");
			jLabel20.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel20;
	}

	/**
	 * This method initializes jLabel21
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel21()
	{
		if (jLabel21 == null)
		{
			jLabel21 = new JLabel();
			jLabel21.setBounds(12, 360, 93, 20);
			jLabel21.setText("Vertical Marquee:");
			jLabel21.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel21;
	}

	/*****************************************************************************
	 * These are methods found in the JPOS spec that have no application to a   *
	 * device of this type. However, to keep this application device agnostic   *
	 * we implement these methods in the way that makes the most sense and      *
	 * throw a JposException if necessary.                                      *
	 * Note: All of these methods are required by the iDeviceService interface. *
	 ****************************************************************************/
	/**
	 * Clear Output is not implemented by the Line Display class. We implement this
	 * by throwing the JposException JPOS_E_ILLEGAL (106).
	 */
	public void clearOutput() throws jpos.JposException
	{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, new StringBuffer("Clear Output is not supported by the ").append(mDevice
				.getDeviceServiceDescription()).toString());
	}

	/**
	 * Get Output ID is not implemented by the Line Display class. We implement this
	 * by throwing the JposException JPOS_E_ILLEGAL (106).
	 */
	public int getOutputID() throws jpos.JposException
	{
		throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, new StringBuffer("Get Output ID is not supported by the ").append(mDevice
				.getDeviceServiceDescription()).toString());
	}

	/***********************************************************************
	 * The following items support the POSAlgorithm 360 line display test. *
	 ***********************************************************************/
	protected int itemsCount = 0;
	/**
	 * Row offset carried between calls to setLineDisplayItems. Each call adds its item count, so
	 * later calls continue on the rows after the previous batch, wrapping by the device row count.
	 */
	protected int mStart = 0;

	/**
	 * Shows a batch of items, either field by field with displayTextAt (true) or as one
	 * newline-separated block with displayText (false). It then sets the TAX and TOTAL text
	 * variables and refreshes window 0. itemDescription and itemPrice must have at least as many
	 * entries as itemQuantity. A JposException ends the batch and is reported, and the remaining
	 * steps are skipped.
	 */
	private void setLineDisplayItems(boolean bDisplayAtAlgorithm, String[] itemQuantity, String[] itemDescription, String[] itemPrice, String tax, String total)
	{
		try
		{
			// Map each of the passed in arrays into its corresponding global array.
			qty = itemQuantity;
			item = itemDescription;
			price = itemPrice;

			String qtyStr = "";
			String descStr = "";
			String priceStr = "";

			// Set how long the item description can be.
			int len = 22;

			String strTotal = new String("");

			// Loop through each of the items to display.
			for (int i = 0; i < qty.length; i++)
			{
				// We have to pad our items and their values to get the data displayed properly.
				qtyStr = qty[i].substring(0, qty[i].length() - 3);
				descStr = item[i];
				// Descriptions longer than 22 characters are cut to 22.
				if (item[i].length() > len)
					descStr = item[i].substring(0, len);
				// Prices are fixed at 7 characters, e.g. "1.99" becomes "1.99" followed by three
				// spaces.
				priceStr = pad(price[i], 7);

				if (bDisplayAtAlgorithm)
				{
					// The row is (i + mStart) modulo the row count. With 2 rows and mStart 5, item
					// 0 goes on row 1 and item 1 on row 0. The row count must be positive.
					mDevice.displayTextAt((i + mStart) % mDevice.getRows(), 0, qtyStr, LineDisplayConst.DISP_DT_NORMAL);
					mDevice.displayTextAt((i + mStart) % mDevice.getRows(), 5, descStr, LineDisplayConst.DISP_DT_NORMAL);
					mDevice.displayTextAt((i + mStart) % mDevice.getRows(), 25, priceStr, LineDisplayConst.DISP_DT_NORMAL);
				}
				else
				{
					// Each line is 6 + 23 + 7 = 36 characters plus a newline; the quantity "1" is
					// followed by five spaces before the description.
					strTotal += pad(qtyStr, 6) + pad(descStr, 23) + priceStr + "\n";
				}
			}
			if (!bDisplayAtAlgorithm)
				mDevice.displayText(strTotal, LineDisplayConst.DISP_DT_NORMAL);

			// Advances in both modes, so a text-mode call also shifts the rows used by the next
			// displayTextAt call.
			mStart += qty.length;
			LinkedList cmdArgs = new LinkedList();
			cmdArgs.add("TAX");
			// Values are padded or cut to 10 characters, e.g. "11.07" is sent followed by five
			// spaces.
			cmdArgs.add(pad(tax, 10));
			mDevice.directIO(TT8800CommandConst.TEXT_SetVar, new int[0], cmdArgs);

			// The list is reused for the second variable. Clearing it keeps the name at index 0
			// and the value at index 1.
			cmdArgs.clear();
			cmdArgs.add("TOTAL");
			cmdArgs.add(pad(total, 10));
			mDevice.directIO(TT8800CommandConst.TEXT_SetVar, new int[0], cmdArgs);

			mDevice.refreshWindow(0);
		}
		catch (jpos.JposException e)
		{
			mReporter.updateStatus(new StringBuffer("Unable to connect to line display. {0} ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns str cut or right-padded with spaces to exactly pad characters: pad("abc", 5) is
	 * "abc" plus two spaces, and pad("abcdef", 4) is "abcd". A null str throws
	 * NullPointerException.
	 */
	protected String pad(String str, int pad)
	{
		if (str.length() > pad)
			return str.substring(0, pad);

		int len = str.length();
		for (int i = len; i < pad; i++)
			str += " ";
		return str;
	}

	/**
	 * This method initializes btn360Test
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtn360Test()
	{
		if (btn360Test == null)
		{
			btn360Test = new JButton();
			btn360Test.setBounds(43, 347, 86, 39);
			btn360Test.setText("360 Test");
			btn360Test.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					/*****************************************
					 * Execute our POSAlgorithm 360 tests.	 *
					 *****************************************/
					String[] q = new String[5];
					// Each quantity carries three trailing spaces because setLineDisplayItems
					// strips the last three characters.
					q[0] = "1   ";
					q[1] = "2   ";
					q[2] = "3   ";
					q[3] = "4   ";
					q[4] = "5   ";

					String[] desc = new String[5];
					desc[0] = new String("some item 1");
					desc[1] = new String("some item 2");
					desc[2] = new String("some item 3");
					desc[3] = new String("some item 4");
					desc[4] = new String("some item 5");

					String[] price = new String[5];
					price[0] = new String("1.99");
					price[1] = new String("2.99");
					price[2] = new String("3.99");
					price[3] = new String("4.99");
					price[4] = new String("5.99");

					// Timings are wall-clock and include failed calls, because setLineDisplayItems
					// reports its own JposException and returns normally.
					long nStart = System.currentTimeMillis();

					// mStart starts at 0 here, then becomes 5 and then 10 after the second call.
					// The third call's single item therefore lands on row 10 modulo the row count,
					// e.g. row 2 on a four-row display.
					setLineDisplayItems(true, q, desc, price, "11.07", "13.06"); // execute 3 displayTextAts

					long nResult1 = System.currentTimeMillis() - nStart;
					// Per-command time is the total milliseconds divided by the command count
					// quoted in the matching summary line, e.g. 64 ms over 32.0 gives 2.0 ms per
					// cmd.
					double nCmdRate1 = nResult1 / 32.0;

					nStart = System.currentTimeMillis();

					setLineDisplayItems(false, q, desc, price, "11.07", "13.06"); // execute 1 displayText

					long nResult2 = System.currentTimeMillis() - nStart;
					double nCmdRate2 = nResult2 / 12.0;

					String[] q2 = new String[1];
					q2[0] = new String("1   ");

					String[] desc2 = new String[1];
					desc2[0] = new String("hello doctor");

					String[] pr2 = new String[1];
					pr2[0] = new String("1.00");

					nStart = System.currentTimeMillis();

					setLineDisplayItems(true, q2, desc2, pr2, "11.07", "13.06");

					long nResult3 = System.currentTimeMillis() - nStart;
					double nCmdRate3 = nResult3 / 8.0;

					nStart = System.currentTimeMillis();

					setLineDisplayItems(false, q2, desc2, pr2, "11.07", "13.06");

					long nResult4 = System.currentTimeMillis() - nStart;
					double nCmdRate4 = nResult4 / 4.0;

					try
					{
						// The script name is passed as the object argument with an empty int
						// array. A failure is reported, and the test still prints its results.
						mDevice.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], "padLineDisplay");
					}
					catch (jpos.JposException x)
					{
						mReporter.updateStatus(x);
					}

					nStart = System.currentTimeMillis();
					// Holds the calling thread for about 1000 ms before the summary is printed.
					while (System.currentTimeMillis() < nStart + 1000)
					{
					}

					/*****************************************
					 * Summary Results					  	 *
					 *****************************************/
					mReporter.updateStatusln("   TESTING RESULTS ");
					mReporter.updateStatusln("-------------------------------------------------------");
					mReporter.updateStatusln(new StringBuffer("3 DisplayTextAts (5 items, 32 cmds): ").append(nResult1).append("ms  ").append(nCmdRate1).append("ms per cmd").toString());
					mReporter.updateStatusln(new StringBuffer("1 DisplayText (5 items, 12 cmds): ").append(nResult2).append("ms  ").append(nCmdRate2).append("ms per cmd").toString());
					mReporter.updateStatusln(new StringBuffer("3 DisplayTextAts (1 item, 8 cmds): ").append(nResult3).append("ms  ").append(nCmdRate3).append("ms per cmd").toString());
					mReporter.updateStatusln(new StringBuffer("1 DisplayText (1 item, 4 cmds): ").append(nResult4).append("ms  ").append(nCmdRate4).append("ms per cmd").toString());
				}
			});
		}
		return btn360Test;
	}

}
