/*
 * Green button that runs the instant-credit flow on its own thread, so the event thread stays free
 * while the flow sleeps and waits. A click disables the credit, debit and instant-credit buttons,
 * enables cancel, then starts InstantCreditThread. The thread shows the swipe screen and flashes
 * the status text until the MSR is disabled or the shared cancel flag m_bCancelled is set. It then
 * collects a customer ID and house number from the POS keyboard: dataOccurred advances the shared
 * app state through the SSN, house-number and final states, while getCustomerInformation polls
 * until the final key disables the keyboard.
 */
package com.draverio.JposSampleHostApp;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import jpos.JposException;
import jpos.MSR;
import jpos.POSKeyboard;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.profile.JposDevCats;

public class InstantCreditButton extends JButton
{
	private static final String  INSTANT_CREDIT_LABEL = "Instant Credit";
	/**
	 * Key code that ends a field; the POS key data is compared with the character code of 'I'.
	 */
	private static final int     DONE_KEY_PRESS       = (int)'I';
	private static final int     CANCEL_KEY_PRESS     = 0;

	public InstantCreditButton()
	{
		super();

		this.setSize(150, 40);	
		this.setFont(new Font("MS Sans Serif", Font.PLAIN, 14));
		this.setBackground(Color.green);
		this.setText(INSTANT_CREDIT_LABEL);

		this.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Disable actions that shouldn't be initiated during Instant Credit Processing
				MainFrame.getInstance().getAppButtonPanel().setCreditEnabled(false);
				MainFrame.getInstance().getAppButtonPanel().setDebitEnabled(false);
				MainFrame.getInstance().getAppButtonPanel().setInstantCreditEnabled(false);
				MainFrame.getInstance().getAppButtonPanel().setCancelEnabled(true);

				InstantCreditThread oCreditThread = new InstantCreditThread(InstantCreditButton.this);

				oCreditThread.start();
			} 
		});
	}


	/**
	 * This class represents the processing required to do an Instant Credit
	 */
	static class InstantCreditThread extends Thread implements DataListener
	{
		/**
		 * Counts the characters typed into the current field; a value of 0 makes the next key
		 * clear m_KeyboardResponse, which collects those characters.
		 */
		private int            m_CurDigit;
		private StringBuffer   m_KeyboardResponse;
		private String         m_CustomerID;
		private String         m_HouseNum;
		private String         m_InstantCreditFinal;


		InstantCreditThread(InstantCreditButton button)
		{
			super();

			m_CurDigit           = 0;
			m_KeyboardResponse   = new StringBuffer();
			m_CustomerID         = null;
			m_HouseNum           = null;
			m_InstantCreditFinal = null;
		}

		public void run()
		{
			// Both devices are fetched from MainFrame by JPOS category name and cast, which
			// assumes those controls were registered there.
			MSR msr = (MSR)MainFrame.getInstance().getControl(JposDevCats.MSR_DEVCAT.toString());

			POSKeyboard keyboard = (POSKeyboard)MainFrame.getInstance().getControl(JposDevCats.POSKEYBOARD_DEVCAT.toString());

			// The listener is added before any keyboard input is enabled and removed after both
			// catch blocks, so it stays attached only for this run.
			keyboard.addDataListener(this);

			try
			{
				// Set the cancel flag
				MainFrame.getInstance().m_bCancelled = false;

				// first of all change app state to credit swipe
				MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_MSR);

				// tell the user to swipe a card...
				MainFrame.getInstance().setStatusMessage("Waiting for card swipe ...", Color.red);

				LinkedList lArguments = new LinkedList();
				lArguments.add(DeviceConst.SCREEN_PAD_MSR);
				
				// Switches the pad to the swipe screen by sending SCREEN_PAD_MSR in the directIO
				// argument list, with an empty int array.
				msr.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);

				msr.setDeviceEnabled(true);
				msr.setDataEventEnabled(true);

				// wait for a card swipe by letting red/blue color change loop until the user swipes a
				// card to wake us up
				while (msr.getDeviceEnabled() && (!MainFrame.getInstance().m_bCancelled))
				{
					MainFrame.getInstance().setStatusMessageColor(Color.red);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);

					MainFrame.getInstance().setStatusMessageColor(Color.blue);
					
					if (!msr.getDeviceEnabled() || MainFrame.getInstance().m_bCancelled)
						break;
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
				}

				// If the user hasn't cancelled ... try to obtain the customer information necessary to perform the Instant Credit.
				if (!MainFrame.getInstance().m_bCancelled)
				{
					boolean bValidCreditInfo = false;

					// getCustomerInformation returns true on confirmation, cancel or interruption,
					// so only a non-Y final key repeats entry, starting again from the customer
					// ID.
					while (!bValidCreditInfo)
					{
						// false means the user has been asked to re-enter the customer information
						bValidCreditInfo = getCustomerInformation(keyboard);
					}
				}

				if (!MainFrame.getInstance().m_bCancelled)
				{
					// display the credit receipt...
					InstantCreditReceiptDialog instantCreditReceipt = new InstantCreditReceiptDialog(MainFrame.getInstance().getCreditData(),
																									 MainFrame.getInstance().getTotalsData(),
					                                                                                                                 m_CustomerID,
					                                                                                                                 m_HouseNum);
					// The dialog is modal, so setVisible blocks this worker thread until OK is
					// pressed, and the idle reset below waits for the receipt to close.
					instantCreditReceipt.setVisible(true);
				}
			}
			catch (JposException jpe)
			{
				// After the error is shown, control falls through to the same cleanup as a normal
				// finish.
				JOptionPane.showMessageDialog(MainFrame.getInstance(), new StringBuffer("JPOS Exception Message: ").append(jpe.getMessage()).toString(), "JPOS Exception", JOptionPane.ERROR_MESSAGE);
			}
			catch (InterruptedException e)
			{
			}


			// Cleanup runs on success, on cancel and after both caught exceptions: detach the
			// listener, drop buffered keys, then return to idle.
			keyboard.removeDataListener(this);

			try
			{
				keyboard.clearInput();
			}
			catch (JposException e)
			{
			}

			// return to the reset state
			MainFrame.getInstance().gotoIdleState();
		} 


		public void dataOccurred(DataEvent event)
		{
			if ( ! (event.getSource() instanceof POSKeyboard) )
				return;


			try
			{
				POSKeyboard keyboard = ((POSKeyboard)event.getSource());
				int         iKeyChar = keyboard.getPOSKeyData();

				// The shared app state selects the field being typed; the done key moves SSN to
				// HOUSE_NUM and HOUSE_NUM to FINAL. For example, keys '1', '2', 'I' in the SSN
				// state give m_CustomerID "12" and reset m_CurDigit to 0.
				switch ( MainFrame.getInstance().getM_AppState())
				{
				// customer ID entry
				case AppStatusConst.PAD_INSTANT_CREDIT_SSN:
					if (m_CurDigit == 0)
						m_KeyboardResponse.setLength(0);

					if ( iKeyChar == DONE_KEY_PRESS)
					{
						MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_INSTANT_CREDIT_HOUSE_NUM);
						m_CustomerID = m_KeyboardResponse.toString();
						m_CurDigit = 0;
					}
					else
					{
						m_KeyboardResponse.append((char)iKeyChar);
						m_CurDigit++;
					}

					// Under JavaPOS, delivering a data event clears DataEventEnabled, so it is set
					// again here to receive the next key.
					keyboard.setDataEventEnabled(true);

					break;

				// house number entry
				case AppStatusConst.PAD_INSTANT_CREDIT_HOUSE_NUM:
					if (m_CurDigit == 0)
						m_KeyboardResponse.setLength(0);

					if ( iKeyChar == DONE_KEY_PRESS)
					{
						MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_INSTANT_CREDIT_FINAL);
						m_HouseNum = m_KeyboardResponse.toString();
						m_CurDigit = 0;
					}
					else
					{
						m_KeyboardResponse.append((char)iKeyChar);
						m_CurDigit++;
					}

					keyboard.setDataEventEnabled(true);

					break;

				// final confirmation key
				case AppStatusConst.PAD_INSTANT_CREDIT_FINAL:
					// Any single key is taken as the final answer, and disabling the keyboard ends
					// the polling loop in getCustomerInformation.
					m_InstantCreditFinal = (new StringBuffer()).append((char)iKeyChar).toString();
					m_CurDigit = 0;

					keyboard.setDataEventEnabled(false);
					keyboard.setDeviceEnabled(false);

					break;

				default:
					// A key that arrives in any other app state is reported to the user in an
					// error dialog.
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							                    new StringBuffer("Detected invalid Application Status for POSKeyboard DataEvent: ").append(MainFrame.getInstance().getM_AppState()).append(".").toString(),
							                    "POSKeyboard",
							                    JOptionPane.ERROR_MESSAGE);
				}
			}
			catch (JposException jpe)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Error when processing POSKeyboard DataEvent", "JPOS Exception", JOptionPane.ERROR_MESSAGE);
			}

			return;
		}


		/**
		 * Starts a new entry round in the SSN state and polls, flashing the status text, until
		 * cancel or the final key disables the keyboard. Returns true when cancelled, interrupted
		 * or the final key is "Y"; otherwise it warns, repaints the frame and returns false so run
		 * asks again.
		 */
		private boolean getCustomerInformation(POSKeyboard keyboard) throws JposException
		{
			try
			{
				// Prep the keyboard device...
				MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_INSTANT_CREDIT_SSN);

				MainFrame.getInstance().setStatusMessage("Waiting for customer information ...", Color.red);
				keyboard.setDeviceEnabled(true);
				keyboard.setDataEventEnabled(true);

				while ( (!MainFrame.getInstance().m_bCancelled) &&
						keyboard.getDeviceEnabled() )
				{
					MainFrame.getInstance().setStatusMessageColor(Color.red);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					MainFrame.getInstance().setStatusMessageColor(Color.blue);

					if ( MainFrame.getInstance().m_bCancelled ||
							!keyboard.getDeviceEnabled() )
						break;

					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
				}

				// Check if user has requested Cancellation...
				if (MainFrame.getInstance().m_bCancelled)
					return true;

				// The comparison is case-sensitive: only an uppercase Y confirms, so "N" or "y"
				// triggers the re-entry warning.
				if (m_InstantCreditFinal.equals("Y"))
					return true;
				else
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Please re-enter customer information.", "Customer Information", JOptionPane.WARNING_MESSAGE);

				MainFrame.getInstance().paintAll(MainFrame.getInstance().getGraphics());
			}
			catch (InterruptedException e)
			{
				return true;
			}

			return false;
		}
	}
}
