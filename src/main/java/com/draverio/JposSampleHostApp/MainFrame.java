package com.draverio.JposSampleHostApp;

import com.draverio.jpos.DeviceIOData;
import com.draverio.jpos.TT8800CommandConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import jpos.MSR;
import jpos.PINPad;
import jpos.PINPadConst;
import jpos.POSKeyboard;
import jpos.Scanner;
import jpos.SignatureCapture;
import jpos.ToneIndicator;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.profile.JposDevCats;

/**
 * The main class for the JPOS Sample Host Application.
 */
public class MainFrame extends JFrame implements DataListener, DirectIOListener, ErrorListener {

	// Instance for Singleton
	private static MainFrame mFrame = null;
	
	/**
	 * Main content panel for the application.
	 */
	private JPanel jContentPane = null;
	
	// JPOS Control variables. Note that there is only one instance of each
	// JPOS Control used in the application.
	/** The <code>jpos.Scanner</code> object used by this application. */
	private Scanner m_Scanner = null;
	/** The <code>jpos.LineDisplay</code> object used by this application. */
	private LineDisplay m_LineDisplay = null;
	/** The <code>jpos.MSR</code> object used by this application. */
	private MSR m_MSR = null;
	/** The <code>jpos.SignatureCapture</code> object used by this application. */
	private SignatureCapture m_SigCap = null;
	/** The <code>jpos.ToneIndicator</code> object used by this application. */
	private ToneIndicator m_ToneInd = null;
	/** The <code>jpos.PINPad</code> object used by this application. */
	private PINPad m_PinPad = null;
	/** The <code>jpos.POSKeyboard</code> object used by this application. */
	private POSKeyboard m_Keyboard = null;
	
	// Components for the JFrame
	private AppStatusPanel appStatusPanel = null;
	private CompanyLogoPanel companyLogoPanel = null;
	private ShopCartTablePanel shopCartTable = null;
	private AmountPanel pnlSubTotal = null;
	private AmountPanel pnlSalesTax = null;
	private AmountPanel pnlTotal = null;
	private AppButtonPanel appButtonPanel = null;
	
	// To hold current state of the application/transaction
	private int m_AppState = 0;
	
	// To hold first instance of successful scan
	private boolean m_bFirstScan = true;
	
	// To hold current signature survey question
	private int m_CurSurveyQuest = 0;
	
	// To hold credit card data from MSR
	private CreditData m_CreditData = null;
	
	// To hold transaction totals
	private TotalsData m_TotalsData = new TotalsData();
	
	// To hold signature points from SignatureCapture
	private Point[] m_SigPoints = null;
	
	// To hold encrypted PIN number from PINPad
	private String m_EncryptedPIN = null;
	
	// To hold customer responses from signature survey
	private String[] m_CustomerResponses = new String[AppConst.NUM_SURVEY_QUESTIONS];
	
	// To hold boolean of customer answer to cashback question
	boolean m_bCashbackOK = false;
	
	// To hold boolean of whether transaction was cancelled or not
	boolean m_bCancelled = false;
	
	private JTextField txtServiceVersion = null;
	private JLabel jLabel = null;

	/**
	 * For getting transaction round total data.
	 * @return Transaction round total data.
	 */
	TotalsData getTotalsData() {
		return m_TotalsData;
	}
	
	/**
	 * For getting transaction credit card data.
	 * @return Transaction credit card data.
	 */
	CreditData getCreditData() {
		return m_CreditData;
	}
	
	/**
	 * For getting digitized signature point data.
	 * @return Digitized signature point data.
	 */
	Point[] getSigPoints() {
		return m_SigPoints;
	}
	
	/**
	 * For getting PIN data.
	 * @return PIN data.
	 */
	String getEncryptedPIN() {
		return m_EncryptedPIN;
	}
	
	/**
	 * Default Constructor.
	 * @see javax.swing.JFrame.
	 */
	public MainFrame() {
		
		// Every panel is built lazily by its getter here. Later code reads the panel fields
		// directly, so this must run first.
		setContentPane(getJContentPane());
		
		setIconImage(loadIconImage());

		// Fits the absolute layout: panels start at y 0, 100, 420 and 520, and the 46-high button
		// panel ends at 566.
		setSize(810, 600);
		setTitle( "JPOS Sample Host Application v.3.0                                                                     © 2005 Acme Point Corp." );
		addWindowListener(new MainFrameClosure(this));
	}
	
	/**
	 * Creates an instance of this JPOS Sample Host Application
	 * set to be visible and characteristics set.
	 * @param args Command line parameters (ignored)
	 */
	public static void main( String [] args )
	{
		try
		{
			// Attempt to set Look & Feel to system theme
	  		try{
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
	  		}catch(Exception e){
	  		}
			
			//	Center the application on the screen
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// The first getInstance call builds the frame, so w and h are 810 and 600. On a
			// 1280x1024 screen, x = (1280-810)/2 = 235 and y = (1024-600)/2 = 212.
			int w = getInstance().getSize().width;
			int h = getInstance().getSize().height;
			int x = (dim.width - w) / 2;
			int y = (dim.height - h) / 2;
			getInstance().setLocation( x, y );
			getInstance().setVisible( true );
			getInstance().setResizable( false );
			
			//	Open all JPOS controls
			getInstance().openControls();
			
			// Send AUTORUN command to PinPad
			LinkedList cmdArgs = new LinkedList(); 
			cmdArgs.add("AUTORUN"); 
			// m_PinPad is non-null here because openControls exits when the PIN pad fails to open.
			getInstance().m_PinPad.directIO(TT8800CommandConst.SCRIPT_Run, new int[0], cmdArgs); 
			
			// Set Status Message
			getInstance().appStatusPanel.setStatusMessage( "Waiting for barcode scan ...", Color.black );
			
			// Survey is the only action offered before the first scan. The first scan enables the
			// tender buttons and disables the survey.
			getInstance().appButtonPanel.setSurveyEnabled( true );
			
		}
		catch ( Throwable t )
		{
			//	Handle any exception here.
			JOptionPane.showMessageDialog(
				getInstance(),
				"Error starting application.\nPlease try running application again.",
				"Application Exception",
				JOptionPane.ERROR_MESSAGE );
			// Exits with status 1 after the dialog. exitApplication closes whatever controls were
			// opened.
			getInstance().exitApplication( 1 );
		}
	}
	
	/**
	 * Returns instance of this jFrame object and
	 * effectively instantiates only one instance of this
	 * object.
	 * @return the instance of this jFrame object.
	 */
	public static MainFrame getInstance()
	{
		// Created on the first call. Every later call returns the same frame.
		if ( null == mFrame )
			mFrame = new MainFrame();
		return mFrame;
	}
	
	/**
	 * This method initializes jContentPane.
	 * 
	 * @return javax.swing.JPanel.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// With a null layout, each panel places itself through setLocation or setBounds in its
			// getter.
			jContentPane.setLayout(null);
			jContentPane.add(getAppStatusPanel(), null);
			jContentPane.add(getCompanyLogoPanel(), null);
			jContentPane.add(getShopCartTable(), null);
			jContentPane.add(getPnlSubTotal(), null);
			jContentPane.add(getPnlSalesTax(), null);
			jContentPane.add(getPnlTotal(), null);
			jContentPane.add(getAppButtonPanel(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes appStatusPanel	
	 * 	
	 * @return com.draverio.JposSampleHostApp.AppStatusPanel	
	 */
	private AppStatusPanel getAppStatusPanel() {
		if (appStatusPanel == null) {
			appStatusPanel = new AppStatusPanel();
			appStatusPanel.setLocation(0, 0);
			appStatusPanel.setBackground(new Color(200,200,200));
			appStatusPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			appStatusPanel.setStatusMessage( "Waiting to initialize application ...", Color.red );
		}
		return appStatusPanel;
	}

	/**
	 * This method initializes CompanyLogoPanel	
	 * 	
	 * @return com.draverio.JposSampleHostApp.CompanyLogoPanel	
	 */
	private CompanyLogoPanel getCompanyLogoPanel() {
		if (companyLogoPanel == null) {
			companyLogoPanel = new CompanyLogoPanel();
			companyLogoPanel.add(getTxtServiceVersion(), null);
			companyLogoPanel.add(getJLabel(), null);
			companyLogoPanel.setSize(200, 100);
			companyLogoPanel.setBackground(new Color(200,200,200));
			companyLogoPanel.setLocation(600, 0);
		}
		return companyLogoPanel;
	}

	/**
	 * This method initializes shopCartTable	
	 * 	
	 * @return com.draverio.JposSampleHostApp.ShopCartTablePanel	
	 */
	private ShopCartTablePanel getShopCartTable() {
		if (shopCartTable == null) {
			shopCartTable = new ShopCartTablePanel();
			shopCartTable.setBounds(0, 100, 810, 320);
		}
		return shopCartTable;
	}

	/**
	 * This method initializes pnlSubTotal	
	 * 	
	 * @return com.draverio.JposSampleHostApp.AmountPanel	
	 */
	private AmountPanel getPnlSubTotal() {
		if (pnlSubTotal == null) {
			pnlSubTotal = new AmountPanel();
			pnlSubTotal.setSize(262, 100);
			pnlSubTotal.setBackground(new Color(200,200,200));
			pnlSubTotal.setAmountTitle("Sub Total");
			pnlSubTotal.setLocation(0, 420);
		}
		return pnlSubTotal;
	}

	/**
	 * This method initializes pnlSalesTax	
	 * 	
	 * @return com.draverio.JposSampleHostApp.AmountPanel	
	 */
	private AmountPanel getPnlSalesTax() {
		if (pnlSalesTax == null) {
			pnlSalesTax = new AmountPanel();
			pnlSalesTax.setBounds(270, 420, 260, 100);
			pnlSalesTax.setBackground(new Color(200,200,200));
			pnlSalesTax.setAmountTitle("Sales Tax");
		}
		return pnlSalesTax;
	}

	/**
	 * This method initializes PnlTotal	
	 * 	
	 * @return com.draverio.JposSampleHostApp.AmountPanel	
	 */
	private AmountPanel getPnlTotal() {
		if (pnlTotal == null) {
			pnlTotal = new AmountPanel();
			pnlTotal.setBounds(538, 420, 262, 100);
			pnlTotal.setBackground(new Color(200,200,200));
			pnlTotal.setAmountTitle("Total");
		}
		return pnlTotal;
	}

	/**
	 * This method initializes AppButtonPanel	
	 * 	
	 * @return com.draverio.JposSampleHostApp.AppButtonPanel	
	 */
	AppButtonPanel getAppButtonPanel() {
		if (appButtonPanel == null) {
			appButtonPanel = new AppButtonPanel();
			appButtonPanel.setSize(800, 46);
			appButtonPanel.setBackground(new Color(200,200,200));
			appButtonPanel.setLocation(0, 520);
			appButtonPanel.setOpaque(false);
			// All buttons start disabled. main enables Survey once the devices are open.
			appButtonPanel.setCreditEnabled( false );
			appButtonPanel.setDebitEnabled( false );
			appButtonPanel.setInstantCreditEnabled( false );
			appButtonPanel.setCancelEnabled( false );
			appButtonPanel.setSurveyEnabled( false );
		}
		return appButtonPanel;
	}

	/**
	 * Sets the color of the status message.
	 * @param cMessage Color of the status message.
	 */
	public void setStatusMessageColor( Color cMessage )
	{
		getAppStatusPanel().setStatusMessageColor( cMessage );
	}

	/**
	 * Sets the status message.
	 * @param strMessage Status message to be displayed.
	 */
	public void setStatusMessage( String strMessage, Color cMessage  )
	{
		getAppStatusPanel().setStatusMessage( strMessage, cMessage );
	}

	/**
	 * Method to reset user interface and all applicable
	 * JPOS Controls to the idle state.
	 */
	public void gotoIdleState()
	{
		// Set transaction cancelled variable false
		m_bCancelled = false;
		// Reset Internal Flags.
		m_CurSurveyQuest = 0;
		m_bCashbackOK = false;
		m_bFirstScan = true;
		// Only cashback is reset. The other totals fields keep their values until the next scan
		// overwrites them.
		m_TotalsData.m_dCashBack = 0.0;
		
		// Set status message.
		getInstance().setStatusMessage( "Waiting for barcode scan ...", Color.black );
		
		// Set Application State to Idle.
		getInstance().setM_AppState( AppStatusConst.PAD_LINE_DISPLAY );
		
		// End any outstanding signature capture.
		try
		{
			// Each device step has its own try, so one failing device does not stop the rest of
			// the reset.
			m_SigCap.endCapture();
		}
		catch ( JposException e )
		{
			// Ignored.
		}
		
		// Disable the MSR and signature capture so that a later swipe or signature
		// does not resume the ended transaction.
		try
		{
			m_MSR.setDeviceEnabled( false );
			// This shares a try with the MSR, so it is skipped when disabling the MSR throws.
			m_SigCap.setDeviceEnabled( false );
		}
		catch ( JposException e )
		{
			// Ignored.
		}
		
		// End any outstanding PIN capture.
		try
		{
			m_PinPad.endEFTTransaction( PINPadConst.PPAD_EFT_NORMAL );
		}
		catch ( JposException e )
		{
			// Ignored.
		}
		
		// Clear Line Display
		try 
		{
			m_LineDisplay.clearText();
		} 
		catch (JposException e) 
		{
		}

		// Clear any outstanding audio
		try 
		{
			m_ToneInd.clearOutput();
		} 
		catch (JposException e) 
		{
			
		}
		
		// Show the thank-you graphic on the Line Display
		try
		{
			
			LinkedList lArguments = new LinkedList();
			lArguments.removeAll(lArguments);
			lArguments.add("padThankYou");
			m_LineDisplay.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);
			
		}
		catch ( JposException e )
		{
		}
		
		// Clear Item list and totals to zero
		shopCartTable.clearOrderedItems();
		pnlSubTotal.setAmount( shopCartTable.getSubTotal() );
		pnlSalesTax.setAmount( shopCartTable.getSalesTax() );
		pnlTotal.setAmount( shopCartTable.getTotal() );
		
		// Disable the transaction buttons and enable the survey button.
		appButtonPanel.setCreditEnabled( false );
		appButtonPanel.setDebitEnabled( false );
		appButtonPanel.setInstantCreditEnabled( false );
		appButtonPanel.setCancelEnabled( false );
		appButtonPanel.setSurveyEnabled( true );
	}
	
	/**
	 * Used to access JPOS Controls defined by this application.
	 * @param strControlName Public static String that is the name
	 * of the control defined by JPOS.
	 */
	public Object getControl( String strControlName )
	{
		// Return requested control to user
		if( strControlName.equals(JposDevCats.SCANNER_DEVCAT.toString()) )
		{
			// The scanner and keyboard may be null here, because openControls does not require
			// them. Unknown names show a dialog and return null.
			return m_Scanner;
		}
		else if( strControlName.equals(JposDevCats.MSR_DEVCAT.toString() ) )
		{
			return m_MSR;
		}
		else if( strControlName.equals(JposDevCats.SIGNATURECAPTURE_DEVCAT.toString() ) )
		{
			return m_SigCap;
		}
		else if( strControlName.equals(JposDevCats.TONEINDICATOR_DEVCAT.toString()) )
		{
			return m_ToneInd;
		}
		else if( strControlName.equals(JposDevCats.PINPAD_DEVCAT.toString() ) )
		{
			return m_PinPad;
		}
		else if( strControlName.equals(JposDevCats.POSKEYBOARD_DEVCAT.toString()) )
		{
			return m_Keyboard;
		}
		else
		{
			JOptionPane.showMessageDialog(
				getInstance(),
				"Trying to access JPOS Control not defined by application.",
				"JPOS Control",
				JOptionPane.ERROR_MESSAGE );
		}
		return null;
	}

	/**
	 * Attempt to open the controls used for this application.
	 * Each control is created, opened, claimed and, where needed,
	 * enabled. If the required controls cannot be opened within
	 * three attempts, an error is shown and the application exits.
	 */
	private void openControls()
	{
		// At most STARTUP_RETRY_COUNT passes are made. Each getter returns at once when its
		// control is already open, so a pass only retries devices that failed. The scanner and
		// keyboard are tried on every pass, but their failure neither adds passes nor stops
		// startup.
		int iRetryCount = 0;
		
		// Have three chances to create all UPOS devices necessary to run application.
		while( ( m_LineDisplay == null || m_MSR == null || m_SigCap == null || 
			m_PinPad==null || m_ToneInd == null )
			&& iRetryCount < AppConst.STARTUP_RETRY_COUNT )
		{
			getScanner();
			getLineDisplay();
			getMSR();
			getSigCap();
			getPinPad();
			getToneInd();
			getKeyboard();
			
			++iRetryCount;
		}

		// If every device is open now, then we have successfully acquired all new devices.
		if( m_LineDisplay != null && m_MSR != null && m_SigCap != null && m_PinPad != null && m_ToneInd != null )
		{
			try 
			{
				// JavaPOS encodes the service version as one int, major*1000000 + minor*1000 +
				// build. For example, 1.9.3 shows as 1009003.
				getTxtServiceVersion().setText( Integer.toString( m_LineDisplay.getDeviceServiceVersion() ) );
			} 
			catch( JposException x )
			{	
			}
		}
		else
		{
		
			// If all three attempts were used then fail and exit application.
			boolean bLineDisplayFailed = ( m_LineDisplay == null );
			boolean bMSRFailed = ( m_MSR == null );
			boolean bSigCapFailed = ( m_SigCap == null );
			boolean bPinPadFailed = ( m_PinPad == null );
			boolean bToneIndFailed = ( m_ToneInd == null );
		
			// This branch runs only when some required control is null, so this is always true and
			// the TT8800 line is always listed.
			boolean bTT8800Failed = ( m_LineDisplay == null || m_MSR == null || m_SigCap == null ||
				m_PinPad==null || m_ToneInd == null );
		
			StringBuffer sbErrorMsg = new StringBuffer();
			sbErrorMsg.setLength( 0 );
			sbErrorMsg.append( "The following controls failed to open:\n" );
			if( bLineDisplayFailed )
				sbErrorMsg.append( "»    Line Display\n" );
			if( bMSRFailed )
				sbErrorMsg.append( "»    MSR\n" );
			if( bSigCapFailed )
				sbErrorMsg.append( "»    Signature Capture\n" );
			if( bPinPadFailed )
				sbErrorMsg.append( "»    PIN Pad\n" );
			if( bToneIndFailed )
				sbErrorMsg.append( "»    Tone Indicator\n\n" );

		
			sbErrorMsg.append( "Please check that JPOS Config Utility parameter settings match settings on device and host application machine.\n" );
			sbErrorMsg.append( "Also check the power and cable connection(s) to the following device(s):\n" );
			if( bTT8800Failed )
				sbErrorMsg.append( "»    TT8800\n\n" );
		
			sbErrorMsg.append( "Application will close. Please re-run application after settings and connections have been checked." );
		
			JOptionPane.showMessageDialog(
					MainFrame.getInstance(),
					sbErrorMsg.toString(),
					"Open Control Error",
					JOptionPane.ERROR_MESSAGE );
			// exitApplication calls System.exit, so nothing after openControls in main runs.
			exitApplication( 1 );
		
		}
	}		

	/**
	 * Create, open, claim and enable the Scanner with
	 * logical name "SCAN1".
	 * @return Scanner object for the TT8800
	 */
	private Scanner getScanner()
	{
		if( m_Scanner == null )
		{
			try
			{
				m_Scanner = new Scanner();
				m_Scanner.addDataListener(this);
				m_Scanner.addErrorListener(this);
				m_Scanner.open("SCAN1");
				// Waits up to 5000 ms for exclusive access.
				m_Scanner.claim(5000);
				m_Scanner.setDeviceEnabled(true);
				// With DecodeData on, ScanDataLabel holds the decoded label that dataOccurred
				// passes to ProcessScanData.
				m_Scanner.setDecodeData(true); // Decode data.
				m_Scanner.setDataEventEnabled(true); // Enable data events.
			}
			catch(JposException jpe)
			{
				// Left null so the next openControls pass builds a new instance.
				m_Scanner = null;
			}
		}
		return m_Scanner;
	}

	/**
	 * Create, open, claim and enable the LineDisplay with
	 * logical name "L1".
	 * @return LineDisplay object for the TT8800
	 */
	private LineDisplay getLineDisplay()
	{
		if( m_LineDisplay == null )
		{
			try
			{
				m_LineDisplay = new LineDisplay();
				m_LineDisplay.addDirectIOListener( this );
				m_LineDisplay.open( "L1" );
				m_LineDisplay.claim( 5000 );
				m_LineDisplay.setDeviceEnabled( true );
				m_LineDisplay.clearText();
			}
			catch(JposException jpe)
			{
				m_LineDisplay = null;
			}
		}
		return m_LineDisplay;
	}

	/**
	 * Create, open and claim the MSR with logical name "M1".
	 * @return MSR object for the TT8800
	 */
	private MSR getMSR()
	{
		// Opened and claimed but not enabled. The instant-credit flow enables it only while
		// waiting for a swipe, and dataOccurred disables it after one read.
		if( m_MSR != null )
			return m_MSR;
		try
		{
			m_MSR = new MSR();
			m_MSR.addDataListener( this );
			m_MSR.addErrorListener( this );
			m_MSR.open( "M1" );
			m_MSR.claim( 5000 );
		}
		catch(JposException jpe)
		{
			m_MSR = null;
		}
		return m_MSR;
	}

	/**
	 * Create, open, claim and enable the SignatureCapture with
	 * logical name "S1".
	 * @return SignatureCapture object for the TT8800
	 */
	private SignatureCapture getSigCap()
	{
		if( m_SigCap != null )
			return m_SigCap;
		try
		{
			m_SigCap = new SignatureCapture();
			m_SigCap.addDataListener( this );
			m_SigCap.addDirectIOListener( this );
			m_SigCap.addErrorListener( this );
			m_SigCap.open( "S1" );
			m_SigCap.claim( 5000 );
			m_SigCap.setDeviceEnabled(true);
		}
		catch(JposException jpe)
		{
			m_SigCap = null;
		}
		return m_SigCap;
	}

	/**
	 * Create, open, claim and enable the PinPad with
	 * logical name "P1".
	 * @return PinPad object for the TT8800
	 */
	private PINPad getPinPad()
	{
		if( m_PinPad != null )
			return m_PinPad;
		try
		{
			m_PinPad = new PINPad();
			m_PinPad.addDataListener( this );
			m_PinPad.addDirectIOListener( this );
			m_PinPad.addErrorListener( this );
			m_PinPad.open( "P1" );
			m_PinPad.claim( 5000 );
			m_PinPad.setDeviceEnabled( true );
		}
		catch(JposException jpe)
		{
			m_PinPad = null;
		}
		return m_PinPad;
	}

	/**
	 * Create, open, claim and enable the ToneIndicator with
	 * logical name "T1".
	 * @return ToneIndicator object for the TT8800
	 */
	private ToneIndicator getToneInd()
	{
		if( m_ToneInd != null )
			return m_ToneInd;
		try
		{
			m_ToneInd = new ToneIndicator();
			m_ToneInd.addErrorListener(this);
			m_ToneInd.open("T1");
			m_ToneInd.claim(5000);
			m_ToneInd.setDeviceEnabled(true);
		}
		catch(JposException jpe)
		{
			m_ToneInd = null;
		}
		return m_ToneInd;
	}

	/**
	 * Create, open and claim the POSKeyboard with logical name "K1".
	 * @return POSKeyboard object for the TT8800
	 */
	private POSKeyboard getKeyboard()
	{
		if( m_Keyboard != null )
			return m_Keyboard;
		try
		{
			// No data listener is attached here. InstantCreditThread adds itself during its run,
			// so key data is handled only in that flow.
			m_Keyboard = new POSKeyboard();
			m_Keyboard.addDirectIOListener(this);
			m_Keyboard.addErrorListener(this);
			m_Keyboard.open("K1");
			m_Keyboard.claim(5000);
		}
		catch(JposException jpe)
		{
			m_Keyboard = null;
		}
		return m_Keyboard;
	}
	
	/**
	 * Event method that is called when application needs
	 * to exit.
	 * @param iStatus Exit status value to return to command prompt.
	 */
	public void exitApplication( int iStatus )
	{
		// Close down all JPOS devices
		try
		{
			// Send AUTORUN command to PinPad
			LinkedList cmdArgs = new LinkedList(); 
			// AUTORUN is sent before closing. Throwable is caught so that a failed or null PIN pad
			// still lets the other controls close.
			cmdArgs.add("AUTORUN");
			
			try {
				m_PinPad.directIO(TT8800CommandConst.SCRIPT_Run, new int[0], cmdArgs); 
			} catch (Throwable jpe) {
				JOptionPane.showMessageDialog(
						getInstance(),
						"Error starting TT8800 script.\nPlease reset TT8800 and try running application again.",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
			}
			
			// All closes share one try, so the first failed close skips the rest. System.exit runs
			// either way.
			if( m_Scanner != null )
				m_Scanner.close();
			if( m_LineDisplay != null )
				m_LineDisplay.close();
			if( m_MSR != null )
				m_MSR.close();
			if( m_SigCap != null )
				m_SigCap.close();
			if( m_PinPad != null )
				m_PinPad.close();
			if( m_ToneInd != null )
				m_ToneInd.close();
			if( m_Keyboard != null )
				m_Keyboard.close();
		}
		catch(JposException jpe)
		{
	   		JOptionPane.showMessageDialog(
	   				getInstance(),
	   				"Error closing JPOS device.",
					"JPOS Exception",
					JOptionPane.ERROR_MESSAGE );
		}
		
        // Exit application.
		System.exit( iStatus );
	}

	/**
	 * Process the barcode DataEvent: add the item to the
	 * shopping cart, update the totals and show the item
	 * on the line display.
	 * @param strData Barcode string data.
	 */
	void ProcessScanData( String strData ) throws JposException
	{
		// The first scan of a transaction switches the pad to its line-display screen. Only
		// gotoIdleState sets m_bFirstScan back to true.
		if ( m_bFirstScan )
		{
			LinkedList lArguments = new LinkedList();
			lArguments.add("padLineDisplay");
			mFrame.m_LineDisplay.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);
		}
		m_bFirstScan = false;
		
		mFrame.shopCartTable.addBarcode( strData );
		
		// The totals are copied here so the receipt dialogs see the same values the panels show.
		m_TotalsData.m_dSubTotal = mFrame.shopCartTable.getSubTotal();
		m_TotalsData.m_dSalesTax = mFrame.shopCartTable.getSalesTax();
		m_TotalsData.m_dTotal = mFrame.shopCartTable.getTotal();
		
		mFrame.pnlSubTotal.setAmount( m_TotalsData.m_dSubTotal );
		mFrame.pnlSalesTax.setAmount( m_TotalsData.m_dSalesTax );
		mFrame.pnlTotal.setAmount( m_TotalsData.m_dTotal );
		
		mFrame.appButtonPanel.setCreditEnabled( true );
		mFrame.appButtonPanel.setDebitEnabled( true );
		mFrame.appButtonPanel.setInstantCreditEnabled( true );
		mFrame.appButtonPanel.setCancelEnabled( true );
		mFrame.appButtonPanel.setSurveyEnabled( false );
		
		// The row is the item count, so each scanned item takes the next display row. Quantity
		// goes at column 2 and the description at column 12. The price's start column drops by one
		// for each extra integer digit, so "9.99" at 31, "12.34" at 30 and "123.45" at 29 all end
		// at column 34.
		mFrame.m_LineDisplay.displayTextAt( mFrame.shopCartTable.getItemCount(), 2, mFrame.shopCartTable.getQuantity(), LineDisplayConst.DISP_DT_NORMAL );
		mFrame.m_LineDisplay.displayTextAt( mFrame.shopCartTable.getItemCount(), 12, mFrame.shopCartTable.getItemDescription(), LineDisplayConst.DISP_DT_NORMAL );
		// Right-align the price by its number of digits.
		if( Double.parseDouble( mFrame.shopCartTable.getItemPrice() )<10.0 )
			mFrame.m_LineDisplay.displayTextAt( mFrame.shopCartTable.getItemCount(), 31, mFrame.shopCartTable.getItemPrice(), LineDisplayConst.DISP_DT_NORMAL );
		else if( Double.parseDouble( mFrame.shopCartTable.getItemPrice() )<100.0 )
			mFrame.m_LineDisplay.displayTextAt( mFrame.shopCartTable.getItemCount(), 30, mFrame.shopCartTable.getItemPrice(), LineDisplayConst.DISP_DT_NORMAL );
		else if( Double.parseDouble( mFrame.shopCartTable.getItemPrice() )<1000.0 )
			mFrame.m_LineDisplay.displayTextAt( mFrame.shopCartTable.getItemCount(), 29, mFrame.shopCartTable.getItemPrice(), LineDisplayConst.DISP_DT_NORMAL );
		else
			mFrame.m_LineDisplay.displayTextAt( mFrame.shopCartTable.getItemCount(), 28, mFrame.shopCartTable.getItemPrice(), LineDisplayConst.DISP_DT_NORMAL );
		
	}
	
	/**
	 * Event method called when UPOS DataEvents occur.
	 * @see jpos.events.DataListener
	 * @param event The data event associated with the 
	 * UPOS device that raised this event.
	 */
	public void dataOccurred(DataEvent event) {
		
		// The scanner re-enables data events so it can take the next item. The MSR, signature and
		// PIN pad instead disable their device after one read, which the waiting flows watch for.
		Object oSource = event.getSource();
		if( oSource instanceof Scanner )
		{
			// Get DataEvent source.
			Scanner scan = (Scanner)event.getSource();

			try
			{
				// Process scan data.
				ProcessScanData( new String( scan.getScanDataLabel() ) );
				
				// Re-enable DataEvents
				scan.setDataEventEnabled( true );
			}
			catch ( JposException jpe )
			{
		   		JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						"Error when processing Scanner Data Event\nCancelling Transaction",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
				MainFrame.getInstance().gotoIdleState();
			}
		}
		else if ( oSource instanceof MSR )
		{
			MSR msr = ( MSR )event.getSource();
			try
			{
				// A new CreditData is built for each swipe, so it holds only the latest card.
				m_CreditData = new CreditData();
				m_CreditData.m_Title = msr.getTitle();
				m_CreditData.m_FirstName = msr.getFirstName();
				m_CreditData.m_MiddleName = msr.getMiddleInitial();
				m_CreditData.m_Surname = msr.getSurname();
				m_CreditData.m_Suffix = msr.getSuffix();
				m_CreditData.m_AccountNumber = msr.getAccountNumber();
				m_CreditData.m_ServiceCode = msr.getServiceCode();
				m_CreditData.m_Expiration = msr.getExpirationDate();
				// Disabling the MSR is the signal the instant-credit wait loop polls for.
				msr.setDeviceEnabled( false );
			}
			catch ( JposException jpe )
			{
		   		JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						"Error when processing MSR DataEvent\nCancelling transaction.\nPn.",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
				MainFrame.getInstance().gotoIdleState();
			}
		}
		else if ( oSource instanceof SignatureCapture )
		{
			SignatureCapture sigCap = ( SignatureCapture )event.getSource();
			try
			{
				m_SigPoints = sigCap.getPointArray();
				sigCap.endCapture();
				sigCap.setDeviceEnabled( false );
				
				LinkedList lArguments = new LinkedList();
				lArguments.add("padProcessing");
				mFrame.m_LineDisplay.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);
			}
			catch ( JposException jpe )
			{
		   		JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						"Error when processing SignatureCapture DataEvent\nCancelling Transaction",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
				MainFrame.getInstance().gotoIdleState();
			}
		}
		else if ( oSource instanceof PINPad )
		{
			PINPad pinPad = ( PINPad )event.getSource();
			try
			{
				m_EncryptedPIN = pinPad.getEncryptedPIN();
				pinPad.setDeviceEnabled( false );
				
				LinkedList lArguments = new LinkedList();
				lArguments.add("padProcessing");
				mFrame.m_LineDisplay.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);
			}
			catch ( JposException jpe )
			{
		   		JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						"Error when processing PINPad DataEvent\nCancelling Transaction",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
				MainFrame.getInstance().gotoIdleState();
			}
		}
	}
	
	/**
	 * Event method called when UPOS DirectIOEvents occur.
	 * @see jpos.events.DirectIOListener
	 * @param event The direct IO event associated with the 
	 * UPOS device that raised this event.
	 */
	public void directIOOccurred(DirectIOEvent event) {
		
		// Signature survey responses (state 8).
		if ( event.getSource() instanceof SignatureCapture )
		{
			// The first survey event only advances the counter. Event 2 stores slot 0, event 3
			// stores slot 1 and disables the signature capture.
			if ( MainFrame.getInstance().getM_AppState() == AppStatusConst.PAD_SURVEY_1 )
			{
				SignatureCapture sigCap = ( SignatureCapture )event.getSource();
				
				MainFrame.getInstance().setM_CurSurveyQuest( getM_CurSurveyQuest() + 1 );
				
				if ( MainFrame.getInstance().getM_CurSurveyQuest() > 1 )
				{
					// new String(byte[]) decodes with the platform default charset.
					String strResponse = new String( ( ( DeviceIOData )event.getObject() ).m_byRawIOData );
					int questionNumber = MainFrame.getInstance().getM_CurSurveyQuest();
					
					if ( questionNumber >= 2 )
						MainFrame.getInstance().m_CustomerResponses[questionNumber - 2] = strResponse;
				}
				
				if ( MainFrame.getInstance().getM_CurSurveyQuest() == 3 )
				{
					try
					{
						sigCap.setDeviceEnabled( false );
					}
					catch ( JposException jpe )
					{
		   				JOptionPane.showMessageDialog(
		   						MainFrame.getInstance(),
			   					"Error when processing SignatureCapture DirectIOEvent\nCancelling Transaction",
								"JPOS Exception",
								JOptionPane.ERROR_MESSAGE );
		   				MainFrame.getInstance().gotoIdleState();
					}
				}
			}
		}
		// Cashback amount entry (state 4).
		else if ( event.getSource() instanceof PINPad && MainFrame.getInstance().getM_AppState() == AppStatusConst.PAD_CASHBACK )
		{
			// Events with the SCRIPT_Goto or TEXT_SetVar opcode are ignored. Any other opcode's
			// raw data is read as the cashback amount.
			if( ((DeviceIOData)event.getObject()).m_nTT8800CommandOpcode != TT8800CommandConst.SCRIPT_Goto && ((DeviceIOData)event.getObject()).m_nTT8800CommandOpcode != TT8800CommandConst.TEXT_SetVar )
			{
				try 
				{
					PINPad pinPad = ( PINPad )event.getSource();
				
					String strResponse = new String( ( ( DeviceIOData )event.getObject() ).m_byRawIOData );
					// Non-numeric text throws NumberFormatException, and the Throwable catch below
					// swallows it. Cashback then stays unchanged and the PIN pad stays enabled.
					MainFrame.getInstance().m_TotalsData.m_dCashBack = Double.parseDouble( strResponse );
			
					pinPad.setDeviceEnabled( false );
				}
				catch ( JposException jpe )
				{
	   				JOptionPane.showMessageDialog(
	   						MainFrame.getInstance(),
							"Error when processing PINPad DirectIO Event\nCancelling Transaction",
							"JPOS Exception",
							JOptionPane.ERROR_MESSAGE );
	   				MainFrame.getInstance().gotoIdleState();
				}
				catch ( Throwable t )
				{}
			}
		}
		// Answer to the cashback question (state 9).
		else if ( event.getSource() instanceof PINPad && getInstance().getM_AppState() == AppStatusConst.PAD_DEBIT_TOTALS
				&& (( DeviceIOData )event.getObject()).m_nTT8800CommandOpcode != TT8800CommandConst.SCRIPT_Goto
				&& (( DeviceIOData )event.getObject()).m_nTT8800CommandOpcode != TT8800CommandConst.TEXT_SetVar )
		{
			PINPad pinPad = ( PINPad )event.getSource();

			String strResponse = new String( ( ( DeviceIOData )event.getObject()).m_byRawIOData);
			// Only "NO", in any case, declines. Any other reply, including an empty one, accepts
			// cashback.
			if( strResponse.compareToIgnoreCase( "NO" ) == 0 )
			{
				MainFrame.getInstance().m_bCashbackOK = false;
			}
			else
			{
				MainFrame.getInstance().m_bCashbackOK = true;
			}
			
			try 
			{
				pinPad.setDeviceEnabled( false );
			}
			catch ( JposException jpe )
			{
   				JOptionPane.showMessageDialog(
   						MainFrame.getInstance(),
						"Error when processing PINPad DirectIO Event\nCancelling Transaction",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
   				MainFrame.getInstance().gotoIdleState();
			}
		}
	}
	
	/**
	 * Event method called when UPOS ErrorEvents occur.
	 * @see jpos.events.ErrorListener
	 * @param event The error event associated with the 
	 * UPOS device that raised this event.
	 */
	public void errorOccurred(ErrorEvent event) {

		// PIN entry error (state 3).
		if ( event.getSource() instanceof PINPad && getInstance().getM_AppState() == AppStatusConst.PAD_PIN )
		{
			// Set Transaction cancelled.
			m_bCancelled = true;
			
			// This branch sets the cancel flag and a placeholder PIN. It calls gotoIdleState only
			// when disabling the PIN pad fails.
			PINPad pinPad = ( PINPad )event.getSource();
			try
			{
	
				// Indicate that the PIN Number is invalid by setting the encrypted pin to an invalid string.
				m_EncryptedPIN = new String( "Invalid PIN" );
			
				// End the PIN entry by disabling data events and the PIN pad device.
				pinPad.setDataEventEnabled( false );
				pinPad.setDeviceEnabled( false );
			
			}
			catch ( JposException jpe )
			{
	   			JOptionPane.showMessageDialog(
	   					MainFrame.getInstance(),
						"Error when processing PINPad Error Event\nCancelling Transaction",
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE );
	   			MainFrame.getInstance().gotoIdleState();
			}
		}
		// Card read error (state 1).
		else if ( event.getSource() instanceof MSR && m_AppState == AppStatusConst.PAD_MSR )
		{
			// Only a message is shown. The state and the MSR are left as they are, so the card can
			// be swiped again.
			setStatusMessage( "Error Reading Mag Card.  Please re-swipe card", Color.red );
		}
		else
		{
			// Other errors stop the current transaction and let
			// the user restart it.
			JOptionPane.showMessageDialog(
				MainFrame.getInstance(),
				new StringBuffer( "JPOS ErrorEvent error code: " ).append( event.getErrorCode() ).append( "\n" ).append( 
				"Cancelling Transaction" ).toString(),
				"JPOS Error",
				JOptionPane.ERROR_MESSAGE );
			// Every other error event, including MSR errors outside PAD_MSR, resets to idle.
			MainFrame.getInstance().gotoIdleState();
		}
	}

	/**
	 * Method to get current application state.
	 * @return Application state.
	 */
	public int getM_AppState() {
		return m_AppState;
	}

	/**
	 * Method to set current application state.
	 * @param appState new application state value.
	 */
	public void setM_AppState( int appState ) {
		this.m_AppState = appState;
	}

	/**
	 * Method to get current signature survey question.
	 * @return Current signature survey question.
	 */
	public int getM_CurSurveyQuest() {
		return m_CurSurveyQuest;
	}

	/**
	 * Method to set current signature survey question.
	 * @param surveyQuest new signature survey question.
	 */
	public void setM_CurSurveyQuest( int surveyQuest ) {
		this.m_CurSurveyQuest = surveyQuest;
	}

	/**
	 * Method to get customer signature survey responses.
	 * @return An array containing the customer responses to the signature survey.
	 */
	public String[] getM_CustomerResponses() {
		return m_CustomerResponses;
	}

	/**
	 * @param responses customer responses from survey.
	 */
	public void setM_CustomerResponses( String [] responses ) {
		// directIOOccurred writes slots 0 and 1 of whatever array is set here, so it needs a
		// length of at least 2.
		this.m_CustomerResponses = responses;
	}

	/**
	 * This method initializes txtServiceVersion	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtServiceVersion() {
		if (txtServiceVersion == null) {
			txtServiceVersion = new JTextField();
			txtServiceVersion.setBounds(131, 18, 56, 21);
			txtServiceVersion.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtServiceVersion.setText("");
			txtServiceVersion.setHorizontalAlignment(SwingConstants.CENTER);
			txtServiceVersion.setEditable(false);
		}
		return txtServiceVersion;
	}
	
	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setBounds(13, 18, 113, 21);
			jLabel.setText("JPOS Service Version:");
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel;
	}
	
    /**
     * Load the application icon.
     * @return Image which is application icon.
	 */
	private Image loadIconImage()
	{
		ClassLoader cl= getClass().getClassLoader();
	    // The path is resolved from the classpath root, not from this class's package.
	    ImageIcon theIcon = new ImageIcon( cl.getResource( "com/draverio/resources/images/16x16.gif" ) );
		return theIcon.getImage();
	}
}
