/*
 * Formats text for a field. Both directions cut the text to fMaxLength when that is positive, then
 * apply fMode: 0 leaves the case, 1 makes it upper case, 2 makes it lower case, and any other
 * value replaces the text with "*Error*". restoreState reads the mode and the limit, where -1
 * means no limit.
 */
package com.ibm.ulc.ui.dataTypes;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class UIStringFormatter extends UIDataType {

	protected int fMode = 0;

	protected int fMaxLength = -1;

	/**
	 * @param val
	 * @return converted string
	 */
	public Object convertToObject(int mode, String val, Object oldVal) {

		String s = val;
		int l = s.length();
		// With a limit of 3, "abcdef" becomes "abc" before the mode is applied.
		if (fMaxLength > 0 && l > fMaxLength) {
			s = s.substring(0, fMaxLength);
			l = fMaxLength;
		}

		switch (fMode) {
			case 0 : {
				s = s;
				break;
			}
			case 1 : {
				s = s.toUpperCase();
				break;
			}
			case 2 : {
				s = s.toLowerCase();
				break;
			}
			default : {
				s = "*Error*";
				break;
			}
		}

		return s;
	}

	public String convertToString(Object obj, boolean editing) {
		if (obj == null) {
			return "";
		}

		String s = obj.toString();

		int l = s.length();
		if (fMaxLength > 0 && l > fMaxLength) {
			s = s.substring(0, fMaxLength);
			l = fMaxLength;
		}
		// While editing, only the length cut applies, so the editor shows the text in its stored
		// case.
		if (!editing) {
			switch (fMode) {
				case 0 : {
					s = s;
					break;
				}
				case 1 : {
					s = s.toUpperCase();
					break;
				}
				case 2 : {
					s = s.toLowerCase();
					break;
						}
				default : {
					s = "*Error*";
					break;
				}
			}
		}
		return s;
	}

	public String filterInput(String val, String proposedValue) {
		int l = proposedValue.length();
		if (fMaxLength == -1) {
			return val;
		}

		// With a limit of 3, a proposed value of length 3 returns null. A limit of 0 makes every
		// call return null, while the conversions ignore a limit of 0.
		if (l >= fMaxLength) {
			return null;
		} else {
			return val;
		}
	}

	public void restoreState(ORBConnection connection, Anything args) {
		super.restoreState(connection, args);
		fMode = args.get("mode", 0);
		fMaxLength = args.get("maxLength", -1);
	}
}
