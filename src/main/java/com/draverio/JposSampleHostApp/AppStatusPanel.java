package com.draverio.JposSampleHostApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import jpos.JposException;

/**
 * This panel displays status messages to the operator regarding the current
 * state of the application, as well as handling manual item enter.
 */

public class AppStatusPanel extends JPanel
{
	private JLabel jLabel = null;
	private JSeparator jSeparator = null;
	private JTextField txtStatus = null;
	private JLabel jLabel1 = null;
	private JTextField txtManualEntry = null;
	private JButton btnManualEntry = null;

	/**
	 * This method initializes
	 * 
	 */
	public AppStatusPanel()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		// Null layout: each child keeps the exact bounds set in its getter.
		this.setLayout(null);
		this.add(getJLabel(), null);
		this.add(getJSeparator(), null);
		this.add(getTxtStatus(), null);
		this.add(getJLabel1(), null);
		this.add(getTxtManualEntry(), null);
		this.add(getBtnManualEntry(), null);
		this.setSize(new Dimension(600, 100));
		this.setBackground(new Color(200, 200, 200));
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	}

	/**
	 * This method initializes jLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel()
	{
		if(jLabel == null)
		{
			jLabel = new JLabel();
			jLabel.setSize(new Dimension(220, 25));
			jLabel.setText("Application Status"); //$NON-NLS-1$
			jLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 24)); //$NON-NLS-1$
			jLabel.setBackground(new Color(200, 200, 200));
			jLabel.setLocation(new Point(30, 10));
		}
		return jLabel;
	}

	/**
	 * This method initializes jSeparator
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator()
	{
		if(jSeparator == null)
		{
			jSeparator = new JSeparator();
			jSeparator.setSize(new Dimension(400, 2));
			jSeparator.setBackground(Color.black);
			jSeparator.setLocation(new Point(10, 36));
			jSeparator.setPreferredSize(new Dimension(0, 4));
		}
		return jSeparator;
	}

	/**
	 * This method initializes txtStatus
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtStatus()
	{
		if(txtStatus == null)
		{
			txtStatus = new JTextField();
			txtStatus.setSize(new Dimension(560, 20));
			txtStatus.setBackground(new Color(220, 220, 220));
			txtStatus.setForeground(Color.red);
			// Read-only and borderless, so the status line reads as a label while its text can
			// still be selected.
			txtStatus.setEditable(false);
			txtStatus.setBorder(null);
			txtStatus.setFont(new Font("MS Sans Serif", Font.BOLD, 12)); //$NON-NLS-1$
			txtStatus.setLocation(new Point(10, 46));
		}
		return txtStatus;
	}

	/**
	 * This method returns the current time
	 * 
	 * @return A String holding the current time as "[hh:mm:ss]: "
	 */
	private String getCurrentTime()
	{
		// Calendar.HOUR is the 12-hour field, 0 to 11, and no AM/PM marker is added, so morning
		// and afternoon times look alike.
		Calendar calendar = Calendar.getInstance();
		String strNow;
		String strHour, strMinute, strSecond;
		int hour, minute, second;

		/* get the hour */
		hour = calendar.get(Calendar.HOUR);
		// Hour 0 means twelve o'clock, so midnight and noon both show as 12.
		if(hour == 0)
			hour = 12;
		strHour = Integer.toString(hour);
		// Each field is zero-padded to two digits. No field goes above 59, so none grows longer
		// than two.
		if(hour < 10)
			strHour = new StringBuffer("0").append(hour).toString(); //$NON-NLS-1$

		/* get the minute */
		minute = calendar.get(Calendar.MINUTE);
		strMinute = Integer.toString(minute);
		if(minute < 10)
			strMinute = new StringBuffer("0").append(minute).toString(); //$NON-NLS-1$

		/* get the second */
		second = calendar.get(Calendar.SECOND);
		strSecond = Integer.toString(second);
		if(second < 10)
			strSecond = new StringBuffer("0").append(second).toString(); //$NON-NLS-1$

		// At 13:05:09 this gives "[01:05:09]: ", and at 00:07:03 it gives "[12:07:03]: ".
		strNow = new StringBuffer("[").append(strHour).append(":").append( //$NON-NLS-1$ //$NON-NLS-2$
		strMinute).append(":").append(strSecond).append("]: ").toString(); //$NON-NLS-1$ //$NON-NLS-2$

		return strNow;
	}

	/**
	 * Sets the application status message.
	 * 
	 * @param strMessage
	 *            A String holding the message to display.
	 * 
	 * @param cMessage
	 *            A Color holding the color of the message text.
	 * 
	 * @return void
	 */
	public void setStatusMessage(String strMessage, Color cMessage)
	{
		// Each call replaces the previous message rather than appending to it. A null message
		// appears as the text "null" after the timestamp.
		getTxtStatus().setForeground(cMessage);
		getTxtStatus().setText(
			new StringBuffer(getCurrentTime()).append(strMessage).toString()
		);
	}
	
	/**
	 * Recolours the current text without restamping it, so the time shown stays that of the last
	 * setStatusMessage call.
	 */
	public void setStatusMessageColor(Color cMessage){
	    getTxtStatus().setForeground(cMessage);
	}

	/**
	 * This method initializes jLabel1	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel1()
	{
		if(jLabel1 == null)
		{
			jLabel1 = new JLabel();
			jLabel1.setBounds(new Rectangle(25, 72, 112, 17));
			jLabel1.setText("Manual Item Entry:"); //$NON-NLS-1$
			jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabel1;
	}

	/**
	 * This method initializes txtManualEntry	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtManualEntry()
	{
		if(txtManualEntry == null)
		{
			txtManualEntry = new JTextField();
			txtManualEntry.setBounds(new Rectangle(138, 72, 154, 17));
			txtManualEntry.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtManualEntry;
	}

	/**
	 * This method initializes btnManualEntry	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnManualEntry()
	{
		if(btnManualEntry == null)
		{
			btnManualEntry = new JButton();
			btnManualEntry.setBounds(new Rectangle(295, 72, 61, 20));
			btnManualEntry.setText("Enter"); //$NON-NLS-1$
			// The field's text is passed on unchanged and is not cleared afterwards. An empty
			// field passes an empty string, not null.
			btnManualEntry.addActionListener(
				new java.awt.event.ActionListener(){
					public void actionPerformed(java.awt.event.ActionEvent e)
					{
						try{
							MainFrame.getInstance().ProcessScanData(getTxtManualEntry().getText());
						} catch(JposException jpe){
							// The dialog is modal, so the return to idle happens only after the
							// operator dismisses it.
							JOptionPane.showMessageDialog(
									MainFrame.getInstance(),
									"Error when processing Scanner Data Event\n" 
										+ "Cancelling Transaction",
									"JPOS Exception",
									JOptionPane.ERROR_MESSAGE
								);
							MainFrame.getInstance().gotoIdleState();
						}
					}
				}
			);
		}
		return btnManualEntry;
	}
}
