/*
 * Shows a Swing file chooser for the peer and reports what the user picked. restoreState builds
 * the chooser with multi-line tool tips and an optional start directory, applies the options,
 * keeps the arguments in fArgs, and may show the dialog at once. A later "showDialog" request
 * re-applies its options and shows the dialog again. Each dialog shown sends one "reply" with the
 * button result, the chosen path or paths and the current directory. A static flag shared by all
 * instances makes a "showDialog" request that arrives while such a dialog is open wait by being
 * posted again.
 */
package com.ibm.ulc.ui.io;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.UIShell;
import com.ibm.ulc.ui.UiJMultiLineToolTip;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JToolTip;

public class UIFileChooser extends UIComponent {
	protected JFileChooser fFileChooser = null;
	protected int fDialogType = JFileChooser.OPEN_DIALOG;
	/**
	 * Owner of the dialog; it stays null until a "parentShell" resolves to a shell.
	 */
	protected Component fParent = null;
	/**
	 * Arguments of the latest restoreState or showDialog request. showDialog() reads the dialog
	 * type and button text from them, so one of those methods must run before it.
	 */
	protected Anything fArgs = null;

	protected static Object fgLock = new Object();
	/**
	 * Set only while a dialog opened through a "showDialog" request is showing; a dialog shown
	 * from restoreState or setVisible leaves it unchanged.
	 */
	protected static boolean fgBusy = false;

	public Component getComponent() {
		return fFileChooser;
	}

	public void handleRequest(final ORBConnection connection, final String msg, final Anything args) {
		if (msg.equals("showDialog")) {
			if (fgBusy) {
				// another dialog is open: retry this request later
				DeferredRequest call = new DeferredRequest(connection) {
					public void safeDispatch() {
						UIFileChooser.this.handleRequest(connection, msg, args);
					}
				};
				connection.postRequest(call);
			} else {
				synchronized (fgLock) {
					fgBusy = true;
					showDialog(connection, args);
					// The Swing show methods block until the dialog closes, so the flag stays set
					// for the whole time the dialog is open.
					fgBusy = false;
				}
			}
		} else {
			super.handleRequest(connection, msg, args);
		}
	}

	public void initializeFromArguments(ORBConnection connection, Anything args) {
		// Each option is applied only when its key is present, so a later request changes only the
		// options it carries and keeps the rest.
		if (args.isDefined("useFileHiding")) {
			fFileChooser.setFileHidingEnabled(args.get("useFileHiding", false));
		}

		if (args.isDefined("fileSelectionMode")) {
			fFileChooser.setFileSelectionMode(args.get("fileSelectionMode", JFileChooser.FILES_ONLY));
		}

		if (args.isDefined("multiSelectionEnabled")) {
			fFileChooser.setMultiSelectionEnabled(args.get("multiSelectionEnabled", false));
		}

		if (args.isDefined("dialogTitle")) {
			fFileChooser.setDialogTitle(args.get("dialogTitle", ""));
		}

		if (args.isDefined("approveButtonText")) {
			fFileChooser.setApproveButtonText(args.get("approveButtonText", "OK"));
		}

		if (args.isDefined("approveButtonToolTipText")) {
			fFileChooser.setApproveButtonToolTipText(args.get("approveButtonToolTipText", null));
		}

		if (args.isDefined("currentDirectory")) {
			fFileChooser.setCurrentDirectory(new File(args.get("currentDirectory", null)));
		}

		if (args.isDefined("selectedFile")) {
			fFileChooser.setSelectedFile(new File(args.get("selectedFile", null)));
		}

		if (args.isDefined("selectedFiles")) {
			String[] selectedPaths = (String[]) args.get("selectedFiles", (Serializable) null);
			if (selectedPaths != null) {
				File[] selectedFiles = new File[selectedPaths.length];
				for (int i = 0; i < selectedPaths.length; i++) {
					selectedFiles[i] = new File(selectedPaths[i]);
				}
				fFileChooser.setSelectedFiles(selectedFiles);
			}
		}

		if (args.isDefined("filters")) {
			UlcFileFilter[] filters = (UlcFileFilter[]) args.get("filters", (Serializable) null);
			if (filters != null) {
				// Clears filters added earlier, keeping Swing's accept-all filter, then adds each
				// UlcFileFilter wrapped in a FileFilterAdapter.
				fFileChooser.resetChoosableFileFilters();
				for (int i = 0; i < filters.length; i++) {
					fFileChooser.addChoosableFileFilter(new FileFilterAdapter(filters[i]));
				}
			}
		}

		if (args.isDefined("filter")) {
			UlcFileFilter filter = (UlcFileFilter) args.get("filter", (Serializable) null);
			fFileChooser.setFileFilter(new FileFilterAdapter(filter));
		}

		if (args.isDefined("parentShell")) {
			// Looks up the managed UIShell named by "parentShell"; if none is found, fParent keeps
			// its earlier value.
			UIShell parent = (UIShell) UIProxy.getManaged(UIShell.class, connection, args.get("parentShell"));
			if (parent != null) {
				fParent = parent.getComponent();
			}
		}
	}

	public void restoreState(ORBConnection connection, Anything args) {
		super.restoreState(connection, args);
		if (args.isDefined("currentDirectoryPath")) {
			// The anonymous subclass makes the chooser's tool tips use UiJMultiLineToolTip.
			fFileChooser = new JFileChooser(args.get("currentDirectoryPath", "")) {
				public JToolTip createToolTip() {
					return new UiJMultiLineToolTip();
				}
			};
		} else {
			fFileChooser = new JFileChooser() {
				public JToolTip createToolTip() {
					return new UiJMultiLineToolTip();
				}
			};
		}
		// The options are applied and fArgs is stored before the dialog may be shown, because
		// showDialog() reads fArgs.
		initializeFromArguments(connection, args);
		fArgs = args;
		// The dialog opens right away unless "visible" is false; the default is true.
		if (args.get("visible", true)) {
			showDialog();
		}
		return;
	}

	public void setVisible(boolean v) {
		// Only true has an effect; false does nothing here.
		if (v) {
			showDialog();
		}
	}

	public void showDialog() {
		int rval = 0;
		// The type is read again on each showing: SAVE_DIALOG opens a save dialog, and
		// CUSTOM_DIALOG uses "approveButtonText" with "OK" as the fallback.
		fDialogType = fArgs.get("dialogType", JFileChooser.OPEN_DIALOG);
		switch (fDialogType) {
			case JFileChooser.OPEN_DIALOG :
				rval = fFileChooser.showOpenDialog(fParent);
				break;
			case JFileChooser.SAVE_DIALOG :
				rval = fFileChooser.showSaveDialog(fParent);
				break;
			case JFileChooser.CUSTOM_DIALOG :
				rval = fFileChooser.showDialog(fParent, fArgs.get("approveButtonText", "OK"));
				break;
			default :
				// For an unknown type no dialog is shown, rval stays 0, and the reply is still
				// sent.
				System.out.println("Error: Invalid JFileChooser dialogType");
				break;
		}
		Anything resultArgs = new Anything();
		resultArgs.put("returnValue", rval);
		// With multi-selection, all chosen paths go under "selectedFiles" as absolute paths.
		// Otherwise "selectedFile" is added only when one file is selected, so the key is missing
		// when nothing was chosen.
		if (fFileChooser.isMultiSelectionEnabled()) {
			File[] selectedFiles = fFileChooser.getSelectedFiles();
			if (selectedFiles != null) {
				String[] selectedFullPaths = new String[selectedFiles.length];
				for (int i = 0; i < selectedFiles.length; i++) {
					selectedFullPaths[i] = selectedFiles[i].getAbsolutePath();
				}
				resultArgs.put("selectedFiles", selectedFullPaths);
			}
		} else {
			if (fFileChooser.getSelectedFile() != null) {
				resultArgs.put("selectedFile", fFileChooser.getSelectedFile().getAbsolutePath());
			}
		}
		resultArgs.put("currentDirectory", fFileChooser.getCurrentDirectory().getAbsolutePath());
		sendULC("reply", resultArgs);
	}

	/**
	 * Request path: store the arguments, re-apply the options, then show the dialog.
	 */
	public void showDialog(ORBConnection connection, Anything args) {
		fArgs = args;
		initializeFromArguments(connection, args);
		showDialog();
	}

}
