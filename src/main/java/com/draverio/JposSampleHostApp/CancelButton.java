package com.draverio.JposSampleHostApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;

/**
 * This button causes the application to cancel the current operation and return 
 * to an idle state.
 */

public class CancelButton extends JButton
{
	private static final String CANCEL_LABEL = "Cancel";
	/**
	 * Constructor for the CancelButton.
	 */
	public CancelButton()
	{
		super();
		setSize(new Dimension(100, 40));
		setBackground(Color.red);
		setFont(new Font("MS Sans Serif", Font.BOLD, 18)); //$NON-NLS-1$
		setText(CANCEL_LABEL);//$NON-NLS-1$
		addActionListener(
			new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					/* in app state 0 go straight back to idle; otherwise
					 * flag the running transaction as cancelled */
					if(	MainFrame.getInstance().getM_AppState() == AppStatusConst.PAD_LINE_DISPLAY ){
						MainFrame.getInstance().gotoIdleState();
					} else{
						// The worker threads poll this flag in their wait loops and end the
						// transaction themselves. The button only raises the flag and never
						// touches the devices.
						MainFrame.getInstance().m_bCancelled = true;
					}
				}
			}
		);
	}
}
