/*
 * Swing panel of buttons and fields that sends display commands to the device through directIO.
 * Each call passes a TT8800CommandConst command code, an empty int array and an argument object
 * specific to that command. Every control is built lazily by its own getter, and initialize calls
 * each getter once, so each listener is attached once. The X and Y fields are shared by the text,
 * box and bitmap commands, while width and height feed only the box command. Listeners fetch the
 * device through mReporter at click time and pass parse or device failures to
 * mReporter.updateStatus.
 */
package com.draverio.JposUltraTester;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import jpos.JposException;

public class DirectIODisplayPanel extends JPanel
{
	/**
	 * Supplies the service whose device receives every directIO call, and takes status messages.
	 * It is assigned after initialize, which is harmless because the listeners read it only when a
	 * button is clicked.
	 */
	iReporter mReporter = null;

	private JButton jButton39 = null;

	private JButton jButton40 = null;

	private JButton jButton41 = null;

	private JButton jButton42 = null;

	private JButton jButton43 = null;

	private JButton jButton44 = null;

	private JButton jButton45 = null;

	private JButton jButton46 = null;

	/**
	 * Its selected index, not its text, is the font number sent by the Set Font button.
	 */
	private JComboBox cmbFontChooser = null;

	private JButton jButton47 = null;

	/**
	 * Holds the logo path sent by Set Logo File. The "..." button beside it fills it from a file
	 * dialog, and the path can also be typed.
	 */
	private JTextField txtLogoFileName = null;

	/**
	 * For Display Text and Display Box, a value that Integer.parseInt rejects stops the command
	 * before any directIO call is made.
	 */
	private JTextField txtX = null;

	private JTextField txtY = null;

	/**
	 * Width and height are read only by Display Box.
	 */
	private JTextField txtWidth = null;

	private JTextField txtHeight = null;

	private JLabel jLabel3 = null;

	private JLabel jLabel4 = null;

	private JLabel jLabel5 = null;

	private JLabel jLabel6 = null;

	/**
	 * Path sent with the bitmap command, filled by the "..." button beside it or typed.
	 */
	private JTextField txtBitmapFileName = null;

	private JButton jButton48 = null;

	private JTextField txtDisplayText = null;

	public DirectIODisplayPanel()
	{
		initialize();

		// MainFrame's single instance serves both as the reporter and as the owner of the file
		// dialogs.
		this.mReporter = MainFrame.getInstance();
	}

	private void initialize()
	{
		// Null layout means each getter's setBounds fixes its control's place in the 472 by 471
		// panel, so adding or resizing a control means adjusting coordinates by hand.
		setLayout(null);
		setSize(472, 471);
		add(getJButton39(), null);
		add(getJButton40(), null);
		add(getJButton41(), null);
		add(getJButton42(), null);
		add(getJButton43(), null);
		add(getJButton44(), null);
		add(getJButton45(), null);
		add(getJButton46(), null);
		add(getCmbFontChooser(), null);
		add(getJButton47(), null);
		add(getTxtLogoFileName(), null);
		add(getTxtX(), null);
		add(getTxtY(), null);
		add(getTxtWidth(), null);
		add(getTxtHeight(), null);
		add(getJLabel3(), null);
		add(getJLabel4(), null);
		add(getJLabel5(), null);
		add(getJLabel6(), null);
		add(getTxtBitmapFileName(), null);
		add(getJButton48(), null);
		add(getTxtDisplayText(), null);
	}

	private JButton getJButton39()
	{
		// Each control getter follows this pattern: the first call creates and configures the
		// component, and later calls return the same instance.
		if (this.jButton39 == null)
		{
			this.jButton39 = new JButton();
			this.jButton39.setBounds(16, 20, 141, 27);
			this.jButton39.setText("Reset Logo");
			this.jButton39.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Reset Logo sends no argument object. Only JposException is caught here,
						// unlike the file and box buttons, which catch any Exception.
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_ResetLogo, new int[0], null);
					}
					catch (JposException jpe)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return this.jButton39;
	}

	private JButton getJButton40()
	{
		if (this.jButton40 == null)
		{
			this.jButton40 = new JButton();
			this.jButton40.setBounds(16, 60, 141, 27);
			this.jButton40.setText("Set Logo File:");
			this.jButton40.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// The logo command takes a one-element list holding the field's text,
						// which is empty if no file was chosen or typed.
						LinkedList cmdArgs = new LinkedList();
						cmdArgs.add(DirectIODisplayPanel.this.txtLogoFileName.getText());
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_SetLogoFile, new int[0], cmdArgs);
					}
					catch (Exception x)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(x);
					}
				}
			});
		}
		return this.jButton40;
	}

	private JButton getJButton41()
	{
		if (this.jButton41 == null)
		{
			this.jButton41 = new JButton();
			this.jButton41.setBounds(162, 21, 141, 27);
			this.jButton41.setText("Display Logo");
			this.jButton41.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Logo, new int[0], null);
					}
					catch (JposException jpe)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return this.jButton41;
	}

	private JButton getJButton42()
	{
		if (this.jButton42 == null)
		{
			this.jButton42 = new JButton();
			this.jButton42.setBounds(16, 131, 141, 27);
			this.jButton42.setText("Clear Display");
			this.jButton42.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Clear, new int[0], null);
					}
					catch (JposException jpe)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return this.jButton42;
	}

	private JButton getJButton43()
	{
		if (this.jButton43 == null)
		{
			this.jButton43 = new JButton();
			this.jButton43.setBounds(131, 276, 106, 27);
			this.jButton43.setText("Display Text");
			this.jButton43.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						LinkedList cmdArgs = new LinkedList();
						// With the default fields, X and Y of "10" give Point(10, 10) as the first
						// list element and the text as the second.
						int nStartX = Integer.parseInt(DirectIODisplayPanel.this.txtX.getText());
						int nStartY = Integer.parseInt(DirectIODisplayPanel.this.txtY.getText());
						cmdArgs.add(new Point(nStartX, nStartY));
						cmdArgs.add(DirectIODisplayPanel.this.txtDisplayText.getText());
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Text, new int[0], cmdArgs);
					}
					catch (JposException jpe)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(jpe);
					}
					catch (NumberFormatException nfe)
					{
						// Reports a non-numeric X or Y; no directIO call has been made at that
						// point.
						DirectIODisplayPanel.this.mReporter.updateStatus(nfe);
					}
				}
			});
		}
		return this.jButton43;
	}

	private JButton getJButton44()
	{
		if (this.jButton44 == null)
		{
			this.jButton44 = new JButton();
			this.jButton44.setBounds(131, 238, 106, 27);
			this.jButton44.setText("Display Bitmap");
			this.jButton44.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Display Bitmap runs a fixed sequence: clear, switch to the 8x8 font,
						// show a progress message, wait, clear again, then send the bitmap.
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Clear, new int[0], null);
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_SetFont, new int[0], new Integer(TT8800CommandConst.DISPLAY_Font8x8));
						LinkedList cmdArgs = new LinkedList();
						// The message is drawn at the fixed position (75, 110), whatever the X and
						// Y fields hold.
						cmdArgs.add(new Point(75, 110));
						cmdArgs.add("Downloading bitmap...");
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Text, new int[0], cmdArgs);
		        
						// Blocks the thread that delivered the click, which for a Swing listener
						// is the event dispatch thread, for 3000 ms, so the panel neither repaints
						// nor responds until the wait ends.
						Thread.sleep(3000L);
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Clear, new int[0], null);

						// A fresh list is built rather than reusing the message list, which
						// already holds two elements.
						cmdArgs = new LinkedList();
						// For the bitmap the file name comes first and the position second, the
						// reverse of Display Text's order.
						cmdArgs.add(DirectIODisplayPanel.this.txtBitmapFileName.getText());
						// X and Y are parsed only here, so a bad value fails after the progress
						// message has already been shown and cleared.
						cmdArgs.add(new Point(Integer.parseInt(DirectIODisplayPanel.this.txtX.getText()), Integer.parseInt(DirectIODisplayPanel.this.txtY.getText())));
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Bitmap, new int[0], cmdArgs);
					}
					catch (Exception x)
					{
						// Catches everything, including InterruptedException from the sleep and
						// NumberFormatException from the fields.
						DirectIODisplayPanel.this.mReporter.updateStatus(x);
					}
				}
			});
		}
		return this.jButton44;
	}

	private JButton getJButton45()
	{
		if (this.jButton45 == null)
		{
			this.jButton45 = new JButton();
			this.jButton45.setBounds(131, 200, 106, 27);
			this.jButton45.setText("Display Box");
			this.jButton45.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// The box command takes two Points: the corner from X and Y, then width
						// and height packed into a second Point's x and y. The default fields give
						// Point(10, 10) and Point(100, 100).
						LinkedList cmdArgs = new LinkedList();
						int nStartX = Integer.parseInt(DirectIODisplayPanel.this.txtX.getText());
						int nStartY = Integer.parseInt(DirectIODisplayPanel.this.txtY.getText());
						cmdArgs.add(new Point(nStartX, nStartY));

						int nWidth = Integer.parseInt(DirectIODisplayPanel.this.txtWidth.getText());
						int nHeight = Integer.parseInt(DirectIODisplayPanel.this.txtHeight.getText());
						cmdArgs.add(new Point(nWidth, nHeight));
						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_Box, new int[0], cmdArgs);
					}
					catch (Exception x)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(x);
					}
				}
			});
		}
		return this.jButton45;
	}

	private JButton getJButton46()
	{
		if (this.jButton46 == null)
		{
			this.jButton46 = new JButton();
			this.jButton46.setBounds(162, 131, 109, 27);
			this.jButton46.setText("Set Font:");
			this.jButton46.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// The index follows the order of the addItem calls in getCmbFontChooser,
						// with index 0 being FONT_8x8, so reordering those items changes which
						// font number is sent.
						int displayFont = DirectIODisplayPanel.this.cmbFontChooser.getSelectedIndex();

						DirectIODisplayPanel.this.mReporter.getService().getDevice().directIO(TT8800CommandConst.DISPLAY_SetFont, new int[0], new Integer(displayFont));
					}
					catch (JposException jpe)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return this.jButton46;
	}

	private JComboBox getCmbFontChooser()
	{
		if (this.cmbFontChooser == null)
		{
			this.cmbFontChooser = new JComboBox();
			this.cmbFontChooser.setBounds(276, 131, 129, 27);
			// A new JComboBox selects the first item added, so the font index is 0 until the user
			// picks another.
			this.cmbFontChooser.addItem("FONT_8x8");
			this.cmbFontChooser.addItem("FONT_16x16");
			this.cmbFontChooser.addItem("FONT_6x8");
			this.cmbFontChooser.addItem("FONT_8x12");
			this.cmbFontChooser.addItem("FONT_12x16");
			this.cmbFontChooser.addItem("FONT_16x24");
			this.cmbFontChooser.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
	    
		return this.cmbFontChooser;
	}

	private JButton getJButton47()
	{
		if (this.jButton47 == null)
		{
			this.jButton47 = new JButton();
			this.jButton47.setBounds(368, 59, 34, 27);
			this.jButton47.setText("...");
			this.jButton47.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// FileDialog is modal by default, so setVisible returns only after the
						// user closes it.
						FileDialog dlg = new FileDialog(MainFrame.getInstance(), "Set Logo File", FileDialog.LOAD);
						dlg.setVisible(true);
						String fileDirectory = dlg.getDirectory();
						String fileName = dlg.getFile();
				    
						// getFile is null when the dialog is cancelled, which leaves the text
						// field unchanged. Otherwise the directory and file name are joined into a
						// full path.
						if (fileName != null)
							DirectIODisplayPanel.this.txtLogoFileName.setText(new StringBuffer().append(fileDirectory).append(fileName).toString());
					}
					catch (Exception x)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(x);
					}
				}
			});
		}
		return this.jButton47;
	}

	private JTextField getTxtLogoFileName()
	{
		if (this.txtLogoFileName == null)
		{
			this.txtLogoFileName = new JTextField();
			this.txtLogoFileName.setBounds(162, 59, 200, 27);
			this.txtLogoFileName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	    
		}
		return this.txtLogoFileName;
	}

	private JTextField getTxtX()
	{
		if (this.txtX == null)
		{
			this.txtX = new JTextField();
			this.txtX.setBounds(77, 201, 36, 21);
			this.txtX.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			// Default position and size values let the Text, Box and Bitmap commands run without
			// typing any numbers.
			this.txtX.setText("10");
		}
		return this.txtX;
	}

	private JTextField getTxtY()
	{
		if (this.txtY == null)
		{
			this.txtY = new JTextField();
			this.txtY.setBounds(77, 228, 36, 21);
			this.txtY.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			this.txtY.setText("10");
		}
		return this.txtY;
	}

	private JTextField getTxtWidth()
	{
		if (this.txtWidth == null)
		{
			this.txtWidth = new JTextField();
			this.txtWidth.setBounds(77, 255, 36, 21);
			this.txtWidth.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			this.txtWidth.setText("100");
		}
		return this.txtWidth;
	}

	private JTextField getTxtHeight()
	{
		if (this.txtHeight == null)
		{
			this.txtHeight = new JTextField();
			this.txtHeight.setBounds(77, 282, 36, 21);
			this.txtHeight.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			this.txtHeight.setText("100");
		}
		return this.txtHeight;
	}

	private JLabel getJLabel3()
	{
		if (this.jLabel3 == null)
		{
			this.jLabel3 = new JLabel();
			this.jLabel3.setBounds(42, 201, 34, 21);
			this.jLabel3.setText("X:");
			this.jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.jLabel3;
	}

	private JLabel getJLabel4()
	{
		if (this.jLabel4 == null)
		{
			this.jLabel4 = new JLabel();
			this.jLabel4.setBounds(37, 228, 39, 21);
			this.jLabel4.setText("Y:");
			this.jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.jLabel4;
	}

	private JLabel getJLabel5()
	{
		if (this.jLabel5 == null)
		{
			this.jLabel5 = new JLabel();
			this.jLabel5.setBounds(36, 255, 40, 21);
			this.jLabel5.setText("Width:");
			this.jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.jLabel5;
	}

	private JLabel getJLabel6()
	{
		if (this.jLabel6 == null)
		{
			this.jLabel6 = new JLabel();
			this.jLabel6.setBounds(31, 282, 45, 21);
			this.jLabel6.setText("Height:");
			this.jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.jLabel6;
	}

	private JTextField getTxtBitmapFileName()
	{
		if (this.txtBitmapFileName == null)
		{
			this.txtBitmapFileName = new JTextField();
			this.txtBitmapFileName.setBounds(241, 238, 130, 27);
			this.txtBitmapFileName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return this.txtBitmapFileName;
	}

	private JButton getJButton48()
	{
		if (this.jButton48 == null)
		{
			this.jButton48 = new JButton();
			this.jButton48.setBounds(376, 238, 24, 27);
			this.jButton48.setText("...");
			this.jButton48.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Same pattern as the logo chooser, but the chosen path goes into the
						// bitmap field.
						FileDialog dlg = new FileDialog(MainFrame.getInstance(), "Display Bitmap", FileDialog.LOAD);
						dlg.setVisible(true);
						String fileDirectory = dlg.getDirectory();
						String fileName = dlg.getFile();
				    
						if (fileName != null)
							DirectIODisplayPanel.this.txtBitmapFileName.setText(new StringBuffer().append(fileDirectory).append(fileName).toString());
					}
					catch (Exception x)
					{
						DirectIODisplayPanel.this.mReporter.updateStatus(x);
					}
				}
			});
		}
		return this.jButton48;
	}

	private JTextField getTxtDisplayText()
	{
		if (this.txtDisplayText == null)
		{
			this.txtDisplayText = new JTextField();
			this.txtDisplayText.setBounds(241, 276, 159, 27);
			this.txtDisplayText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			this.txtDisplayText.setText("Go Cubbies!");
		}
		return this.txtDisplayText;
	}
}
