package com.ibm.ulc.ui.dataTypes;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

/**
 * This class offers basic range validation for numbers.
 * The provided range is inclusive.
 */
public class UIRangeValidator extends UIDataType {
	protected double fMin = 0d;
	protected double fMax = 100d;
	protected boolean fIntValue = false;
	/**
	 * List of characters that are allowed as input.
	 */
	protected static String validChars = "E0123456789.- ";
	/**
	 * Overridden.
	 * If value can be converted to a number and is in range then it is returned.
	 * @param mode editor mode
	 * @param val value to convert
	 * @return converted value, must be a type <code>Double</code> or a serializable object
	 * @throws com.ibm.ulc.ui.dataTypes.DataTypeConversionException
	 */
	public Object convertToObject(int mode, String val, Object oldVal) throws DataTypeConversionException {
		if (mode == 0) {
			return val;
		}
		if (val == null || val.length() == 0) {
			return null;
		} else {
			try {
				Double rval = Double.valueOf(val);
				if (rval.doubleValue() < fMin) {
					if (fIntValue)
						throw new DataTypeConversionException("range error", new Integer(new Double(fMin).intValue()));
					else
						throw new DataTypeConversionException("range error", new Double(fMin));
				}
				if (rval.doubleValue() > fMax) {
					if (fIntValue)
						throw new DataTypeConversionException("range error", new Integer(new Double(fMax).intValue()));
					else
						throw new DataTypeConversionException("range error", new Double(fMax));
				}
				if (fIntValue) {
					return new Integer(rval.intValue());
				}
				return rval;
			} catch (NumberFormatException nfe) {
				throw new DataTypeConversionException("format error", oldVal);
			}
		}
	}

	/**
	 * Overridden.
	 * @param val value to convert
	 * @param editing flag if text representation is for editing
	 * @return text representation of the value (also used for editing)
	 */
	public String convertToString(Object val, boolean editing) {
		if (val == null)
			return "";
		if (editing)
			return val.toString();
		try {
			val = convertToObject(1, val.toString(), null);
			if (val == null)
				return "";
			else
				return val.toString();
		} catch (DataTypeConversionException dce) {
			return "";
		}
	}
	/**
	 * Filter that allows only characters from given "validChars".
	 * Null is returned if the string contains invalid characters.
	 * @param s candidate string
	 * @return s if format is ok, otherwise null
	 */
	public String filterInput(String s) {
		if (hasValidCharacters(s)) {
			return s;
		}
		return null;
	}
	/**
	 * Checks whether s has only characters contained in "validChars".
	 * @param s string to check
	 * @return true if s contains only valid characters
	 */
	public boolean hasValidCharacters(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (validChars.indexOf(s.charAt(i)) < 0)
				return false;
		}
		return true;
	}

	/**
	 * Not implemented here.
	 * @param value value to get numbers from
	 * @return always null
	 */
	public Double parse(String value) {
		return null;
	}

	public void restoreState(ORBConnection connection, Anything args) {
		super.restoreState(connection, args);
		fMin = args.get("min", 0d);
		fMax = args.get("max", 100d);
		fIntValue = args.get("iv", false);
	}
}
