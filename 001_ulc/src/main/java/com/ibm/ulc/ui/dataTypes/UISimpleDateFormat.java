/*
 * Extends SimpleDateFormat so that text missing the year, month or day of month is completed from
 * the current date. parse runs the normal parse into the inherited calendar, then fills the unset
 * fields of a clone and builds the Date from that clone.
 */
package com.ibm.ulc.ui.dataTypes;

import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class UISimpleDateFormat extends SimpleDateFormat {

	protected static int defaultingFields[] = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE };

	public UISimpleDateFormat() {
		super();
	}

	public UISimpleDateFormat(String s) {
		super(s);
	}

	public UISimpleDateFormat(String s, DateFormatSymbols f) {
		super(s, f);
	}

	public UISimpleDateFormat(String s, Locale loc) {
		super(s, loc);
	}

	public Date parse(String text, ParsePosition pos) {
		super.parse(text, pos);
		Calendar now = new GregorianCalendar();
		Calendar parsed = (Calendar) calendar.clone();
		// fields missing from the input are taken from the current date
		for (int i = 0; i < defaultingFields.length; i++) {
			int field = defaultingFields[i];
			// isSet tells which fields the parse assigned: pattern "dd.MM" on "03.04" leaves YEAR
			// unset, so the current year is used.
			if (!parsed.isSet(field)) {
				parsed.set(field, now.get(field));
			}
		}
		Date d = null;
		try {
			d = parsed.getTime();
		} catch (IllegalArgumentException e) {
			// If the calendar rejects the filled fields, the index is reset to 0 and null is
			// returned.
			pos.setIndex(0);
		}
		return d;
	}
}
