/*
 * Builds a shell with two validated text fields through the test peer, types valid and invalid
 * text into each on the event dispatch thread, and checks the "value" events the engine sends
 * back. A refused entry still sends a "value" event, but its value is null and the field is
 * emptied.
 */
package com.ibm.ulc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.Anything;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.Test;

public class ValidatorFieldTest {
	@Test
	public void numberAndRegularExpressionValidatorsAcceptValidAndRefuseInvalidInput() throws Exception {
		UITestPeer peer = new UITestPeer();
		// The validator is nested under the field's "dataType" with its own oid, 1102, so it is
		// created together with field 1101.
		Anything number = UITestPeer.map("type", "Field", "oid", 1101, "dataType",
			UITestPeer.map("type", "com.ibm.ulc.ui.dataTypes.UINumberValidator", "oid", 1102, "iv", true));
		Anything regEx = UITestPeer.map("type", "Field", "oid", 1103, "dataType",
			UITestPeer.map("type", "RegularExpressionValidator", "oid", 1104, "regExp", "[a-z]+[0-9]"));
		Anything box = UITestPeer.map("type", "Box", "oid", 1105, "list", UITestPeer.list(UITestPeer.map("c", number, "x", 0, "y", 0), UITestPeer.map("c", regEx, "x", 0, "y", 1)));
		peer.create("Shell", 1100, UITestPeer.map("label", "Validators", "list", UITestPeer.list(box)));
		final Frame frame = UITestPeer.frame("Validators");
		assertNotNull(frame);
		// onSwing keeps asking until both fields exist; findAll walks the tree in component order,
		// so fields[0] is expected to be the number field placed at row 0.
		JTextField[] fields = (JTextField[]) UITestPeer.onSwing(new Callable() {
			public Object call() {
				java.util.List found = UITestPeer.findAll(frame, JTextField.class);
				return found.size() == 2 ? found.toArray(new JTextField[0]) : null;
			}
		});
		assertNotNull(fields);

		UITestPeer.enter(fields[0], "42");
		assertEquals(42, peer.await(1101, "event", "value").get("value", 0));
		UITestPeer.enter(fields[0], "4x2");
		// refused: the field is cleared and reports no value
		assertTrue(peer.await(1101, "event", "value").get("value").isNull());
		assertEquals("", fields[0].getText());

		// "abc1" matches [a-z]+[0-9], letters and then one digit; "1abc" starts with a digit and
		// so is refused.
		UITestPeer.enter(fields[1], "abc1");
		assertEquals("abc1", peer.await(1103, "event", "value").get("value", ""));
		UITestPeer.enter(fields[1], "1abc");
		assertTrue(peer.await(1103, "event", "value").get("value").isNull());
		assertEquals("", fields[1].getText());
	}
}
