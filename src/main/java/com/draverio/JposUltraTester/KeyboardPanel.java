/*
 * Wraps a JavaPOS POSKeyboard control in a panel that lets the main frame open, enable and query
 * the keyboard through the iDeviceService methods, and shows each key event as it arrives. Most
 * service methods forward straight to the control, while clearOutput and getOutputID always throw
 * JPOS_E_ILLEGAL, reporting them as not supported. Data events reach dataOccurred, which reads the
 * key code and event type from the control, writes them into read-only fields, and then asks the
 * reporter to refresh common properties. Two grouped radio buttons choose between down-only and
 * down-and-up events, and setDeviceEnabled resynchronises them with the control after enabling.
 * Error, status-update and directIO events from the control go to the main frame instance.
 */
package com.draverio.JposUltraTester;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import jpos.BaseJposControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSKeyboard;
import jpos.POSKeyboardConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;

public class KeyboardPanel extends JPanel implements iDeviceService, DataListener{
    /**
     * Created together with the panel, so the constructor can attach listeners before any service
     * is opened; the field is never reassigned, so every open uses this same control.
     */
    private POSKeyboard mDevice = new POSKeyboard();
    /**
     * Assigned only after initialize; it is used solely from callbacks and service methods that
     * run later.
     */
    private iReporter mReporter = null;
    private JTextField txtServiceID = null;
    private JLabel jLabel = null;
    private JPanel pnlEventTypes = null;
    private JRadioButton jRadioButton = null;
    private JRadioButton radioKeyDown = null;
    private JPanel jPanel = null;
    private JTextField txtKeyUpCap = null;
    private JTextField txtKeyData = null;
    private JTextField txtKeyEventType = null;
    private JLabel jLabel1 = null;
    private JLabel jLabel2 = null;
    private JLabel jLabel3 = null;

    public KeyboardPanel() {
        initialize();
        mReporter = MainFrame.getInstance();
        // Registers this panel for data events and routes error, status-update and directIO events
        // to the main frame instance.
        mDevice.addDataListener(this);
        mDevice.addErrorListener(MainFrame.getInstance());
        mDevice.addStatusUpdateListener(MainFrame.getInstance());
        mDevice.addDirectIOListener(MainFrame.getInstance());
    }
    
    /**
     * Reads POSKeyData and POSKeyEventType from the control instead of from the event object, so
     * the display shows the control's properties at the moment of handling.
     */
    public void dataOccurred(DataEvent event) {
        mReporter.updateStatusln("POS Keyboard Data Event");
        try {
            int keyData = mDevice.getPOSKeyData();
            // Shown as a character through a plain int-to-char cast: 65 displays as A, and codes
            // above 0xFFFF keep only their low 16 bits.
            char keyChar = (char)keyData;
            txtKeyData.setText(String.valueOf(keyChar));
            
            
            int eventType = mDevice.getPOSKeyEventType();
            // Only the two JavaPOS key event types get names; any other value is shown with its
            // number, so 7 displays as Unknown event Type=7.
            switch(eventType){
                case POSKeyboardConst.KBD_KET_KEYDOWN:
                    txtKeyEventType.setText("Keydown");
                    break;
                case POSKeyboardConst.KBD_KET_KEYUP:
                    txtKeyEventType.setText("Keyup");
                    break;
                default:
                    txtKeyEventType.setText("Unknown event Type=" + eventType);
            }
        
            // Reached only if both reads succeed; a JposException from either read skips the
            // remaining updates and goes to the status display instead.
            mReporter.UpdateCommonProperties();
        } catch (JposException x){
            mReporter.updateStatus(x);
        }
    }

    /**
     * Statistics and firmware calls pass their arguments unchanged to the control, including the
     * caller's String and int arrays, which the JavaPOS control fills in place as output
     * parameters.
     */
    public void resetStatistics(String statisticsBuffer) throws JposException {
        mDevice.resetStatistics(statisticsBuffer);        
    }

    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
        mDevice.retrieveStatistics(statisticsBuffer);
    }

    public void updateStatistics(String statisticsBuffer) throws JposException {
        mDevice.updateStatistics(statisticsBuffer);        
    }

    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
        mDevice.compareFirmwareVersion(firmwareFileName, result);
    }

    public void updateFirmware(String firmwareFileName) throws JposException {
        mDevice.updateFirmware(firmwareFileName);
    }

    /**
     * Returns the control as BaseJposControl, the base type that carries directIO and the other
     * common methods; it never actually throws, despite the declared exception.
     */
    public BaseJposControl getDevice() throws JposException {
        return mDevice;
    }

    public int getCapPowerReporting() throws JposException {
        return mDevice.getCapPowerReporting();
    }

    public boolean getCapCompareFirmwareVersion() throws JposException {
        return mDevice.getCapCompareFirmwareVersion();
    }

    public boolean getCapStatisticsReporting() throws JposException {
        return mDevice.getCapStatisticsReporting();
    }

    public boolean getCapUpdateFirmware() throws JposException {
        return mDevice.getCapUpdateFirmware();
    }

    public boolean getCapUpdateStatistics() throws JposException {
        return mDevice.getCapUpdateStatistics();
    }

    public int getPowerState() throws JposException {
        return mDevice.getPowerState();
    }

    public int getDataCount() throws JposException {
        return mDevice.getDataCount();
    }

    public void clearInput() throws JposException {
        mDevice.clearInput();        
    }

    public void clearOutput() throws JposException {
        // Always throws JPOS_E_ILLEGAL; the message text is built from the service description
        // fetched from the control.
        throw new JposException(JposConst.JPOS_E_ILLEGAL,("Clear Output is not supported by the " + mDevice.getDeviceServiceDescription()));
        
    }

    public int getOutputID() throws JposException {
        // Always throws JPOS_E_ILLEGAL, with a message built the same way as in clearOutput.
        throw new JposException(JposConst.JPOS_E_ILLEGAL,("Get Output ID is not supported by the " + mDevice.getDeviceServiceDescription()));
    }

    public void setAutoDisable(boolean autoDisable) throws JposException {
        mDevice.setAutoDisable(autoDisable);        
    }

    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        mDevice.setDataEventEnabled(dataEventEnabled);        
    }

    public void setPowerNotify(int powerNotify) throws JposException {
        mDevice.setPowerNotify(powerNotify);        
    }

    /**
     * Opens the logical device named in the service field, K1 unless it has been edited.
     */
    public void openService() throws JposException {
        mReporter.updateStatusln(new StringBuffer("Opening ").append(txtServiceID.getText()).toString());
        mDevice.open(txtServiceID.getText());
        
        // Read only after open because JavaPOS properties cannot be read on a closed control; if
        // open throws, this step is skipped and the capability field keeps its previous text.
        boolean capKeyUp = mDevice.getCapKeyUp();
        txtKeyUpCap.setText(String.valueOf(capKeyUp));
        
    }

    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        mDevice.setDeviceEnabled(deviceEnabled);
        
        // Enabling comes first, then the radio state is taken from the EventTypes property;
        // selecting Key Down Only while the other button is selected deselects that button, whose
        // listener then sends KBD_ET_DOWN back to the control.
        if(mDevice.getEventTypes() == POSKeyboardConst.KBD_ET_DOWN)
            radioKeyDown.setSelected(true);
        else
            radioKeyDown.setSelected(false);
    }

    public boolean getDeviceEnabled() throws JposException {
        return mDevice.getDeviceEnabled();
    }

    public boolean getAutoDisable() throws JposException {
        return mDevice.getAutoDisable();
    }

    public boolean getDataEventEnabled() throws JposException {
        return mDevice.getDataEventEnabled();
    }

    public boolean getFreezeEvents() throws JposException {
        return mDevice.getFreezeEvents();
    }

    public int getPowerNotify() throws JposException {
        return mDevice.getPowerNotify();
    }
    
    

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Null layout: each child relies on its own setBounds, and the panel itself is sized to
        // 428 by 530 at the end.
        this.setLayout(null);
        this.add(getTxtServiceID(), null);
        this.add(getJLabel(), null);
        this.add(getPnlEventTypes(), null);
        this.add(getJPanel(), null);
        this.setBounds(0, 0, 428, 530);
    }
    /**
     * This method initializes txtServiceID	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtServiceID() {
        if (txtServiceID == null) {
            txtServiceID = new JTextField();
            txtServiceID.setBounds(171, 15, 159, 22);
            // Default logical device name used by openService when the user does not change it.
            txtServiceID.setText("K1");
            txtServiceID.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        return txtServiceID;
    }
    /**
     * This method initializes jLabel	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel() {
        if (jLabel == null) {
            jLabel = new JLabel();
            jLabel.setBounds(95, 15, 73, 22);
            jLabel.setText("Service Name:");
            jLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel;
    }
    /**
     * This method initializes pnlEventTypes	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPnlEventTypes() {
        if (pnlEventTypes == null) {
            pnlEventTypes = new JPanel();
            pnlEventTypes.setLayout(null);
            pnlEventTypes.add(getJRadioButton(), null);
            pnlEventTypes.add(getRadioKeyDown(), null);
            pnlEventTypes.setBounds(96, 107, 236, 113);
            pnlEventTypes.setBorder(BorderFactory.createTitledBorder(null, "Key Event Types", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.blue));
            
            //Set up radio button grouping
            ButtonGroup grp = new ButtonGroup();
            grp.add(getJRadioButton());
            grp.add(getRadioKeyDown());
            
        }
        return pnlEventTypes;
    }
    /**
     * This method initializes jRadioButton	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getJRadioButton() {
        if (jRadioButton == null) {
            jRadioButton = new JRadioButton();
            jRadioButton.setBounds(40, 32, 166, 23);
            jRadioButton.setText("Key Up and Down Event");
            // Only this button has a listener: selecting it requests down-and-up events, and since
            // the group deselects it whenever Key Down Only is chosen, the DESELECTED branch is
            // what sets down-only mode.
            jRadioButton.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    try {
                        if(e.getStateChange() == ItemEvent.SELECTED){
                            mReporter.updateStatusln("Setting Event Types to Key Down & Up");
                            mDevice.setEventTypes(POSKeyboardConst.KBD_ET_DOWN_UP);	
                        } else {
                            mReporter.updateStatusln("Setting Event Types to Key Down");
                            mDevice.setEventTypes(POSKeyboardConst.KBD_ET_DOWN);	
                        }
                    } catch(JposException x){
                        mReporter.updateStatus(x);
                    }
                }
            });
        }
        return jRadioButton;
    }
    /**
     * This method initializes radioKeyDown	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getRadioKeyDown() {
        if (radioKeyDown == null) {
            radioKeyDown = new JRadioButton();
            radioKeyDown.setBounds(40, 60, 166, 23);
            radioKeyDown.setText("Key Down Only");
            // Starts selected, so the screen shows down-only before any device is opened; no event
            // type is sent to the control for this initial state, because this button has no
            // listener.
            radioKeyDown.setSelected(true);
        }
        return radioKeyDown;
    }
    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setLayout(null);
            jPanel.add(getTxtKeyUpCap(), null);
            jPanel.add(getTxtKeyData(), null);
            // getJTextField22 creates and returns txtKeyEventType, the field that shows the event
            // type.
            jPanel.add(getJTextField22(), null);
            jPanel.add(getJLabel1(), null);
            jPanel.add(getJLabel2(), null);
            jPanel.add(getJLabel3(), null);
            jPanel.setBounds(96, 246, 236, 130);
            jPanel.setBorder(BorderFactory.createTitledBorder(null, "Properties (read-only)", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.blue));
            
        }
        return jPanel;
    }
    /**
     * This method initializes txtKeyUpCap	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtKeyUpCap() {
        if (txtKeyUpCap == null) {
            txtKeyUpCap = new JTextField();
            txtKeyUpCap.setBounds(100, 28, 121, 23);
            txtKeyUpCap.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Read-only for the user: txtKeyUpCap is written only by openService, and the key data
            // and event type fields only by dataOccurred.
            txtKeyUpCap.setEditable(false);
            txtKeyUpCap.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtKeyUpCap;
    }
    /**
     * This method initializes txtKeyData	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getTxtKeyData() {
        if (txtKeyData == null) {
            txtKeyData = new JTextField();
            txtKeyData.setBounds(100, 60, 121, 23);
            txtKeyData.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            txtKeyData.setEditable(false);
            txtKeyData.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtKeyData;
    }
    /**
     * This method initializes txtKeyEventType	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getJTextField22() {
        if (txtKeyEventType == null) {
            txtKeyEventType = new JTextField();
            txtKeyEventType.setBounds(100, 92, 121, 23);
            txtKeyEventType.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            txtKeyEventType.setEditable(false);
            txtKeyEventType.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtKeyEventType;
    }
    /**
     * This method initializes jLabel1	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel1() {
        if (jLabel1 == null) {
            jLabel1 = new JLabel();
            // The labels end at x 96 (17 + 79) and 96 (14 + 82) and 97 (11 + 86), and the fields
            // they caption start at x 100.
            jLabel1.setBounds(17, 28, 79, 23);
            jLabel1.setText("KeyUp Cap:");
            jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel1;
    }
    /**
     * This method initializes jLabel2	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel2() {
        if (jLabel2 == null) {
            jLabel2 = new JLabel();
            jLabel2.setBounds(14, 60, 82, 23);
            jLabel2.setText("Key Data:");
            jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel2;
    }
    /**
     * This method initializes jLabel3	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getJLabel3() {
        if (jLabel3 == null) {
            jLabel3 = new JLabel();
            jLabel3.setBounds(11, 92, 86, 23);
            jLabel3.setText("Key Event Type:");
            jLabel3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel3;
    }
}
