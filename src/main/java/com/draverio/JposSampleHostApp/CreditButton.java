/*
 * Runs a card-swipe credit sale against the pad devices. A click locks out the other sale buttons,
 * enables Cancel and hands the work to a background thread. The thread drives a card swipe, pushes
 * subtotal, tax and total to the pad, captures a signature and shows a receipt. Both waits are
 * polling loops that flash the status line and end when the shared m_bCancelled flag is set or the
 * device is disabled elsewhere. Card data and signature points are read back from the main frame.
 */
package com.draverio.JposSampleHostApp;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import jpos.JposException;
import jpos.MSR;
import jpos.PINPad;
import jpos.SignatureCapture;
import jpos.ToneIndicator;
import jpos.profile.JposDevCats;

/**
 * This button handles credit transactions. It prompts the user for a card swipe, 
 * then obtains the MAG card data using the swiped credit card. Once the customer 
 * signature is captured, the credit receipt is displayed.
 */

public class CreditButton extends JButton
{
	private static final String CREDIT_LABEL = "Credit";
	/**
	 * Constructor for CreditButton.
	 */
	public CreditButton()
	{
		super();
		setSize(new Dimension(100, 40));
		setFont(new Font("MS Sans Serif", Font.PLAIN, 14)); //$NON-NLS-1$
		setBackground(Color.green);
		setText(CREDIT_LABEL);//$NON-NLS-1$
		addActionListener(
			new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// The sale buttons are disabled before the thread starts, so a second click
					// cannot launch a parallel transaction; Cancel is enabled so the operator can
					// set the cancel flag while the thread runs.
					MainFrame.getInstance().getAppButtonPanel().setCreditEnabled(false);
					MainFrame.getInstance().getAppButtonPanel().setDebitEnabled(false);
					MainFrame.getInstance().getAppButtonPanel().setInstantCreditEnabled(false);
					MainFrame.getInstance().getAppButtonPanel().setCancelEnabled(true);

					// The transaction sleeps and polls for seconds at a time, so it runs on its
					// own thread and leaves the Swing event thread free to repaint and to handle
					// Cancel.
					new CreditThread(CreditButton.this).start();
				}
			}
		);
	}

	// Runs the credit transaction off the Swing event thread.
	static class CreditThread extends Thread{
		final CreditButton creditButton;

		CreditThread(CreditButton button){
			creditButton = button;
		}

		public void run(){
			MSR msr = (MSR)MainFrame.getInstance().getControl(
				JposDevCats.MSR_DEVCAT.toString());
			SignatureCapture sigCap = (SignatureCapture)MainFrame.getInstance().getControl(
				JposDevCats.SIGNATURECAPTURE_DEVCAT.toString());
			ToneIndicator toneInd = (ToneIndicator) MainFrame.getInstance().getControl(
				JposDevCats.TONEINDICATOR_DEVCAT.toString());
			PINPad pinPad = (PINPad)MainFrame.getInstance().getControl(
				JposDevCats.PINPAD_DEVCAT.toString());

			LinkedList lArguments = new LinkedList();

			TotalsData oTotalsData;
			try{
				//set the app state
				MainFrame.getInstance().m_bCancelled = false;
				// The cancel flag has just been cleared so a leftover cancel cannot stop this run.
				// Moving off PAD_LINE_DISPLAY makes CancelButton set the flag instead of going
				// idle at once.
				MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_MSR);
				MainFrame.getInstance().setStatusMessage(AppStatusConst.WAIT_MSR_SWIPE, Color.red);

				//send the pad info
				lArguments.add("padMSR"); //$NON-NLS-1$
				// Switches the pad to its padMSR script screen before the reader is enabled.
				msr.directIO(TT8800CommandConst.SCRIPT_Goto, new int[]{}, lArguments);

				//enable the MSR
				msr.setDeviceEnabled(true);
				msr.setDataEventEnabled(true);
				// This loop never disables the MSR itself, so it ends only when other code
				// disables it or Cancel sets the flag. Each pass shows red for 1000 ms, then blue
				// for 1000 ms.
				while( (!MainFrame.getInstance().m_bCancelled) && msr.getDeviceEnabled() ){
					MainFrame.getInstance().setStatusMessageColor(Color.red);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);

					//this can occur asynchronously, so verify that the device
					//is still enabled.
					if( msr.getDeviceEnabled() && (!MainFrame.getInstance().m_bCancelled) ){
						MainFrame.getInstance().setStatusMessageColor(Color.blue);
						Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					} else{
						break;
					}
				}

				// Cancel is tested before anything else, so a cancel that races with a swipe still
				// ends the sale.
				if(MainFrame.getInstance().m_bCancelled){
					JOptionPane.showMessageDialog(
            			MainFrame.getInstance(),
            			"Transaction Cancelled",
            			"Credit",
            			JOptionPane.WARNING_MESSAGE
            		);
					MainFrame.getInstance().gotoIdleState();
					return;
				}

				// NOTE: no data processing is done on the Card Data here.
				// The Card Data is stored in the Main Frame.
				MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_SIGNATURE);
				MainFrame.getInstance().setStatusMessage(AppStatusConst.WAIT_SIGNATURE, Color.red);

				//display the totals
				oTotalsData = MainFrame.getInstance().getTotalsData();

				//send the subtotal
				lArguments.removeAll(lArguments);
				// The same argument list is reused for every directIO call. removeAll with itself
				// as the argument empties it, leaving only the variable name and its value.
				lArguments.add("SUBTOTAL"); //$NON-NLS-1$
				lArguments.add(oTotalsData.getSubTotal());
				// Each TEXT_SetVar call sets one named pad variable from the totals read above.
				pinPad.directIO(
					TT8800CommandConst.TEXT_SetVar, new int[]{}, lArguments
				);

				//send the tax
				lArguments.removeAll(lArguments);
				lArguments.add("TAX"); //$NON-NLS-1$
				lArguments.add(oTotalsData.getSalesTax());
				pinPad.directIO(
					TT8800CommandConst.TEXT_SetVar, new int[]{}, lArguments
				);

				//send the total
				lArguments.removeAll(lArguments);
				lArguments.add("TOTAL"); //$NON-NLS-1$
				lArguments.add(oTotalsData.getTotal());
				pinPad.directIO(
					TT8800CommandConst.TEXT_SetVar, new int[]{}, lArguments
				);

				//begin signature capture
				sigCap.setDeviceEnabled(true);
				sigCap.setDataEventEnabled(true);
				// Capture starts on the padSignature form only after all three totals have been
				// sent.
				sigCap.beginCapture("padSignature"); //$NON-NLS-1$

				toneInd.setDeviceEnabled(true);
				// Starts the tone timer. With a 1000 ms sleep before each check, the tone first
				// sounds on the fifth check, about 5000 ms in, and then every 5000 ms after each
				// reset.
				long lCurrentTime = System.currentTimeMillis();
				while((!MainFrame.getInstance().m_bCancelled) && sigCap.getDeviceEnabled()){
					MainFrame.getInstance().setStatusMessageColor(Color.red);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					if(MainFrame.getInstance().m_bCancelled || (!sigCap.getDeviceEnabled())){
						break;
					}

					//tone the ToneIndicator?
					if((System.currentTimeMillis() - lCurrentTime) >= AppConst.SIGNATURE_TONE_INTERVAL){
						toneInd.setTone1Pitch(DeviceConst.TONE_IND_TONE1PITCH);
						toneInd.setTone1Duration(DeviceConst.TONE_IND_TONE1DURATION);
						toneInd.setTone2Pitch(DeviceConst.TONE_IND_TONE2PITCH);
						toneInd.setTone2Duration(DeviceConst.TONE_IND_TONE2DURATION);
						toneInd.setAsyncMode(true);
						toneInd.sound(DeviceConst.TONE_IND_SOUND_CYCLES, DeviceConst.TONE_IND_INTER_SOUND_WAIT);
						lCurrentTime = System.currentTimeMillis();
					}

					MainFrame.getInstance().setStatusMessageColor(Color.blue);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					if(MainFrame.getInstance().m_bCancelled || (!sigCap.getDeviceEnabled())){
						break;
					}

					//tone the ToneIndicator?
					if((System.currentTimeMillis() - lCurrentTime) >= AppConst.SIGNATURE_TONE_INTERVAL){
						toneInd.setTone1Pitch(DeviceConst.TONE_IND_TONE1PITCH);
						toneInd.setTone1Duration(DeviceConst.TONE_IND_TONE1DURATION);
						toneInd.setTone2Pitch(DeviceConst.TONE_IND_TONE2PITCH);
						toneInd.setTone2Duration(DeviceConst.TONE_IND_TONE2DURATION);
						toneInd.setAsyncMode(true);
						toneInd.sound(DeviceConst.TONE_IND_SOUND_CYCLES, DeviceConst.TONE_IND_INTER_SOUND_WAIT);
						lCurrentTime = System.currentTimeMillis();
					}
				}

				//display the credit receipt
				if(MainFrame.getInstance().m_bCancelled){
					JOptionPane.showMessageDialog(
	            			MainFrame.getInstance(),
	            			"Transaction Cancelled",
	            			"Credit",
	            			JOptionPane.WARNING_MESSAGE
	            		);
					MainFrame.getInstance().gotoIdleState();
					return;
				} else{
					Point[] sigPoints = MainFrame.getInstance().getSigPoints();
					// An empty point array is taken to mean the customer declined on the pad, so
					// no receipt is built. Any non-empty signature yields a receipt with the
					// stored card data and these totals.
					if(sigPoints.length > 0){
						CreditReceiptDialog creditReceipt = new CreditReceiptDialog(
							MainFrame.getInstance().getCreditData(), oTotalsData, sigPoints);
						creditReceipt.setVisible(true);
					} else{
						JOptionPane.showMessageDialog(
			            		MainFrame.getInstance(),
			            		"Customer cancelled transaction.",
			            		"Signature Capture",
			            		JOptionPane.WARNING_MESSAGE
			            	);
					}
				}

				MainFrame.getInstance().gotoIdleState();

			} catch (JposException jpe){
				JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						new StringBuffer("JPOS Exception Message: ").append(
								jpe.getMessage()
							).toString(),
						"JPOS Exception",
						JOptionPane.ERROR_MESSAGE
					);
				// A JPOS failure at any device step is shown with its message, and the sale is
				// abandoned by returning to idle.
				MainFrame.getInstance().gotoIdleState();
			} catch (InterruptedException iex){
				// noop
			}
		}
	}
}
