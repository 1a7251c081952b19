/*
 * Builds a shell with a box of five rows (a styled label, a filler, a titled border around a
 * label, a split pane and a separator) and reads back the Swing components the engine made. It
 * then sends setEnabled and setVisible messages and awaits their effect on the Swing thread.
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
import java.awt.Font;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolTip;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * Labels with fonts, colours, icons and tool tips, fillers, borders, split panes and separators
 * show in a box, and "setEnabled" and "setVisible" change them.
 */
public class WidgetsLayoutTest {
	/**
	 * Encodes a blank 8 by 8 RGB image as PNG and stores the bytes under icon, so the label
	 * receives real image data to show.
	 */
	static Anything icon(int oid) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Anything icon = map("type", "Icon", "oid", oid);
		icon.put("icon", png.toByteArray());
		return icon;
	}

	/**
	 * Places the component in column 0 at row y.
	 */
	static Anything cell(Anything component, int y) {
		return map("c", component, "x", 0, "y", y);
	}

	@Test
	public void labelsContainersColoursToolTipsAndStateChangesShow() throws Exception {
		UITestPeer peer = new UITestPeer();
		// fc and bc carry red and blue as r, g and b values from 0 to 255. The font is Serif,
		// bold, size 20, the same font asserted below.
		Anything label = map("type", "Label", "oid", 1303, "label", "Hello", "tooltip", "a tip",
			"font", map("type", "Font", "oid", 1301, "nm", "Serif", "st", Font.BOLD, "s", 20),
			"fc", map("r", 255, "g", 0, "b", 0), "bc", map("r", 0, "g", 0, "b", 255), "icon", icon(1302));
		Anything border = map("type", "Border", "oid", 1306, "label", "Frame", "list", list(map("type", "Label", "oid", 1305, "label", "Inside")));
		Anything split = map("type", "SplitPane", "oid", 1309, "tooltip", "first\nsecond", "l", map("type", "Label", "oid", 1307, "label", "Left"),
			"r", map("type", "Label", "oid", 1308, "label", "Right"));
		Anything box = map("type", "Box", "oid", 1300, "list", list(cell(label, 0), cell(map("type", "Filler", "oid", 1304, "w", 30, "h", 20), 1),
			cell(border, 2), cell(split, 3), cell(map("type", "Separator", "oid", 1310), 4)));
		peer.create("Shell", 1311, map("label", "Layout", "list", list(box)));
		final Frame frame = UITestPeer.frame("Layout");
		assertNotNull(frame);

		final JLabel hello = (JLabel) UITestPeer.onSwing(new Callable() {
			public Object call() {
				return UITestPeer.findText(frame, "Hello");
			}
		});
		assertNotNull(hello);
		assertEquals(new Font("Serif", Font.BOLD, 20), hello.getFont());
		assertEquals(Color.red, hello.getForeground());
		assertNotNull(hello.getIcon());
		assertEquals("a tip", hello.getToolTipText());

		JLabel inside = (JLabel) UITestPeer.findText(frame, "Inside");
		// The border's title is read from the panel that directly contains the inner label.
		assertEquals("Frame", ((TitledBorder) ((JPanel) inside.getParent()).getBorder()).getTitle());
		JSplitPane splitPane = (JSplitPane) UITestPeer.find(frame, JSplitPane.class);
		assertEquals("Left", ((JLabel) splitPane.getLeftComponent()).getText());
		assertEquals("Right", ((JLabel) splitPane.getRightComponent()).getText());
		// the multi-line tool tip shows each line
		assertEquals("first\nsecond", ((JLabel) splitPane.getRightComponent()).getToolTipText());
		// A tool tip made by the split pane measures taller with two lines than with one, which
		// shows the newline splits the tip into separate lines.
		final JToolTip tip = splitPane.createToolTip();
		int[] heights = (int[]) UITestPeer.onSwing(new Callable() {
			public Object call() {
				tip.setTipText("first");
				int one = tip.getPreferredSize().height;
				tip.setTipText("first\nsecond");
				return new int[] { one, tip.getPreferredSize().height };
			}
		});
		assertTrue(heights[1] > heights[0]);
		assertNotNull(UITestPeer.find(frame, JSeparator.class));

		// setEnabled and setVisible arrive as messages, so their effect is awaited on the Swing
		// thread before the final check.
		peer.send(1303, "setEnabled", new Anything(false));
		peer.send(1307, "setVisible", new Anything(false));
		// The left label is component 1307, the one the setVisible message hides.
		final JLabel left = (JLabel) splitPane.getLeftComponent();
		assertNotNull(UITestPeer.onSwing(new Callable() {
			public Object call() {
				return !hello.isEnabled() && !left.isVisible() ? Boolean.TRUE : null;
			}
		}));
		assertFalse(hello.isEnabled());
	}
}
