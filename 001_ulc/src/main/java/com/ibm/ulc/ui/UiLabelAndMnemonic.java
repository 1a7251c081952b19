package com.ibm.ulc.ui;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.util.UlcObject;

/**
 * This class is used to parse the label of the UILabel for a mnemonic character.  
 */
public class UiLabelAndMnemonic extends UlcObject implements IDefaults {

	public java.lang.String fLabel = null;
	public Character fMnemonic = null;
	
	/**
	 * Constructor.
	 * @param label The UILabel text string, possibly containing a '~' indicating the mnemonic.
	 */
	public UiLabelAndMnemonic(String label) {
		super();
		parseLabelForMnemonic(label);
	}
	/**
	 *  Parse the label for the mnemonic indicator (~). The label text is stored without
	 *  the indicator, and the character following the indicator becomes the mnemonic.
	 */
	private void parseLabelForMnemonic(String label) {

		// Only the first '~' marks the mnemonic, and any later ones stay in the label. For
		// example, "Save ~As" gives the label "Save As" and the mnemonic 'A'.
		int index = label.indexOf('~');

		if (index < 0) {
			fLabel = label;
		} else if (index == 0) {
			fLabel = label.substring(1, label.length());
			if (fLabel.length() > 0)
				fMnemonic = new Character(fLabel.charAt(0));
		} else {
			fLabel = label.substring(0, index) + label.substring(index + 1, label.length());
			// Once the marker is removed, the character that followed it sits at index.
			if (index < fLabel.length())
				fMnemonic = new Character(fLabel.charAt(index));
		}
	}
}
