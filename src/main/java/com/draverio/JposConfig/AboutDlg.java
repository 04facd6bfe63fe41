package com.draverio.JposConfig;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutDlg extends JDialog {

	private JPanel jContentPane = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JButton jButton = null;
    /**
     * LABEL_X plus LABEL_WIDTH ends at 4 + 342 = 346 px, inside the 357 px width set in
     * initialize, so centred text sits close to the middle of the dialog.
     */
    private final int    LABEL_X       =   4;
    private final int    LABEL_WIDTH   =   342;
    /**
     * Text rows start 19 px apart (56, 75, 94, 113, 132) but are 20 px tall, so each label
     * overlaps the one below it by 1 pixel.
     */
    private final int    LABEL_HEIGHT  =   20;
    private final String VERSION_NUM   =   "4.0";
    public final String  COMPANY_NAME  =   "Sample Devices Corp.";
    public final String  APP_TITLE     =   "UnifiedPOS Configuration Application";
    public final String  COPYRIGHT     =   "Copyright \u00A9 2005";
    
	/**
	 * This is the default constructor
	 */
	public AboutDlg() {
		super();
		initialize();
	}

    /**
     * @param owner the frame that owns this dialog
     */
    public AboutDlg(Frame owner) {
        super(owner);
		initialize();
    }

    /**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(357, 250);
		this.setContentPane(getJContentPane());
        this.setTitle("About "+APP_TITLE);
        // Passing null centres the dialog on the screen, even when the constructor was given an
        // owner frame.
        this.setLocationRelativeTo(null);
        this.setResizable(false);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// With a null layout no manager sizes the children, so every component must get
			// explicit bounds or it stays at zero size and is not drawn.
			jContentPane.setLayout(null);
			jContentPane.add(getJLabel(), null);
			jContentPane.add(getJLabel1(), null);
			jContentPane.add(getJLabel2(), null);
			jContentPane.add(getJLabel3(), null);
			jContentPane.add(getJLabel4(), null);
			jContentPane.add(getJLabel5(), null);
			jContentPane.add(getJButton(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new java.awt.Rectangle(LABEL_X,13,LABEL_WIDTH,34));
			jLabel.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 14));
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setText(APP_TITLE);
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
			jLabel1.setBounds(new java.awt.Rectangle(LABEL_X,56,LABEL_WIDTH,LABEL_HEIGHT));
			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel1.setText(COPYRIGHT+" "+COMPANY_NAME);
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
			jLabel2.setBounds(new java.awt.Rectangle(LABEL_X,75,LABEL_WIDTH,LABEL_HEIGHT));
			jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel2.setText("Version " + VERSION_NUM);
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
			jLabel3.setBounds(new java.awt.Rectangle(LABEL_X,94,LABEL_WIDTH,LABEL_HEIGHT));
			jLabel3.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
			// Plain JLabel text does not wrap, so the description is split over this label and the
			// next two, one line each.
			jLabel3.setText("This appication is used to create, modify, and delete ");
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
			jLabel4.setBounds(new java.awt.Rectangle(LABEL_X,113,LABEL_WIDTH,LABEL_HEIGHT));
			jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel4.setText("the configuration settings for the");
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
			jLabel5.setBounds(new java.awt.Rectangle(LABEL_X,132,LABEL_WIDTH,LABEL_HEIGHT));
			jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel5.setText("UnifiedPOS controls.");
		}
		return jLabel5;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			// The button spans x 126 to 228, and its centre at 177 is close to the middle of the
			// 357 px width. Its bottom edge at y=204 stays above the 250 px height, which includes
			// the window frame.
			jButton.setBounds(new java.awt.Rectangle(126,174,102,30));
			jButton.setText("Ok");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding without disposing keeps the components built, so the same instance
					// can be shown again.
					setVisible(false);
				}
			});
		}
		return jButton;
	}

}
