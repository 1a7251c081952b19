/*
 * Builds a shell whose box holds ten text fields and seven buttons, drives the fields on the Swing
 * thread, and checks what the engine sends to the test peer and how the buttons' enabled state
 * follows. The form model first asks for data and is answered with setData. After an edit it sends
 * hasChanges, and it answers flush with the field values. Plain and typed fields send a value
 * event once text is entered or, for the text area, once focus is lost. All checks run in order in
 * one test, so later steps depend on state left by earlier ones, such as the text already typed
 * into fields a and b.
 */
package com.ibm.ulc.ui;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Fields with validators and formatters send their values; a form model asks for its data, sends
 * "hasChanges" and answers "flush"; enablers follow the fields and the form model.
 */
public class WidgetsFormsTest {
	/**
	 * Row counter shared by every call to cell. Each call takes the next row, so cells stack down
	 * one column in the order they are built. Being static, it is never reset and keeps counting
	 * for the life of the class.
	 */
	static int fgY = 0;

	static Anything cell(Anything component) {
		return map("c", component, "x", 0, "y", fgY++);
	}

	/**
	 * Describes a field whose dataType, a validator or formatter, decides how its typed text is
	 * converted before it is sent.
	 */
	static Anything field(int oid, Anything dataType) {
		return map("type", "Field", "oid", oid, "dataType", dataType);
	}

	/**
	 * Runs the callable through UITestPeer.onSwing. The callables here answer null while their
	 * condition does not yet hold, and the test asserts a non-null result.
	 */
	static Object until(final Callable call) throws Exception {
		return UITestPeer.onSwing(call);
	}

	/**
	 * Sets the text, then calls every focus listener directly with a FOCUS_LOST event, so the
	 * field reacts as though the user had left it. In the test the text area sends its value this
	 * way, not on enter.
	 */
	static void focusLost(final JTextComponent field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
				// the focus manager drops a focus event for a component without focus
				java.awt.event.FocusListener[] listeners = field.getFocusListeners();
				for (int i = 0; i < listeners.length; i++)
					listeners[i].focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			}
		});
	}

	@Test
	public void fieldsFormModelsDataTypesAndEnablersWork() throws Exception {
		UITestPeer peer = new UITestPeer();
		// The oe list names hasChanges, the event the test later awaits from this form model.
		Anything formModel = map("type", "FormModel", "oid", 1601, "oe", list(new Anything("hasChanges")));
		// Only this field is bound to the form model, under the key name, which is the key getData
		// asks for and setData fills.
		Anything name = map("type", "Field", "oid", 1602, "formModel", formModel, "key", "name");
		Anything password = map("type", "Field", "oid", 1603, "password", true);
		Anything area = map("type", "Field", "oid", 1604, "rows", 3);
		Anything date = field(1605, map("type", "DateValidator", "oid", 1606, "fs", "dd.MM.yyyy"));
		Anything range = field(1607, map("type", "RangeValidator", "oid", 1608, "min", 1.0, "max", 10.0, "iv", true));
		Anything percent = field(1609, map("type", "PercentValidator", "oid", 1610));
		Anything upper = field(1611, map("type", "StringFormatter", "oid", 1612, "mode", 1));
		Anything a = map("type", "Field", "oid", 1613);
		Anything b = map("type", "Field", "oid", 1614);
		Anything both = map("type", "Button", "oid", 1615, "label", "Both", "enabler", map("type", "AndEnabler", "oid", 1616, "list", list(new Anything(1613), new Anything(1614))));
		Anything either = map("type", "Button", "oid", 1617, "label", "Either", "enabler", map("type", "OrEnabler", "oid", 1618, "list", list(new Anything(1613), new Anything(1614))));
		Anything notA = map("type", "Button", "oid", 1619, "label", "NotA", "enabler", map("type", "NotEnabler", "oid", 1620, "enabler", 1613));
		// A not enabler given no source enabler; the test expects its button to stay disabled.
		Anything notNone = map("type", "Button", "oid", 1628, "label", "NotNone", "enabler", map("type", "NotEnabler", "oid", 1629));
		Anything one = map("type", "Button", "oid", 1621, "label", "One", "enabler", map("type", "XorEnabler", "oid", 1622, "list", list(new Anything(1613), new Anything(1614))));
		Anything mandatory = map("type", "Field", "oid", 1625);
		// Watches field 1625. Its bc of yellow is the colour the field shows while empty, and the
		// button stays disabled until the field has text.
		Anything mandatoryButton = map("type", "Button", "oid", 1626, "label", "Mandatory", "enabler", map("type", "MandatoryAndEnabler", "oid", 1627,
			"style", 0, "bc", map("r", 255, "g", 255, "b", 0), "list", list(new Anything(1625))));
		// The enabler is the form model's oid, so Save follows whether the form has changes.
		Anything save = map("type", "Button", "oid", 1623, "label", "Save", "enabler", 1601);
		Anything box = map("type", "Box", "oid", 1600, "list", list(cell(name), cell(password), cell(area), cell(date), cell(range),
			cell(percent), cell(upper), cell(a), cell(b), cell(both), cell(either), cell(notA), cell(one), cell(save), cell(mandatory), cell(mandatoryButton), cell(notNone)));
		peer.create("Shell", 1624, map("label", "Forms", "list", list(box)));
		final Frame frame = UITestPeer.frame("Forms");
		assertNotNull(frame);
		// Waits for all ten text components: name, password, area, date, range, percent, upper, a,
		// b and mandatory. They come in cell order, which is the order the indices below rely on.
		final List fields = (List) until(new Callable() {
			public Object call() {
				List found = UITestPeer.findAll(frame, JTextComponent.class);
				return found.size() == 10 ? found : null;
			}
		});
		assertNotNull(fields);

		// the form model asks for the field's value and shows the answer
		assertTrue(peer.await(1601, "getData", null).isDefined("name"));
		// The answer to getData fills the bound field, so the field's text is polled until it
		// shows Ann.
		peer.send(1601, "setData", map("name", "Ann"));
		final JTextField nameField = (JTextField) fields.get(0);
		assertNotNull(until(new Callable() {
			public Object call() {
				return "Ann".equals(nameField.getText()) ? Boolean.TRUE : null;
			}
		}));
		final AbstractButton saveButton = (AbstractButton) UITestPeer.findText(frame, "Save");
		// Nothing has been edited yet, so the form model reports no changes and Save is disabled.
		assertFalse(saveButton.isEnabled());
		UITestPeer.enter(nameField, "Bob");
		// An entered edit makes the form model send hasChanges with c true, and the same change
		// enables Save.
		assertTrue(peer.await(1601, "event", "hasChanges").get("c", false));
		assertTrue("the form model enables its listeners", saveButton.isEnabled());
		// After flush the test awaits the data sent back with setData, then hasChanges with c
		// false.
		peer.send(1601, "flush", new Anything());
		assertEquals("Bob", peer.await(1601, "setData", null).get("data").get("name", ""));
		assertFalse(peer.await(1601, "event", "hasChanges").get("c", true));

		assertTrue(fields.get(1) instanceof JPasswordField);
		UITestPeer.enter((JTextField) fields.get(1), "secret");
		assertEquals("secret", peer.await(1603, "event", "value").get("value", ""));
		assertTrue(fields.get(2) instanceof JTextArea);
		// The text area's value is sent when it loses focus, and the newline arrives unchanged.
		focusLost((JTextComponent) fields.get(2), "two\nlines");
		assertEquals("two\nlines", peer.await(1604, "event", "value").get("value", ""));

		// data types: valid input is converted, invalid input refused
		// the date typed goes out as that day in GMT, whatever the local zone
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// New York is set as the default zone so that a conversion through local midnight would
		// give a different number. The finally block restores the previous zone for later code.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			UITestPeer.enter((JTextField) fields.get(3), "24.12.2026");
			assertEquals(1798070400000L, peer.await(1605, "event", "value").get("value").get("milliseconds", 0L));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		// An impossible day and month with trailing letters is refused, and the field sends a null
		// value.
		UITestPeer.enter((JTextField) fields.get(3), "99.99.x");
		assertTrue(peer.await(1605, "event", "value").get("value").isNull());
		// 7 lies between min 1.0 and max 10.0 and arrives as the integer 7. 70 lies above max and
		// arrives as null.
		UITestPeer.enter((JTextField) fields.get(4), "7");
		assertEquals(7, peer.await(1607, "event", "value").get("value", 0));
		UITestPeer.enter((JTextField) fields.get(4), "70");
		assertTrue(peer.await(1607, "event", "value").get("value").isNull());
		// The percent sign is stripped, and 12.5% arrives as 12.5, not 0.125.
		UITestPeer.enter((JTextField) fields.get(5), "12.5%");
		assertEquals(12.5, peer.await(1609, "event", "value").get("value", 0.0), 0.0001);
		// Mode 1 of the string formatter sends the text upper-cased.
		UITestPeer.enter((JTextField) fields.get(6), "shout");
		assertEquals("SHOUT", peer.await(1611, "event", "value").get("value", ""));

		// enablers follow the fields they watch
		final AbstractButton bothB = (AbstractButton) UITestPeer.findText(frame, "Both");
		final AbstractButton eitherB = (AbstractButton) UITestPeer.findText(frame, "Either");
		final AbstractButton notAB = (AbstractButton) UITestPeer.findText(frame, "NotA");
		final AbstractButton oneB = (AbstractButton) UITestPeer.findText(frame, "One");
		// With a and b both empty, and, or and xor are all off, while the not enabler over a is
		// on.
		assertFalse(bothB.isEnabled() || eitherB.isEnabled() || oneB.isEnabled());
		assertTrue(notAB.isEnabled());
		assertFalse("a not enabler without a source", UITestPeer.findText(frame, "NotNone").isEnabled());
		// Only a has text: or and xor turn on, and stays off, and not a turns off.
		UITestPeer.enter((JTextField) fields.get(7), "x");
		assertFalse(bothB.isEnabled());
		assertTrue(eitherB.isEnabled() && oneB.isEnabled());
		assertFalse(notAB.isEnabled());
		// Both fields have text: and and or are on, and xor turns off because more than one source
		// is true.
		UITestPeer.enter((JTextField) fields.get(8), "y");
		assertTrue(bothB.isEnabled() && eitherB.isEnabled());
		assertFalse(oneB.isEnabled());

		// a mandatory field is marked while it is empty
		final JTextField mandatoryField = (JTextField) fields.get(9);
		final AbstractButton mandatoryB = (AbstractButton) UITestPeer.findText(frame, "Mandatory");
		// While empty, the field shows its enabler's bc, yellow; the background is polled until it
		// turns yellow.
		assertNotNull(until(new Callable() {
			public Object call() {
				return Color.yellow.equals(mandatoryField.getBackground()) ? Boolean.TRUE : null;
			}
		}));
		assertFalse(mandatoryB.isEnabled());
		// Once the field has text, the button enables and the background is no longer yellow.
		UITestPeer.enter(mandatoryField, "given");
		assertTrue(mandatoryB.isEnabled());
		assertFalse(Color.yellow.equals(mandatoryField.getBackground()));
	}
}
