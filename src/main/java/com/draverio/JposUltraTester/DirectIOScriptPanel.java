/*
 * Swing panel that sends script-related DirectIO commands to the device reached through the
 * reporter, and lets the user pick a script file for download. Each getter builds its component
 * once, places it by absolute coordinates and, for buttons, attaches a listener. On click the
 * listener reads the text fields and calls directIO with a command constant, an empty int array
 * and either a string, a list of strings or null. Any JposException goes to the reporter's status
 * display. The "..." chooser writes the selected path into the file name field, which the Download
 * Script button later reads.
 */
package com.draverio.JposUltraTester;

import com.draverio.jpos.TT8800CommandConst;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import jpos.JposException;

/*
 * 
 * Panel of DirectIO commands for loading, running and
 * querying scripts on the device.
 * 
 * 
 */
public class DirectIOScriptPanel extends JPanel {

	/**
	 * Supplies the device service, status reporting and cursor control for every handler; it stays
	 * null until the constructor's last step assigns it.
	 */
	iReporter mReporter = null;
	private JButton jButton28 = null;
	private JButton jButton29 = null;
	private JButton jButton30 = null;
	private JButton jButton31 = null;
	private JButton jButton32 = null;
	private JButton jButton33 = null;
	private JButton jButton34 = null;
	private JButton jButton35 = null;
	private JButton jButton36 = null;
	private JTextField txtIsScriptVar = null;
	private JTextField txtScriptGoto = null;
	private JTextField txtScriptGotoVar = null;
	/**
	 * Holds the path sent as the second list element of SCRIPT_Set; it is filled by typing or by
	 * the "..." chooser.
	 */
	JTextField txtScriptFileName = null;
	private JTextField txtScriptRun = null;
	private JTextField txtScriptRunLabel = null;
	private JButton jButton37 = null;
	private JButton jButton38 = null;

	/**
	 * This is the default constructor
	 */
	public DirectIOScriptPanel() {
		super();
		// initialize runs before mReporter is assigned, which works because listeners dereference
		// mReporter only when clicked, after the constructor has returned.
		initialize();

		mReporter = MainFrame.getInstance();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// With a null layout nothing is sized automatically, so every component relies on the
		// setBounds call in its getter to be visible at all.
		this.setLayout(null);
		this.setSize(449, 410);
		this.add(getJButton28(), null);
		this.add(getJButton29(), null);
		this.add(getJButton30(), null);
		this.add(getJButton31(), null);
		this.add(getJButton32(), null);
		this.add(getJButton33(), null);
		this.add(getJButton34(), null);
		this.add(getJButton35(), null);
		this.add(getJButton36(), null);
		this.add(getJButton37(), null);
		this.add(getJButton38(), null);
		this.add(getTxtIsScriptVar(), null);
		this.add(getTxtScriptGoto(), null);
		this.add(getTxtScriptGotoVar(), null);
		this.add(getTxtScriptFileName(), null);
		this.add(getTxtScriptRun(), null);
		this.add(getTxtScriptRunLabel(), null);

	}

	/**
	 * This method initializes jButton28
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton28() {
		// Lazy creation: the component and its listener are built on the first call only, so
		// repeated calls never attach a second listener.
		if (jButton28 == null) {
			jButton28 = new JButton();
			jButton28.setBounds(18, 15, 133, 27);
			jButton28.setText("Script Goto Label");
			jButton28.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The label text is read at click time and passed as a single string; an
						// unedited field sends its placeholder text "Enter Script Label Here"
						// unchanged.
						mReporter.getService()
								.getDevice()
								.directIO(
										TT8800CommandConst.SCRIPT_Goto,
										new int[] {}, txtScriptGoto.getText());
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton28;
	}

	/**
	 * This method initializes jButton29
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton29() {
		if (jButton29 == null) {
			jButton29 = new JButton();
			jButton29.setBounds(18, 52, 133, 27);
			jButton29.setText("Script Goto Var");
			jButton29.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Same shape as Script Goto Label, but the string is taken as a variable
						// name and sent with SCRIPT_GotoVar.
						mReporter.getService()
								.getDevice()
								.directIO(
										TT8800CommandConst.SCRIPT_GotoVar,
										new int[] {}, txtScriptGotoVar.getText());
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton29;
	}

	/**
	 * This method initializes jButton30
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton30() {
		if (jButton30 == null) {
			jButton30 = new JButton();
			jButton30.setBounds(18, 89, 133, 27);
			jButton30.setText("Run Script");
			jButton30.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The argument list is built in order: script name first, then an optional
						// label. With the defaults "AUTORUN" and "main" it becomes ["AUTORUN",
						// "main"]; with the label cleared it is just ["AUTORUN"].
						LinkedList cmdArgs = new LinkedList();
						cmdArgs.add(txtScriptRun.getText());
						// Only an exactly empty label is dropped; a label of spaces is still added
						// as a second element.
						if (!txtScriptRunLabel.getText().equals("")) {
							cmdArgs.add(txtScriptRunLabel.getText());
						}
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_Run,
								new int[] {}, cmdArgs);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton30;
	}

	/**
	 * This method initializes jButton31
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton31() {
		if (jButton31 == null) {
			jButton31 = new JButton();
			jButton31.setBounds(18, 126, 133, 27);
			jButton31.setText("Download Script");
			jButton31.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The wait cursor is set before any work, and the finally block restores
						// it on success, on JposException and on any unchecked exception alike.
						mReporter.setWaitCursor();
						LinkedList cmdArgs = new LinkedList();
						// an empty script name falls back to AUTORUN
						if (txtScriptRun.getText().equals("")) {
							cmdArgs.add("AUTORUN");
						} else {
							cmdArgs.add(txtScriptRun.getText());
						}
						// The file name always follows the script name, so the device receives
						// [name, path], for example ["AUTORUN", "/scripts/a.bin"] when the name
						// field is empty.
						cmdArgs.add(txtScriptFileName.getText());
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_Set,
								new int[] {}, cmdArgs);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					} finally {
						mReporter.setNormalCursor();
					}
				}
			});
		}
		return jButton31;
	}

	/**
	 * This method initializes jButton32
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton32() {
		if (jButton32 == null) {
			jButton32 = new JButton();
			jButton32.setBounds(18, 163, 133, 27);
			jButton32.setText("Script Reset");
			jButton32.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Commands without parameters pass null as the object argument; the empty
						// int array means this panel reads no result values back.
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_Reset,
								new int[] {}, null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton32;
	}

	/**
	 * This method initializes jButton33
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton33() {
		if (jButton33 == null) {
			jButton33 = new JButton();
			jButton33.setBounds(18, 200, 133, 27);
			jButton33.setText("Is Script Loaded?");
			jButton33.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The query buttons follow the reset pattern: the command constant alone
						// picks the query, and the panel itself shows no answer, only errors via
						// updateStatus.
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_IsScript,
								new int[] {}, null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton33;
	}

	/**
	 * This method initializes jButton34
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton34() {
		if (jButton34 == null) {
			jButton34 = new JButton();
			jButton34.setBounds(18, 237, 133, 27);
			jButton34.setText("Is Script Running?");
			jButton34.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_IsRunning,
								new int[] {}, null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton34;
	}

	/**
	 * This method initializes jButton35
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton35() {
		if (jButton35 == null) {
			jButton35 = new JButton();
			jButton35.setBounds(18, 274, 133, 27);
			jButton35.setText("Is Script Paused?");
			jButton35.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_IsPaused,
								new int[] {}, null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton35;
	}

	/**
	 * This method initializes jButton36
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton36() {
		if (jButton36 == null) {
			jButton36 = new JButton();
			jButton36.setBounds(18, 311, 133, 27);
			jButton36.setText("Is Var A Script?");
			jButton36.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// The variable name is sent as a single string, and placeholder text is
						// sent verbatim if the field is not edited.
						mReporter.getService()
								.getDevice()
								.directIO(
										TT8800CommandConst.SCRIPT_IsVar,
										new int[] {}, txtIsScriptVar.getText());
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton36;
	}

	/**
	 * This method initializes txtIsScriptVar
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtIsScriptVar() {
		if (txtIsScriptVar == null) {
			txtIsScriptVar = new JTextField();
			txtIsScriptVar.setBounds(167, 311, 182, 27);
			// The prompt is real field content, not a hint, so it becomes the argument unless the
			// user replaces it.
			txtIsScriptVar.setText("Enter Var Name Here");
			txtIsScriptVar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtIsScriptVar;
	}

	/**
	 * This method initializes txtScriptGoto
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScriptGoto() {
		if (txtScriptGoto == null) {
			txtScriptGoto = new JTextField();
			txtScriptGoto.setBounds(158, 15, 170, 27);
			txtScriptGoto.setText("Enter Script Label Here");
			txtScriptGoto.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtScriptGoto;
	}

	/**
	 * This method initializes txtScriptGotoVar
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScriptGotoVar() {
		if (txtScriptGotoVar == null) {
			txtScriptGotoVar = new JTextField();
			txtScriptGotoVar.setBounds(158, 52, 168, 27);
			txtScriptGotoVar.setText("Enter Var Name Here");
			txtScriptGotoVar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtScriptGotoVar;
	}

	/**
	 * This method initializes txtScriptFileName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScriptFileName() {
		if (txtScriptFileName == null) {
			txtScriptFileName = new JTextField();
			txtScriptFileName.setBounds(158, 126, 192, 27);
			txtScriptFileName.setText("Script File Name");
			txtScriptFileName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtScriptFileName;
	}

	/**
	 * This method initializes txtScriptRun
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScriptRun() {
		if (txtScriptRun == null) {
			txtScriptRun = new JTextField();
			txtScriptRun.setBounds(158, 89, 151, 27);
			// The default matches the fallback name used by Download Script, so both buttons
			// target AUTORUN until the field is changed.
			txtScriptRun.setText("AUTORUN");
			txtScriptRun.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtScriptRun;
	}

	/**
	 * This method initializes txtScriptRunLabel
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtScriptRunLabel() {
		if (txtScriptRunLabel == null) {
			txtScriptRunLabel = new JTextField();
			txtScriptRunLabel.setBounds(319, 89, 70, 27);
			// Because this default is non-empty, Run Script sends two arguments unless the user
			// clears the field.
			txtScriptRunLabel.setText("main");
			txtScriptRunLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return txtScriptRunLabel;
	}

	/**
	 * This method initializes jButton37
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton37() {
		if (jButton37 == null) {
			jButton37 = new JButton();
			jButton37.setBounds(182, 163, 133, 27);
			jButton37.setText("Script Stop");
			jButton37.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Stop takes no parameters and is sent like reset, with a null object
						// argument.
						mReporter.getService().getDevice().directIO(TT8800CommandConst.SCRIPT_Stop,
								new int[] {}, null);
					} catch (JposException jpe) {
						mReporter.updateStatus(jpe);
					}
				}
			});
		}
		return jButton37;
	}

	/**
	 * This method initializes jButton38
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton38() {
		if (jButton38 == null) {
			jButton38 = new JButton();
			// x = 351 sits just past the file name field, which ends at 158 + 192 = 350.
			jButton38.setBounds(351, 126, 37, 27);
			jButton38.setText("...");
			jButton38.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A new chooser is made on each click, so it does not remember the last
					// directory visited.
					JFileChooser chooser = new JFileChooser();
					FileFilter filter = new FileFilter() {
						public boolean accept(File f) {
							// Directories must pass the filter or the user could not navigate into
							// them.
							if (f.isDirectory())
								return true;
							int n = f.getName().length();
							// Names shorter than three characters are rejected here, because
							// substring(n - 3) would be given a negative index and throw.
							if (n < 3)
								return false;
							// Only the last three characters are compared, case-insensitively:
							// "demo.BIN" gives "BIN" and passes, "demo.txt" gives "txt" and fails.
							String ext = f.getName().substring(n - 3);
							if (ext != null) {
								if (ext.equalsIgnoreCase("bin"))
									return true;
							}
							return false;
						}

						public String getDescription() {
							return "Script Files (*.bin)";
						}
					};

					// The filter is added next to the chooser's default accept-all filter, so it
					// is offered as a choice rather than forced.
					chooser.addChoosableFileFilter(filter);
					// The modal dialog is parented to the main frame, and only a confirmed
					// selection returns APPROVE_OPTION; cancel or close leaves the field
					// unchanged.
					int returnVal = chooser.showOpenDialog(MainFrame.getInstance());
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						try {
							// getCanonicalPath resolves relative and redundant path parts but can
							// throw IOException; in that case the error is reported and the field
							// keeps its old text.
							txtScriptFileName.setText(chooser.getSelectedFile().getCanonicalPath());
						} catch (IOException x) {
							mReporter.updateStatus(x);
						}
					}
				}
			});
		}
		return jButton38;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
