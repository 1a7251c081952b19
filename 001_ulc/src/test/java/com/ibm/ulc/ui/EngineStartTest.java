/*
 * Checks that a "Shell" creation state with a nested "Label" child yields a Swing frame. The
 * frame's title is the shell's label, and it holds a JLabel showing the child's text.
 */
package com.ibm.ulc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.util.Anything;

import java.awt.Frame;

import javax.swing.JLabel;

import org.junit.Test;

public class EngineStartTest {
	@Test
	public void engineAcceptsConnectionAndShowsShellWithLabel() throws Exception {
		UITestPeer peer = new UITestPeer();
		Anything label = UITestPeer.map("type", "Label", "oid", 1001, "label", "Hello ULC");
		peer.create("Shell", 1000, UITestPeer.map("label", "Start Test", "list", UITestPeer.list(label)));
		Frame frame = UITestPeer.frame("Start Test");
		assertNotNull(frame);
		assertEquals("Hello ULC", ((JLabel) UITestPeer.find(frame, JLabel.class)).getText());
		peer.close();
	}
}
