package com.ibm.ulc.ui;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolTip;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 *	JRadioButtonMenuItem that returns the UiJMultiLineToolTip instead of the JToolTip. Handles
 *  the mnemonic processing for ulc
 *  
 */
public class UiJRadioButtonMenuItem extends JRadioButtonMenuItem {

	public UiJRadioButtonMenuItem() {
		super();
	}

	/**
	 * @param text java.lang.String
	 */
	public UiJRadioButtonMenuItem(String text) {
		super(text);
	}

	/**
	 * @param text java.lang.String
	 * @param icon javax.swing.Icon
	 */
	public UiJRadioButtonMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * @param icon javax.swing.Icon
	 */
	public UiJRadioButtonMenuItem(Icon icon) {
		super(icon);
	}

	/**
	 * Returns the UiJMultiLineToolTip instead of JToolTip
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}

	/**
	 * Change a character from uppercase to lowercase
	 */
	private int lower(int ch) {
		// Only the letters A to Z are folded to lowercase, and every other character compares
		// unchanged.
		if (ch < 'A' || ch > 'Z')
			return ch;
		return ch - 'A' + 'a';
	}

	/**
	 * JMenuItem processes the keystrokes as accelerators. We just want them as mnemonics.
	 */
	public void processKeyEvent(KeyEvent e, MenuElement path[], MenuSelectionManager manager) {
		// With no mnemonic set, the default processing runs and the mnemonic check below still
		// runs too.
		int mnemonic = getMnemonic();
		if (mnemonic == 0) {
			// if there isn't a mnemonic, do whatever we would have done in BasicMenuItem.
			super.processKeyEvent(e, path, manager);
		}

		// check for mnemonic and ignore case
		if (e.getID() == KeyEvent.KEY_PRESSED && lower(mnemonic) == lower(e.getKeyChar())) {
			manager.clearSelectedPath();
			doClick(0);
			e.consume();
		}
	}
}
