/*
 * Paints UiJContainerIcon labels. It picks the disabled, selected or normal icon, lays out icon
 * and text with BasicLabelUI's layoutCL, and then draws the icon, the text and, while focused, a
 * dashed focus rectangle. A selected label's text gets a filled caption-coloured band, and
 * disabled text uses a Metal-specific colour under that look and feel. One instance and its static
 * layout rectangles are shared by all labels, so the text and focus painters read paintTextR as
 * left by the latest paint call.
 */
package com.ibm.ulc.ui.lists;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that paints a UiJContainerIcon with selection and focus highlighting.
 */

public class UiJContainerIconUI extends BasicLabelUI {

	/**
	 * Returned by createUI for every component, so this delegate must hold no per-label state
	 * beyond one paint call.
	 */
	private static final UiJContainerIconUI fContainerIconUI = new UiJContainerIconUI();

	/**
	 * These scratch rectangles are overwritten on each paint; paintEnabledText and
	 * paintDisabledText read paintTextR directly, so they depend on paint having filled it first.
	 */
	private static Rectangle paintIconR = new Rectangle();

	private static Rectangle paintTextR = new Rectangle();

	private static Rectangle paintViewR = new Rectangle();

	private static Insets paintViewInsets = new Insets(0, 0, 0, 0);

	public UiJContainerIconUI() {
	}

	public static ComponentUI createUI(JComponent c) {
		return fContainerIconUI;
	}
	
	public void paint(Graphics g, JComponent c) {
		UiJContainerIcon label = (UiJContainerIcon) c;
		String text = label.getText();
		// A disabled label uses its disabled icon whatever its selection; an enabled, selected
		// label uses getSelectedIcon, which may be null.
		Icon icon = (label.isEnabled()) ? (label.isSelected() ? (label.getSelectedIcon()) : (label.getIcon()))
				: (label.getDisabledIcon());

		if ((icon == null) && (text == null)) {
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		// Passing the existing Insets lets getInsets fill and reuse it rather than allocate a new
		// object.
		paintViewInsets = c.getInsets(paintViewInsets);

		paintViewR.x = paintViewInsets.left;
		paintViewR.y = paintViewInsets.top;
		// For example, an 80x60 label with insets of 2 on every side gives a view rectangle at 2,2
		// of size 76x56.
		paintViewR.width = c.getWidth() - (paintViewInsets.left + paintViewInsets.right);
		paintViewR.height = c.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);

		// The icon and text rectangles are zeroed so that bounds from the previously painted label
		// cannot affect this layout.
		paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
		paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

		// layoutCL fills paintIconR and paintTextR and returns the text, shortened if it does not
		// fit the view.
		String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);
		
		if (icon != null) {
			icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
		}

		if (text != null) {
			int textX = paintTextR.x;
			// Text is drawn from its baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = paintTextR.y + fm.getAscent();

			if (label.isEnabled()) {
				paintEnabledText(label, g, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g, clippedText, textX, textY);
			}
		}
		
		if (c.hasFocus()) {
			paintFocus(g, (UiJContainerIcon) label, paintViewR, paintTextR, paintIconR);
		}
	}

	protected void paintDisabledText(JLabel c, Graphics g, String s, int textX, int textY) {
		
		if ( ( (UiJContainerIcon) c ).isSelected () )
		{
	        g.setColor(SystemColor.inactiveCaption);
	        // The band reaches 2 pixels past each side of the text; text at x=10 and width 40
	        // fills from x=8 with width 44.
	        g.fillRect(paintTextR.getBounds ().x - 2,
	                          paintTextR.getBounds ().y,
	                          paintTextR.getBounds ().width +4,
	                          paintTextR.getBounds ().height);
		}

            /** 
             * Changes for Metal L&F
             */

            String laf = UIManager.getLookAndFeel ().getName ();
            // The look and feel's display name is compared, not its ID.
            if (laf.equals ("Metal"))
               paintDisabledTextForMetalLAF(c, g, s, textX, textY);
            else
                  super.paintDisabledText(c, g, s, textX, textY);
        }

      /**
       * Paints the text in the Label.disabledForeground color.
       */
      private void paintDisabledTextForMetalLAF (final JLabel c, final Graphics g, final String s, final int textX, final int textY) {
         // drawString underlines the first occurrence of the mnemonic character, if there is one.
         final int accChar = c.getDisplayedMnemonic();
                  g.setColor(javax.swing.UIManager.getColor("Label.disabledForeground"));
                  BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);

      }

	protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
	 {
            int accChar = l.getDisplayedMnemonic();
		
            if ( ( (UiJContainerIcon) l ).isSelected () )
            {
                  g.setColor(SystemColor.activeCaption);
                  // The selection band is filled before the text so that the text is drawn on top
                  // of it in the caption text colour.
                  g.fillRect(paintTextR.getBounds ().x - 2,
                                    paintTextR.getBounds ().y,
                                    paintTextR.getBounds ().width +4,
                                    paintTextR.getBounds ().height);
          g.setColor(SystemColor.activeCaptionText);
        } else {
                  g.setColor(l.getForeground());
        }

            BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);
	}

	protected void paintFocus(Graphics g, UiJContainerIcon c, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
	{
		Rectangle focusRect = new Rectangle();
		String text = c.getText();
		boolean isIcon = c.getIcon() != null ? true : false;
		
		// Non-empty text puts the focus mark around the text. Empty text with an icon draws no
		// mark. Only a label with neither non-empty text nor an icon falls back to the icon
		// rectangle.
		if (text != null && !text.equals ( "" ) )
		{
			focusRect.setBounds (textRect);
			g.setColor(SystemColor.inactiveCaption);
		} else if (isIcon)
		{
			return;
		} else
		{
			focusRect.setBounds (iconRect);
		}

		if ( c.isSelected () )
			g.setColor ( SystemColor.activeCaptionText );
		else
			g.setColor ( c.getForeground() );
		
		// The rectangle is widened by 2 pixels each side to match the selection band, but only
		// when that keeps x at 0 or more.
		if ( focusRect.x >= 2 )
		{
			focusRect.x -= 2;
			focusRect.width += 4;
		}		

                  BasicGraphicsUtils.drawDashedRect(g,
                                                            focusRect.x,
                                                            focusRect.y,
                                                            focusRect.width,
                                                            focusRect.height);
	}
	
}
