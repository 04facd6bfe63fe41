/*
 * Builds a Swing test panel around one JavaPOS PINPad control and drives that control from buttons
 * and text fields. The constructor lays out the components through lazy getters, then registers
 * this panel and the shared main frame as listeners. openService opens the control under the typed
 * service name and fills the read-only capability fields. The transaction buttons copy field
 * values into device properties and call the EFT methods. For the M/S system the start is
 * deferred: the button sends master and session keys by directIO, and directIOOccurred calls
 * beginEFTTransaction when the session-key event comes back, while dataOccurred shows the
 * encrypted PIN whenever the control fires a data event.
 */
package com.draverio.JposUltraTester;

import com.draverio.jpos.DeviceIOData;
import com.draverio.jpos.TT8800CommandConst;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jpos.BaseJposControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.PINPad;
import jpos.PINPadConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;

/**
 * This UI Panel is intended to express the capabilities
 * of the jpos.PINPad class.
 */
public class PINPanel extends JPanel implements iDeviceService, DataListener, DirectIOListener
{
	/**
	 * The single control that every method reads or drives. It is created with the panel but stays
	 * closed until openService calls open on it.
	 */
	private PINPad mDevice = new PINPad();
	
	//Reporter used to display feedback to our tester
	private iReporter mReporter = null;
	
	/**
	 * Names for CapDisplay values. openService indexes this array with CapDisplay - 1, so a value
	 * of 1 shows "UNRESTRICTED" and 5 shows "NONE"; only the values 1 through 5 fit the array.
	 */
	private static final String[] PIN_PAD_CAP_DISPLAY =
	{
		"UNRESTRICTED",
		"PINRESTRICTED",
		"RESTRICTED_LIST",
		"RESTRICTED_ORDER",
		"NONE"
	};
	
	/**
	 * Names for CapLanguage values, looked up as CapLanguage - 1 in openService. For example, a
	 * value of 2 shows "ONE", and only the values 1 through 4 fit.
	 */
	private static final String[] PIN_PAD_CAP_LANGUAGE =
	{
		"NONE",
		"ONE",
		"PINRESTRICTED",
		"UNRESTRICTED"
	};
	
	/**
	 * Fills the PINPad System combo in this order. The Begin Transaction handler maps the selected
	 * index back into this array to detect "M/S", so the combo and the array must keep the same
	 * order. The selected string is also the system name passed to beginEFTTransaction.
	 */
	private static final String[] PIN_PAD_SYSTEMS =
	{
		"M/S", "DUKPT", "APACS40", "AS2805", "HGEPOS", "JDEBIT2"
	};
	
	/**
	 * Combo entries for the transaction type. The handler sends the selected index + 1, so "Debit"
	 * becomes 1 and "Credit", the default, becomes 2.
	 */
	private static final String[] PIN_PAD_TRANSACTION_TYPE =
	{
		"Debit", "Credit", "Inquiry", "Reconcile", "Admin"
	};
	
	//These constants define the String constants used as prompts; the prompt number
	//returned by getAvailablePromptsList is shown using them
	private static final String[] PIN_PAD_PROMPTS =
	{
		"ENTERPIN",
		"PLEASEWAIT",
		"ENTERVALIDPIN",
		"RESTRIESEXCEEDED",
		"APPROVED",
		"DECLINED",
		"CANCELED",
		"AMOUNTOK",
		"NOTREADY",
		"IDLE",
		"SLIDE_CARD",
		"INSERTCARD",
		"SELECTCARDTYPE"
	};
	
	/**
	 * Choices for the Master Key ID combo. They are kept as strings and converted with
	 * Integer.parseInt when the M/S branch sends the key ID by directIO.
	 */
	private static final String[] PIN_PAD_VALID_MASTER_KEYS =
	{
		"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
	};

	/**
	 * Holds the logical service name passed to open(); getServiceID pre-fills it with "P1".
	 */
	private JTextField txtServiceID = null;
	private JLabel jLabel = null;
	private JPanel panelCapabilities = null;
	private JCheckBox chkKeyboard = null;
	private JCheckBox chkMACCalculation = null;
	private JCheckBox chkTone = null;
	private JLabel lblDisplay = null;
	private JTextField txtDisplay = null;
	private JLabel lblLanguage = null;
	private JTextField txtLanguage = null;
	
	private JButton btnBeginTransaction = null;
	private JLabel lblPINPadSystem = null;
	/**
	 * Read by the Begin Transaction button and read again by directIOOccurred when the session-key
	 * event arrives.
	 */
	private JComboBox cmbPINPadSystem = null;
	private JTextField txtAccountNumber = null;
	private JTextField txtAmount = null;
	/**
	 * Parsed as an int both by the Begin Transaction button and by directIOOccurred.
	 */
	private JTextField txtTerminalID = null;
	private JTextField txtMerchantID = null;
	private JTextField txtTransactionHost = null;
	/**
	 * Read-only. dataOccurred fills it, Clear empties it, and Verify MAC sends its text.
	 */
	private JTextField txtEncryptedPIN = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JTextField txtAdditionalSecurityInfo = null;
	private JPanel panelBeginTransaction = null;
	/**
	 * Parsed by Enable PIN Entry. If either field is blank or not numeric, neither PIN length is
	 * set.
	 */
	private JTextField txtMinPINLength = null;
	private JTextField txtMaxPINLength = null;
	private JLabel jLabel4 = null;
	private JComboBox cmbTransactionType = null;
	private JButton btnClear = null;
	private JLabel jLabel5 = null;
	private JTextField txtAvailableLanguages = null;
	private JLabel jLabel6 = null;
	private JTextField txtAvailablePrompts = null;
	private JButton btnSetPrompt = null;
	private JButton btnSetLanguage = null;
	private JTextField txtSetLanguage = null;
	private JComboBox cmbSetPrompt = null;
	private JButton btnComputeMAC = null;
	private JButton btnUpdateKey = null;
	private JButton btnVerifyMAC = null;
	/**
	 * Sent as the directIO object, but only when the M/S system is selected.
	 */
	private JTextField txtSessionKey = null;
	private JLabel jLabel7 = null;
	private JLabel jLabel8 = null;
	private JLabel jLabel9 = null;
	private JButton btnEnablePINEntry = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel10 = null;
	private JLabel jLabel11 = null;
	private JLabel jLabel12 = null;
	private JLabel jLabel13 = null;
	private JLabel jLabel14 = null;
	private JLabel jLabel15 = null;
	private JLabel jLabel16 = null;
	private JLabel jLabel17 = null;
	private JButton btnEndTransaction = null;
	private JComboBox cmbMasterKeyID = null;
	/**
	 * This is the default constructor
	 */
	public PINPanel()
	{
		// Components are built and the reporter is fetched before any listener is registered, so
		// every callback finds its fields and mReporter already set.
		super();
		//Initialize the panel
		initialize();
		
		//Setup reporter
		mReporter = MainFrame.getInstance();
		
		//Set up our event listeners
		mDevice.addDataListener( this );
		// Errors and status updates go only to the main frame, while data events go only to this
		// panel.
		mDevice.addErrorListener( MainFrame.getInstance() );
		mDevice.addStatusUpdateListener( MainFrame.getInstance() );
		// DirectIO events reach both the main frame and this panel, so the frame also sees the
		// session-key event that directIOOccurred acts on.
		mDevice.addDirectIOListener( MainFrame.getInstance() );
		mDevice.addDirectIOListener( this );
	}
	
	/* (non-Javadoc)
	 * @see jpos.events.DataListener#dataOccurred(jpos.events.DataEvent)
	 */
	public void dataOccurred( DataEvent event )
	{
		// Runs when the control fires a data event. It reads EncryptedPIN and
		// AdditionalSecurityInformation from the device rather than from the event, logs them,
		// mirrors them into the read-only fields and then refreshes the common properties.
		try
		{
			mReporter.updateStatusln( "PIN Data Event: " );
			mReporter.updateStatusln( "Encrypted PIN: " + mDevice.getEncryptedPIN() );
			
			String sAdditionalSecurityInfo = mDevice.getAdditionalSecurityInformation();
			// An empty string from the device is shown and logged as "None", so the field is never
			// blank after a data event; any non-empty value passes through unchanged.
			if( sAdditionalSecurityInfo.equals( "" ) )
			{
				sAdditionalSecurityInfo = new String( "None" );
			}
			mReporter.updateStatusln( "Additional Security Information: " + sAdditionalSecurityInfo );
			txtEncryptedPIN.setText( mDevice.getEncryptedPIN() );
			txtAdditionalSecurityInfo.setText( sAdditionalSecurityInfo );
			mReporter.UpdateCommonProperties();
		}
		catch( JposException x )
		{
			// A failed property read stops the update at that point, so only the fields written
			// before the failure show new text.
			mReporter.updateStatus( x );
		}
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// With a null layout, every child is placed by its own setBounds or setSize/setLocation
		// calls. Moving a control therefore means editing the numbers in its getter.
		this.setLayout( null );
		
		// Each getter creates its component on the first call and returns the same instance
		// afterwards, so calling it again elsewhere never makes a duplicate.
		this.add( getServiceID(), null );
		this.add( getJLabel(), null );
		this.add( getBtnSetLanguage(), null );
		this.add( getBtnSetPrompt(), null );
		this.add( getTxtSetLanguage(), null );
		this.add( getCmbSetPrompt(), null );
		this.add( getBtnComputeMAC(), null );
		this.add( getBtnUpdateKey(), null );
		this.add( getBtnVerifyMAC(), null );
		this.add( getPanelCapabilities(), null );
		this.add( getPanelBeginTransaction(), null );
		// The two titled sub-panels are placed inside this fixed area at their own bounds.
		this.setBounds( 0, 0, 428, 530 );
	}
	
	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#resetStatistics(java.lang.String)
	 */
	public void resetStatistics( String statisticsBuffer ) throws JposException
	{
		// The statistics, firmware and capability methods below forward straight to the PINPad
		// control, and any JposException reaches the caller unchanged.
		mDevice.resetStatistics( statisticsBuffer );
	}
	
	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#retrieveStatistics(java.lang.String[])
	 */
	public void retrieveStatistics( String [] statisticsBuffer ) throws JposException
	{
		mDevice.retrieveStatistics( statisticsBuffer );	
	}
	
	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#updateStatistics(java.lang.String)
	 */
	public void updateStatistics( String statisticsBuffer ) throws JposException
	{
		mDevice.updateStatistics( statisticsBuffer );
	}
	
	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#compareFirmwareVersion(java.lang.String, int[])
	 */
	public void compareFirmwareVersion( String firmwareFileName, int[] result ) throws JposException
	{
		mDevice.compareFirmwareVersion( firmwareFileName, result );
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#updateFirmware(java.lang.String)
	 */
	public void updateFirmware( String firmwareFileName ) throws JposException
	{
		mDevice.updateFirmware( firmwareFileName );
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#getDevice()
	 */
	public BaseJposControl getDevice() throws JposException
	{
		// Returns the control itself, whether or not it is open, so the caller can use the common
		// BaseJposControl methods on it.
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
	public int getDataCount()throws JposException
	{
		return mDevice.getDataCount();
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#clearInput()
	 */
	public void clearInput()throws JposException
	{
		mDevice.clearInput();
	}
	
	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setAutoDisable(boolean)
	 */
	public void setAutoDisable( boolean autoDisable )throws JposException
	{
		// Only logs a message and leaves the device untouched, which is why getAutoDisable below
		// reports false.
		mReporter.updateStatusln( "setAutoDisable() undefined for jpos.PINPad" );
	}	

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setDataEventEnabled(boolean)
	 */
	public void setDataEventEnabled( boolean enabled )throws JposException
	{
		mDevice.setDataEventEnabled(enabled);			
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setPowerNotify(int)
	 */
	public void setPowerNotify( int powerNotify )throws JposException
	{
		mDevice.setPowerNotify( powerNotify );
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
		// Always false, matching setAutoDisable, which never forwards to the device.
		return false;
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
		// Opens the control under the service ID text, then copies capability properties into the
		// read-only widgets. A JposException from open or from any property read propagates to the
		// caller, and the widgets after that point keep their old text.
		mReporter.updateStatusln( "Opening " + txtServiceID.getText() );
		mDevice.open( txtServiceID.getText() );
		//Update all controls
		chkKeyboard.setSelected( mDevice.getCapKeyboard() );
		chkMACCalculation.setSelected( mDevice.getCapMACCalculation() );
		chkTone.setSelected( mDevice.getCapTone() );
		txtLanguage.setText( "" + mDevice.getCapLanguage() );
		txtAvailableLanguages.setText( mDevice.getAvailableLanguagesList() );
		
		// Capability codes start at 1, so the table is indexed with value - 1; a CapDisplay of 3
		// shows "RESTRICTED_LIST". A value outside 1 to 5 throws ArrayIndexOutOfBoundsException,
		// which the catch below does not handle.
		txtDisplay.setText( PIN_PAD_CAP_DISPLAY[mDevice.getCapDisplay()-1] );
				
		// Replaces the numeric text written a few lines above with the name from
		// PIN_PAD_CAP_LANGUAGE; a CapLanguage of 4 shows "UNRESTRICTED".
		txtLanguage.setText( PIN_PAD_CAP_LANGUAGE[mDevice.getCapLanguage()-1] );
		
		try
		{
			// Only the prompt-list conversion is guarded here. A non-numeric entry is reported,
			// and the prompts field keeps its previous text, while everything above has already
			// been applied.
			txtAvailablePrompts.setText( getPromptNames( mDevice.getAvailablePromptsList() ) );
		}
		catch( NumberFormatException ex )
		{
			mReporter.updateStatus( ex );
			mReporter.updateStatusln( "Available Prompt List from PINPad does not contain valid value" );
		}
	}	

	/**
	 * The names of the prompts in a comma separated list of prompt numbers.
	 */
	static String getPromptNames( String sPromptsList )
	{
		// Splits the device's comma-separated list, trims each entry, parses it and replaces it
		// with PIN_PAD_PROMPTS[n - 1], then rejoins the entries. For " 1, 5" the result is
		// "ENTERPIN,APPROVED". An empty string splits into one empty entry, which makes parseInt
		// throw NumberFormatException. A number below 1 or above 13 throws
		// ArrayIndexOutOfBoundsException.
		String[] sPrompts = sPromptsList.split( "," );
		for( int i = 0; i < sPrompts.length; i++ )
			sPrompts[i] = PIN_PAD_PROMPTS[Integer.parseInt( sPrompts[i].trim() )-1];
		// Joins with a bare comma, so input like "1, 5" comes back without the spaces.
		return String.join( ",", sPrompts );
	}

	/* (non-Javadoc)
	 * @see com.draverio.JposUltraTester.iDeviceService#setDeviceEnabled(boolean)
	 */
	public void setDeviceEnabled( boolean enabled ) throws JposException
	{
		// None of the buttons on this panel enable the device themselves; enabling goes only
		// through this method.
		mDevice.setDeviceEnabled( enabled );
	}

	/**
	 * This method initializes txtServiceID 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getServiceID()
	{
		if( txtServiceID == null )
		{
			txtServiceID = new JTextField();
			txtServiceID.setBounds( 71, 22, 145, 20 );
			// The default logical name, read by openService when it opens the control.
			txtServiceID.setText( "P1" );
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
		if( jLabel == null )
		{
			jLabel = new JLabel();
			jLabel.setBounds( 15, 22, 54, 20 );
			jLabel.setText( "Service ID:" );
			jLabel.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
		}
		return jLabel;
	}

	/**
	 * This method initializes panelCapabilities 
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCapabilities()
	{
		if( panelCapabilities == null )
		{
			panelCapabilities = new JPanel();
			// This sub-panel also uses absolute layout. Its checkboxes and text fields are written
			// only by openService.
			panelCapabilities.setLayout( null );
			panelCapabilities.add( getChkKeyboard(), null );
			panelCapabilities.add( getChkMACCalculation(), null );
			panelCapabilities.add( getChkTone(), null );
			panelCapabilities.add( getLblDisplay(), null );
			panelCapabilities.add( getTxtDisplay(), null );
			panelCapabilities.add( getLblLanguage(), null );
			panelCapabilities.add( getTxtLanguage(), null );
			panelCapabilities.add( getJLabel7(), null );
			panelCapabilities.add( getJLabel8(), null );
			panelCapabilities.add( getJLabel9(), null );
			panelCapabilities.add( getTxtAvailableLanguages(), null );
			panelCapabilities.add( getJLabel5(), null );
			panelCapabilities.add( getJLabel6(), null );
			panelCapabilities.add( getTxtAvailablePrompts(), null );
			panelCapabilities.setSize( 405, 97 );
			panelCapabilities.setBorder( BorderFactory.createTitledBorder( null, "Capabilites (read-only)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font( "Dialog", Font.BOLD, 12 ), Color.blue ) );
			panelCapabilities.setLocation( 15, 104 );
		}
		return panelCapabilities;
	}

	/**
	 * This method initializes chkKeyboard 
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkKeyboard()
	{
		if( chkKeyboard == null )
		{
			chkKeyboard = new JCheckBox();
			chkKeyboard.setBounds( 4, 18, 20, 20 );
			chkKeyboard.setText( "" );
			// Disabled so it only displays CapKeyboard as set by openService; the user cannot
			// toggle it.
			chkKeyboard.setEnabled( false );
		}
		return chkKeyboard;
	}

	/**
	 * This method initializes chkMACCalculation 
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkMACCalculation()
	{
		if( chkMACCalculation == null )
		{
			chkMACCalculation = new JCheckBox();
			chkMACCalculation.setSize( 20, 20 );
			chkMACCalculation.setText( "" );
			// Disabled so it only displays CapMACCalculation as read at open time.
			chkMACCalculation.setEnabled( false );
			chkMACCalculation.setLocation( 137, 18 );
		}
		return chkMACCalculation;
	}

	/**
	 * This method initializes chkTone 
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkTone()
	{
		if( chkTone == null )
		{
			chkTone = new JCheckBox();
			chkTone.setBounds( 267, 18, 20, 20 );
			chkTone.setText( "" );
			// Disabled so it only displays CapTone as read at open time.
			chkTone.setEnabled( false );
		}
		return chkTone;
	}

	/**
	 * This method initializes lblDisplay 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblDisplay()
	{
		if( lblDisplay == null )
		{
			lblDisplay = new JLabel();
			lblDisplay.setBounds( 21, 40, 38, 20 );
			lblDisplay.setText( "Display:" );
		}
		return lblDisplay;
	}

	/**
	 * This method initializes txtDisplay 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtDisplay()
	{
		if( txtDisplay == null )
		{
			txtDisplay = new JTextField();
			txtDisplay.setSize( 100, 20 );
			txtDisplay.setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
			// Not editable; openService writes the CapDisplay name here.
			txtDisplay.setEditable( false );
			txtDisplay.setLocation( 60, 40 );
		}
		return txtDisplay;
	}

	/**
	 * This method initializes lblLanguage 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblLanguage()
	{
		if( lblLanguage == null )
		{
			lblLanguage = new JLabel();
			lblLanguage.setBounds( 7, 62, 52, 20 );
			lblLanguage.setText( "Language:" );
		}
		return lblLanguage;
	}

	/**
	 * This method initializes btnBeginTransaction 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnBeginTransaction()
	{
		if( btnBeginTransaction == null )
		{
			btnBeginTransaction = new JButton();
			btnBeginTransaction.setBounds( 11, 16, 120, 20 );
			btnBeginTransaction.setText( "Begin Transaction" );
			btnBeginTransaction.addActionListener(
				new java.awt.event.ActionListener()
				{
					// Reads the fields in order and logs each one, sets TerminalID, MerchantID,
					// AccountNumber, TransactionType and Amount on the device, then either starts
					// the transaction or sends the keys for M/S. A failure at any step stops the
					// remaining steps, and properties already set stay set on the device.
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						//Parameters for beginEFTTransaction
						int iTransactionHost = 1;
						// These starting values are overwritten from the fields before any device
						// call uses them.
						long lAmount = 10000;
						int[] iMasterKey = new int[1];
						iMasterKey[0] = 1;
						
						try
						{
							//Get the pin pad security type to be used:
							String sPINPadSystem = (String) cmbPINPadSystem.getSelectedItem();
							mReporter.updateStatusln( "Selected PINPad System: " + sPINPadSystem );
							
							//Get the Transaction Host to be used:
							iTransactionHost = Integer.parseInt( txtTransactionHost.getText() );
							mReporter.updateStatusln( "Entered Transaction Host ID: " + iTransactionHost );
							
							//Set Properties before starting transaction
							mReporter.updateStatusln( "Setting Terminal ID: " + txtTerminalID.getText() );
							// beginEFTTransaction takes only the system name and the host ID, so
							// the account, amount and IDs reach the device through these setters
							// first.
							mDevice.setTerminalID( txtTerminalID.getText() );
							
							mReporter.updateStatusln( "Setting Merchant ID: " + txtMerchantID.getText() );
							mDevice.setMerchantID( txtMerchantID.getText() );
							
							mReporter.updateStatusln( "Setting Account: " + txtAccountNumber.getText() );
							mDevice.setAccountNumber( txtAccountNumber.getText() );
							
							mReporter.updateStatusln( "Setting Transaction Type: " + (String) cmbTransactionType.getSelectedItem() );
							// Sends the combo index plus 1, so "Credit" at index 1 sends 2.
							mDevice.setTransactionType( cmbTransactionType.getSelectedIndex()+1 );
							
							// Parses the text as an exact decimal and shifts it four places, so
							// "123.45" becomes 1234500. longValue drops any digits beyond the
							// fourth decimal, so "1.23456" becomes 12345. Non-numeric text throws
							// NumberFormatException, which is caught below.
							lAmount = new java.math.BigDecimal( txtAmount.getText() ).movePointRight( 4 ).longValue(); //Amount in units of 1/10000
							mReporter.updateStatusln( "Setting Amount: " + lAmount );
							mDevice.setAmount( lAmount );
								
							//For the M/S system set the master and session keys with directIO's;
							//the transaction is begun once the session key directIO event arrives
							if( PIN_PAD_SYSTEMS[cmbPINPadSystem.getSelectedIndex()].equals( "M/S" ) )
							{
								//Set the Master Key
								mReporter.updateStatusln( "Setting Master Key: " + (String) cmbMasterKeyID.getSelectedItem() );
								// The selected string, for example "3", is parsed into the
								// one-element array that is passed as the directIO data.
								iMasterKey[0] = Integer.parseInt( (String) cmbMasterKeyID.getSelectedItem() );
								// This directIO only sets the key ID; no transaction starts in
								// this branch.
								mDevice.directIO( TT8800CommandConst.PINIO_SetMasterKeyID, iMasterKey, null );
								
								//Set the Session Key
								mReporter.updateStatusln( "Setting Session Key: " + txtSessionKey.getText() );
								// The session key text goes as the directIO object with an empty
								// int array. beginEFTTransaction runs later, in directIOOccurred,
								// once an event carrying the session-key opcode arrives.
								mDevice.directIO( TT8800CommandConst.PINIO_SetSessionKey, new int[0], txtSessionKey.getText() );
							}
							else //Otherwise, just call beginEFTTransaction
							{
								// Any system other than M/S starts immediately with the selected
								// system name and the parsed host ID.
								mReporter.updateStatusln( "Beginning EFT Transaction  ..." );
								//Start the transaction with whatever security system was selected
								mDevice.beginEFTTransaction(sPINPadSystem, iTransactionHost);
							}
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
						catch( NumberFormatException ex )
						{
							// Reached when the host ID, amount or master key text is not numeric.
							// A bad host ID fails before any setter runs, but a bad amount or key
							// leaves the earlier properties set.
							mReporter.updateStatus( ex );
							mReporter.updateStatusln( "Begin Transaction value is not numeric, please check required parameters to start transaction." );
							mReporter.updateStatusln( "Begin Transaction aborted." );
						}
					}
				}
			);
		}
		return btnBeginTransaction;
	}

	/**
	 * This method initializes lblPINPadSystem 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblPINPadSystem()
	{
		if( lblPINPadSystem == null )
		{
			lblPINPadSystem = new JLabel();
			lblPINPadSystem.setBounds( 43, 41, 75, 20 );
			lblPINPadSystem.setText( "PINPad System:" );
		}
		return lblPINPadSystem;
	}

	/**
	 * This method initializes cmbPINPadSystem 
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbPINPadSystem()
	{
		if( cmbPINPadSystem == null )
		{
			cmbPINPadSystem = new JComboBox();
			cmbPINPadSystem.setBounds( 120, 42, 122, 20 );
			
			//Add standard security systems to our combox box
			for( int i = 0; i < PIN_PAD_SYSTEMS.length; i++ )
			{
				// Items are added in array order, so each combo index equals the array index the
				// Begin Transaction handler uses.
				cmbPINPadSystem.addItem( PIN_PAD_SYSTEMS[i] );
			}
			//Set the default to DUKPT
			cmbPINPadSystem.setSelectedItem( PIN_PAD_SYSTEMS[1] );
		}
		return cmbPINPadSystem;
	}

	/**
	 * This method initializes txtAccountNumber 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtAccountNumber()
	{
		if( txtAccountNumber == null )
		{
			txtAccountNumber = new JTextField();
			txtAccountNumber.setSize( 122, 20 );
			// Sample account number that Begin Transaction sends as typed.
			txtAccountNumber.setText( "1234123412341234" );
			txtAccountNumber.setLocation( 120, 85 );
		}
		return txtAccountNumber;
	}

	/**
	 * This method initializes txtAmount 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtAmount()
	{
		if( txtAmount == null )
		{
			txtAmount = new JTextField();
			txtAmount.setSize( 122, 20 );
			// Default amount text, which Begin Transaction converts from "123.45" to 1234500.
			txtAmount.setText( "123.45" );
			txtAmount.setLocation( 120, 129 );
		}
		return txtAmount;
	}

	/**
	 * This method initializes txtTerminalID 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtTerminalID()
	{
		if( txtTerminalID == null )
		{
			txtTerminalID = new JTextField();
			txtTerminalID.setSize( 40, 20 );
			txtTerminalID.setText( "" );
			txtTerminalID.setLocation( 356, 42 );
		}
		return txtTerminalID;
	}

	/**
	 * This method initializes txtMerchantID 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtMerchantID()
	{
		if( txtMerchantID == null )
		{
			txtMerchantID = new JTextField();
			txtMerchantID.setSize( 40, 20 );
			txtMerchantID.setText( "" );
			txtMerchantID.setLocation( 356, 63 );
		}
		return txtMerchantID;
	}

	/**
	 * This method initializes txtTransactionHost 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtTransactionHost()
	{
		if( txtTransactionHost == null )
		{
			txtTransactionHost = new JTextField();
			txtTransactionHost.setSize( 40, 20 );
			// Default host ID of 1, parsed by both Begin Transaction and directIOOccurred.
			txtTransactionHost.setText( "1" );
			txtTransactionHost.setLocation( 120, 107 );
		}
		return txtTransactionHost;
	}

	/**
	 * This method initializes txtLanguage 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtLanguage()
	{
		if( txtLanguage == null )
		{
			txtLanguage = new JTextField();
			txtLanguage.setSize( 100, 20 );
			txtLanguage.setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
			// Not editable; openService writes the CapLanguage name here.
			txtLanguage.setEditable( false );
			txtLanguage.setLocation( 60, 62 );
		}
		return txtLanguage;
	}

	/**
	 * This method initializes txtEncryptedPIN 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtEncryptedPIN()
	{
		if( txtEncryptedPIN == null )
		{
			txtEncryptedPIN = new JTextField();
			txtEncryptedPIN.setBounds( 151, 221, 245, 20 );
			txtEncryptedPIN.setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
			// Not editable; only dataOccurred and the Clear button change its text.
			txtEncryptedPIN.setEditable( false );
		}
		return txtEncryptedPIN;
	}

	/**
	 * This method initializes jLabel1 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1()
	{
		if( jLabel1 == null )
		{
			jLabel1 = new JLabel();
			jLabel1.setBounds( 79, 221, 70, 20 );
			jLabel1.setText( "Encrypted PIN:" );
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
		if( jLabel2 == null )
		{
			jLabel2 = new JLabel();
			jLabel2.setBounds( 27, 243, 122, 20 );
			jLabel2.setText( "Additional Security Info:" );
		}
		return jLabel2;
	}

	/**
	 * This method initializes txtAdditionalSecurityInfo 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtAdditionalSecurityInfo()
	{
		if( txtAdditionalSecurityInfo == null )
		{
			txtAdditionalSecurityInfo = new JTextField();
			txtAdditionalSecurityInfo.setBounds( 151, 243, 245, 20 );
			txtAdditionalSecurityInfo.setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
			// Filled by dataOccurred, which writes "None" when the device reports an empty value.
			txtAdditionalSecurityInfo.setEditable( false );
		}
		return txtAdditionalSecurityInfo;
	}

	/**
	 * This method initializes panelBeginTransaction 
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelBeginTransaction()
	{
		if( panelBeginTransaction == null )
		{
			panelBeginTransaction = new JPanel();
			// Absolute layout; each child added below keeps the bounds set in its own getter.
			panelBeginTransaction.setLayout( null );
			panelBeginTransaction.add( getTxtAccountNumber(), null );
			panelBeginTransaction.add( getTxtAmount(), null );
			panelBeginTransaction.add( getTxtMerchantID(), null );
			panelBeginTransaction.add( getTxtTerminalID(), null );
			panelBeginTransaction.add( getTxtTransactionHost(), null );
			panelBeginTransaction.add( getLblPINPadSystem(), null );
			panelBeginTransaction.add( getCmbPINPadSystem(), null );
			panelBeginTransaction.add( getJLabel4(), null );
			panelBeginTransaction.add( getCmbTransactionType(), null );
			panelBeginTransaction.add( getBtnBeginTransaction(), null );
			panelBeginTransaction.add( getTxtSessionKey(), null );
			panelBeginTransaction.add( getJLabel3(), null );
			panelBeginTransaction.add( getJLabel10(), null );
			panelBeginTransaction.add( getJLabel11(), null );
			panelBeginTransaction.add( getJLabel12(), null );
			panelBeginTransaction.add( getJLabel13(), null );
			panelBeginTransaction.add( getJLabel14(), null );
			panelBeginTransaction.add( getJLabel15(), null );
			panelBeginTransaction.add( getBtnClear(), null );
			panelBeginTransaction.add( getJLabel1(), null );
			panelBeginTransaction.add( getJLabel2(), null );
			panelBeginTransaction.add( getTxtAdditionalSecurityInfo(), null );
			panelBeginTransaction.add( getTxtEncryptedPIN(), null );
			panelBeginTransaction.add( getBtnEnablePINEntry(), null );
			panelBeginTransaction.add( getJLabel16(), null );
			panelBeginTransaction.add( getJLabel17(), null );
			panelBeginTransaction.add( getTxtMinPINLength(), null );
			panelBeginTransaction.add( getTxtMaxPINLength(), null );
			panelBeginTransaction.add( getBtnEndTransaction(), null );
			panelBeginTransaction.add( getCmbMasterKeyID(), null );
			panelBeginTransaction.setBounds( 15, 211, 405, 278 );
			panelBeginTransaction.setBorder( BorderFactory.createTitledBorder( null, "Begin Transaction", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font( "Dialog", Font.BOLD, 12 ), Color.blue ) );
		}
		return panelBeginTransaction;
	}

	/**
	 * This method initializes txtMinPINLength 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtMinPINLength()
	{
		if( txtMinPINLength == null )
		{
			txtMinPINLength = new JTextField();
			txtMinPINLength.setBounds( 356, 159, 40, 20 );
			// Blank by default, which makes Enable PIN Entry skip setting both lengths.
			txtMinPINLength.setText( "" );
		}
		return txtMinPINLength;
	}

	/**
	 * This method initializes txtMaxPINLength 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtMaxPINLength()
	{
		if( txtMaxPINLength == null )
		{
			txtMaxPINLength = new JTextField();
			txtMaxPINLength.setBounds( 356, 181, 40, 20 );
			txtMaxPINLength.setText( "" );
		}
		return txtMaxPINLength;
	}

	/**
	 * This method initializes jLabel4 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel4()
	{
		if( jLabel4 == null )
		{
			jLabel4 = new JLabel();
			jLabel4.setSize( 90, 20 );
			jLabel4.setText( "Transaction Type:" );
			jLabel4.setLocation( 28, 63 );
		}
		return jLabel4;
	}

	/**
	 * This method initializes cmbTransactionType 
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbTransactionType()
	{
		if( cmbTransactionType == null )
		{
			cmbTransactionType = new JComboBox();
			cmbTransactionType.setBounds( 120, 63, 122, 20 );
			
			for( int i = 0; i < PIN_PAD_TRANSACTION_TYPE.length; i++ )
			{
				cmbTransactionType.addItem( PIN_PAD_TRANSACTION_TYPE[i] );
			}
			// Starts on "Credit", which Begin Transaction sends as 2.
			cmbTransactionType.setSelectedItem( PIN_PAD_TRANSACTION_TYPE[1] );
		}
		return cmbTransactionType;
	}

	/**
	 * This method initializes btnClear 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnClear()
	{
		if( btnClear == null )
		{
			btnClear = new JButton();
			btnClear.setBounds( 11, 221, 60, 20 );
			btnClear.setText( "Clear" );
			btnClear.addActionListener(
				new java.awt.event.ActionListener()
				{
					// Empties only the two result fields and does not touch the device.
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						txtEncryptedPIN.setText( "" );
						txtAdditionalSecurityInfo.setText( "" );
					}
				}
			);
		}
		return btnClear;
	}

	/**
	 * This method initializes jLabel5 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel5()
	{
		if( jLabel5 == null )
		{
			jLabel5 = new JLabel();
			jLabel5.setBounds( 179, 62, 104, 20 );
			jLabel5.setText( "Available Languages:" );
		}
		return jLabel5;
	}

	/**
	 * This method initializes txtAvailableLanguages 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtAvailableLanguages()
	{
		if( txtAvailableLanguages == null )
		{
			txtAvailableLanguages = new JTextField();
			txtAvailableLanguages.setBounds( 284, 62, 100, 20 );
			txtAvailableLanguages.setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
			txtAvailableLanguages.setEditable( false );
		}
		return txtAvailableLanguages;
	}

	/**
	 * This method initializes jLabel6 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel6()
	{
		if( jLabel6 == null )
		{
			jLabel6 = new JLabel();
			jLabel6.setBounds( 194, 40, 89, 20 );
			jLabel6.setText( "Available Prompts:" );
		}
		return jLabel6;
	}

	/**
	 * This method initializes txtAvailablePrompts 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtAvailablePrompts()
	{
		if( txtAvailablePrompts == null )
		{
			txtAvailablePrompts = new JTextField();
			txtAvailablePrompts.setBounds( 284, 40, 100, 20 );
			txtAvailablePrompts.setBorder( BorderFactory.createBevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
			txtAvailablePrompts.setEditable( false );	
		}
		return txtAvailablePrompts;
	}

	/**
	 * This method initializes btnSetPrompt 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSetPrompt()
	{
		if( btnSetPrompt == null )
		{
			btnSetPrompt = new JButton();
			btnSetPrompt.setBounds( 17, 74, 100, 20 );
			btnSetPrompt.setText( "Set Prompt");
			btnSetPrompt.addActionListener(
				new java.awt.event.ActionListener()
				{
					// Sends the selected combo index + 1, so "ENTERPIN" at index 0 sends 1 and
					// "SELECTCARDTYPE" at index 12 sends 13. This is the same numbering that
					// getPromptNames reads.
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							//Set the prompt to be shown
							//we use the prompt selected in the combo box
							//most likely, the index of the item selected is +1 the actual int value to be passed to setPrompt. 
							mDevice.setPrompt( cmbSetPrompt.getSelectedIndex() + 1 );
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnSetPrompt;
	}

	/**
	 * This method initializes btnSetLanguage 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSetLanguage()
	{
		if( btnSetLanguage == null )
		{
			btnSetLanguage = new JButton();
			btnSetLanguage.setSize( 100, 20 );
			btnSetLanguage.setText( "Set Language" );
			btnSetLanguage.setLocation( 228, 74 );
			btnSetLanguage.addActionListener( 
				new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							// Sends the text exactly as typed, including an empty string, without
							// comparing it to the available-languages list.
							mDevice.setPromptLanguage( txtSetLanguage.getText() );
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnSetLanguage;
	}	

	/**
	 * This method initializes txtSetLanguage 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtSetLanguage()
	{
		if( txtSetLanguage == null )
		{
			txtSetLanguage = new JTextField();
			txtSetLanguage.setSize( 80, 20 );
			txtSetLanguage.setLocation( 331, 74 );
			txtSetLanguage.setText( "" );
		}
		return txtSetLanguage;
	}

	/**
	 * This method initializes cmbSetPrompt 
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbSetPrompt()
	{
		if( cmbSetPrompt == null )
		{
			cmbSetPrompt = new JComboBox();
			cmbSetPrompt.setSize( 80, 20 );
			cmbSetPrompt.setLocation( 122, 74 );
			// Uses the same table and order as getPromptNames, so combo index i corresponds to
			// prompt number i + 1.
			for( int i = 0; i < PIN_PAD_PROMPTS.length; i++ )
			{
				cmbSetPrompt.addItem( PIN_PAD_PROMPTS[i] );
			}
		}
		return cmbSetPrompt;
	}

	/**
	 * This method initializes btnComputeMAC 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnComputeMAC()
	{
		if( btnComputeMAC == null )
		{
			btnComputeMAC = new JButton();
			btnComputeMAC.setSize( 120, 20 );
			btnComputeMAC.setLocation( 154, 52 );
			btnComputeMAC.setText( "Compute MAC" );
			btnComputeMAC.addActionListener( 
				new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							String sInMsg = new String( "inMsg" );
							String[] sOutMsg = new String[2];
							sOutMsg[0] = new String();
							sOutMsg[1] = new String(); 
							// Calls computeMAC with a fixed input message and a two-slot output
							// array to receive the results; a JposException is reported below.
							mDevice.computeMAC( sInMsg, sOutMsg );
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnComputeMAC;
	}

	/**
	 * This method initializes btnUpdateKey 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnUpdateKey()
	{
		if( btnUpdateKey == null )
		{
			btnUpdateKey = new JButton();
			btnUpdateKey.setBounds( 17, 52, 120, 20 );
			btnUpdateKey.setText( "Update Key" );
			btnUpdateKey.addActionListener( 
				new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							// The key number and key text are fixed here, and nothing on the panel
							// changes them.
							mDevice.updateKey( 12345, "ABCDEF" );
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnUpdateKey;
	}

	/**
	 * This method initializes btnVerifyMAC 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnVerifyMAC()
	{
		if( btnVerifyMAC == null )
		{
			btnVerifyMAC = new JButton();
			btnVerifyMAC.setSize( 120, 20 );
			btnVerifyMAC.setLocation( 291, 52 );
			btnVerifyMAC.setText( "Verify MAC" );
			btnVerifyMAC.addActionListener( 
				new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							// Passes the encrypted-PIN field text as the MAC to verify, so an
							// empty field sends an empty string.
							mDevice.verifyMAC( txtEncryptedPIN.getText() );
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnVerifyMAC;
	}

	/**
	 * This method initializes txtSessionKey 
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtSessionKey()
	{
		if( txtSessionKey == null )
		{
			txtSessionKey = new JTextField();
			txtSessionKey.setSize( 122, 20 );
			txtSessionKey.setLocation( 120, 181 );
			txtSessionKey.setText( "" );
		}
		return txtSessionKey;
	}

	/**
	 * This method initializes jLabel7 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel7()
	{
		if( jLabel7 == null )
		{
			jLabel7 = new JLabel();
			jLabel7.setBounds( 25, 18, 96, 20 );
			jLabel7.setText( "CapKeyboard" );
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
		if( jLabel8 == null )
		{
			jLabel8 = new JLabel();
			jLabel8.setBounds( 158, 18, 96, 20 );
			jLabel8.setText( "CapMACCalculation" );
		}
		return jLabel8;
	}

	/**
	 * This method initializes jLabel9 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel9()
	{
		if( jLabel9 == null )
		{
			jLabel9 = new JLabel();
			jLabel9.setSize( 96, 20 );
			jLabel9.setText( "CapTone" );
			jLabel9.setLocation( 288, 18 );
		}
		return jLabel9;
	}

	/**
	 * This method initializes btnEnablePINEntry 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnEnablePINEntry()
	{
		if( btnEnablePINEntry == null )
		{
			btnEnablePINEntry = new JButton();
			btnEnablePINEntry.setBounds( 142, 16, 120, 20 );
			btnEnablePINEntry.setText( "Enable PIN Entry" );
			btnEnablePINEntry.addActionListener( 
				new java.awt.event.ActionListener()
				{
					// Logs the typed lengths, sets both lengths only if both parse to 0 or more,
					// and then calls enablePINEntry whether or not the lengths were set.
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							//Show the user the PIN length parameters entered:
							
							//Param 1: Minimum PIN Length
							mReporter.updateStatusln( "Min PIN Length: " + txtMinPINLength.getText() );
							
							//Param 2: Maximum PIN Length
							mReporter.updateStatusln( "Max PIN Length: " + txtMaxPINLength.getText() );
							
							// -1 marks a value that was not parsed. If the minimum parses to 4 but
							// the maximum is blank, the maximum stays -1 and neither length is
							// set. A typed negative such as -2 is skipped the same way, because
							// the test below needs both values above -1.
							int iMinPINLength = -1;
							int iMaxPINLength = -1;
							try
							{
								iMinPINLength = Integer.parseInt( txtMinPINLength.getText() );
								iMaxPINLength = Integer.parseInt( txtMaxPINLength.getText() );
							}
							catch( NumberFormatException ex )
							{
								mReporter.updateStatus( ex );
								mReporter.updateStatusln( "Min/Max PIN Length value is not numeric." );
								mReporter.updateStatusln( "Min/Max PIN Length will not be set to new value." );
							}
							
							//Set the Minimum/Maximum PIN Length if new values exists
							if( ( iMinPINLength > -1 ) && ( iMaxPINLength > -1 ) )
							{
								// The minimum is set before the maximum. A JposException from
								// either call skips enablePINEntry and is reported below.
								mDevice.setMinimumPINLength( iMinPINLength );
								mDevice.setMaximumPINLength( iMaxPINLength );
							}
							
							//Start PIN entry
							mReporter.updateStatusln( "Enabling PIN Entry ..." );
							// Runs even when the lengths were skipped, in which case the device
							// keeps whatever lengths it already had.
							mDevice.enablePINEntry();
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnEnablePINEntry;
	}

	/**
	 * This method initializes jLabel3 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel3()
	{
		if( jLabel3 == null )
		{
			jLabel3 = new JLabel();
			jLabel3.setBounds( 32, 107, 86, 20 );
			jLabel3.setText( "Transaction Host:" );
		}
		return jLabel3;
	}

	/**
	 * This method initializes jLabel10 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel10()
	{
		if( jLabel10 == null )
		{
			jLabel10 = new JLabel();
			jLabel10.setBounds( 77, 129, 41, 20 );
			jLabel10.setText( "Amount:" );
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
		if( jLabel11 == null )
		{
			jLabel11 = new JLabel();
			jLabel11.setBounds( 33, 85, 85, 20 );
			jLabel11.setText( "Account Number:" );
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
		if( jLabel12 == null )
		{
			jLabel12 = new JLabel();
			jLabel12.setSize( 61, 20 );
			jLabel12.setText( "Merchant ID:" );
			jLabel12.setLocation( 293, 63 );
			jLabel12.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
		}
		return jLabel12;
	}

	/**
	 * This method initializes jLabel13 
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel13()
	{
		if( jLabel13 == null )
		{
			jLabel13 = new JLabel();
			jLabel13.setBounds( 42, 159, 76, 20 );
			jLabel13.setText( "Master Key ID:" );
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
		if( jLabel14 == null )
		{
			jLabel14 = new JLabel();
			jLabel14.setBounds( 53, 181, 65, 20 );
			jLabel14.setText( "Session Key:" );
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
		if( jLabel15 == null )
		{
			jLabel15 = new JLabel();
			jLabel15.setBounds( 298, 42, 56, 20 );
			jLabel15.setText( "Terminal ID:" );
			jLabel15.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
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
		if( jLabel16 == null )
		{
			jLabel16 = new JLabel();
			jLabel16.setBounds( 254, 159, 100, 20 );
			jLabel16.setText( "Minimum PIN Length:" );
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
		if( jLabel17 == null )
		{
			jLabel17 = new JLabel();
			jLabel17.setBounds( 254, 181, 100, 20 );
			jLabel17.setText( "Maximum PIN Length" );
		}
		return jLabel17;
	}

	/* (non-Javadoc)
	 * @see jpos.events.DirectIOListener#directIOOccurred(jpos.events.DirectIOEvent)
	 */
	public void directIOOccurred( DirectIOEvent dioEvent )
	{
		// Called for every DirectIO event from the control. It expects the event object to be
		// DeviceIOData and acts only when the opcode is the session-key command. It reads the
		// system combo and host field at event time, not the values used when the button was
		// pressed, and starts the transaction.
		DeviceIOData deviceIOData = (DeviceIOData)dioEvent.getObject();
		
		//Session key directIO event: begin the M/S transaction
		if( deviceIOData.m_nTT8800CommandOpcode == TT8800CommandConst.PINIO_SetSessionKey )
		{
			//Parameters for beginEFTTransaction
			int iTransactionHost = 1;
			
			try
			{
				//Get the pin pad security type to be used:
				String sPINPadSystem = (String) cmbPINPadSystem.getSelectedItem();
				
				//Get the Transaction Host to be used:
				iTransactionHost = Integer.parseInt( txtTransactionHost.getText() );
				
				// Errors are reported instead of thrown because this method runs as an event
				// callback.
				mReporter.updateStatusln( "Beginning EFT Transaction  ..." );
				//Start the transaction with whatever security system was selected
				mDevice.beginEFTTransaction(sPINPadSystem, iTransactionHost);
			}
			catch( JposException x )
			{
				mReporter.updateStatus( x );
			}
			catch( NumberFormatException ex )
			{
				mReporter.updateStatus( ex );
				// Only the host ID is parsed here, so a non-numeric host is the only
				// NumberFormatException this branch can hit.
				mReporter.updateStatusln( "Transaction Host ID must be numeric." );
				mReporter.updateStatusln( "Aborting Beginning EFT Transaction." );
			}
		}
	}

	/**
	 * This method initializes btnEndTransaction 
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnEndTransaction()
	{
		if( btnEndTransaction == null )
		{
			btnEndTransaction = new JButton();
			btnEndTransaction.setSize( 120, 20 );
			btnEndTransaction.setLocation( 276, 16 );
			btnEndTransaction.setText( "End Transaction" );
			btnEndTransaction.addActionListener( 
				new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e )
					{
						try
						{
							mReporter.updateStatusln( "Ending Transaction ..." );
							// Always ends with the normal completion code; a JposException from
							// the device is reported below.
							mDevice.endEFTTransaction( PINPadConst.PPAD_EFT_NORMAL );
						}
						catch( JposException x )
						{
							mReporter.updateStatus( x );
						}
					}
				}
			);
		}
		return btnEndTransaction;
	}

	/**
	 * This method initializes cmbMasterKeyID 
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbMasterKeyID()
	{
		if( cmbMasterKeyID == null )
		{
			cmbMasterKeyID = new JComboBox();
			cmbMasterKeyID.setSize( 40, 20 );
			cmbMasterKeyID.setLocation( 120, 159 );
			
			// Adds keys 1 to 10 in order, and since no item is selected explicitly, the combo
			// starts on the first item, "1".
			for( int i = 0; i < PIN_PAD_VALID_MASTER_KEYS.length; i++ )
			{
				cmbMasterKeyID.addItem( PIN_PAD_VALID_MASTER_KEYS[i] );
			}
		}
		return cmbMasterKeyID;
	}

	/***
	 * @throws JposException
	 * @see jpos.BaseControl#clearOutput()
	 */
	public void clearOutput()throws JposException
	{
		// Always throws JPOS_E_ILLEGAL, with a message that includes the service description read
		// from the control.
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Clear Output is not supported by the " + mDevice.getDeviceServiceDescription());
	}
	
	/***
	 * @throws JposException
	 * @see jpos.BaseControl#getOutputID()
	 */
	public int getOutputID()throws JposException
	{
		// Always throws JPOS_E_ILLEGAL in the same way, so no output ID is ever returned.
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Get Output ID is not supported by the " + mDevice.getDeviceServiceDescription());
	}		
}  //  @jve:decl-index=0:visual-constraint="10,10"
