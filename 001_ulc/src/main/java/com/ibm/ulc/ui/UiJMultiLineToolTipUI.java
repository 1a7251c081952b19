package com.ibm.ulc.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Handles the ToolTip for multiple lines
 *
 */
public class UiJMultiLineToolTipUI extends BasicToolTipUI {

	public UiJMultiLineToolTipUI() {
		super();
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static UiJMultiLineToolTipUI fgSharedInstance = new UiJMultiLineToolTipUI();
	Font fSmallFont;
	static JToolTip fTip;
	protected CellRendererPane fRendererPane;

	private static JTextArea fTextArea;

	/**
	 * Every tool tip gets this one shared delegate, so fRendererPane and fTextArea always hold
	 * whatever the latest installUI or getPreferredSize call set.
	 */
	public static ComponentUI createUI(JComponent c) {
		return fgSharedInstance;
	}

	/**
	 * Gets the maximum size of the component.
	 */
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

	/**
	 * Gets the minimum size of the component.
	 */
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	/**
	 * Utility method to compute the width and height to use for the tool tip        
	 * label.
	 */
	public Dimension getPopupSize(String multiLineTip, JTextArea textArea) {
		int currentWidth = 0;

		int maxWidth = -1;
		int maxHeight = -1;

		// Consecutive newlines yield no empty token, so blank lines add no width, but every line,
		// blank or not, adds height. For example, "a\n\nbc" counts as three lines.
		StringTokenizer cr = new StringTokenizer(multiLineTip, "\n");
		String maxStr = "";
		String currentStr = "";

		maxHeight = multiLineTip.split("\n", -1).length;

		FontMetrics metrics = textArea.getFontMetrics(textArea.getFont());

		if (maxHeight > 0) {
			while (cr.hasMoreTokens()) {
				currentStr = cr.nextToken();

				metrics.stringWidth(currentStr);
				currentWidth = metrics.stringWidth(currentStr);
				if (currentWidth > maxWidth) {
					maxWidth = currentWidth;
					maxStr = currentStr;
				}
			}
		}
		// A tip with no tokens, such as an empty string, still reserves the height of one line.
		if (maxHeight < 1) {
			maxHeight = 1;
		}
		if (maxWidth < 1) {
			maxWidth = 1;
		}

		// The width is the widest line plus one 'M', so the text area neither wraps nor scrolls.
		maxWidth = metrics.stringWidth(maxStr) +
		metrics.charWidth('M'); // add the width of 1 character so there isn't a scrollbar
		// The height is the line count times the line height, plus one descent above and one
		// below. For example, 3 lines of height 15 with descent 4 give 45 + 8 = 53.
		maxHeight = (metrics.getHeight() * maxHeight)
		+ (2 * metrics.getMaxDescent());

		return new Dimension(maxWidth, maxHeight);
	}

	/**
	 * Called by the component to get the default size.
	 */
	public Dimension getPreferredSize(JComponent c) {
		String tipText = ((JToolTip) c).getTipText();
		if (tipText == null) {
			return new Dimension(0, 0);
		}

		// A new text area is built on each size query, and paint draws whichever one was built
		// last.
		fTextArea = new JTextArea(tipText);
		fTextArea.setFont(UIManager.getDefaults().getFont("ToolTip.font"));

		// do not use the standard 2 pixel border to account for the different text sizes
		// the font height div 4 is just a rough amount to make the text fit the border and
		// the charWidth of M div 2 to account for left margin
		FontMetrics metrics = fTextArea.getFontMetrics(fTextArea.getFont());
		// offset is the top, left, bottom, right multipliers by font size
		fTextArea.setBorder(new javax.swing.border.EmptyBorder(metrics.getHeight() / 4 - 1,
			metrics.charWidth('M') / 2, 0, 0));

		// The pane holds only the current text area.
		fRendererPane.removeAll();
		fRendererPane.add(fTextArea);

		fTextArea.setWrapStyleWord(true);
		fTextArea.setLineWrap(true);

		Dimension popupSize = getPopupSize(tipText, fTextArea);
		fTextArea.setSize(popupSize);

		return popupSize;
	}

	/**
	 * Registers this class as the UI delegate for tool tips.
	 */
	public static void initialize() {
		// Register UI delegate under the UIClassID of JToolTip
		String key = "ToolTipUI"; //$NON-NLS-1$ Key for JToolTip.UIClassID

		// The class object is loaded once and then reused from cachedClass.
		Class clzz = (cachedClass != null) ? cachedClass
			: (cachedClass = loadClass("com.ibm.ulc.ui.UiJMultiLineToolTipUI")); //$NON-NLS-1$
		String name = clzz.getName();
		// UIManager maps the UI class id to the delegate's class name, and that name to the class
		// itself.
		UIManager.put(key, name);
		UIManager.put(name, clzz);
	}

	/**
	 * Installs the UI for a component.
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		fTip = (JToolTip) c;
		fRendererPane = new CellRendererPane();
		c.add(fRendererPane);
	}

	/**
	 * Paints the tool tip text through the renderer pane.
	 */
	public void paint(Graphics g, JComponent component) {
		Dimension size = component.getSize();
		fTextArea.setBackground(component.getBackground());
		// Drawing starts one pixel in from the top-left corner of the tip.
		fRendererPane.paintComponent(g, fTextArea, component, 1, 1,
			size.width - 1, size.height - 1, true);
	}

	/**
	 * Uninstalls the UI for a component.
	 */
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		c.remove(fRendererPane);
	}

	static Class cachedClass;
}
