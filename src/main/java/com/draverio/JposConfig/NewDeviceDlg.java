/*
 * Dialog that asks for a new device ID and a device category, and rejects an ID that matches an
 * existing logical name, ignoring case. setLogicalNames must be called before Ok is pressed,
 * because the Ok handler loops over that array. The results are left in the package-visible fields
 * mstrDevID and mstrDevCat. An accepted Ok fills both fields and disposes the dialog. Cancel sets
 * both fields to null and also disposes it.
 */
package com.draverio.JposConfig;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpos.profile.JposDevCats;

public class NewDeviceDlg extends JDialog  {

    /**
     * Results read by code outside the dialog. A rejected duplicate leaves them holding that
     * attempt's trimmed ID and category, because they are assigned before the check.
     */
    String mstrDevID = null;
    String mstrDevCat = null;
    /**
     * Existing logical names for the duplicate check. The array reference is stored as given, not
     * copied.
     */
    private String[] mstrNames = null;
	private JPanel jContentPane = null;
	private JButton btnOK = null;
	private JButton btnCancel = null;
	private JComboBox cmbDevCat = null;
	JTextField txtDeviceID = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	
	/**
	 * Constructs a new NewDeviceDlg
	 */
	public NewDeviceDlg()  {
		super();
        
		// This call must come first, because it creates cmbDevCat through getJContentPane.
		// Otherwise the addItem calls below would find the field still null.
		initialize();

		/* populate the device entry combo control with entries*/
		cmbDevCat.addItem(JposDevCats.MSR_DEVCAT.toString());
		// Items appear in the order they are added. The first one, MSR, becomes the default
		// selection of the JComboBox.
		cmbDevCat.addItem(JposDevCats.PINPAD_DEVCAT.toString());					
		cmbDevCat.addItem(JposDevCats.SCANNER_DEVCAT.toString());					
		cmbDevCat.addItem(JposDevCats.SIGNATURECAPTURE_DEVCAT.toString());					
		cmbDevCat.addItem(JposDevCats.TONEINDICATOR_DEVCAT.toString());					
		cmbDevCat.addItem(JposDevCats.POSKEYBOARD_DEVCAT.toString());					
		cmbDevCat.addItem(JposDevCats.LINEDISPLAY_DEVCAT.toString());					
	}


	private void initialize()   {
		this.setSize(337, 226);
		this.setContentPane(getJContentPane());
		this.setTitle("Add a New JavaPOS Device");
		this.setLocationRelativeTo(null);

		// windowOpened fires only the first time the dialog is shown, so the text field gets
		// initial focus on that first display.
		addWindowListener(new WindowAdapter()  {
			public void windowOpened(WindowEvent e)  {
				//Set focus to the txtDeviceID on startup
				txtDeviceID.requestFocus();
			}
		});
	}

	void setLogicalNames(String[] strNames)  {
		mstrNames = strNames;
	}


	private JPanel getJContentPane()  {
		if (jContentPane == null)  {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getBtnOK(), null);
			jContentPane.add(getBtnCancel(), null);
			jContentPane.add(getCmbDevCat(), null);
			jContentPane.add(getTxtDeviceID(), null);
			jContentPane.add(getJLabel(), null);
			jContentPane.add(getJLabel1(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK()  {
		if (btnOK == null)  {
			btnOK = new JButton();
			btnOK.setBounds(new java.awt.Rectangle(63,146,82,29));
			btnOK.setText("Ok");
			btnOK.addActionListener(new java.awt.event.ActionListener()  {
				public void actionPerformed(java.awt.event.ActionEvent e)  {
					boolean StartOver = false;
					//check for duplicate ID
					mstrDevID = txtDeviceID.getText().trim();
					mstrDevCat = (String)cmbDevCat.getSelectedItem();

					for (int i=0; i < Array.getLength(mstrNames); i++)  {
						if(mstrNames[i].equalsIgnoreCase(mstrDevID))  {
							JOptionPane.showMessageDialog(null, "This Device ID is currently used. Please enter a unique ID.", "Device ID",JOptionPane.ERROR_MESSAGE);
							StartOver = true;
							break;
						}
					}

					//no duplicates
					if(!StartOver)  {
						// Disposing frees the window's native resources. The result fields stay
						// readable afterwards.
						setVisible(false);
						dispose();
					}
				}
			});
		}
		return btnOK;
	}

	/**
	 * This method initializes btnCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnCancel()  {
		if (btnCancel == null)  {
			btnCancel = new JButton();
			btnCancel.setBounds(new java.awt.Rectangle(179,146,82,29));
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(new java.awt.event.ActionListener()  {
				public void actionPerformed(java.awt.event.ActionEvent e)  {
					// Both results are set to null, so a null ID after the dialog closes means it
					// was cancelled.
					mstrDevID = null;
					mstrDevCat = null;
					setVisible(false);
					dispose();
				}
			});
		}
		return btnCancel;
	}

	/**
	 * This method initializes cmbDevCat	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCmbDevCat()  {
		if (cmbDevCat == null)  {
			cmbDevCat = new JComboBox();
			cmbDevCat.setBounds(new java.awt.Rectangle(44,99,240,20));
		}
		return cmbDevCat;
	}

	/**
	 * This method initializes txtDeviceID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtDeviceID()  {
		if (txtDeviceID == null)  {
			txtDeviceID = new JTextField();
			txtDeviceID.setBounds(new java.awt.Rectangle(44,39,240,22));
		}
		return txtDeviceID;
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel()  {
		if (jLabel == null)  {
			jLabel = new JLabel();
			jLabel.setBounds(new java.awt.Rectangle(44,17,174,19));
			jLabel.setText("Please Enter a Device ID:");
		}
		return jLabel;
	}

	/**
	 * This method initializes jLabel1	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel1() {
		if (jLabel1 == null) {
			jLabel1 = new JLabel();
			jLabel1.setBounds(new java.awt.Rectangle(44,76,239,20));
			jLabel1.setText("Select a Device Category for the new Device ID:");
		}
		return jLabel1;
	}

}
