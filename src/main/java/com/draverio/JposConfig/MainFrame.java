/*
 * Swing window for editing device entries in a JavaPOS XML configuration file and for keeping
 * matching per-device keys under the Windows local machine registry hive. main loads the XML
 * through xmlHelper, builds the single frame, fills the fixed choice lists in LoadGUI and shows
 * the frame. Choosing an entry calls SetGUIProperties, which clears every field through disableGUI
 * and then fills and enables only the fields that the entry's category, bus and stored properties
 * call for. Each field listener writes a changed value straight into the in-memory XML and sets
 * mbModified; the file on disk changes only when Save or the exit prompt writes populatorFileName.
 * mbIgnoreStateChange is raised whenever the code itself fills or clears fields, so those changes
 * are never written back as edits.
 */
package com.draverio.JposConfig;

import com.draverio.jpos.VendorJposEntryConst;
import com.draverio.registry.WindowsRegistry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import jpos.loader.JposServiceLoader;
import jpos.profile.JposDevCats;
import jpos.util.JposProperties;

/**
 * Single window of the application; one instance is kept in mFrame and reached through
 * getInstance. Every component is built once by its lazy getter and placed with absolute bounds on
 * null layouts, so moving or resizing a control means editing its setBounds numbers.
 */
public class MainFrame extends JFrame {

    /**
     * Holds the one frame; both getInstance and the constructor assign it.
     */
    private static MainFrame mFrame = null;


    /**
     * In-memory configuration document. Every listener reads and writes entry properties here,
     * keyed by the logical name selected in cmbLogicalName. Edits reach disk only through
     * saveXMLFile.
     */
    private xmlHelper mXmlHelp = new xmlHelper();
    /**
     * Guard raised while code, not the user, changes field contents. Every listener returns at
     * once while it is true, so filling, clearing or reselecting fields never writes into the XML
     * or sets mbModified.
     */
    private boolean mbIgnoreStateChange = false;
    /**
     * Unsaved-changes flag: set by any listener that stores a changed value and by New and Delete.
     * Only a successful Save clears it. exitApplication prompts to save only while it is true.
     */
    private boolean mbModified = false;
    /**
     * Path of the XML file that is loaded and saved, relative to the working directory unless
     * replaced. main may replace it from the JavaPOS property and then from the system property of
     * the same name.
     */
    private static String populatorFileName = "res/jpos.xml";

    /**
     * Registry access, used only by the New and Delete handlers to create and remove per-device
     * keys.
     */
    private WindowsRegistry mRegistry = new WindowsRegistry();
    /**
     * Base key in the local machine hive; device keys are built as this base, a backslash, a
     * category subkey name, a backslash and the logical name.
     */
    private static final String strKeyBase = "SOFTWARE\\OLEforRetail\\ServiceOPOS";


    /**
     * Root panel with a null layout holding the top controls, the category-specific fields and the
     * three bus panels.
     */
    private JPanel jContentPane = null;

    //Main Display Fields
    private JLabel jLabel = null;
    /**
     * Lists every logical name from the XML. Its selected item is the entry that every field
     * listener edits, so the listeners depend on it holding a selection.
     */
    private JComboBox cmbLogicalName = null;
    private JLabel jLabel1 = null;
    /**
     * Shows the entry's deviceCategory. The Delete handler reads its text back to choose the
     * registry subkey, so it must match the selected entry.
     */
    private JTextField txtDevCat = null;
    private JLabel jLabel2 = null;
    private JLabel jLabel3 = null;
    private JLabel jLabel4 = null;
    private JLabel jLabel5 = null;
    /**
     * Bus of the selected entry; its value decides which of the RS232, USB and RS485 sections
     * SetGUIProperties fills.
     */
    private JComboBox cmbDeviceBus = null;
    private JComboBox cmbPortName = null;
    private JComboBox cmbBaudRate = null;
    /**
     * Shows parity, data bits and stop bits as one item joined by " - "; its listener splits the
     * item back into three properties.
     */
    private JComboBox cmbParityDataBitsStopBits = null;
    private JButton btnNew = null;
    private JButton btnSave = null;
    private JButton btnDelete = null;
    private JTextField txtLogFile = null;
    private JTextField txtRows = null;
    private JTextField txtColumns = null;
    private JTextField txtCustomForm = null;
    private JComboBox cmbSigFormat = null;
    private JLabel jLabel8 = null;
    private JLabel jLabel9 = null;
    private JLabel jLabel10 = null;
    private JLabel jLabel11 = null;
    private JLabel jLabel12 = null;
    private JMenuBar jJMenuBar1 = null;
    private JMenu jMenu = null;
    private JMenu jMenu1 = null;
    private JMenuItem jMenuItem = null;
    private JMenuItem jMenuItem1 = null;

    //USB, RS-232 and RS-485 Fields
    private JComboBox cmbFlowControl = null;
    private JLabel jLabel13 = null;
    private JLabel jLabel6 = null;
    /**
     * USB device names; the list depends on the category and is rebuilt for each selected entry.
     */
    private JComboBox cmbUSBDeviceName = null;
    private JLabel jLabel7 = null;
    private JTextField txtSerialNumber = null;
    private JTextField txtPOSSlot = null;
    private JTextField txtPOSPort = null;
    private JPanel jPanel = null;
    private JTextField txtPOSDeviceID = null;
    private JLabel jLabel14 = null;
    private JLabel jLabel15 = null;
    private JLabel jLabel16 = null;
    /**
     * Mirrors the POSInit property, stored as the strings true or false.
     */
    private JCheckBox chkInitPOS = null;
    private JPanel jPanel1 = null;
    private JPanel jPanel2 = null;


    /**
     * Loads the configuration, builds and centers the frame, fills it and shows it. Any Throwable
     * on this path is printed and ends the process with status 1.
     */
    public static void main(String[] args) {
        // Read first so that a populatorFile property defined in the JavaPOS properties can choose
        // which XML file is loaded below.
        JposProperties jposProperties = JposServiceLoader.getManager()
                .getProperties();
        try {
            //Create a System Native Look & Feel.
            try {
                // A failure to set the native look and feel is ignored and the default one stays
                // in use.
                UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
            } catch(Exception e) {}

            //Create and show the frame.
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

            // The first getInstance call builds the frame. Centering example: on a 1280 by 1024
            // screen with the 656 by 512 frame, x = (1280-656)/2 = 312 and y = (1024-512)/2 = 256.
            int w = getInstance().getSize().width;
            int h = getInstance().getSize().height;
            int x = (dim.width-w)/2;
            int y = (dim.height-h)/2;
            getInstance().setLocation(x, y);
            if(jposProperties.isPropertyDefined("jpos.config.populatorFile"))
                setPopulatorFileName(jposProperties.getPropertyString("jpos.config.populatorFile"));
            // The XML must be loaded before LoadGUI, because LoadGUI reads the logical names from
            // mXmlHelp.
            getInstance().mXmlHelp.loadFromXMLFile(populatorFileName);
            // After loading, a system property of the same name, if set, becomes the file that
            // Save and exit write; otherwise the loaded name is kept.
            setPopulatorFileName(System.getProperty("jpos.config.populatorFile", populatorFileName));
            // Runs before setVisible so the frame first appears already showing the first entry.
            getInstance().LoadGUI();
            getInstance().setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Builds the frame on the first call and returns the same instance on every later call.
     */
    public static MainFrame getInstance() {
        if (mFrame == null) {
            mFrame = new MainFrame();
        }
        return mFrame;
    }

    private MainFrame() {

        // Assigned before initialize so that a getInstance call made while the frame is being
        // built returns this frame instead of constructing another.
        mFrame = this;

        initialize();

    }
    /**
     * Sets size, content, menu and icon. The frame stays hidden until main shows it, and its size
     * is fixed because every child uses absolute bounds.
     */
    private void initialize() {

            this.setSize(656, 512);
            this.setContentPane(getJContentPane());
            this.setJMenuBar(getJJMenuBar1());
            this.setTitle("Acme Devices Corp. UnifiedPOS Configuration Application");
            this.setIconImage(loadIconImage());
            this.setVisible(false);
            this.setResizable(false);
            // The close button does nothing by itself; the MainFrameClosure listener added next
            // decides what closing does.
            this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new MainFrameClosure(this));


    }

    /**
         * This method initializes jContentPane
         *
         * @return javax.swing.JPanel
         */
    private JPanel getJContentPane() {
            // Built once. The three panel getters create their own children, so after this call
            // the RS232, USB and RS485 controls exist; LoadGUI, disableGUI and SetGUIProperties
            // use those fields directly and rely on this having run during initialize.
            if(jContentPane == null) {
                    jContentPane = new JPanel();
                    jContentPane.setLayout(null);
                    jContentPane.add(getJLabel(), null);
                    jContentPane.add(getCmbLogicalName(), null);
                    jContentPane.add(getJLabel1(), null);
                    jContentPane.add(getTxtDevCat(), null);
                    jContentPane.add(getJLabel2(), null);
                    jContentPane.add(getCmbDeviceBus(), null);
                    jContentPane.add(getBtnNew(), null);
                    jContentPane.add(getBtnSave(), null);
                    jContentPane.add(getBtnDelete(), null);
                    jContentPane.add(getTxtLogFile(), null);
                    jContentPane.add(getTxtRows(), null);
                    jContentPane.add(getTxtColumns(), null);
                    jContentPane.add(getTxtCustomForm(), null);
                    jContentPane.add(getCmbSigFormat(), null);
                    jContentPane.add(getJLabel8(), null);
                    jContentPane.add(getJLabel9(), null);
                    jContentPane.add(getJLabel10(), null);
                    jContentPane.add(getJLabel11(), null);
                    jContentPane.add(getJLabel12(), null);
                    jContentPane.add(getJPanel(), null);
                    jContentPane.add(getJPanel1(), null);
                    jContentPane.add(getJPanel2(), null);
            }
            return jContentPane;
    }

    /**
         * This method initializes jLabel
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel() {
            // Label getters only fix text, position and alignment; they hold no state and have no
            // listeners.
            if(jLabel == null) {
                    jLabel = new JLabel();
                    jLabel.setBounds(91, 20, 64, 24);
                    jLabel.setText("Entry Name:");
                    jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return jLabel;
    }

    /**
         * This method initializes cmbLogicalName
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbLogicalName() {
            if(cmbLogicalName == null) {
                    cmbLogicalName = new JComboBox();
                    cmbLogicalName.setBounds(158, 20, 143, 24);
                    cmbLogicalName.setName("cmbLogicalName");
                    cmbLogicalName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    // Item events arrive both for the deselected and for the newly selected item,
                    // so one user change calls SetGUIProperties twice, each time with the current
                    // selected index. The guard stops the calls caused by SetGUIProperties
                    // selecting an index itself.
                    cmbLogicalName.addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        SetGUIProperties(cmbLogicalName.getSelectedIndex());
                        }});
            }
            return cmbLogicalName;
    }

    /**
         * This method initializes jLabel1
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel1() {
            if(jLabel1 == null) {
                    jLabel1 = new JLabel();
                    jLabel1.setBounds(58, 49, 97, 24);
                    jLabel1.setText("Device Category:");
                    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return jLabel1;
    }

    /**
         * This method initializes txtDevCat
         *
         * @return javax.swing.JTextField
         */
    private JTextField getTxtDevCat() {
            if(txtDevCat == null) {
                    txtDevCat = new JTextField();
                    txtDevCat.setBounds(158, 49, 142, 24);
                    // Not editable: the category is set when an entry is created and only
                    // displayed here.
                    txtDevCat.setEditable(false);
                    txtDevCat.setName("txtDevCat");
                    txtDevCat.setBackground(SystemColor.info);
                    txtDevCat.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            }
            return txtDevCat;
    }

    /**
         * This method initializes jLabel2
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel2() {
            if(jLabel2 == null) {
                    jLabel2 = new JLabel();
                    jLabel2.setBounds(95, 78, 60, 24);
                    jLabel2.setText("Device Bus:");
            }
            return jLabel2;
    }

    /**
         * This method initializes jLabel3
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel3() {
            if(jLabel3 == null) {
                    jLabel3 = new JLabel();
                    jLabel3.setBounds(98, 22, 53, 24);
                    jLabel3.setText("Port Name:");
            }
            return jLabel3;
    }

    /**
         * This method initializes jLabel4
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel4() {
            if(jLabel4 == null) {
                    jLabel4 = new JLabel();
                    jLabel4.setBounds(96, 51, 55, 24);
                    jLabel4.setText("Baud Rate:");
            }
            return jLabel4;
    }

    /**
         * This method initializes jLabel5
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel5() {
            if(jLabel5 == null) {
                    jLabel5 = new JLabel();
                    jLabel5.setBounds(13, 80, 138, 24);
                    jLabel5.setText("Parity - Data Bits - Stop Bits:");
            }
            return jLabel5;
    }

    /**
         * This method initializes cmbDeviceBus
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbDeviceBus() {
            if(cmbDeviceBus == null) {
                    cmbDeviceBus = new JComboBox();
                    cmbDeviceBus.setBounds(158, 78, 142, 24);
                    cmbDeviceBus.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    cmbDeviceBus.addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        // The guard matters here because SetGUIProperties empties and refills this
                        // combo, which fires item events of its own.
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = (String)cmbDeviceBus.getSelectedItem();
                        // A stored value of null never equals the chosen text, so a missing
                        // deviceBus property is written on the first choice.
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "deviceBus");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("deviceBus", strNewValue, strName);
                            mbModified = true;
                            // Rebuilds the whole form for the new bus; without this, the fields of
                            // the previous bus would stay enabled and the new bus's fields would
                            // stay empty.
                            SetGUIProperties(cmbLogicalName.getSelectedIndex());
                        }
                        }});
            }
            return cmbDeviceBus;
    }

    /**
         * This method initializes cmbPortName
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbPortName() {
            if(cmbPortName == null) {
                    cmbPortName = new JComboBox();
                    cmbPortName.setBounds(154, 22, 142, 24);
                    cmbPortName.setName("cmbPortName");
                    cmbPortName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    cmbPortName.addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        // Same compare-then-write pattern as every field listener: the XML is
                        // changed and mbModified set only when the chosen text differs, ignoring
                        // case, from the stored value.
                        String strNewValue = (String)cmbPortName.getSelectedItem();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "portName");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("portName", strNewValue, strName);
                            mbModified = true;
                        }
                        }});
            }
            return cmbPortName;
    }

    /**
         * This method initializes cmbBaudRate
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbBaudRate() {
            if(cmbBaudRate == null) {
                    cmbBaudRate = new JComboBox();
                    cmbBaudRate.setBounds(154, 51, 142, 24);
                    cmbBaudRate.setName("cmbBaudRate");
                    cmbBaudRate.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    cmbBaudRate.addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        // Stored as the baudRate property of the selected entry.
                        String strNewValue = (String)cmbBaudRate.getSelectedItem();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "baudRate");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("baudRate", strNewValue, strName);
                            mbModified = true;
                        }
                    }});
            }
            return cmbBaudRate;
    }

    /**
         * This method initializes cmbParityDataBitsStopBits
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbParityDataBitsStopBits() {
            if(cmbParityDataBitsStopBits == null) {
                    cmbParityDataBitsStopBits = new JComboBox();
                    cmbParityDataBitsStopBits.setBounds(154, 80, 142, 24);
                    cmbParityDataBitsStopBits.setName("cmbParityDataBitsStopBits");
                    cmbParityDataBitsStopBits.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    cmbParityDataBitsStopBits.addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = (String)cmbParityDataBitsStopBits.getSelectedItem();
                        // Builds the stored value in the same "parity - dataBits - stopBits" form
                        // as the combo items, so an unchanged selection compares equal and nothing
                        // is written.
                        StringBuffer sbOldValue = new StringBuffer();
                        sbOldValue.append
                            (mXmlHelp.getJposEntryPropertyValue(strName, "parity"));
                        sbOldValue.append(" - ");
                        sbOldValue.append(mXmlHelp.getJposEntryPropertyValue(strName, "dataBits"));
                        sbOldValue.append(" - ");
                        sbOldValue.append(mXmlHelp.getJposEntryPropertyValue(strName, "stopBits"));
                        String strOldValue = sbOldValue.toString();
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            // The delimiters are the single characters space and hyphen, not the
                            // three-character string. For example, "N - 8 - 1" yields the tokens
                            // N, 8 and 1, which go in that order to parity, dataBits and stopBits.
                            StringTokenizer stWordLength =
                                new StringTokenizer(strNewValue, " - ", false);
                            int i = 0;
                            while(stWordLength.hasMoreElements()) {
                                if(i == 0) {
                                    mXmlHelp.setJposEntryPropertyValue("parity", stWordLength.nextToken(), strName);
                                }else if(i == 1) {
                                    mXmlHelp.setJposEntryPropertyValue("dataBits", stWordLength.nextToken(), strName);
                                }else if(i == 2) {
                                    mXmlHelp.setJposEntryPropertyValue("stopBits", stWordLength.nextToken(), strName);
                                }
                                i++;
                            }
                            // Set once, after all three properties have been written.
                            mbModified = true;
                        }
                    }});
            }
            return cmbParityDataBitsStopBits;
    }

    /**
         * This method initializes btnNew
         *
         * @return javax.swing.JButton
         */
    private JButton getBtnNew() {
            if(btnNew == null) {
                    btnNew = new JButton();
                    btnNew.setBounds(475, 18, 104, 27);
                    btnNew.setText("New Entry...");
                    btnNew.setName("btnNew");
                    btnNew.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        // The dialog receives every logical name currently in the XML.
                        String [] strNames = mXmlHelp.getAllLogicalNames();
                        NewDeviceDlg dlg = new NewDeviceDlg();
                        dlg.setLogicalNames(strNames);
                        // Modal, so show blocks until the dialog closes and its result fields can
                        // then be read.
                        dlg.setModal(true);
                        dlg.show();
                        String strDevID = dlg.mstrDevID;
                        String strDevCat = dlg.mstrDevCat;
                        // With a null device ID nothing is added and no state changes.
                        if(strDevID != null) {
                            mbModified = true;
                            // The XML entry is added before the category is examined; the registry
                            // key and the combo item follow only for the categories listed below.
                            mXmlHelp.addNewJposEntry(strDevID, strDevCat);
                            String strValue = new String();
                            String strKey = new String();
                            // Each listed category gives a registry subkey name and a value string
                            // for the device key. When no branch matches, the handler returns
                            // here, before any registry work and without adding the name to
                            // cmbLogicalName.
                            if(strDevCat == JposDevCats.MSR_DEVCAT.toString()) {
                                strKey = "MSR";
                                strValue = "HHPMsr.so";
                            }else if(strDevCat == JposDevCats.PINPAD_DEVCAT.toString()) {
                                strKey = "PINPad";
                                strValue = "HHPPin.so";
                            }else if(strDevCat == JposDevCats.SCANNER_DEVCAT.toString()) {
                                strKey = "Scanner";
                                strValue = "HHPScanner.so";
                            }else if(strDevCat == JposDevCats.SIGNATURECAPTURE_DEVCAT.toString()) {
                                strKey = "SignatureCapture";
                                strValue = "HHPSig.so";
                            }else if(strDevCat == JposDevCats.TONEINDICATOR_DEVCAT.toString()) {
                                strKey = "ToneIndicator";
                                strValue = "HHPTone.so";
                            }else if(strDevCat == JposDevCats.POSKEYBOARD_DEVCAT.toString()) {
                                strKey = "POSKeyboard";
                                strValue = "HHPKbd.so";
                            }else if(strDevCat == JposDevCats.LINEDISPLAY_DEVCAT.toString()) {
                                strKey = "LineDisplay";
                                strValue = "HHPLine.so";
                            }else {
                                return;
                            }
                            // The category key is created before the device key under it.
                            mRegistry.CreateLocalMachineKey(
                                        new StringBuffer(strKeyBase).append("\\").append(strKey).toString(),
                                        "", "");
                            String strDevKey =
                                new StringBuffer(strKeyBase).append("\\").append(strKey).append("\\").append(strDevID).toString();
                            // Any existing key for this logical name is removed first, so the key
                            // is created again holding only the new value string.
                            mRegistry.DeleteLocalMachineKey(strDevKey);
                            mRegistry.CreateLocalMachineKey(strDevKey, "", strValue);
                            // Selecting the new name fires the logical-name listener with the
                            // guard down, which shows the new entry through SetGUIProperties.
                            cmbLogicalName.addItem(strDevID);
                            cmbLogicalName.setSelectedItem(strDevID);
                        }
                        }});

            }
            return btnNew;
    }

    /**
         * This method initializes btnSave
         *
         * @return javax.swing.JButton
         */
    private JButton getBtnSave() {
            if(btnSave == null) {
                    btnSave = new JButton();
                    btnSave.setBounds(476, 49, 104, 27);
                    btnSave.setText("Save To XML");
                    btnSave.setName("btnSave");
                    btnSave.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        try {
                            // Writes the whole in-memory document to populatorFileName. mbModified
                            // is cleared only when the write returns normally, so after a failed
                            // save the exit prompt still appears.
                            mXmlHelp.saveXMLFile(populatorFileName);
                            mbModified = false;
                        } catch(Exception ex) {
                            // An IOException gets a message about the file itself and any other
                            // exception a general one; in both cases the in-memory edits remain.
                            if(ex instanceof IOException) {
                                JOptionPane.showMessageDialog(
                                    btnSave.getParent(),
                                    "Error while saving UnifiedPOS configuration to file. Changes to configuration will not be saved.",
                                    "Save UnifiedPOS Configuration",
                                    JOptionPane.ERROR_MESSAGE);
                            }else {
                                JOptionPane.showMessageDialog(
                                    btnSave.getParent(),
                                    "Error saving UnifiedPOS configuration. Changes to configuration will not be saved.",
                                    "Save UnifiedPOS Configuration",
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }});
            }
            return btnSave;
    }

    /**
         * This method initializes btnDelete
         *
         * @return javax.swing.JButton
         */
    private JButton getBtnDelete() {
            if(btnDelete == null) {
                    btnDelete = new JButton();
                    btnDelete.setBounds(477, 80, 104, 27);
                    btnDelete.setText("Delete Entry");
                    btnDelete.setName("btnDelete");
                    btnDelete.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String deviceid =
                            (String)cmbLogicalName.getSelectedItem();
                        // The index is captured now so the same row is removed after the dialogs
                        // below.
                        int deviceIndex = cmbLogicalName.getSelectedIndex();
                        // With nothing selected there is nothing to delete.
                        if (deviceid == null)
                            return;

                        // At least one entry is always kept: the last remaining entry cannot be
                        // deleted.
                        if(cmbLogicalName.getItemCount() == 1) {
                            JOptionPane.showMessageDialog(
                                null,
                                "Can not delete device - need at least one device defined in configuration file.",
                                "Delete Acme Devices Corp. UnifiedPOS Device",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        int reply = JOptionPane.showConfirmDialog
                             (null,
                             new StringBuffer("Do you really want to delete device ")
                             .append(deviceid).append("?").toString(),
                             "Delete Acme Devices Corp. UnifiedPOS Device",
                             JOptionPane.YES_NO_OPTION,
                             JOptionPane.QUESTION_MESSAGE);
                        // Only Yes deletes; No or closing the dialog leaves everything unchanged.
                        if(reply == JOptionPane.YES_OPTION) {
                            // The entry leaves the XML first; the registry key and the combo item
                            // follow.
                            mXmlHelp.deleteJposEntry(deviceid);
                            mbModified = true;

                            // Remove the matching registry key
                            String strDevID = (String)cmbLogicalName.getSelectedItem();
                            // The category text picks the registry subkey with the same names the
                            // New handler uses. PINPad is compared ignoring case, the others
                            // exactly. With no match strKey is null and no key is deleted.
                            String strDevCat = txtDevCat.getText();
                            String strKey = new String();
                            if(strDevCat.equals(JposDevCats.MSR_DEVCAT.toString())) {
                                strKey = "MSR";
                            }else if(strDevCat.equalsIgnoreCase(JposDevCats.PINPAD_DEVCAT.toString())) {
                                strKey = "PINPad";
                            }else if(strDevCat.equals(JposDevCats.SCANNER_DEVCAT.toString())) {
                                strKey = "Scanner";
                            }else if(strDevCat.equals(JposDevCats.SIGNATURECAPTURE_DEVCAT.toString())) {
                                strKey = "SignatureCapture";
                            }else if(strDevCat.equals(JposDevCats.TONEINDICATOR_DEVCAT.toString())) {
                                strKey = "ToneIndicator";
                            }else if(strDevCat.equals(JposDevCats.POSKEYBOARD_DEVCAT.toString())) {
                                strKey = "POSKeyboard";
                            }else if(strDevCat.equals(JposDevCats.LINEDISPLAY_DEVCAT.toString())) {
                                strKey = "LineDisplay";
                            }else {
                                strKey = null;
                            }
                            String strDevKey =
                                new StringBuffer(strKeyBase).append("\\").append(strKey).append("\\").append(strDevID).toString();
                            if(strKey != null)
                                mRegistry.DeleteLocalMachineKey(strDevKey);
                            // Raised so that removing the item, which moves the selection, does
                            // not run the logical-name listener.
                            mbIgnoreStateChange = true;
                            cmbLogicalName.setEditable(true);
                            cmbLogicalName.removeItemAt(deviceIndex);
                            cmbLogicalName.setEditable(false);
                            mbIgnoreStateChange = false;
                            // Shows the first remaining entry; the single-entry check above
                            // guarantees one is left.
                            SetGUIProperties(0);
                            return;
                        }
                }});
            }
            return btnDelete;
    }

    /**
         * This method initializes txtLogFile
         *
         * @return javax.swing.JTextField
         */
    private JTextField getTxtLogFile() {
            if(txtLogFile == null) {
                    txtLogFile = new JTextField();
                    txtLogFile.setBounds(414, 303, 190, 24);
                    txtLogFile.setName("txtLogFile");
                    txtLogFile.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    txtLogFile.setHorizontalAlignment(SwingConstants.LEADING);
                    // A caret listener fires on every caret move, including clicks and cursor
                    // keys, not only on edits. The comparison with the stored value keeps such
                    // moves from marking the file modified.
                    txtLogFile.addCaretListener(new javax.swing.event.CaretListener() {
                    public void caretUpdate(javax.swing.event.CaretEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = txtLogFile.getText();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "LogServiceFile");
                        // Because the comparison ignores case, an edit that only changes letter
                        // case is not stored.
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("LogServiceFile", strNewValue, strName);
                            mbModified = true;
                        }
                    }});
            }
            return txtLogFile;
    }

    /**
         * This method initializes txtRows
         *
         * @return javax.swing.JTextField
         */
    private JTextField getTxtRows() {
            if(txtRows == null) {
                    txtRows = new JTextField();
                    txtRows.setBounds(486, 332, 118, 24);
                    txtRows.setName("txtRows");
                    txtRows.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    txtRows.setHorizontalAlignment(SwingConstants.LEFT);
                    txtRows.setMargin(new Insets(4, 5, 2, 4));
                    // Same caret pattern; the text is stored as lineDispRows.
                    txtRows.addCaretListener(new javax.swing.event.CaretListener() {
                    public void caretUpdate(javax.swing.event.CaretEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = txtRows.getText();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "lineDispRows");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("lineDispRows", strNewValue, strName);
                            mbModified = true;
                        }
                    }});
            }
            return txtRows;
    }

    /**
         * This method initializes txtColumns
         *
         * @return javax.swing.JTextField
         */
    private JTextField getTxtColumns() {
            if(txtColumns == null) {
                    txtColumns = new JTextField();
                    txtColumns.setBounds(486, 361, 118, 24);
                    txtColumns.setName("txtColumns");
                    txtColumns.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    txtColumns.setHorizontalAlignment(SwingConstants.LEFT);
                    txtColumns.setMargin(new Insets(4, 5, 2, 4));
                    // Same caret pattern; the text is stored as lineDispCols.
                    txtColumns.addCaretListener(new javax.swing.event.CaretListener() {
                    public void caretUpdate(javax.swing.event.CaretEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = txtColumns.getText();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "lineDispCols");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("lineDispCols", strNewValue, strName);
                            mbModified = true;
                        }
                    }});
            }
            return txtColumns;
    }

    /**
         * This method initializes txtCustomForm
         *
         * @return javax.swing.JTextField
         */
    private JTextField getTxtCustomForm() {
            if(txtCustomForm == null) {
                    txtCustomForm = new JTextField();
                    txtCustomForm.setBounds(486, 390, 118, 24);
                    txtCustomForm.setName("txtCustomForm");
                    txtCustomForm.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    txtCustomForm.setHorizontalAlignment(SwingConstants.LEFT);
                    txtCustomForm.setMargin(new Insets(4, 5, 2, 4));
                    // Same caret pattern; the text is stored as CustomForm.
                    txtCustomForm.addCaretListener(new javax.swing.event.CaretListener() {
                    public void caretUpdate(javax.swing.event.CaretEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = txtCustomForm.getText();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "CustomForm");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("CustomForm", strNewValue, strName);
                            mbModified = true;
                        }
                    }});
            }
            return txtCustomForm;
    }

    /**
         * This method initializes cmbSigFormat
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbSigFormat() {
            if(cmbSigFormat == null) {
                    cmbSigFormat = new JComboBox();
                    cmbSigFormat.setBounds(486, 419, 118, 24);
                    cmbSigFormat.setName("cmbSigFormat");
                    cmbSigFormat.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    // Stored as the format property; the list of choices is filled once in
                    // LoadGUI.
                    cmbSigFormat.addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent e) {
                        if(mbIgnoreStateChange)
                            return;
                        String strName = (String)cmbLogicalName.getSelectedItem();
                        String strNewValue = (String)cmbSigFormat.getSelectedItem();
                        String strOldValue =
                            mXmlHelp.getJposEntryPropertyValue(strName, "format");
                        if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                            mXmlHelp.setJposEntryPropertyValue("format", strNewValue, strName);
                            mbModified = true;
                        }
                    }});
            }
            return cmbSigFormat;
    }

    /**
         * This method initializes jLabel8
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel8() {
            if(jLabel8 == null) {
                    jLabel8 = new JLabel();
                    jLabel8.setBounds(361, 303, 48, 24);
                    jLabel8.setText("Log File:");
                    jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return jLabel8;
    }

    /**
         * This method initializes jLabel9
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel9() {
            if(jLabel9 == null) {
                    jLabel9 = new JLabel();
                    jLabel9.setBounds(425, 332, 57, 24);
                    jLabel9.setText("Text Rows:");
            }
            return jLabel9;
    }

    /**
         * This method initializes jLabel10
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel10() {
            if(jLabel10 == null) {
                    jLabel10 = new JLabel();
                    jLabel10.setBounds(405, 361, 77, 24);
                    jLabel10.setText("Column Rows:");
                    jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return jLabel10;
    }

    /**
         * This method initializes jLabel11
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel11() {
            if(jLabel11 == null) {
                    jLabel11 = new JLabel();
                    jLabel11.setBounds(368, 390, 114, 24);
                    jLabel11.setText("Custom Script Form:");
                    jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return jLabel11;
    }

    /**
         * This method initializes jLabel12
         *
         * @return javax.swing.JLabel
         */
    private JLabel getJLabel12() {
            if(jLabel12 == null) {
                    jLabel12 = new JLabel();
                    jLabel12.setBounds(366, 419, 116, 24);
                    jLabel12.setText("Signature Format:");
                    jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return jLabel12;
    }

    /**
         * This method initializes jJMenuBar1
         *
         * @return javax.swing.JMenuBar
         */
    private JMenuBar getJJMenuBar1() {
            // File menu holds Exit and Help menu holds About.
            if(jJMenuBar1 == null) {
                    jJMenuBar1 = new JMenuBar();
                    jJMenuBar1.add(getJMenu());
                    jJMenuBar1.add(getJMenu1());
            }
            return jJMenuBar1;
    }

    /**
         * This method initializes jMenu
         *
         * @return javax.swing.JMenu
         */
    private JMenu getJMenu() {
            if(jMenu == null) {
                    jMenu = new JMenu();
                    jMenu.add(getJMenuItem1());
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
            if(jMenu1 == null) {
                    jMenu1 = new JMenu();
                    jMenu1.add(getJMenuItem());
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
            if(jMenuItem == null) {
                    jMenuItem = new JMenuItem();
                    jMenuItem.setText("About...");
                    jMenuItem.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Modal and owned by the frame; show blocks until the dialog closes.
                        AboutDlg About = new AboutDlg(MainFrame.getInstance());
                        About.setModal(true);
                        About.show();
                    }});
               }
            return jMenuItem;
    }

    /**
         * This method initializes jMenuItem1
         *
         * @return javax.swing.JMenuItem
         */
    private JMenuItem getJMenuItem1() {
            if(jMenuItem1 == null) {
                    jMenuItem1 = new JMenuItem();
                    jMenuItem1.setText("Exit");
                    jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                            // Exit goes through the same save prompt as any other call to
                            // exitApplication.
                            exitApplication();
                    }});
            }
            return jMenuItem1;
    }

    /**
     * Ends the process, first asking whether to save when mbModified is set.
     */
    void exitApplication()
    {
        // With no unsaved changes the process exits here and the prompt below is never reached.
        if(!mbModified) {
            this.setVisible(false);
            this.dispose();
            System.exit(0);
        }
        // If the device has been modified, prompt the user to save
        try {
            int reply = JOptionPane.showConfirmDialog
                (this,
                "Save changes before Exiting?",
                "Acme Devices Corp. UnifiedPos Config - Exit",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            // Cancel returns to the frame with nothing saved and the process still running.
            if(reply == JOptionPane.CANCEL_OPTION)
                return;
            // Yes writes the XML before exiting; No skips the save and exits.
            if(reply == JOptionPane.YES_OPTION)
                 mXmlHelp.saveXMLFile(populatorFileName);
        } catch(Exception e) {
            // A failed save shows an error and returns without exiting, so the unsaved edits stay
            // in memory.
            JOptionPane.showMessageDialog(
                this,
                "Error saving UnifiedPOS configuration. Changes to configuration have not been saved.",
                "Save UnifiedPOS Configuration",
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        setVisible(false);
        dispose();
        System.exit(0);
    }

    /**
         * This method initializes cmbFlowControl
         *
         * @return javax.swing.JComboBox
         */
    private JComboBox getCmbFlowControl() {
        if(cmbFlowControl == null) {
            cmbFlowControl = new JComboBox();
            cmbFlowControl.setBounds(154, 109, 142, 24);
            cmbFlowControl.setName("cmbFlowControl");
            cmbFlowControl.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Flow control is stored in the rts property of the selected entry.
            cmbFlowControl.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strNewValue = (String)cmbFlowControl.getSelectedItem();
                String strOldValue =
                    mXmlHelp.getJposEntryPropertyValue(strName, "rts");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("rts", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return cmbFlowControl;
    }

    /**
     * This method initializes jLabel13
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel13() {
            if(jLabel13 == null) {
                    jLabel13 = new JLabel();
                    jLabel13.setBounds(87, 109, 64, 24);
                    jLabel13.setText("Flow Control:");
            }
            return jLabel13;
    }

    /**
     * Fills the lists that stay fixed for the whole session and shows the first entry. The guard
     * stays raised throughout, because adding the first item to an empty combo selects it and
     * fires an item event.
     */
    void LoadGUI() {
        mbIgnoreStateChange = true;
        String [] strNames = mXmlHelp.getAllLogicalNames();
        for(int i = 0; i < Array.getLength(strNames); i++) {
            cmbLogicalName.addItem(strNames[i]);
        }
        // Add SIG FORMAT Values
        for(int i = 0; i < VendorJposEntryConst.SIG_FORMAT_VALUES.length; i++) {
            cmbSigFormat.addItem(VendorJposEntryConst.SIG_FORMAT_VALUES[i]);
        }
        // Port names and flow-control values do not depend on the entry, unlike the bus, baud and
        // word-length lists that SetGUIProperties rebuilds each time.
        for(int i = 0; i < VendorJposEntryConst.RS232_PORT_NAME_VALUES.length; i++) {
            cmbPortName.addItem(VendorJposEntryConst.RS232_PORT_NAME_VALUES[i]);
        }
        for(int i = 0; i < VendorJposEntryConst.RS232_FLOW_CONTROL_VALUES.length; i++) {
            cmbFlowControl.addItem(VendorJposEntryConst.RS232_FLOW_CONTROL_VALUES[i]);
        }
        // Index 0 is the first logical name; with no names at all SetGUIProperties only clears the
        // fields.
        SetGUIProperties(0);
        mbIgnoreStateChange = false;
    }

    /**
     * Returns every bus and property field to a blank, disabled state with the control background
     * color; SetGUIProperties then enables only the fields the selected entry uses.
     */
    void disableGUI() {
        mbIgnoreStateChange = true;
        cmbUSBDeviceName.setEnabled(false);
        // Index -1 clears the selection; the guard keeps the resulting item events from being
        // written.
        cmbUSBDeviceName.setSelectedIndex(-1);
        txtSerialNumber.setText("");
        txtSerialNumber.setEditable(false);
        txtSerialNumber.setBackground(SystemColor.control);
        cmbBaudRate.setEnabled(false);
        cmbBaudRate.setSelectedIndex(-1);
        cmbPortName.setEnabled(false);
        cmbPortName.setSelectedIndex(-1);
        cmbParityDataBitsStopBits.setEnabled(false);
        cmbParityDataBitsStopBits.setSelectedIndex(-1);
        cmbDeviceBus.setEnabled(false);
        cmbDeviceBus.setSelectedIndex(-1);
        cmbFlowControl.setEnabled(false);
        cmbFlowControl.setSelectedIndex(-1);
        txtDevCat.setText("");
        txtDevCat.setBackground(SystemColor.control);
        txtRows.setText("");
        txtRows.setEditable(false);
        txtRows.setBackground(SystemColor.control);
        txtColumns.setText("");
        txtColumns.setEditable(false);
        txtColumns.setBackground(SystemColor.control);
        txtLogFile.setText("");
        txtLogFile.setEditable(false);
        txtLogFile.setBackground(SystemColor.control);
        txtCustomForm.setText("");
        txtCustomForm.setEditable(false);
        txtCustomForm.setBackground(SystemColor.control);
        cmbSigFormat.setEnabled(false);
        cmbSigFormat.setSelectedIndex(-1);
        txtPOSDeviceID.setText("");
        txtPOSDeviceID.setEditable(false);
        txtPOSDeviceID.setBackground(SystemColor.control);
        txtPOSPort.setText("");
        txtPOSPort.setEditable(false);
        txtPOSPort.setBackground(SystemColor.control);
        txtPOSSlot.setText("");
        txtPOSSlot.setEditable(false);
        txtPOSSlot.setBackground(SystemColor.control);
        chkInitPOS.setEnabled(false);
        // Lowers the guard unconditionally, so a caller that had raised it must raise it again, as
        // SetGUIProperties does right after calling this.
        mbIgnoreStateChange = false;
    }
    /**
     * Shows the entry at selectedIndex: clears all fields, then sets the category and bus, the
     * section for that bus, and the category-specific fields present in the XML. Most fields are
     * enabled only when their property exists; the parity combo and the RS485 fields are enabled
     * for their bus whatever is stored.
     */
    void SetGUIProperties(int selectedIndex) {
         disableGUI();
         // With no entries, or with index -1, every field stays cleared and disabled.
         if(cmbLogicalName.getItemCount() == 0)
            return;
        if(selectedIndex == -1)
            return;
        // Raised for the rest of the method, which covers both the selection below and every
        // refill.
        mbIgnoreStateChange = true;

        // Keeps the combo in step when called from Delete or LoadGUI; the guard stops its listener
        // from calling back into this method.
        cmbLogicalName.setSelectedIndex(selectedIndex);
        String strDeviceID = (String)cmbLogicalName.getItemAt(selectedIndex);

        // Get the Device Category
        String strCat = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "deviceCategory");
        txtDevCat.setText(strCat);

        // Set up the Device Bus values
        cmbDeviceBus.removeAllItems();
        // Scanner entries are offered only the first two bus values; every other category gets the
        // full list.
        if(!strCat.equals("Scanner")) {
            for(int i = 0; i < VendorJposEntryConst.DEVICE_BUS_VALUES.length; i++) {
                cmbDeviceBus.addItem(VendorJposEntryConst.DEVICE_BUS_VALUES[i]);
            }
        }else {
            cmbDeviceBus.addItem(VendorJposEntryConst.DEVICE_BUS_VALUES[0]);
            cmbDeviceBus.addItem(VendorJposEntryConst.DEVICE_BUS_VALUES[1]);
        }
        String strDevBus = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "deviceBus");
        // With no deviceBus the bus combo stays disabled, and because strDevBus is null none of
        // the RS232, USB or RS485 sections below run.
        if(strDevBus != null) {
            cmbDeviceBus.setSelectedItem(strDevBus);
            cmbDeviceBus.setEnabled(true);
        }

        // Set the rest of the values based on the Device Bus value
        if("RS232".equals(strDevBus)) {
            String [] strValidBaudRates;

            // Scanner entries use their own baud-rate and word-length lists.
            if(strCat.equals(JposDevCats.SCANNER_DEVCAT.toString())) {
                strValidBaudRates = VendorJposEntryConst.RS232_SCAN_BAUD_RATE_VALUES;
            }else {
                strValidBaudRates = VendorJposEntryConst.RS232_BAUD_RATE_VALUES;
            }
            // Set the Baud Rates
            cmbBaudRate.removeAllItems();
            // Rebuilt for each entry; the first rate added becomes the selection until a stored
            // value replaces it.
            for(int i = 0; i < strValidBaudRates.length; i++) {
                cmbBaudRate.addItem(strValidBaudRates[i]);
            }
            // Set the data bits
            if(strCat.equals(JposDevCats.SCANNER_DEVCAT.toString())) {
                cmbParityDataBitsStopBits.removeAllItems();
                // Joins each inner array with " - ": an array {"N", "8", "1"} becomes the item "N
                // - 8 - 1", the same form the listener splits and the current value below is built
                // in.
                StringBuffer sbWordLenValues = new StringBuffer();
                for(int i = 0; i < VendorJposEntryConst.RS232_SCAN_WORD_LEN_VALUES.length; i++) {
                    // One buffer is reused for every item, so it is emptied before each join.
                    sbWordLenValues.setLength(0);
                    for(int j = 0; j < ((String[])VendorJposEntryConst.RS232_SCAN_WORD_LEN_VALUES[i]).length; j++) {
                        sbWordLenValues.append(((String[])VendorJposEntryConst.RS232_SCAN_WORD_LEN_VALUES[i])[j]);
                        if(j < ((String[])VendorJposEntryConst.RS232_SCAN_WORD_LEN_VALUES[i]).length-1) {
                            sbWordLenValues.append(" - ");
                        }
                    }
                    cmbParityDataBitsStopBits.addItem(sbWordLenValues.toString());
                }
            }else {
                cmbParityDataBitsStopBits.removeAllItems();
                StringBuffer sbWordLenValues = new StringBuffer();
                for(int i = 0; i < VendorJposEntryConst.RS232_WORD_LEN_VALUES.length; i++) {
                    sbWordLenValues.setLength(0);
                    for(int j = 0; j < ((String[])VendorJposEntryConst.RS232_WORD_LEN_VALUES[i]).length; j++) {
                        sbWordLenValues.append(((String[])VendorJposEntryConst.RS232_WORD_LEN_VALUES[i])[j]);
                        if(j < ((String[])VendorJposEntryConst.RS232_WORD_LEN_VALUES[i]).length-1) {
                            sbWordLenValues.append(" - ");
                        }
                    }
                    cmbParityDataBitsStopBits.addItem(sbWordLenValues.toString());
                }
            }
            // Set the Current Baud Rate value
            String strBaudRate = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "baudRate");
            if(strBaudRate != null) {
                // On a non-editable combo setSelectedItem ignores a value that is not in the list,
                // so an unknown stored rate leaves the first rate selected.
                cmbBaudRate.setSelectedItem(strBaudRate);
                cmbBaudRate.setEnabled(true);
            }
            // Set the Current Parity - Data Bits - Stop Bits value
            StringBuffer sbWordLength = new StringBuffer();
            // A missing property is appended as the text null; the joined value then matches no
            // item, the selection stays as it was, and the combo is still enabled.
            sbWordLength.append
                (mXmlHelp.getJposEntryPropertyValue(strDeviceID, "parity"));
            sbWordLength.append(" - ");
            sbWordLength.append
                (mXmlHelp.getJposEntryPropertyValue(strDeviceID, "dataBits"));
            sbWordLength.append(" - ");
            sbWordLength.append
                (mXmlHelp.getJposEntryPropertyValue(strDeviceID, "stopBits"));
            cmbParityDataBitsStopBits.setSelectedItem(sbWordLength.toString());
            cmbParityDataBitsStopBits.setEnabled(true);
            // Set the COMM Port
            String strPortName = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "portName");
            // A missing portName leaves the port combo disabled with no selection.
            if(strPortName != null) {
                cmbPortName.setSelectedItem(strPortName);
                cmbPortName.setEnabled(true);
            }
            // Set the Flow Control (RTS)
            String strRts = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "rts");
            // A missing rts property leaves the flow-control combo disabled with no selection.
            if(strRts != null) {
                cmbFlowControl.setSelectedItem(strRts);
                cmbFlowControl.setEnabled(true);
            }
        }


        // Set the Device Name and Serial Number
        cmbUSBDeviceName.removeAllItems();
        // The USB combo was emptied just before, so only USB entries show device names.
        if("USB".equals(strDevBus)) {
            String [] strValidUsbDeviceNames;

            // The device-name list depends on the category; PINPad is compared ignoring case, the
            // others exactly.
            if(strCat.equals(JposDevCats.POSKEYBOARD_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.KEY_USB_DEVICE_VALUES;
            }else if(strCat.equals(JposDevCats.LINEDISPLAY_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.LINE_USB_DEVICE_VALUES;
            }else if(strCat.equals(JposDevCats.MSR_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.MSR_USB_DEVICE_VALUES;
            }else if(strCat.equalsIgnoreCase(JposDevCats.PINPAD_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.PIN_USB_DEVICE_VALUES;
            }else if(strCat.equals(JposDevCats.SCANNER_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.SCAN_USB_DEVICE_VALUES;
            }else if(strCat.equals(JposDevCats.SIGNATURECAPTURE_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.SIG_USB_DEVICE_VALUES;
            }else if(strCat.equals(JposDevCats.TONEINDICATOR_DEVCAT.toString())) {
                strValidUsbDeviceNames = VendorJposEntryConst.TONE_USB_DEVICE_VALUES;
            }else {
                // A category without a list gets an empty combo and an error message.
                strValidUsbDeviceNames = new String [0];
                JOptionPane.showMessageDialog(
                    btnSave.getParent(),
                    "Error when setting USB Device Names. Device has no defined USB Device Names.",
                    "Add USB Device Names",
                    JOptionPane.ERROR_MESSAGE);
            }

            for(int i = 0; i < strValidUsbDeviceNames.length; i++) {
                cmbUSBDeviceName.addItem(strValidUsbDeviceNames[i]);
            }
            // Set the Current USB Device Name and Serial Number values
            String strUsbDevice = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "deviceName");
            // Read together with deviceName because both fields are filled in the same step below.
            String strUsbSerNum = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "serialNum");
            // The serial field becomes editable only when deviceName exists; serialNum alone does
            // not enable it.
            if(strUsbDevice != null) {
                cmbUSBDeviceName.setSelectedItem(strUsbDevice);
                cmbUSBDeviceName.setEnabled(true);
                txtSerialNumber.setEditable(true);
                txtSerialNumber.setText(strUsbSerNum);
                txtSerialNumber.setBackground(Color.white);
            }
        }

        // The three RS485 fields and the checkbox are enabled for every RS485 entry, even when
        // their properties are absent.
        if("RS485".equals(strDevBus)) {
            txtPOSDeviceID.setEditable(true);
            txtPOSDeviceID.setBackground(Color.white);
            txtPOSDeviceID.setText(mXmlHelp.getJposEntryPropertyValue(strDeviceID, "POSDeviceID"));

            txtPOSPort.setEditable(true);
            txtPOSPort.setBackground(Color.white);
            txtPOSPort.setText(mXmlHelp.getJposEntryPropertyValue(strDeviceID, "POSConnectionPort"));

            txtPOSSlot.setEditable(true);
            txtPOSSlot.setBackground(Color.white);
            txtPOSSlot.setText(mXmlHelp.getJposEntryPropertyValue(strDeviceID, "POSConnectionSlot"));

            chkInitPOS.setEnabled(true);
            // The box is checked only for true in any letter case; a missing or any other value
            // leaves it unchecked.
            String strInit = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "POSInit");
            if (strInit == null){
                chkInitPOS.setSelected(false);
            } else {
                if (strInit.compareToIgnoreCase("true") == 0){
                    chkInitPOS.setSelected(true);
                } else {
                    chkInitPOS.setSelected(false);
                }
            }
        }

        // Set the Rest Of the Values
        String strSigFormat = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "format");
        // The fields below are enabled only when the entry holds the property, so each entry shows
        // just the category-specific fields it carries.
        if(strSigFormat != null) {
            cmbSigFormat.setSelectedItem(strSigFormat);
            cmbSigFormat.setEnabled(true);
        }

        String strLogFile = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "LogServiceFile");
        if(strLogFile != null) {
            txtLogFile.setText(strLogFile);
            txtLogFile.setEditable(true);
            txtLogFile.setBackground(Color.white);
        }

        String strCustomForm = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "CustomForm");
        if(strCustomForm != null) {
            txtCustomForm.setText(strCustomForm);
            txtCustomForm.setEditable(true);
            txtCustomForm.setBackground(Color.white);
        }

        String strRows = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "lineDispRows");
        if(strRows != null) {
            txtRows.setText(strRows);
            txtRows.setEditable(true);
            txtRows.setBackground(Color.white);
        }

        String strCols = mXmlHelp.getJposEntryPropertyValue(strDeviceID, "lineDispCols");
        if(strCols != null) {
            txtColumns.setText(strCols);
            txtColumns.setEditable(true);
            txtColumns.setBackground(Color.white);
        }
        // Only after this do user changes to the freshly filled fields reach the listeners again.
        mbIgnoreStateChange = false;
    }

    /**
     * This method initializes jLabel6
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel6() {
        if(jLabel6 == null) {
            jLabel6 = new JLabel();
            jLabel6.setBounds(25, 48, 97, 24);
            jLabel6.setText("USB Device:");
            jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel6;
    }

    /**
     * This method initializes cmbUSBDeviceName
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getCmbUSBDeviceName() {
        if(cmbUSBDeviceName == null) {
            cmbUSBDeviceName = new JComboBox();
            cmbUSBDeviceName.setBounds(125, 48, 142, 24);

            // Stored as the deviceName property; the list of choices comes from the category in
            // SetGUIProperties.
            cmbUSBDeviceName.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strNewValue = (String)cmbUSBDeviceName.getSelectedItem();
                String strOldValue =
                    mXmlHelp.getJposEntryPropertyValue(strName, "deviceName");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("deviceName", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return cmbUSBDeviceName;
    }

    /**
     * This method initializes jLabel7
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel7() {
        if(jLabel7 == null) {
            jLabel7 = new JLabel();
            jLabel7.setBounds(17, 77, 105, 24);
            jLabel7.setText("USB Device Serial #:");
            jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel7;
    }

    /**
     * This method initializes txtSerialNumber
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtSerialNumber() {
        if(txtSerialNumber == null) {
            txtSerialNumber = new JTextField();
            txtSerialNumber.setBounds(125, 77, 142, 24);
            txtSerialNumber.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Same caret pattern; the text is stored as serialNum.
            txtSerialNumber.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strNewValue = txtSerialNumber.getText();
                String strOldValue = mXmlHelp.getJposEntryPropertyValue(strName, "serialNum");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("serialNum", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return txtSerialNumber;
    }

    /**
     * This method initializes txtPOSSlot
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtPOSSlot() {
        if(txtPOSSlot == null) {
            txtPOSSlot = new JTextField();
            txtPOSSlot.setBounds(154, 56, 142, 19);
            txtPOSSlot.setName("txtPOSSlot");
            txtPOSSlot.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Same caret pattern; the text is stored as POSConnectionSlot.
            txtPOSSlot.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strNewValue = txtPOSSlot.getText();
                String strOldValue =
                    mXmlHelp.getJposEntryPropertyValue(strName, "POSConnectionSlot");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("POSConnectionSlot", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return txtPOSSlot;
    }

    /**
     * This method initializes txtPOSPort
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtPOSPort() {
        if(txtPOSPort == null) {
            txtPOSPort = new JTextField();
            txtPOSPort.setBounds(154, 25, 142, 19);
            txtPOSPort.setName("txtPOSPort");
            txtPOSPort.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Same caret pattern; the text is stored as POSConnectionPort.
            txtPOSPort.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strNewValue = txtPOSPort.getText();
                String strOldValue =
                    mXmlHelp.getJposEntryPropertyValue(strName, "POSConnectionPort");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("POSConnectionPort", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return txtPOSPort;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if(jPanel == null) {
            jPanel = new JPanel();
            // The border is created with a white title color, which the next line replaces with
            // black.
            TitledBorder ivjTitledBorder = BorderFactory.createTitledBorder(null, "IBM RS485 Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.white);
            ivjTitledBorder.setTitleColor(Color.black);
            jPanel.setLayout(null);
            jPanel.add(getTxtPOSPort(), null);
            jPanel.add(getTxtPOSSlot(), null);
            jPanel.add(getTxtPOSDeviceID(), null);
            jPanel.add(getJLabel14(), null);
            jPanel.add(getJLabel15(), null);
            jPanel.add(getJLabel16(), null);
            jPanel.add(getChkInitPOS(), null);
            jPanel.setBorder(ivjTitledBorder);
            jPanel.setBounds(22, 295, 309, 152);
        }
        return jPanel;
    }

    /**
     * This method initializes txtPOSDeviceID
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtPOSDeviceID() {
        if(txtPOSDeviceID == null) {
            txtPOSDeviceID = new JTextField();
            txtPOSDeviceID.setBounds(154, 87, 142, 19);
            txtPOSDeviceID.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Same caret pattern; the text is stored as POSDeviceID.
            txtPOSDeviceID.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strNewValue = txtPOSDeviceID.getText();
                String strOldValue = mXmlHelp.getJposEntryPropertyValue(strName, "POSDeviceID");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("POSDeviceID", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return txtPOSDeviceID;
    }

    /**
     * This method initializes jLabel14
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel14() {
        if(jLabel14 == null) {
            jLabel14 = new JLabel();
            jLabel14.setBounds(72, 25, 79, 18);
            jLabel14.setText("Connection Port:");
            jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel14;
    }

    /**
     * This method initializes jLabel15
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel15() {
        if(jLabel15 == null) {
            jLabel15 = new JLabel();
            jLabel15.setBounds(70, 57, 81, 17);
            jLabel15.setText("Connection Slot:");
        }
        return jLabel15;
    }

    /**
     * This method initializes jLabel16
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabel16() {
        if(jLabel16 == null) {
            jLabel16 = new JLabel();
            jLabel16.setBounds(69, 85, 82, 22);
            jLabel16.setText("Device ID:");
            jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel16;
    }

    /**
     * This method initializes chkInitPOS
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getChkInitPOS() {
        if(chkInitPOS == null) {
            chkInitPOS = new JCheckBox();
            chkInitPOS.setBounds(70, 116, 150, 18);
            chkInitPOS.setText("Initialize POS Subsystem");
            chkInitPOS.setHorizontalTextPosition(SwingConstants.LEADING);
            // Stores the checked state as the string true or false, and marks the file modified
            // only when that differs, ignoring case, from the stored POSInit.
            chkInitPOS.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if(mbIgnoreStateChange)
                    return;
                String strNewValue = "false";
                if (((JCheckBox)e.getSource()).isSelected()){
                    strNewValue = "true";
                }
                String strName = (String)cmbLogicalName.getSelectedItem();
                String strOldValue =
                    mXmlHelp.getJposEntryPropertyValue(strName, "POSInit");
                if(!strNewValue.equalsIgnoreCase(strOldValue)) {
                    mXmlHelp.setJposEntryPropertyValue("POSInit", strNewValue, strName);
                    mbModified = true;
                }
            }});
        }
        return chkInitPOS;
    }

    /**
     * This method initializes jPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if(jPanel1 == null) {
            jPanel1 = new JPanel();
            jPanel1.setLayout(null);
            jPanel1.add(getJLabel3(), null);
            jPanel1.add(getCmbPortName(), null);
            jPanel1.add(getCmbBaudRate(), null);
            jPanel1.add(getJLabel4(), null);
            jPanel1.add(getJLabel5(), null);
            jPanel1.add(getCmbParityDataBitsStopBits(), null);
            jPanel1.add(getCmbFlowControl(), null);
            jPanel1.add(getJLabel13(), null);
            jPanel1.setBounds(22, 126, 309, 153);
            jPanel1.setBorder(BorderFactory.createTitledBorder(null, "RS232 Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), null));
        }
        return jPanel1;
    }

    /**
     * This method initializes jPanel2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if(jPanel2 == null) {
            jPanel2 = new JPanel();
            // Created with an empty title that the next line replaces.
            TitledBorder ivjTitledBorder1 = BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), null);
            ivjTitledBorder1.setTitle("USB Properties");
            jPanel2.setLayout(null);
            jPanel2.add(getJLabel7(), null);
            jPanel2.add(getTxtSerialNumber(), null);
            jPanel2.add(getCmbUSBDeviceName(), null);
            jPanel2.add(getJLabel6(), null);
            jPanel2.setBorder(ivjTitledBorder1);
            jPanel2.setBounds(351, 126, 285, 153);
        }
        return jPanel2;
    }


    /**
     * Looks up the icon through the class loader, so the image is found inside a JAR as well as on
     * a plain class path.
     */
    private Image loadIconImage() {
        // Get the current classloader. This allows us to fetch resources from a .JAR file
        ClassLoader cl = this.getClass().getClassLoader();

        //get an image from .JAR file and display
        ImageIcon theIcon = new ImageIcon(cl.getResource("com/draverio/resources/images/16x16.gif"));

        return theIcon.getImage();
    }

    /**
     * Static because main sets it both before and after loading; the Save handler and
     * exitApplication both write to whatever name it holds.
     */
    private static void setPopulatorFileName(String fileName) {
        populatorFileName = fileName;
    }
}
