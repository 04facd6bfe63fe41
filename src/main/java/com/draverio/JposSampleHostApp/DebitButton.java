/*
 * Provides the Debit button and the worker thread that drives a debit sale on the card reader and
 * PIN pad. A click disables the other transaction buttons, enables Cancel and starts a
 * DebitThread. The thread waits for a card swipe, repeats getPIN until it accepts the PIN entry,
 * then loops through cash-back entry and customer approval until approval arrives, when it shows a
 * DebitReceiptDialog. Each wait flashes the status bar and polls the device's enabled state and
 * the shared m_bCancelled flag on the MainFrame singleton, which also holds the encrypted PIN, the
 * totals and the m_bCashbackOK approval flag.
 */
package com.draverio.JposSampleHostApp;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSR;
import jpos.PINPad;
import jpos.PINPadConst;
import jpos.profile.JposDevCats;

//*********************************************************************************************************
// This class is the Debit JButton that gets pressed.
//*********************************************************************************************************
public class DebitButton extends JButton 
{

	private static final String DEBIT_LABEL = "Debit";

	public DebitButton()
	{
		super();
		this.setSize(100, 40);
		this.setBackground(Color.green);
		this.setFont(new Font("MS Sans Serif", Font.PLAIN, 14));
		this.setText(DEBIT_LABEL);
		this.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Credit, Debit and Instant Credit are disabled so no second transaction can start
				// while this one runs, and Cancel is enabled for the duration.
				MainFrame.getInstance().getAppButtonPanel().setCreditEnabled(false);
				MainFrame.getInstance().getAppButtonPanel().setDebitEnabled(false);
				MainFrame.getInstance().getAppButtonPanel().setInstantCreditEnabled(false);

				MainFrame.getInstance().getAppButtonPanel().setCancelEnabled(true);

				// Start the DebitThread class.
				DebitThread dbt = new DebitThread(DebitButton.this);
				// The transaction runs on its own thread so its sleeps and device waits do not
				// block the Swing event thread that delivered this click.
				dbt.start();
			}
		});
	}

	//************************************************************************************************************
	// This method is called to fetch the PIN from the PINPAD.
	//************************************************************************************************************
	private boolean getPIN(PINPad pinPad) throws JposException
	{
		// Returns false only when MainFrame's encrypted PIN reads "Invalid PIN", after warning the
		// user. A cancel, an interrupt or any other PIN value returns true, which ends the
		// caller's retry loop. Device errors propagate as JposException.
		try
		{
			MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_PIN);
			MainFrame.getInstance().setStatusMessage("Waiting for pin pad entry ...", Color.red);

			pinPad.setDeviceEnabled(true);
			pinPad.setDataEventEnabled(true);

			pinPad.setTerminalID("10");
			pinPad.setMerchantID("Company Name");
			pinPad.setAccountNumber("1234123412341234");
			pinPad.setTransactionType(PINPadConst.PPAD_TRANS_DEBIT);

			TotalsData totalsData = MainFrame.getInstance().getTotalsData();
			// Turns the total into whole cents. It is formatted with US symbols and exactly two
			// decimals, split at the point, and stripped of grouping commas. For example, 1234.5
			// becomes "1,234.50", then "1234" and "50", then 123450.
			DecimalFormat formatAmount = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
			formatAmount.setMinimumFractionDigits(2);
			formatAmount.setMaximumFractionDigits(2);
			String strAmount = formatAmount.format(totalsData.m_dTotal);
			String strFractionAmount = strAmount.substring(strAmount.indexOf('.') + 1, strAmount.length());
			strAmount = strAmount.substring(0, strAmount.indexOf('.'));
			strAmount = strAmount.replaceAll(",", "");

			long lAmount = 0;
			try
			{
				lAmount = Long.parseLong(strAmount + strFractionAmount);
			}
			catch (NumberFormatException nfe)
			{
				lAmount = 0;
				// A value that does not parse becomes a JposException with JPOS_E_ILLEGAL, which
				// ends the whole transaction in the thread's handler.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Non-numeric value detected for PINPad Amount.", nfe);
			}

			pinPad.setAmount(lAmount);

			// Follows the JavaPOS PIN pad order: the EFT transaction is begun before PIN entry is
			// enabled.
			pinPad.beginEFTTransaction("DUKPT", 1);
			pinPad.enablePINEntry();

			// By putting a loop here, we are able to flash the status bar and still allow
			// data events to occur.
			MainFrame.getInstance().setStatusMessage("Waiting for pin pad entry ...", Color.red);
			// Alternates the status colour every FLASH_STATUS_SLEEP while waiting. The loop ends
			// once the pad reports itself disabled or the shared cancel flag is set, and the check
			// between the two sleeps lets it stop after half a cycle.
			while (pinPad.getDeviceEnabled() && MainFrame.getInstance().m_bCancelled != true)
			{
				MainFrame.getInstance().setStatusMessageColor(Color.red);
				Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
				MainFrame.getInstance().setStatusMessageColor(Color.blue);
				if ((pinPad.getDeviceEnabled() != true) || (MainFrame.getInstance().m_bCancelled == true))
					break;
				Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
			}

			if (MainFrame.getInstance().m_bCancelled != false)
				return true;

			// The PIN result is read from MainFrame's shared state, not from the pad object.
			String strEncryptedPIN = MainFrame.getInstance().getEncryptedPIN();

			if (strEncryptedPIN.equals("Invalid PIN"))
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Invalid PIN Entry. Please re-enter PIN", "PIN Entry", JOptionPane.WARNING_MESSAGE);
				return false;
			}

		}
		catch (InterruptedException ie)
		{
			// Terminate the thread.
			return true;
		}

		// Reached for any PIN value other than "Invalid PIN", including an empty one, which the
		// thread later treats as the customer cancelling.
		return true;
	}

	//************************************************************************************************************
	// This is a thread and manages all the JavaPOS calls.
	//************************************************************************************************************
	static class DebitThread extends Thread 
	{
		DebitThread(DebitButton button)
		{
			debitButton = button;
		}

		/**
		 * Used only to call getPIN, which works from MainFrame state and the pinPad argument.
		 */
		final DebitButton debitButton;

		public void run()
		{
			// Clears the shared cancel flag so a cancel left over from an earlier transaction does
			// not end this one at once.
			MainFrame.getInstance().m_bCancelled = false;

			// Fetch the Debit specific devices.
			MSR msr = (MSR) MainFrame.getInstance().getControl(JposDevCats.MSR_DEVCAT.toString());
			// Controls are looked up by device category and cast without checks, so the controls
			// registered under these categories must be an MSR and a PINPad.
			PINPad pinPad = (PINPad) MainFrame.getInstance().getControl(JposDevCats.PINPAD_DEVCAT.toString());

			try
			{
				// Get the card data.
				MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_MSR);
				MainFrame.getInstance().setStatusMessage("Waiting for card swipe ...", Color.red);
				LinkedList lArguments = new LinkedList();
				// directIO moves the device script to padMSR before the reader and its data events
				// are enabled.
				lArguments.add("padMSR");   // PadMSR
				msr.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);
				msr.setDeviceEnabled(true);
				msr.setDataEventEnabled(true);

				// By putting a loop here, we are able to flash the status bar and still allow
				// data events to occur.
				while (MainFrame.getInstance().m_bCancelled != true && msr.getDeviceEnabled())
				{
					// Same flashing wait as in getPIN; it ends when the reader reports itself
					// disabled or the cancel flag is set.
					MainFrame.getInstance().setStatusMessageColor(Color.red);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					MainFrame.getInstance().setStatusMessageColor(Color.blue);

					if ((MainFrame.getInstance().m_bCancelled == true) || (msr.getDeviceEnabled() != true))
						break;

					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
				}

				if (MainFrame.getInstance().m_bCancelled != false)
				{
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Transaction Cancelled", "Debit", JOptionPane.WARNING_MESSAGE);
					MainFrame.getInstance().gotoIdleState();
					return;
				}

				// Repeat until a valid PIN was entered or the entry was cancelled.
				while (!debitButton.getPIN(pinPad))
				{
				}

				// getPIN also returns true on cancel, so the flag must be checked again here.
				if (MainFrame.getInstance().m_bCancelled != false)
				{
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Transaction Cancelled", "Debit", JOptionPane.WARNING_MESSAGE);
					MainFrame.getInstance().gotoIdleState();
					return;
				}

				// An empty PIN skips this loop and reaches the customer-cancelled message below.
				// Otherwise the cash-back and approval steps repeat until m_bCashbackOK is true or
				// cancel is set.
				String strEncryptedPIN = MainFrame.getInstance().getEncryptedPIN();
				while (!strEncryptedPIN.equals("") && MainFrame.getInstance().m_bCashbackOK == false)
				{

					// Cash-back step: the pad runs the padCashBack script, and the thread waits
					// with the flashing status until the pad disables itself.
					MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_CASHBACK);
					MainFrame.getInstance().setStatusMessage("Waiting for cash back amount ...", Color.red);
					pinPad.setDeviceEnabled(true);
					lArguments = new LinkedList();
					lArguments.add("padCashBack");
					pinPad.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);

					// By putting a loop here, we are able to flash the status bar and still allow
					// data events to occur.
					while (MainFrame.getInstance().m_bCancelled != true && pinPad.getDeviceEnabled())
					{
						MainFrame.getInstance().setStatusMessageColor(Color.red);
						Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
						MainFrame.getInstance().setStatusMessageColor(Color.blue);

						if ((MainFrame.getInstance().m_bCancelled == true) || (pinPad.getDeviceEnabled() != true))
							break;

						Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					}

					if (MainFrame.getInstance().m_bCancelled != false)
						break;

					// Get the local TotalsData class from the MainFrame class.
					TotalsData oTotalsData = MainFrame.getInstance().getTotalsData();

					// The approval flag is cleared before the approval step, so only an approval
					// given during that step can end the loop.
					MainFrame.getInstance().m_bCashbackOK = false;

					MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_DEBIT_TOTALS);

					// Send the Total Amount.
					lArguments.removeAll(lArguments);
					lArguments.add("TOTAL");
					lArguments.add(oTotalsData.getTotal());
					pinPad.directIO(TT8800CommandConst.TEXT_SetVar, new int[0], lArguments);

					// Send the cashback amount.
					lArguments.removeAll(lArguments);
					lArguments.add("CASHBACK");
					lArguments.add(oTotalsData.getCashBack());
					pinPad.directIO(TT8800CommandConst.TEXT_SetVar, new int[0], lArguments);

					// Send the total debit amount.
					lArguments.removeAll(lArguments);
					lArguments.add("TOTALDEBIT");
					lArguments.add(oTotalsData.getDebitTotal());
					pinPad.directIO(TT8800CommandConst.TEXT_SetVar, new int[0], lArguments);

					lArguments.removeAll(lArguments);
					lArguments.add("padDebitTotals");
					MainFrame.getInstance().setStatusMessage("Waiting for customer approval ...", Color.red);
					// With TOTAL, CASHBACK and TOTALDEBIT set, the pad moves to padDebitTotals and
					// is re-enabled for the customer's answer.
					pinPad.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], lArguments);
					pinPad.setDeviceEnabled(true);

					// By putting a loop here, we are able to flash the status bar and still allow
					// data events to occur.
					while (MainFrame.getInstance().m_bCancelled != true && pinPad.getDeviceEnabled())
					{
						// In this wait the colour returns to blue only after the exit check, so a
						// loop that exits after its first sleep leaves the status red.
						MainFrame.getInstance().setStatusMessageColor(Color.red);
						Thread.sleep(AppConst.FLASH_STATUS_SLEEP);

						if ((MainFrame.getInstance().m_bCancelled == true) || (pinPad.getDeviceEnabled() != true))
							break;

						MainFrame.getInstance().setStatusMessageColor(Color.blue);
						Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					}

					if (MainFrame.getInstance().m_bCancelled != false)
						break;

					// On approval the modal receipt is shown, and since m_bCashbackOK is now true
					// the while condition ends the loop. Otherwise the user is warned and the
					// cash-back step runs again.
					if (MainFrame.getInstance().m_bCashbackOK)
					{
						// Start the DebitReceiptDialog dialog.
						DebitReceiptDialog debitReceipt = new DebitReceiptDialog(MainFrame.getInstance().getCreditData(), MainFrame.getInstance().getTotalsData(), MainFrame.getInstance().getEncryptedPIN());
						debitReceipt.setVisible(true);
					}
					else
					{
						JOptionPane.showMessageDialog(MainFrame.getInstance(), "Please Re-enter Cashback amount.", "PIN Entry", JOptionPane.WARNING_MESSAGE);
					}

				}
				// Catches a cancel that broke out of either wait inside the loop.
				if (MainFrame.getInstance().m_bCancelled != false)
				{
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Transaction Cancelled", "Debit", JOptionPane.WARNING_MESSAGE);
					MainFrame.getInstance().gotoIdleState();
					return;
				}

				// An empty encrypted PIN is treated as the customer cancelling at the pad.
				if (strEncryptedPIN.equals(""))
				{
					// Inform the user that the PIN entry has been cancelled.
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Customer cancelled transaction.", "PIN Entry", JOptionPane.WARNING_MESSAGE);
				}

				// Every path that reaches this line, approved or customer-cancelled, returns the
				// application to idle.
				MainFrame.getInstance().gotoIdleState();

			}
			catch (JposException jpe)
			{
				// Any device error, including the non-numeric amount raised in getPIN, is shown
				// with its message before the application returns to idle.
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "JPOS Exception Message: " + jpe.getMessage(), "JPOS Exception", JOptionPane.ERROR_MESSAGE);
				MainFrame.getInstance().gotoIdleState();
			}
			catch (InterruptedException ie)
			{
				// Terminate the thread.
				return;
			}

		}
	}
}
