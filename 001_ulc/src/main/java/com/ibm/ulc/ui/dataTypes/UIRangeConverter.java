/*
 * Wraps another string converter: formatting in both directions is passed straight to it, and
 * parsing adds an inclusive range check. convertToObject lets the wrapped converter parse first.
 * An Integer result is then checked against the integer bounds and a Double result against the
 * double bounds, and a result of any other type comes back as null. setMin and setMax fill both
 * bound kinds at once, so one limit applies to either numeric type. A bound left null is not
 * checked.
 */
package com.ibm.ulc.ui.dataTypes;

public class UIRangeConverter implements IStringConverter {

	protected Integer fIntegerMin = null;
	protected Integer fIntegerMax = null;
	protected Double fDoubleMax = null;
	protected Double fDoubleMin = null;
	protected IStringConverter fConverter = null;

	public UIRangeConverter() {
		super();
	}

	public UIRangeConverter(IStringConverter converter) {
		super();
		fConverter = converter;
	}

	public String convertToEditString(Object value) {
		return fConverter.convertToEditString(value);
	}

	public Object convertToObject(String input) throws DataTypeConversionException {
		Object value = fConverter.convertToObject(input);
		// Bounds are inclusive: with a minimum of 5, input 5 is returned and 4 throws "value too
		// small".
		if (value instanceof Integer) {
			Integer x = (Integer) value;
			if ((fIntegerMin != null) && (fIntegerMin.intValue() > x.intValue())) {
				throw new DataTypeConversionException("range error: value too small");
			}
			if ((fIntegerMax != null) && (fIntegerMax.intValue() < x.intValue())) {
				throw new DataTypeConversionException("range error: value too big");
			}
			return value;
		} else if (value instanceof Double) {
			Double x = (Double) value;
			if ((fDoubleMin != null) && (fDoubleMin.doubleValue() > x.doubleValue())) {
				throw new DataTypeConversionException("range error: value too small");
			}
			if ((fDoubleMax != null) && (fDoubleMax.doubleValue() < x.doubleValue())) {
				throw new DataTypeConversionException("range error: value too big");
			}
			return value;
		} else {
			return null;
		}
	}

	public String convertToString(Object value) {
		return fConverter.convertToString(value);
	}

	public void setMax(Object value) {
		if (value instanceof Integer) {
			fIntegerMax = (Integer) value;
			fDoubleMax = new Double(((Integer) value).intValue());
		}
		if (value instanceof Double) {
			fDoubleMax = (Double) value;
			// The integer bound is truncated by intValue: setMax(7.9) lets an Integer 7 pass and
			// fails 8, while a Double 7.5 still passes.
			fIntegerMax = new Integer(((Double) value).intValue());
		}
	}

	public void setMin(Object value) {
		if (value instanceof Integer) {
			fIntegerMin = (Integer) value;
			fDoubleMin = new Double(((Integer) value).intValue());
		}
		if (value instanceof Double) {
			fDoubleMin = (Double) value;
			fIntegerMin = new Integer(((Double) value).intValue());
		}
	}
}
