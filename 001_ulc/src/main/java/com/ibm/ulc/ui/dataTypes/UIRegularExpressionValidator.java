package com.ibm.ulc.ui.dataTypes;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class UIRegularExpressionValidator extends UIDataType {

	public IRegularExpression fValidateExpression;
	public IRegularExpression fInputFilterExpression;

	public Object convertToObject(int mode, String val, Object oldVal) throws DataTypeConversionException {
		if (mode == 0) {
			return val;
		}
		if (matchPattern(fValidateExpression, val)) {
			return val;
		} else {
			throw new DataTypeConversionException("illegal input", oldVal);
		}
	}
	/**
	 * Default implementation. Could be overridden to return a "better" implementation.
	 * @param expr regular expression
	 * @return IRegularExpression object
	 */
	protected IRegularExpression createRegularExpression(String expr) {
		return new DummyRegularExpression(expr);
	}

	/**
	 * If val is empty, there is no input filter expression or it matches,
	 * val will be returned else null will be returned.
	 * @param val value to validate
	 * @return val or null
	 */
	public String filterInput(String val) {
		if (val.length() == 0)
			return val;
		if (fInputFilterExpression == null || matchPattern(fInputFilterExpression, val))
			return val;
		return null;
	}

	/**
	 * Checks if s does match the regular expression.
	 * @param expression regular expression
	 * @param s string
	 * @return true if s does match the regular expression.
	 */
	public boolean matchPattern(IRegularExpression expression, String s) {
		expression.matchAt(s, 0);
		return (expression.stringMatched() != null);
	}

	public void restoreState(ORBConnection connection, Anything args) {
		super.restoreState(connection, args);
		fValidateExpression = createRegularExpression(args.get("regExp", "."));
		String inExp = args.get("inputExp", null);
		if (inExp != null) {
			fInputFilterExpression = createRegularExpression(inExp);
		}
	}
}
