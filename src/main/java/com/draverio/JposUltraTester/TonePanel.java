/*
 * A Swing panel that lets a user open a JavaPOS ToneIndicator service by logical name and make it
 * sound with values typed into three groups of fields: synchronous, asynchronous and immediate.
 * The constructor builds every component through lazy getters, then wires the MainFrame singleton
 * in as status reporter and as error, status-update and direct-IO listener, while the panel itself
 * receives output-complete events. The iDeviceService methods mostly forward to the one
 * ToneIndicator control; the input-only operations just log that they are undefined, and their
 * getters return false or 0. The two sound buttons copy field text into the device's tone
 * properties and then call sound or soundImmediate, reporting any device or number-parsing failure
 * through the reporter.
 */
package com.draverio.JposUltraTester;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jpos.BaseJposControl;
import jpos.JposException;
import jpos.ToneIndicator;
import jpos.events.DataEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;

/**
 * Tone (ToneIndicator) tester panel
 *
 */

public class TonePanel extends JPanel implements iDeviceService, OutputCompleteListener
{
	/**
	 * The single control that every device call on this panel goes through. It is created with the
	 * field so the constructor can attach listeners to it before any service is opened.
	 */
	private ToneIndicator mDevice = new ToneIndicator();
	/**
	 * Receives status lines, exceptions and cursor changes. It is assigned only after initialize
	 * runs, which works because the action listeners built there read it only when fired, after
	 * construction is over.
	 */
	private iReporter mReporter = null;
	/**
	 * openService reads the text of this field as the logical service name passed to open.
	 */
	private JTextField txtServiceID = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JTextField txtSyncTone1Pitch = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JLabel jLabel6 = null;
	private JTextField txtSyncTone1Duration = null;
	private JTextField txtSyncInterToneWait = null;
	private JTextField txtSyncTone2Pitch = null;
	private JTextField txtSyncTone2Duration = null;
	private JTextField txtSyncNumCycles = null;
	/**
	 * Its state is read each time Sound is clicked. It chooses both the AsyncMode value sent to
	 * the device and which of the synchronous or asynchronous field groups supplies the tone
	 * values.
	 */
	private JCheckBox chkAsyncMode = null;
	private JLabel jLabel7 = null;
	private JButton btnSound = null;
	private JButton btnSoundImmediate = null;
	private JLabel jLabel8 = null;
	/**
	 * Supplies the second argument of sound, the wait between cycles, when Sound runs in
	 * synchronous mode.
	 */
	private JTextField txtSyncInterSoundWait = null;
	private JPanel jPanel = null;
	private JLabel jLabel9 = null;
	/**
	 * Filled by openService with "true" or "false" from the device's CapVolume, or with "false" if
	 * reading it throws.
	 */
	private JTextField txtCapVolume = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel10 = null;
	private JLabel jLabel11 = null;
	private JLabel jLabel12 = null;
	private JTextField txtAsyncTone1Pitch = null;
	private JTextField txtAsyncTone1Duration = null;
	private JTextField txtAsyncInterSoundWait = null;
	private JLabel jLabel13 = null;
	private JLabel jLabel14 = null;
	private JLabel jLabel15 = null;
	private JTextField txtAsyncTone2Pitch = null;
	private JTextField txtAsyncTone2Duration = null;
	private JTextField txtAsyncInterToneWait = null;
	private JLabel jLabel16 = null;
	private JTextField txtAsyncNumCycles = null;
	private JPanel jPanel3 = null;
	private JLabel jLabel17 = null;
	private JLabel jLabel18 = null;
	private JLabel jLabel19 = null;
	private JLabel jLabel20 = null;
	private JLabel jLabel21 = null;
	private JTextField txtImmTone1Pitch = null;
	private JTextField txtImmTone1Duration = null;
	private JTextField txtImmInterToneWait = null;
	private JTextField txtImmTone2Pitch = null;
	private JTextField txtImmTone2Duration = null;
	private JLabel jLabel22 = null;
	/**
	 * Filled by openService the same way as txtCapVolume, but from CapPitch.
	 */
	private JTextField txtCapPitch = null;

	/**
	 * Builds the panel and registers the main frame as listener of the {@link ToneIndicator}.
	 */
	public TonePanel()
	{
		super();
		// initialize runs before mReporter is assigned. Nothing in it reports anything, so the
		// order is harmless as long as initialize keeps only building components.
		initialize();
		mReporter = MainFrame.getInstance();
		// The main frame handles error, status and direct-IO events for this device, while
		// output-complete events come to this panel, registered just below.
		mDevice.addErrorListener(MainFrame.getInstance());
		mDevice.addStatusUpdateListener(MainFrame.getInstance());
		mDevice.addDirectIOListener(MainFrame.getInstance());
		mDevice.addOutputCompleteListener(this);
	}

	/**
	 * Logs the event and then asks the reporter to refresh its shared property display. No data
	 * listener is registered on the device in the constructor.
	 */
	public void dataOccurred(final DataEvent event){
		mReporter.updateStatusln("Tone Data Event: ");
		mReporter.UpdateCommonProperties();
	}
	
	/**
	 * In JavaPOS the output ID names the asynchronous request that finished, so it can be matched
	 * with the value getOutputID returns right after an asynchronous Sound.
	 */
	public void outputCompleteOccurred(final OutputCompleteEvent event){
		mReporter.updateStatusln("Tone Output Complete Event: ");
		mReporter.updateStatusln("Output ID: " + event.getOutputID());
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// With a null layout, every child is placed only by the bounds its getter sets. Moving or
		// resizing anything means editing those coordinates by hand.
		this.setLayout(null);
		// Each getter creates its component on the first call and returns the same instance
		// afterwards, so the order of these adds fixes only the z-order, not how many components
		// exist.
		this.add(getTxtServiceID(), null);
		this.add(getJLabel(), null);
		this.add(getJCheckBox(), null);
		this.add(getJLabel7(), null);
		this.add(getJButton2(), null);
		this.add(getJPanel(), null);
		this.add(getJPanel1(), null);
		this.add(getJPanel2(), null);
		this.add(getJPanel3(), null);
		this.add(getBtnSound(), null);
		// 530 pixels of height leave room for the lowest group, which starts at y 391 and is 104
		// high, ending at 495.
		this.setBounds(0, 0, 428, 530);
	}

	public void resetStatistics(final String statistics) throws JposException {
		// Forwards to the device. Any JposException, for example from a closed service, goes back
		// to the caller unchanged.
		mDevice.resetStatistics(statistics);
	}
	
	public void retrieveStatistics(final String[] statisticsBuffer) throws JposException {
		mDevice.retrieveStatistics(statisticsBuffer);
	}
	
	public void updateStatistics(final String statisticsBuffer) throws JposException{
		mDevice.updateStatistics(statisticsBuffer);
	}
	
	public void compareFirmwareVersion(final String firmwareFileName, final int[] result) throws JposException{
		mDevice.compareFirmwareVersion(firmwareFileName, result);
	}
	
	public void updateFirmware(final String firmwareFileName) throws JposException{
		mDevice.updateFirmware(firmwareFileName);
	}
	
	/**
	 * Return the device associated with the panel
	 *
	 */
	public BaseJposControl getDevice()  throws JposException{
	 
		// Returns the control itself rather than a copy, so callers can open, claim or close it
		// through the base-class API.
		return mDevice;
	}

	public int getCapPowerReporting()  throws JposException{
		// Each of these capability getters reads the device directly and throws JposException if
		// the device cannot answer.
		return mDevice.getCapPowerReporting();
	}

	/**
	 * Does the device have the ability to compare it's firmware version.
	 *
	 * @return True for yes, false for no.
	 */
	public boolean getCapCompareFirmwareVersion()  throws JposException{
		return mDevice.getCapCompareFirmwareVersion();
	}

	/**
	 * Does the device have the ability to report it's statistics.
	 *
	 * @return True for yes, false for no.
	 */
	public boolean getCapStatisticsReporting()  throws JposException{
		return mDevice.getCapStatisticsReporting();
	}
	/**
	 * Does the device have the ability to update it's firmware through software.
	 *
	 * @return True for yes, false for no.
	 */
	public boolean getCapUpdateFirmware() throws JposException {
		return mDevice.getCapUpdateFirmware();
	}
	/**
	 * Does the device have the ability to update it's statistics.
	 *
	 * @return True for yes, false for no.
	 */
	public boolean getCapUpdateStatistics() throws JposException {
		return mDevice.getCapUpdateStatistics();
	}
	
	public int getPowerState() throws JposException
	{
		return mDevice.getPowerState();
	}

	public int getDataCount() throws JposException{
		// A ToneIndicator has no input data, so this only logs and always returns 0 without
		// calling the device.
		mReporter.updateStatusln("getDataCount() undefined for jpos.ToneIndicator");
		return 0;
	}

	public void clearInput() throws JposException{
		// This does not touch the device. It only records that the operation has no ToneIndicator
		// counterpart.
		mReporter.updateStatusln("clearInput() undefined for jpos.ToneIndicator");
	}

	public void setAutoDisable(final boolean autoDisable) throws JposException {
		mReporter.updateStatusln("setAutoDisable() undefined for jpos.ToneIndicator");
	}

	public void setDataEventEnabled(final boolean enabled)throws JposException {
		mReporter.updateStatusln("setDataEventEnabled() undefined for jpos.ToneIndicator");
	}

	public void setPowerNotify(int powerNotify)throws JposException
	{
		// Passed straight through. The device decides whether the value is acceptable and throws
		// if it is not.
		mDevice.setPowerNotify(powerNotify);
	}
	
	public void openService() throws JposException{
		mReporter.updateStatusln("Opening " + txtServiceID.getText());
		// If open throws, the exception leaves the method here, the capability reads below are
		// skipped, and both capability fields keep their previous text.
		mDevice.open(txtServiceID.getText());

		// Each capability is read in its own try. If reading one fails, the other is still shown,
		// and the failed one shows "false" while the exception is reported.
		try{txtCapVolume.setText(Boolean.toString(mDevice.getCapVolume()));}
		catch(JposException jpe){txtCapVolume.setText(Boolean.toString(false));mReporter.updateStatus(jpe);}

		try{txtCapPitch.setText(Boolean.toString(mDevice.getCapPitch()));}
		catch(JposException jpe){txtCapPitch.setText(Boolean.toString(false));mReporter.updateStatus(jpe);}
	}
	
	public void setDeviceEnabled(boolean enabled)throws JposException
	{
		// Enabling the device is the caller's job. The sound buttons never enable it themselves.
		mDevice.setDeviceEnabled(enabled);
	}
	
	public boolean getDeviceEnabled()throws JposException{
		return mDevice.getDeviceEnabled();
	}
	
	public boolean getAutoDisable()throws JposException
	{
		// Always false without asking the device, to match setAutoDisable, which only logs.
		return false;
	}
	
	public boolean getDataEventEnabled()throws JposException
	{
		// Always false, matching setDataEventEnabled, which never reaches the device.
		return false;
	}
			
	public boolean getFreezeEvents()throws JposException{
		return mDevice.getFreezeEvents();
	}

	public int getPowerNotify()throws JposException{
		return mDevice.getPowerNotify();
	}

	/**
	 * This method initializes txtServiceID	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtServiceID() {
		// The default logical name "T1" is what openService uses unless the user edits this field.
		if (txtServiceID == null) {
			txtServiceID = new JTextField();
			txtServiceID.setBounds(77, 30, 150, 25);
			txtServiceID.setText("T1");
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
			// setSize followed by setLocation has the same effect as the single setBounds call
			// used by most getters.
			jLabel.setSize(52, 25);
			jLabel.setText("Service ID:");
			jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel.setLocation(20, 30);
		}
		return jLabel;
	}
	
	public void clearOutput()throws JposException{
		// In JavaPOS this discards asynchronous output that is queued but not yet finished, such
		// as a pending asynchronous Sound.
		mDevice.clearOutput();
	}

	public int getOutputID()throws JposException{
		// Reads the ID the device assigned to the most recent asynchronous request, which can be
		// compared with the ID reported in outputCompleteOccurred.
		return mDevice.getOutputID();
	}
	/**
	 * This method initializes jLabel1	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel1() {
		if (jLabel1 == null) {
			jLabel1 = new JLabel();
			jLabel1.setBounds(5, 23, 85, 20);
			jLabel1.setText("Tone 1 Pitch:");
			jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel1;
	}

	/**
	 * This method initializes txtSyncTone1Pitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtSyncTone1Pitch() {
		if (txtSyncTone1Pitch == null) {
			txtSyncTone1Pitch = new JTextField();
			txtSyncTone1Pitch.setBounds(95, 23, 40, 20);
			// Synchronous defaults: Tone 1 at 1000, Tone 2 at 500, each lasting 100, with 1000
			// between the tones, 2 cycles and 2000 between cycles. JavaPOS gives pitch in hertz
			// and times in milliseconds.
			txtSyncTone1Pitch.setText("1000");
			txtSyncTone1Pitch.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return txtSyncTone1Pitch;
	}

	/**
	 * This method initializes jLabel2	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel2() {
		if (jLabel2 == null) {
			jLabel2 = new JLabel();
			jLabel2.setBounds(5, 48, 85, 20);
			jLabel2.setText("Tone 1 Duration:");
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
	private JLabel getJLabel3() {
		if (jLabel3 == null) {
			jLabel3 = new JLabel();
			jLabel3.setBounds(140, 74, 85, 20);
			jLabel3.setText("Inter Tone Wait:");
			jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return jLabel3;
	}

	/**
	 * This method initializes jLabel4	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel4() {
		if (jLabel4 == null) {
			jLabel4 = new JLabel();
			jLabel4.setBounds(140, 23, 85, 20);
			jLabel4.setText("Tone 2 Pitch:");
			jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return jLabel4;
	}

	/**
	 * This method initializes jLabel5	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel5() {
		if (jLabel5 == null) {
			jLabel5 = new JLabel();
			jLabel5.setBounds(140, 48, 85, 20);
			jLabel5.setText("Tone 2 Duration:");
			jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return jLabel5;
	}

	/**
	 * This method initializes jLabel6	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel6() {
		if (jLabel6 == null) {
			jLabel6 = new JLabel();
			jLabel6.setBounds(275, 23, 65, 20);
			jLabel6.setText("Num Cycles:");
			jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return jLabel6;
	}

	/**
	 * This method initializes txtSyncTone1Duration	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtSyncTone1Duration() {
		if (txtSyncTone1Duration == null) {
			txtSyncTone1Duration = new JTextField();
			txtSyncTone1Duration.setBounds(95, 48, 40, 20);
			txtSyncTone1Duration.setText("100");
			txtSyncTone1Duration.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return txtSyncTone1Duration;
	}

	/**
	 * This method initializes txtSyncInterToneWait	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtSyncInterToneWait() {
		if (txtSyncInterToneWait == null) {
			txtSyncInterToneWait = new JTextField();
			txtSyncInterToneWait.setBounds(230, 74, 40, 20);
			txtSyncInterToneWait.setText("1000");
			txtSyncInterToneWait.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return txtSyncInterToneWait;
	}

	/**
	 * This method initializes txtSyncTone2Pitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtSyncTone2Pitch() {
		if (txtSyncTone2Pitch == null) {
			txtSyncTone2Pitch = new JTextField();
			txtSyncTone2Pitch.setBounds(230, 23, 40, 20);
			txtSyncTone2Pitch.setText("500");
		}
		return txtSyncTone2Pitch;
	}

	/**
	 * This method initializes txtSyncTone2Duration	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField5() {
		// Builds txtSyncTone2Duration, which Sound passes to setTone2Duration in synchronous mode.
		if (txtSyncTone2Duration == null) {
			txtSyncTone2Duration = new JTextField();
			txtSyncTone2Duration.setBounds(230, 48, 40, 20);
			txtSyncTone2Duration.setText("100");
		}
		return txtSyncTone2Duration;
	}

	/**
	 * This method initializes txtSyncNumCycles	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField6() {
		// Builds txtSyncNumCycles, the first argument of sound in synchronous mode. With the
		// default of 2, the two-tone pattern plays twice.
		if (txtSyncNumCycles == null) {
			txtSyncNumCycles = new JTextField();
			txtSyncNumCycles.setBounds(345, 23, 40, 20);
			txtSyncNumCycles.setText("2");
		}
		return txtSyncNumCycles;
	}

	/**
	 * This method initializes chkAsyncMode	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */    
	private JCheckBox getJCheckBox() {
		if (chkAsyncMode == null) {
			chkAsyncMode = new JCheckBox();
			chkAsyncMode.setBounds(289, 72, 20, 20);
			// The listener only logs the new state. The device's AsyncMode changes only when Sound
			// is clicked, not when this box is toggled.
			chkAsyncMode.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					mReporter.updateStatusln("Asynchronous mode set to: " + Boolean.toString(chkAsyncMode.isSelected()));
				}
			});
		}
		return chkAsyncMode;
	}

	/**
	 * This method initializes jLabel7	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel7() {
		if (jLabel7 == null) {
			jLabel7 = new JLabel();
			jLabel7.setBounds(310, 72, 105, 20);
			jLabel7.setText("Asynchronous Mode");
		}
		return jLabel7;
	}

	/**
	 * This method initializes btnSound	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getBtnSound() {
		if (btnSound == null) {
			btnSound = new JButton();
			btnSound.setBounds(20, 137, 110, 20);
			btnSound.setText("Sound");
			btnSound.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					try
					{
						// AsyncMode is set before any tone property, so the mode matches the field
						// group used below even if a later step fails.
						mDevice.setAsyncMode(chkAsyncMode.isSelected());
						if(chkAsyncMode.isSelected())
						{
							// Each field is parsed just before its setter runs. If a field such as
							// Tone 2 Pitch holds "abc", the Tone 1 values and the inter-tone wait
							// are already on the device when the NumberFormatException is
							// reported.
							mDevice.setTone1Pitch(Integer.parseInt(txtAsyncTone1Pitch.getText()));
							mDevice.setTone1Duration(Integer.parseInt(txtAsyncTone1Duration.getText()));
							
							mDevice.setInterToneWait(Integer.parseInt(txtAsyncInterToneWait.getText()));
							
							mDevice.setTone2Pitch(Integer.parseInt(txtAsyncTone2Pitch.getText()));
							mDevice.setTone2Duration(Integer.parseInt(txtAsyncTone2Duration.getText()));
							// sound takes the number of cycles and the wait between cycles. With
							// the defaults it starts 4 cycles of 500 for 200, a 500 wait, then 250
							// for 200, with 1000 between cycles, and returns before they finish.
							mDevice.sound(Integer.parseInt(txtAsyncNumCycles.getText()), Integer.parseInt(txtAsyncInterSoundWait.getText()));
						}
						else
						{
							// A synchronous sound blocks until all cycles finish, so the wait
							// cursor covers that time. With the defaults that is about 2 × (100 +
							// 1000 + 100) plus the 2000 wait between cycles.
							mReporter.setWaitCursor();
							mDevice.setTone1Pitch(Integer.parseInt(txtSyncTone1Pitch.getText()));
							mDevice.setTone1Duration(Integer.parseInt(txtSyncTone1Duration.getText()));
							
							mDevice.setInterToneWait(Integer.parseInt(txtSyncInterToneWait.getText()));
							
							mDevice.setTone2Pitch(Integer.parseInt(txtSyncTone2Pitch.getText()));
							mDevice.setTone2Duration(Integer.parseInt(txtSyncTone2Duration.getText()));
							mDevice.sound(Integer.parseInt(txtSyncNumCycles.getText()), Integer.parseInt(txtSyncInterSoundWait.getText()));
							mReporter.setNormalCursor();
						}
					}catch(JposException jpe){
						// Both catch blocks restore the normal cursor whichever branch failed. In
						// asynchronous mode it was never changed, so this call has no visible
						// effect there.
						mReporter.setNormalCursor();
						mReporter.updateStatus(jpe);
					}catch(NumberFormatException nfe){
						mReporter.setNormalCursor();
						mReporter.updateStatus(nfe);
					}
				}
			});
		}
		return btnSound;
	}

	/**
	 * This method initializes btnSoundImmediate	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton2() {
		if (btnSoundImmediate == null) {
			btnSoundImmediate = new JButton();
			btnSoundImmediate.setBounds(135, 137, 115, 20);
			btnSoundImmediate.setText("Sound Immediate");
			btnSoundImmediate.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					try
					{
						mReporter.setWaitCursor();
						// soundImmediate ignores the asynchronous flow, so AsyncMode is set false
						// first. The next Sound click sets it again from the checkbox.
						mDevice.setAsyncMode(false);
						mDevice.setTone1Pitch(Integer.parseInt(txtImmTone1Pitch.getText()));
						mDevice.setTone1Duration(Integer.parseInt(txtImmTone1Duration.getText()));
						
						mDevice.setInterToneWait(Integer.parseInt(txtImmInterToneWait.getText()));
						
						mDevice.setTone2Pitch(Integer.parseInt(txtImmTone2Pitch.getText()));
						mDevice.setTone2Duration(Integer.parseInt(txtImmTone2Duration.getText()));
						// In JavaPOS soundImmediate plays one cycle using the current tone
						// properties and returns when it ends. That is why this group has no
						// cycle-count or inter-sound-wait fields.
						mDevice.soundImmediate();
						// Restored only on success. Each failure path restores the cursor in its
						// own catch.
						mReporter.setNormalCursor();
					}catch(JposException jpe){
						mReporter.setNormalCursor();
						mReporter.updateStatus(jpe);
					}catch(NumberFormatException nfe){
						mReporter.setNormalCursor();
						mReporter.updateStatus(nfe);
					}
				}
			});
		}
		return btnSoundImmediate;
	}

	/**
	 * This method initializes jLabel8	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel8() {
		if (jLabel8 == null) {
			jLabel8 = new JLabel();
			jLabel8.setBounds(5, 73, 85, 20);
			jLabel8.setText("Inter Sound Wait:");
			jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel8;
	}

	/**
	 * This method initializes txtSyncInterSoundWait	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField7() {
		// Builds txtSyncInterSoundWait. Its default of 2000 is the pause between the two default
		// synchronous cycles.
		if (txtSyncInterSoundWait == null) {
			txtSyncInterSoundWait = new JTextField();
			txtSyncInterSoundWait.setBounds(95, 74, 40, 20);
			txtSyncInterSoundWait.setText("2000");
		}
		return txtSyncInterSoundWait;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel() {
		// Capabilities group at (20, 70), 260 by 52, placed between the service ID row and the
		// Sound buttons at y 137.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(null);
			jPanel.add(getJLabel9(), null);
			jPanel.add(getTxtCapVolume(), null);
			jPanel.add(getJLabel22(), null);
			jPanel.add(getTxtCapPitch(), null);
			jPanel.setSize(260, 52);
			// The same title font and blue colour are used for all four group borders, so changing
			// one style means changing every group.
			jPanel.setBorder(BorderFactory.createTitledBorder(null, "Capabilities (read-only)", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.blue));
			jPanel.setLocation(20, 70);
		}
		return jPanel;
	}

	/**
	 * This method initializes jLabel9	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel9() {
		if (jLabel9 == null) {
			jLabel9 = new JLabel();
			jLabel9.setBounds(10, 22, 65, 20);
			jLabel9.setText("CapVolume:");
			jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel9.setEnabled(true);
		}
		return jLabel9;
	}

	/**
	 * This method initializes txtCapVolume	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtCapVolume() {
		if (txtCapVolume == null) {
			txtCapVolume = new JTextField();
			txtCapVolume.setBounds(80, 23, 50, 20);
			txtCapVolume.setEnabled(true);
			// Left enabled but made non-editable, so the text stays readable and selectable, while
			// only openService can change it.
			txtCapVolume.setEditable(false);
		}
		return txtCapVolume;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel1() {
		// Synchronous group: labels sit at x 5 and 140 with fields at 95 and 230, in rows at y 23,
		// 48 and 74, and cycle count at 275 and 345.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(null);
			jPanel1.add(getJLabel1(), null);
			jPanel1.add(getJLabel2(), null);
			jPanel1.add(getJLabel8(), null);
			jPanel1.add(getTxtSyncTone1Pitch(), null);
			jPanel1.add(getTxtSyncTone1Duration(), null);
			jPanel1.add(getJTextField7(), null);
			jPanel1.add(getJLabel4(), null);
			jPanel1.add(getJLabel5(), null);
			jPanel1.add(getJLabel3(), null);
			jPanel1.add(getTxtSyncTone2Pitch(), null);
			jPanel1.add(getJTextField5(), null);
			jPanel1.add(getTxtSyncInterToneWait(), null);
			jPanel1.add(getJLabel6(), null);
			jPanel1.add(getJTextField6(), null);
			// Placed at y 172, below the Sound buttons, and 105 high. The asynchronous group
			// follows at y 282.
			jPanel1.setBounds(20, 172, 395, 105);
			jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Synchronous Sound", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.blue));
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel2() {
		// Asynchronous group with the same grid as the synchronous one, so corresponding fields
		// line up one above the other.
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.setLayout(null);
			jPanel2.add(getJLabel10(), null);
			jPanel2.add(getJLabel11(), null);
			jPanel2.add(getJLabel12(), null);
			jPanel2.add(getTxtAsyncTone1Pitch(), null);
			jPanel2.add(getTxtAsyncTone1Duration(), null);
			jPanel2.add(getTxtAsyncInterSoundWait(), null);
			jPanel2.add(getJLabel13(), null);
			jPanel2.add(getJLabel14(), null);
			jPanel2.add(getJLabel15(), null);
			// getJTextField22, getJTextField32 and getJTextField42 build the asynchronous Tone 2
			// Pitch, Tone 2 Duration and Inter Tone Wait fields.
			jPanel2.add(getJTextField22(), null);
			jPanel2.add(getJTextField32(), null);
			jPanel2.add(getJTextField42(), null);
			jPanel2.add(getJLabel16(), null);
			jPanel2.add(getTxtAsyncNumCycles(), null);
			jPanel2.setBounds(20, 282, 395, 104);
			jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Asynchronous Sound", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.blue));
		}
		return jPanel2;
	}

	/**
	 * This method initializes jLabel10	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel10() {
		if (jLabel10 == null) {
			jLabel10 = new JLabel();
			jLabel10.setBounds(5, 23, 85, 20);
			jLabel10.setText("Tone 1 Pitch:");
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
		if (jLabel11 == null) {
			jLabel11 = new JLabel();
			jLabel11.setBounds(5, 48, 85, 20);
			jLabel11.setText("Tone 1 Duration:");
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
		if (jLabel12 == null) {
			jLabel12 = new JLabel();
			jLabel12.setBounds(5, 73, 85, 20);
			jLabel12.setText("Inter Sound Wait:");
			jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel12;
	}

	/**
	 * This method initializes txtAsyncTone1Pitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtAsyncTone1Pitch() {
		if (txtAsyncTone1Pitch == null) {
			txtAsyncTone1Pitch = new JTextField();
			txtAsyncTone1Pitch.setBounds(95, 23, 40, 20);
			// Asynchronous defaults: Tone 1 at 500 for 200, Tone 2 at 250 for 200, 500 between
			// tones, 4 cycles and 1000 between cycles.
			txtAsyncTone1Pitch.setText("500");
		}
		return txtAsyncTone1Pitch;
	}

	/**
	 * This method initializes txtAsyncTone1Duration	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtAsyncTone1Duration() {
		if (txtAsyncTone1Duration == null) {
			txtAsyncTone1Duration = new JTextField();
			txtAsyncTone1Duration.setSize(40, 20);
			txtAsyncTone1Duration.setLocation(95, 48);
			txtAsyncTone1Duration.setText("200");
		}
		return txtAsyncTone1Duration;
	}

	/**
	 * This method initializes txtAsyncInterSoundWait	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtAsyncInterSoundWait() {
		if (txtAsyncInterSoundWait == null) {
			txtAsyncInterSoundWait = new JTextField();
			txtAsyncInterSoundWait.setSize(40, 20);
			txtAsyncInterSoundWait.setLocation(95, 74);
			// Supplies the second argument of sound when Sound runs in asynchronous mode.
			txtAsyncInterSoundWait.setText("1000");
		}
		return txtAsyncInterSoundWait;
	}

	/**
	 * This method initializes jLabel13	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel13() {
		if (jLabel13 == null) {
			jLabel13 = new JLabel();
			jLabel13.setBounds(140, 23, 85, 20);
			jLabel13.setText("Tone 2 Pitch:");
			jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel13;
	}

	/**
	 * This method initializes jLabel14	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel14() {
		if (jLabel14 == null) {
			jLabel14 = new JLabel();
			jLabel14.setBounds(140, 48, 85, 20);
			jLabel14.setText("Tone 2 Duration:");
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
		if (jLabel15 == null) {
			jLabel15 = new JLabel();
			jLabel15.setBounds(140, 74, 85, 20);
			jLabel15.setText("Inter Tone Wait:");
			jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel15;
	}

	/**
	 * This method initializes txtAsyncTone2Pitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField22() {
		if (txtAsyncTone2Pitch == null) {
			txtAsyncTone2Pitch = new JTextField();
			txtAsyncTone2Pitch.setBounds(230, 23, 40, 20);
			txtAsyncTone2Pitch.setText("250");
		}
		return txtAsyncTone2Pitch;
	}

	/**
	 * This method initializes txtAsyncTone2Duration	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField32() {
		if (txtAsyncTone2Duration == null) {
			txtAsyncTone2Duration = new JTextField();
			txtAsyncTone2Duration.setBounds(230, 48, 40, 20);
			txtAsyncTone2Duration.setText("200");
		}
		return txtAsyncTone2Duration;
	}

	/**
	 * This method initializes txtAsyncInterToneWait	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField42() {
		if (txtAsyncInterToneWait == null) {
			txtAsyncInterToneWait = new JTextField();
			txtAsyncInterToneWait.setBounds(230, 74, 40, 20);
			txtAsyncInterToneWait.setText("500");
		}
		return txtAsyncInterToneWait;
	}

	/**
	 * This method initializes jLabel16	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel16() {
		if (jLabel16 == null) {
			jLabel16 = new JLabel();
			jLabel16.setBounds(275, 23, 65, 20);
			jLabel16.setText("Num Cycles:");
			jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel16;
	}

	/**
	 * This method initializes txtAsyncNumCycles	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtAsyncNumCycles() {
		if (txtAsyncNumCycles == null) {
			txtAsyncNumCycles = new JTextField();
			txtAsyncNumCycles.setBounds(345, 23, 40, 20);
			// The first argument of sound in asynchronous mode.
			txtAsyncNumCycles.setText("4");
		}
		return txtAsyncNumCycles;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel3() {
		// Immediate group at y 391. It has five fields, because soundImmediate takes no cycle
		// count or wait between cycles.
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(null);
			jPanel3.add(getJLabel17(), null);
			jPanel3.add(getJLabel18(), null);
			jPanel3.add(getJLabel19(), null);
			jPanel3.add(getJLabel20(), null);
			jPanel3.add(getJLabel21(), null);
			jPanel3.add(getTxtImmTone1Pitch(), null);
			jPanel3.add(getTxtImmTone1Duration(), null);
			jPanel3.add(getTxtImmInterToneWait(), null);
			jPanel3.add(getTxtImmTone2Pitch(), null);
			jPanel3.add(getTxtImmTone2Duration(), null);
			jPanel3.setBounds(20, 391, 395, 104);
			jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Immediate Sound", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.blue));
		}
		return jPanel3;
	}

	/**
	 * This method initializes jLabel17	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel17() {
		if (jLabel17 == null) {
			jLabel17 = new JLabel();
			jLabel17.setSize(85, 20);
			jLabel17.setText("Tone 1 Pitch:");
			jLabel17.setLocation(5, 23);
			jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel17;
	}

	/**
	 * This method initializes jLabel18	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel18() {
		if (jLabel18 == null) {
			jLabel18 = new JLabel();
			jLabel18.setBounds(5, 48, 85, 20);
			jLabel18.setText("Tone 1 Duration:");
			jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel18;
	}

	/**
	 * This method initializes jLabel19	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel19() {
		if (jLabel19 == null) {
			jLabel19 = new JLabel();
			jLabel19.setBounds(5, 73, 85, 20);
			// In this group the inter-tone wait sits in the left column, third row, and not on the
			// right as in the other two groups.
			jLabel19.setText("Inter Tone Wait:");
			jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel19;
	}

	/**
	 * This method initializes jLabel20	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel20() {
		if (jLabel20 == null) {
			jLabel20 = new JLabel();
			jLabel20.setSize(85, 20);
			jLabel20.setText("Tone 2 Pitch:");
			jLabel20.setLocation(140, 23);
			jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel20;
	}

	/**
	 * This method initializes jLabel21	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel21() {
		if (jLabel21 == null) {
			jLabel21 = new JLabel();
			jLabel21.setBounds(140, 48, 85, 20);
			jLabel21.setText("Tone 2 Duration:");
			jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel21;
	}

	/**
	 * This method initializes txtImmTone1Pitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtImmTone1Pitch() {
		if (txtImmTone1Pitch == null) {
			txtImmTone1Pitch = new JTextField();
			txtImmTone1Pitch.setBounds(95, 23, 40, 20);
			// Immediate defaults: Tone 1 at 3000 for 2000, then 10 between tones, then Tone 2 at
			// 2000 for 2000. That makes a single cycle of about 4010 ms, during which the wait
			// cursor shows.
			txtImmTone1Pitch.setText("3000");
		}
		return txtImmTone1Pitch;
	}

	/**
	 * This method initializes txtImmTone1Duration	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtImmTone1Duration() {
		if (txtImmTone1Duration == null) {
			txtImmTone1Duration = new JTextField();
			txtImmTone1Duration.setBounds(95, 48, 40, 20);
			txtImmTone1Duration.setText("2000");
		}
		return txtImmTone1Duration;
	}

	/**
	 * This method initializes txtImmInterToneWait	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtImmInterToneWait() {
		if (txtImmInterToneWait == null) {
			txtImmInterToneWait = new JTextField();
			txtImmInterToneWait.setBounds(95, 73, 40, 20);
			// Read by the Sound Immediate button and passed to setInterToneWait before
			// soundImmediate.
			txtImmInterToneWait.setText("10");
		}
		return txtImmInterToneWait;
	}

	/**
	 * This method initializes txtImmTone2Pitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtImmTone2Pitch() {
		if (txtImmTone2Pitch == null) {
			txtImmTone2Pitch = new JTextField();
			txtImmTone2Pitch.setSize(40, 20);
			txtImmTone2Pitch.setLocation(230, 23);
			txtImmTone2Pitch.setText("2000");
		}
		return txtImmTone2Pitch;
	}

	/**
	 * This method initializes txtImmTone2Duration	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtImmTone2Duration() {
		if (txtImmTone2Duration == null) {
			txtImmTone2Duration = new JTextField();
			txtImmTone2Duration.setSize(40, 20);
			txtImmTone2Duration.setLocation(230, 48);
			txtImmTone2Duration.setText("2000");
		}
		return txtImmTone2Duration;
	}

	/**
	 * This method initializes jLabel22	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJLabel22() {
		if (jLabel22 == null) {
			jLabel22 = new JLabel();
			jLabel22.setBounds(135, 22, 50, 20);
			jLabel22.setText("CapPitch:");
			jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel22;
	}

	/**
	 * This method initializes txtCapPitch	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getTxtCapPitch() {
		// Sits beside CapVolume in the capabilities group. openService fills it, and until then it
		// is empty.
		if (txtCapPitch == null) {
			txtCapPitch = new JTextField();
			txtCapPitch.setSize(50, 20);
			txtCapPitch.setLocation(190, 22);
			txtCapPitch.setEnabled(true);
			txtCapPitch.setEditable(false);
		}
		return txtCapPitch;
	}

}
