/*
 * Builds a Swing panel of buttons that send system-level directIO commands to the device reached
 * through the reporter, and shows any JposException through the reporter's status. Each component
 * is created lazily by its getter, and initialize places all of them at fixed pixel bounds. Every
 * handler asks the reporter for the current service and device at click time, so the panel holds
 * no device state of its own. The firmware download reads the path that the "..." chooser wrote
 * into the shared text field. The number-prompt subpanel turns three text fields into a command
 * argument list, and the checkbox sends a two-byte debug flag array.
 */
package com.draverio.JposUltraTester;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.Point;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import jpos.JposException;

/**
 * System device direct I/O commands panel
 * 
 */
public class DirectIOSysPanel extends JPanel {

	// reporter object
	iReporter mReporter = null;

	private JButton jButton16 = null;
	private JButton jButton17 = null;
	private JButton btnGetVersion = null;
	private JButton btnDownloadFirmware = null;
	private JButton jButton20 = null;
	private JButton btnReset = null;
	private JButton jButton22 = null;
	/**
	 * Left package-visible and shared by two handlers: the "..." chooser writes the selected
	 * canonical path here, and the download button reads it unchanged as the firmware argument.
	 */
	JTextField txtFirmwareFile = null;
	private JButton jButton23 = null;
	private JButton jButton24 = null;
	private JButton btnReboot = null;
	private JButton jButton26 = null;
	private JButton jButton27 = null;
	private JCheckBox jCheckBox5 = null;
	private JPanel pnlNumberPrompt = null;
	private JTextField txtNumberFormTitle = null;
	private JTextField txtNumberPositions = null;
	private JTextField txtUnitPositions = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;

	/**
	 * Components are built before the reporter is assigned; the listeners only read mReporter when
	 * an event fires, so this order works as long as no event is delivered during construction.
	 */
	public DirectIOSysPanel() {
		super();
		initialize();
		mReporter = MainFrame.getInstance();
	}

	/**
	 * The null layout means each component's setBounds gives its absolute pixel position; each
	 * getter creates its component on the first call, so these calls build the whole tree once.
	 */
	private void initialize() {
		this.setLayout(null);
		this.add(getJButton22(), null);
		this.add(getBtnReset(), null);
		this.add(getBtnDownloadFirmware(), null);
		this.add(getJButton20(), null);
		this.add(getBtnGetVersion(), null);
		this.add(getJButton17(), null);
		this.add(getJButton16(), null);
		this.add(getTxtFirmwareFile(), null);
		this.add(getJButton23(), null);
		this.add(getJCheckBox5(), null);
		this.add(getJButton27(), null);
		this.add(getBtnReboot(), null);
		this.add(getJButton24(), null);
		// The subpanel's getter builds and adds its own children, so the Show Prompt button and
		// its fields are not added here directly.
		this.add(getPnlNumberPrompt(), null);
		// The size covers the widest bounds: the chooser button ends at x 405 (378 + 27) and the
		// prompt subpanel at x 404 (214 + 190).
		this.setSize(447, 441);
	}

	/**
	 * This method initializes jButton16
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton16() {
		// Same lazy pattern as every getter here: build, position and wire the component only when
		// the field is still null, then return the cached instance.
		if (jButton16 == null) {
			jButton16 = new JButton();
			// The left column of 153-pixel buttons steps 33 pixels down from y 21 to y 318; a new
			// button needs a free slot in that spacing or its bounds will overlap.
			jButton16.setBounds(16, 87, 153, 23);
			jButton16.setText("Get Model");
			jButton16.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Each simple command passes an empty int array and a null object; the
						// handler discards the return value, and only a JposException reaches the
						// user, through updateStatus.
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SYS_GetModel,
								new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton16;
	}

	/**
	 * This method initializes jButton17
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton17() {
		if (jButton17 == null) {
			jButton17 = new JButton();
			jButton17.setBounds(16, 285, 153, 23);
			jButton17.setText("Get Name");
			jButton17.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SYS_GetName,
								new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton17;
	}

	/**
	 * This method initializes btnGetVersion
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnGetVersion() {
		if (btnGetVersion == null) {
			btnGetVersion = new JButton();
			btnGetVersion.setBounds(16, 318, 153, 23);
			btnGetVersion.setText("Get Version");
			btnGetVersion.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SYS_GetVersion,
								new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return btnGetVersion;
	}

	/**
	 * This method initializes btnDownloadFirmware
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDownloadFirmware() {
		if (btnDownloadFirmware == null) {
			btnDownloadFirmware = new JButton();
			btnDownloadFirmware.setBounds(16, 21, 153, 23);
			btnDownloadFirmware.setText("Download Firmware File:");
			btnDownloadFirmware
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The download runs in order: clear the display, select the 8x8 font,
							// draw a message, then send the file; the text is drawn after the font
							// is set so it uses that font.
							try {
								// prepare the device display before the download
								mReporter.getService().getDevice().directIO(
										TT8800CommandConst.DISPLAY_Clear,
										new int[0], null);
								mReporter.getService()
										.getDevice()
										.directIO(
												TT8800CommandConst.DISPLAY_SetFont,
												new int[0],
												new Integer(
														TT8800CommandConst.DISPLAY_Font8x8));

								// download firmware
								LinkedList cmdArgs = new LinkedList();
								// DISPLAY_Text takes a list holding a Point for the position first
								// and then the string, so the order of these two adds matters.
								cmdArgs.add(new Point(55, 110));
								cmdArgs.add("Downloading firmware......");
								mReporter
										.getService()
										.getDevice()
										.directIO(
												TT8800CommandConst.DISPLAY_Text,
												new int[0], cmdArgs);

								// The wait cursor is set just before the firmware call; the
								// finally block restores the normal cursor on every path,
								// including when an earlier display command throws.
								mReporter.setWaitCursor();
								cmdArgs = new LinkedList();
								// The text is sent exactly as typed or chosen, with no check that
								// the file exists or that the field is filled.
								cmdArgs.add(txtFirmwareFile.getText());
								mReporter.getService().getDevice().directIO(
										TT8800CommandConst.SYS_DownloadFirmware, new int[0],
										cmdArgs);
							} catch (JposException jpe) {
								mReporter.updateStatus(jpe);
							} finally {
								mReporter.setNormalCursor();
							}
						}
					});
		}
		return btnDownloadFirmware;
	}

	/**
	 * This method initializes jButton20
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton20() {
		if (jButton20 == null) {
			jButton20 = new JButton();
			jButton20.setBounds(16, 54, 153, 23);
			jButton20.setText("Is Device Connected?");
			jButton20.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.SYS_IsAvailable, new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton20;
	}

	/**
	 * This method initializes btnReset
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnReset() {
		if (btnReset == null) {
			btnReset = new JButton();
			btnReset.setBounds(16, 120, 153, 23);
			btnReset.setText("Reset");
			btnReset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.SYS_Reset, new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return btnReset;
	}

	/**
	 * This method initializes jButton22
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton22() {
		if (jButton22 == null) {
			jButton22 = new JButton();
			jButton22.setBounds(378, 22, 27, 23);
			jButton22.setText("...");
			jButton22.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A new chooser is made on every click, so it does not remember the last
					// folder; the custom filter is added next to the chooser's default filter.
					JFileChooser chooser = new JFileChooser();
					FileFilter filter = new FileFilter() {
						public boolean accept(File f) {
							// Directories are always accepted so the user can browse into them
							// while the filter is active.
							if (f.isDirectory()) {
								return true;
							}

							// Names shorter than five characters are rejected first, because
							// substring(n - 5) would otherwise throw.
							int n = f.getName().length();
							if (n < 5) {
								return false;
							}

							// Takes the last five characters and compares them without case; for
							// "fw.SCHEX", n = 8, so substring(3) is "SCHEX" and the file is
							// accepted.
							String ext = f.getName().substring(n - 5);
							if (ext != null && ext.equalsIgnoreCase("schex")) {
								return true;
							}
							return false;
						}

						public String getDescription() {
							return "Firmware Files (*.schex)";
						}
					};
					chooser.addChoosableFileFilter(filter);
					int returnVal = chooser.showOpenDialog(MainFrame
							.getInstance());
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						try {
							// getCanonicalPath resolves the chosen file to an absolute path; if it
							// throws IOException the field keeps its old text and the error goes
							// to the status.
							txtFirmwareFile.setText(chooser.getSelectedFile()
									.getCanonicalPath());
						} catch (IOException x) {
							mReporter.updateStatus(x);
						}
					}
				}
			});
		}
		return jButton22;
	}

	/**
	 * This method initializes txtFirmwareFile
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtFirmwareFile() {
		if (txtFirmwareFile == null) {
			txtFirmwareFile = new JTextField();
			txtFirmwareFile.setBounds(170, 21, 205, 24);
			txtFirmwareFile.setBorder(javax.swing.BorderFactory
					.createBevelBorder(
							javax.swing.border.BevelBorder.LOWERED));
		}
		return txtFirmwareFile;
	}

	/**
	 * This method initializes jButton23
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton23() {
		if (jButton23 == null) {
			jButton23 = new JButton();
			jButton23.setBounds(16, 219, 153, 23);
			jButton23.setText("Is Error?");
			jButton23.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.SYS_IsError, new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton23;
	}

	/**
	 * This method initializes jButton24
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton24() {
		if (jButton24 == null) {
			jButton24 = new JButton();
			jButton24.setBounds(16, 153, 153, 23);
			jButton24.setText("Get Error");
			jButton24.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.SYS_GetError, new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton24;
	}

	/**
	 * This method initializes btnReboot
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnReboot() {
		if (btnReboot == null) {
			btnReboot = new JButton();
			btnReboot.setBounds(16, 186, 153, 23);
			btnReboot.setText("Reboot");
			btnReboot.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.SYS_Reboot, new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return btnReboot;
	}

	/**
	 * This method initializes jButton26
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton26() {
		if (jButton26 == null) {
			jButton26 = new JButton();
			jButton26.setBounds(52, 132, 97, 23);
			jButton26.setText("Show Prompt");
			jButton26.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The arguments go in a fixed order: title, number positions, unit
						// positions; with the defaults this sends "Enter Form Title Here", 10 and
						// 1.
						LinkedList cmdArgs = new LinkedList();
						cmdArgs.add(new String(txtNumberFormTitle.getText()));
						// new Integer parses the text and throws NumberFormatException on input
						// such as "" or "ten"; the catch below takes Exception rather than
						// JposException, so that error is reported through updateStatus and no
						// command is sent.
						cmdArgs.add(new Integer(txtNumberPositions.getText()));
						cmdArgs.add(new Integer(txtUnitPositions.getText()));

						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.PROMPT_Number,
								new int[0], cmdArgs);

					} catch (Exception x) {
						mReporter.updateStatus(x);
					}
				}
			});
		}
		return jButton26;
	}

	/**
	 * This method initializes jButton27
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton27() {
		if (jButton27 == null) {
			jButton27 = new JButton();
			jButton27.setBounds(16, 252, 153, 23);
			jButton27.setText("Get Free Memory");
			jButton27.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(
								TT8800CommandConst.MEM_GetFree, new int[0], null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton27;
	}

	/**
	 * This method initializes jCheckBox5
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox5() {
		if (jCheckBox5 == null) {
			jCheckBox5 = new JCheckBox();
			jCheckBox5.setBounds(245, 254, 121, 23);
			jCheckBox5.setText("Enable Debug Mode");
			jCheckBox5.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					try {
						// itemStateChanged fires once per change, so SELECTED sends {1, 0} and
						// DESELECTED sends {0, 0}; only the first byte differs, and both arrays
						// are boxed Byte objects passed as the command's object argument.
						if (e.getStateChange() == ItemEvent.SELECTED) {
							Byte[] byDebugOnArg = { new Byte(
									(byte) 1), new Byte(
									(byte) 0) };
							mReporter.getService().getDevice().directIO(
									TT8800CommandConst.SYS_SetDebug, new int[0], byDebugOnArg);
						} else {
							Byte[] byDebugOffArg = { new Byte(
									(byte) 0), new Byte(
									(byte) 0) };
							mReporter.getService().getDevice().directIO(
									TT8800CommandConst.SYS_SetDebug, new int[0],
									byDebugOffArg);
						}
					} catch (JposException jpe) {
						// If the command fails, the checkbox keeps its new state even though the
						// device did not accept it.
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jCheckBox5;
	}

	/**
	 * This method initializes pnlNumberPrompt
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlNumberPrompt() {
		if (pnlNumberPrompt == null) {
			pnlNumberPrompt = new JPanel();
			// The border is created with an empty title and a bold 12-point blue Dialog font, and
			// the title is set afterwards; the result is the same as passing the title directly.
			javax.swing.border.TitledBorder ivjTitledBorder = javax.swing.BorderFactory
					.createTitledBorder(
							null,
							"",
							javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
							javax.swing.border.TitledBorder.DEFAULT_POSITION,
							new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
							java.awt.Color.blue);
			ivjTitledBorder.setTitle("Number Prompt");
			pnlNumberPrompt.setLayout(null);
			// Child bounds are relative to the subpanel; the Show Prompt button at (52, 132)
			// appears at (266, 194) on this panel, because the subpanel starts at (214, 62).
			pnlNumberPrompt.add(getJButton26(), null);
			pnlNumberPrompt.add(getTxtNumberFormTitle(), null);
			pnlNumberPrompt.add(getTxtNumberPositions(), null);
			pnlNumberPrompt.add(getTxtUnitPositions(), null);
			pnlNumberPrompt.add(getJLabel1(), null);
			pnlNumberPrompt.add(getJLabel2(), null);
			pnlNumberPrompt.setBorder(ivjTitledBorder);
			// The bounds 214, 62, 190 and 171 keep the subpanel to the right of the button column,
			// which ends at x 169, and above the debug checkbox at y 254.
			pnlNumberPrompt.setBounds(214, 62, 190, 171);
		}
		return pnlNumberPrompt;
	}

	/**
	 * This method initializes txtNumberFormTitle
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtNumberFormTitle() {
		if (txtNumberFormTitle == null) {
			txtNumberFormTitle = new JTextField();
			txtNumberFormTitle.setBounds(19, 25, 152, 25);
			// The field starts with placeholder text that is sent as the title if the user does
			// not replace it.
			txtNumberFormTitle.setText("Enter Form Title Here");
			txtNumberFormTitle.setBorder(javax.swing.BorderFactory
					.createBevelBorder(
							javax.swing.border.BevelBorder.LOWERED));
		}
		return txtNumberFormTitle;
	}

	/**
	 * This method initializes txtNumberPositions
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtNumberPositions() {
		if (txtNumberPositions == null) {
			txtNumberPositions = new JTextField();
			txtNumberPositions.setBounds(121, 59, 48, 24);
			txtNumberPositions.setBorder(javax.swing.BorderFactory
					.createBevelBorder(
							javax.swing.border.BevelBorder.LOWERED));
			// The default of "10" parses to 10 when Show Prompt builds its arguments.
			txtNumberPositions.setText("10");
		}
		return txtNumberPositions;
	}

	/**
	 * This method initializes txtUnitPositions
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtUnitPositions() {
		if (txtUnitPositions == null) {
			txtUnitPositions = new JTextField();
			txtUnitPositions.setBounds(121, 91, 48, 24);
			txtUnitPositions.setBorder(javax.swing.BorderFactory
					.createBevelBorder(
							javax.swing.border.BevelBorder.LOWERED));
			// The default of "1" parses to 1 and is sent as the third argument, after the number
			// positions.
			txtUnitPositions.setText("1");
		}
		return txtUnitPositions;
	}

	/**
	 * This method initializes jLabel1
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (jLabel1 == null) {
			jLabel1 = new JLabel();
			// Right alignment keeps the label text next to its field, which starts at x 121, just
			// after the label ends at x 114.
			jLabel1.setBounds(21, 60, 93, 22);
			jLabel1.setText("Number Positions:");
			jLabel1
					.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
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
			// This label lines up with the unit positions field at y 91, just as the first label
			// lines up with the number positions field at y 59.
			jLabel2.setBounds(21, 91, 94, 24);
			jLabel2.setText("Unit Positions:");
			jLabel2
					.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		}
		return jLabel2;
	}

}
