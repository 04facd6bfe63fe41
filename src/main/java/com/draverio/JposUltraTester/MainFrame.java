/*
 * Builds and runs the tester's single main window: two tabbed areas of device panels, a shared
 * status log, and controls to clear that log or save it to a file. The frame is a lazily created
 * singleton, and its constructor fills every Swing component through lazy getters before the
 * window is shown. The frame also receives status, DirectIO, error and output-complete events and
 * writes each one to the log through the updateStatus family of methods. The selected tab in the
 * left pane decides which device panel getService returns, and every tab change asks the common
 * panel to refresh its properties.
 */
package com.draverio.JposUltraTester;

import com.draverio.JposConfig.AboutDlg;
import com.draverio.jpos.DeviceIOData;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import jpos.JposConst;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class MainFrame extends JFrame implements iReporter, StatusUpdateListener, DirectIOListener,
	ErrorListener,
	OutputCompleteListener
{
  /**
   * Device panel that getService returns; it is set to the keyboard panel when the left tab pane
   * is built and then follows the selected tab.
   */
  private iDeviceService             mService         = null;
  
  /**
   * Singleton instance, assigned in the constructor itself so the frame exists as soon as
   * construction begins.
   */
  private static MainFrame           mFrame           = null;
	/**
	 * Root panel with a null layout, so every child placed on it must be given explicit bounds or
	 * it will not appear.
	 */
	private JPanel 						           jContentPane     = null;
  private JTabbedPane 	             pnlTabShared     = null;
  private JTabbedPane                pnlTabService    = null;  
	private JMenuBar 					         jJMenuBar        = null;
	private JMenu 						         jMenu            = null;
	private JMenu 						         jMenu1           = null;
	private JMenuItem 					       jMenuItem        = null;
	private JMenuItem 					       jMenuItem1       = null;
  private JScrollPane                jScrollPane      = null;
  private JTextArea                  txtStatus        = null;
  private LineDisplayPanel           pnlLineDisplay   = null;
  private KeyboardPanel              pnlKeyboard      = null;
  private ScannerPanel               pnlScanner       = null;
  private PINPanel                   pnlPINPad        = null;
  private MSRPanel                   pnlMSR           = null;
  private SigCapPanel                pnlSigCap        = null;
  private TonePanel                  pnlTone          = null;
  private DirectIOSysPanel           pnlDirectSys     = null;
  private CommonPanel                pnlCommon        = null;
  private DirectIOScriptPanel        pnlDirectScript  = null;
  private DirectIODisplayPanel       pnlDirectDisplay = null;
  private DirectIOVariablesPanel     pnlDirectVariables = null;  
  private JButton                    jButton          = null;  
  private JButton                    jButton1         = null;
  /**
   * Package-private and read directly by the store and browse listeners; an empty value makes the
   * store button fall back to a fixed default path.
   */
  JTextField                         jLogFilenameTextField = null;
  private JButton                    btnBrowse        = null;
	public static void main(String[] args)
	{
    try
		{
    	try
    	{
    		// A failure to set the system look and feel is ignored, and the default Swing look is
    		// used instead.
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	}
    	catch(Exception e){}

    	// Centers the fixed 878 x 640 frame on screen; on a 1920-pixel-wide screen x = (1920 -
    	// 878) / 2 = 521.
    	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    	int w = getInstance().getSize().width;
    	int h = getInstance().getSize().height;
    	int x = (dim.width - w)/2;
    	int y = (dim.height - h)/2;
    	getInstance().setLocation (x, y);
    	getInstance().setVisible(true);
    }
    catch (java.lang.Throwable t)
    {
      // Any failure while building or showing the window, including errors, is printed and ends
      // the process with status 1.
      t.printStackTrace();
      System.exit(1);
    }  
	}

  /**
   * Builds the frame on first use; the check is not synchronized, so callers are expected to use
   * it from a single thread.
   */
  public static MainFrame getInstance()
  {
    if (mFrame == null)
      mFrame = new MainFrame();
    return mFrame;
  }
  
  public iDeviceService getService()
  {
  	return mService;
  }
  
  private MainFrame()
  {
    // Setting the field before initialize means any getInstance call made while the components are
    // built returns this frame instead of constructing a second one.
    mFrame = this;
    initialize();
  }

  /**
   * Converts raw bytes to a string, inserting a line break every 80 characters.
   */
  static String convertByteToString(byte [] byData)
  {
    // Widens each byte to a char through a one-element array, so bytes map to chars directly with
    // no charset decoding and negative bytes sign-extend to high char values.
    char []     trackChar     = new char[1]; 
    String      strResult     = new String(""); 
    for (int i=0; i<byData.length; i++)
    {
      trackChar[0] = (char)byData[i];
      strResult += new String(trackChar);
      // The newline comes after the character at index 80, 160 and so on, so the first line holds
      // 81 characters and each later line holds 80.
      if ((i % 80) == 0 && i > 0) 
        strResult += "\n";
    }
    return strResult;
  }

	private void initialize() 
  {
		// The size is fixed and the frame is not resizable, because every child is placed with
		// absolute coordinates that assume these dimensions.
		this.setSize(878, 640);
		this.setContentPane(getJContentPane());
		this.setJMenuBar(getJJMenuBar());
		this.setTitle("Example Devices, Inc. JavaPOS UltraTester");
		this.setIconImage(loadIconImage());
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
  
  public void setWaitCursor()
  {
  	getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void setNormalCursor()
  {
  	getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void errorOccurred(ErrorEvent event)
  {
    updateStatusln("Error event occurred");
  }

  public void outputCompleteOccurred(OutputCompleteEvent event)
  {
    updateStatus("Output Complete event occurred\n");
    updateStatus("Output ID:" + event.getOutputID() + "\n");
  }

  public void statusUpdateOccurred(StatusUpdateEvent event)
  {
    int status = event.getStatus();
    // Builds one log line that names the JavaPOS status constant, or gives the raw number for any
    // status not listed.
    StringBuffer sb = new StringBuffer("Status event occurred: ");
    switch (status)
    {
      case JposConst.JPOS_SUE_POWER_ONLINE: sb.append("JPOS_SUE_POWER_ONLINE"); break;
      case JposConst.JPOS_SUE_POWER_OFF: sb.append("JPOS_SUE_POWER_OFF"); break;
      case JposConst.JPOS_SUE_POWER_OFF_OFFLINE: sb.append("JPOS_SUE_POWER_OFF_OFFLINE"); break;
      case JposConst.JPOS_SUE_POWER_OFFLINE: sb.append("JPOS_SUE_POWER_OFFLINE"); break;
      case JposConst.JPOS_SUE_UF_PROGRESS: sb.append("JPOS_SUE_UF_PROGRESS"); break;
      case JposConst.JPOS_SUE_UF_COMPLETE: sb.append("JPOS_SUE_UF_COMPLETE"); break;
      case JposConst.JPOS_SUE_UF_FAILED_DEV_OK: sb.append("JPOS_SUE_UF_FAILED_DEV_OK"); break;
      case JposConst.JPOS_SUE_UF_FAILED_DEV_UNRECOVERABLE: sb.append("JPOS_SUE_UF_FAILED_DEV_UNRECOVERABLE"); break;
      case JposConst.JPOS_SUE_UF_FAILED_DEV_NEEDS_FIRMWARE: sb.append("JPOS_SUE_UF_FAILED_DEV_NEEDS_FIRMWARE"); break;
      case JposConst.JPOS_SUE_UF_FAILED_DEV_UNKNOWN: sb.append("JPOS_SUE_UF_FAILED_DEV_UNKNOWN"); break;
      case JposConst.JPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED: sb.append("JPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED"); break;
      // Any code not matched above, such as a device-specific status, is logged as its decimal
      // value.
      default: sb.append(status + ""); break;
    }
    updateStatusln(sb.toString());
  }

  /**
   * Writes a timestamped header, then untimed indented detail lines, so the whole event reads as a
   * single block in the log.
   */
  public void directIOOccurred(DirectIOEvent event)
  {
    updateStatusln("DirectIO Event Received: ");
    updateStatusNoTime("   Source:        " + event.getSource().toString() + "\n");
    updateStatusNoTime("   Time:          " + new Date(event.getWhen()).toString() + "\n");
    updateStatusNoTime("   Global Seq#:   " + Long.toString(event.getSequenceNumber()) + "\n");
    updateStatusNoTime("   Event Number#: " + event.getEventNumber() + "\n");
    // The event's integer data is shown as unpadded hex; 255 prints as 0xff.
    updateStatusNoTime("   HexData:       0x" + Integer.toHexString(event.getData()) + "\n");

    //get the object data
    try
    {
      // Expects the event's object to be a DeviceIOData; a different type or a null object throws,
      // and the exception text is logged instead of the received data.
      DeviceIOData sIOData = (DeviceIOData) event.getObject();
      updateStatusNoTime("   Received Data:  " + sIOData.m_sDIOData + "\n");

    }
    catch(Exception e)
    {
      updateStatus(e);
    }
  }

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// Removing the null layout would ignore every setBounds and setLocation call in the
			// getters below.
			jContentPane.setLayout(null);
			jContentPane.add(getPnlTabShared(), null);
			jContentPane.add(getPnlTabService(), null);
			jContentPane.add(getJScrollPane(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton1(), null);
			jContentPane.add(getJLogFilenameTextField(), null);
			jContentPane.add(getBtnBrowse(), null);
		}
		return jContentPane;
	}
  /**
   * This method initializes pnlTabShared  
   *  
   * @return javax.swing.JTabbedPane 
   */
  private JTabbedPane getPnlTabShared()
  {
    if (pnlTabShared == null)
    {
      pnlTabShared = new JTabbedPane();
      pnlTabShared.addTab("Common", null, getPnlCommon(), null);
      pnlTabShared.addTab("TT8800 DirectIO - Sys", null, getPnlDirectSys(), null);
      pnlTabShared.addTab("TT8800 DirectIO - Script", null, getPnlDirectScript(), null);
      pnlTabShared.addTab("TT8800 DirectIO - Display", null, getPnlDirectDisplay(), null);
      pnlTabShared.addTab("TT8800 DirectIO - Variables", null, getPnlDirectVariables(), null);
      // The shared tabs sit on the right half of the frame, at x = 440, beside the service tabs.
      pnlTabShared.setBounds(440, 4, 428, 382);
	  }
    return pnlTabShared;
  }  

  /**
   * This method initializes pnlTabService  
   *  
   * @return javax.swing.JTabbedPane 
   */
  private JTabbedPane getPnlTabService()
  {
    if (pnlTabService == null)
    {
      pnlTabService = new JTabbedPane();
      pnlTabService.addTab("Keyboard", null, getPnlKeyboard(), null);
      pnlTabService.addTab("Line Display", null, getPnlLineDisplay(), null);
      pnlTabService.addTab("MSR", null, getPnlMSR(), null);
      // The MSR panel is passed here, but the PIN pad getter creates its panel without using it.
      pnlTabService.addTab("PIN Pad", null, getPnlPINPad(getPnlMSR()), null);
      pnlTabService.addTab("Scanner", null, getPnlScanner(), null);
      pnlTabService.addTab("Signature", null, getPnlSigCap(), null);
      pnlTabService.addTab("Tone", null, getPnlTone(), null);
      pnlTabService.setBounds(6, 4, 428, 573);
      // Initial service matches the first tab, so getService is usable before the user changes
      // tabs.
      mService = getPnlKeyboard();
      pnlTabService.addChangeListener(new javax.swing.event.ChangeListener(){
        public void stateChanged(ChangeEvent e)
        {
          try
          {
            // Each selected tab component is cast to the service interface; a component that does
            // not implement it throws, and the exception is logged while the previous service
            // stays in place.
            mService = (iDeviceService)pnlTabService.getSelectedComponent();
            // The common panel's properties are refreshed on each tab switch so it reflects the
            // newly selected device.
            pnlCommon.UpdateCommonProperties();            
          }
          catch(Exception x)
          {
            updateStatus(x);
          }
        }
      });
    }
    return pnlTabService;
  }  
	/**
	 * This method initializes jJMenuBar
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenu());
			jJMenuBar.add(getJMenu1());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes jMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJMenu() {
		if (jMenu == null) {
			jMenu = new JMenu();
			jMenu.add(getJMenuItem());
			jMenu.setText("File");
		}
		return jMenu;
	}

	/**
	 * This method initializes jMenu1	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJMenu1() {
		if (jMenu1 == null) {
			jMenu1 = new JMenu();
			jMenu1.add(getJMenuItem1());
			jMenu1.setText("Help");
		}
		return jMenu1;
	}

	/**
	 * This method initializes jMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem() {
		if (jMenuItem == null) {
			jMenuItem = new JMenuItem();
			jMenuItem.setText("Exit");
			jMenuItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// Hides and disposes the frame before exiting with status 0.
					MainFrame.this.setVisible(false);
					MainFrame.this.dispose();
					System.exit(0);
				}
			});
		}
		return jMenuItem;
	}

	/**
	 * This method initializes jMenuItem1	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem1() {
		if (jMenuItem1 == null) {
			jMenuItem1 = new JMenuItem();
			jMenuItem1.setText("About JavaPOS UltraTester...");
			jMenuItem1.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					AboutDlg About = new AboutDlg(MainFrame.getInstance());
					// Modal, so show blocks input to the main window until the dialog closes.
					About.setModal(true);
					About.show();
				}
			});
		}
		return jMenuItem1;
	}
  /**
   * This method initializes jScrollPane  
   *  
   * @return javax.swing.JScrollPane  
   */
  private JScrollPane getJScrollPane()
  {
    if (jScrollPane == null)
    {
      jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(getTxtStatus());
      // The log sits under the Clear and Store buttons in the lower right, sharing the x range of
      // the shared tabs.
      jScrollPane.setBounds(437, 421, 428, 157);
    }
    return jScrollPane;
  }

  /**
   * This method initializes txtStatus  
   *  
   * @return javax.swing.JTextArea  
   */
  private JTextArea getTxtStatus()
  {
    if (txtStatus == null)
    {
      txtStatus = new JTextArea();
      txtStatus.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
      txtStatus.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
    }
    return txtStatus;
  }

	/**
	 * Builds a 12-hour time with no AM/PM and no zero padding; at 13:05:03.007 the result is
	 * "1:5:3.7".
	 */
	String getCurrentTime()
  {
	    Calendar calendar = Calendar.getInstance ();

	    // Calendar.HOUR runs 0 to 11, so midnight and noon both read 0 and are shown as 12 below.
	    int hour = calendar.get (Calendar.HOUR);

	    if (hour == 0)
	      hour = 12;

	    int minute = calendar.get (Calendar.MINUTE);
	    int second = calendar.get (Calendar.SECOND);
	    int msec = calendar.get (Calendar.MILLISECOND);
	    String strNow = new String("" + hour + ":" + minute + "" + ":" + second + "" + "." + msec);
	    return strNow;
	}

  /**
   * Each update method moves the caret to the end of the text so the scroll pane follows the
   * newest entry.
   */
  public void updateStatusln(String str)
  {
    txtStatus.append(getCurrentTime() + ": "); 
    txtStatus.append(str + "\n");
    txtStatus.setCaretPosition(txtStatus.getText().length());
  }

  public void updateStatusNoTime(String str)
  {
    txtStatus.append(str);
    txtStatus.setCaretPosition(txtStatus.getText().length());
  }

  /**
   * Unlike updateStatusln, this adds no trailing newline, so callers must end the text themselves.
   */
  public void updateStatus(String str)
  {
    txtStatus.append(getCurrentTime() + ": ");
    txtStatus.append(str);
    txtStatus.setCaretPosition(txtStatus.getText().length());
  }

  /**
   * Logs only the exception's toString, with no stack trace.
   */
  public void updateStatus(Exception e)
  {
    txtStatus.append(getCurrentTime() + ": ");
    txtStatus.append(e.toString() + "\n");
    txtStatus.setCaretPosition(txtStatus.getText().length());
  }
  
  /**
   * Lets other classes ask the common panel for a refresh without holding a reference to it.
   */
  public void UpdateCommonProperties()
  {
  	pnlCommon.UpdateCommonProperties();
  }
  
	/**
	 * This method initializes pnlLineDisplay	
	 * 	
	 * @return LineDisplayPanel	
	 */
	private LineDisplayPanel getPnlLineDisplay() {
		if (pnlLineDisplay == null) {
			pnlLineDisplay = new LineDisplayPanel();
		}
		return pnlLineDisplay;
	}

	/**
	 * This method initializes pnlKeyboard	
	 * 	
	 * @return KeyboardPanel	
	 */
	private KeyboardPanel getPnlKeyboard() {
		if (pnlKeyboard == null) {
			pnlKeyboard = new KeyboardPanel();
		}
		return pnlKeyboard;
	}

	/**
	 * This method initializes pnlScanner	
	 * 	
	 * @return ScannerPanel	
	 */
	private ScannerPanel getPnlScanner() {
		if (pnlScanner == null) {
			pnlScanner = new ScannerPanel();
		}
		return pnlScanner;
	}

	/**
	 * This method initializes pnlPINPad	
	 * 	
	 * @return PINPanel	
	 */
	private PINPanel getPnlPINPad(final MSRPanel msrPanel) {
		// The parameter is ignored; the panel is built with its no-argument constructor.
		if (pnlPINPad == null) {
			pnlPINPad = new PINPanel();
		}
		return pnlPINPad;
	}

	/**
	 * This method initializes pnlMSR	
	 * 	
	 * @return MSRPanel	
	 */
	private MSRPanel getPnlMSR() {
		if (pnlMSR == null) {
			pnlMSR = new MSRPanel();
		}
		return pnlMSR;
	}

	/**
	 * This method initializes pnlSigCap	
	 * 	
	 * @return SigCapPanel	
	 */
	private SigCapPanel getPnlSigCap() {
		if (pnlSigCap == null) {
			pnlSigCap = new SigCapPanel();
		}
		return pnlSigCap;
	}

	/**
	 * This method initializes pnlTone	
	 * 	
	 * @return TonePanel	
	 */
	private TonePanel getPnlTone() {
		if (pnlTone == null) {
			pnlTone = new TonePanel();
		}
		return pnlTone;
	}

	private CommonPanel getPnlCommon() {
		if (pnlCommon == null) {
			pnlCommon = new CommonPanel();
		}
		return pnlCommon;
	}

	private DirectIOSysPanel getPnlDirectSys() {
		if (pnlDirectSys == null) {
			pnlDirectSys = new DirectIOSysPanel();
		}
		return pnlDirectSys;
	}

	private DirectIOScriptPanel getPnlDirectScript() {
		if (pnlDirectScript == null) {
			pnlDirectScript = new DirectIOScriptPanel();
		}
		return pnlDirectScript;
	}

	private DirectIODisplayPanel getPnlDirectDisplay() {
		if (pnlDirectDisplay == null) {
			pnlDirectDisplay = new DirectIODisplayPanel();
		}
		return pnlDirectDisplay;
	}

	private DirectIOVariablesPanel getPnlDirectVariables() {
		if (pnlDirectVariables == null) {
			pnlDirectVariables = new DirectIOVariablesPanel();
		}
		return pnlDirectVariables;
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
      jButton.setSize(60, 25);
      jButton.setText("Clear");
      jButton.setLocation(440, 391);
      jButton.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          // Empties the on-screen log only; a file saved earlier is left unchanged.
          txtStatus.setText("");
        }
      });
    }
    return jButton;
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
      jButton1.setSize(115, 25);
      jButton1.setLocation(505, 391);
      jButton1.setText("Store Log To File");
      jButton1.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          try{
            String sFileName = jLogFilenameTextField.getText();
            // An empty field selects the default log path, which is then written back to the field
            // so the user can see where the log went.
            if (sFileName.equals(""))
            {
              sFileName = new String("C:\\temp\\ultratester.log");
            }
            jLogFilenameTextField.setText(sFileName);
            // Opening the stream truncates any existing file, so each save replaces the file's
            // contents with the full current log.
            FileOutputStream fosRawData = new FileOutputStream(sFileName);

            try
            {
              // Converts the text with the platform default charset, and the finally block closes
              // the stream even if the write fails.
              fosRawData.write(txtStatus.getText().getBytes());
            }
            finally
            {
              fosRawData.close();
            }
           }catch(FileNotFoundException noFile)
             {
               // FileOutputStream throws this when the path is a directory, cannot be created, or
               // cannot be opened, not only when a file is missing.
               JOptionPane.showMessageDialog(null, "ERROR. The specified file cannot be found!",
                               "ERROR", JOptionPane.ERROR_MESSAGE);
             }
           catch (Exception x)
           {
             // Other I/O failures are written to the log instead of being shown in a dialog.
             updateStatus(x);
           }
        }
      });
    }
    return jButton1;
  }

	/**
	 * This method initializes jLogFilenameTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
  private JTextField getJLogFilenameTextField()
  {
    if (jLogFilenameTextField == null)
    {
      jLogFilenameTextField = new JTextField();
      jLogFilenameTextField.setBounds(625, 391, 200, 25);
      jLogFilenameTextField.setText("");
    }
    return jLogFilenameTextField;
  }

	/**
	 * This method initializes btnBrowse	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new JButton();
			btnBrowse.setBounds(830, 391, 33, 25);
			btnBrowse.setText("...");
			btnBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					 FileFilter filter = new FileFilter()
					 {
						
						 public boolean accept(final File f)
						 {
							 // Directories are always accepted so the user can move through
							 // folders in the chooser.
							 if (f.isDirectory()) return true;
							 final int n = f.getName().length();
							 if (n < 3) return false;
							 // Only the last three characters are compared, ignoring case, so
							 // "run.LOG" matches; because no dot is checked, a name such as
							 // "catalog" matches too.
							 final String ext = f.getName().substring(n - 3);
							 if (ext != null)
							 {
								 if (ext.equalsIgnoreCase("log"))
									 return true;
							 }
							 return false;
						 } 

						 public String getDescription()
						 {
							 return "Log Files (*.log)";
						 }
					 };
					 chooser.addChoosableFileFilter(filter);
					 // An open dialog is used only to pick a path, which goes into the text field;
					 // nothing is written until the store button is pressed.
					 int returnVal = chooser.showOpenDialog(MainFrame.getInstance());
					 if(returnVal == JFileChooser.APPROVE_OPTION)
					 {   
						 try
						 {
							 // The canonical path resolves relative parts and may throw an
							 // IOException, which is logged and leaves the field unchanged.
							 jLogFilenameTextField.setText(chooser.getSelectedFile().getCanonicalPath());
						 }
						 catch(IOException x)
						 {
							 updateStatus(x);
						 }
					 }
				}
			});
	
		}
		return btnBrowse;
	}

  private Image loadIconImage()
  {
    ClassLoader cl = this.getClass().getClassLoader();
    // The image path is resolved from the classpath root through the class loader, not relative to
    // this class's package.
    ImageIcon theIcon = new ImageIcon(cl.getResource("com/draverio/resources/images/16x16.gif"));
    return theIcon.getImage(); 
  }

}
