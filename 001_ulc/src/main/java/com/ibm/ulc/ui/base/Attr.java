/*
 * Turns a layout description into GridBagConstraints. It reads grid position and spans, then a
 * two-letter alignment code. The first letter is horizontal and the second vertical. The pair is
 * combined into one code from 0 to 15, which picks fill and anchor.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.util.Anything;

import java.awt.GridBagConstraints;

/**
 * Builds <code>GridBagConstraints</code> from a layout description.
 */
public class Attr {

	public static GridBagConstraints createConstraints(Anything layoutCd) {

		// default initialization
		GridBagConstraints result = new GridBagConstraints();
		// A missing x or y becomes -1, the value of GridBagConstraints.RELATIVE.
		result.gridx = layoutCd.get("x", -1);
		result.gridy = layoutCd.get("y", -1);
		result.weightx = 0;
		result.weighty = 0;
		result.gridwidth = layoutCd.get("hs", 1);
		result.gridheight = layoutCd.get("vs", 1);
		// The code must have at least two characters, since both are read below; the default lc
		// means left and vertically centered.
		String alignment = layoutCd.get("a", "lc");

		// leftRightAlignment:
		// 0 - spread
		// 1 - left
		// 2 - center
		// 3 - right
		int leftRightAlignment = 0;

		// Only f or e give the column extra width through weightx; an unknown letter keeps 0, the
		// spread value but without weight.
		switch (alignment.charAt(0)) {
		case 'l' :
			leftRightAlignment = 1;
			break;
		case 'r' :
			leftRightAlignment = 3;
			break;
		case 'f' :
		case 'e' :
			leftRightAlignment = 0;
			result.weightx = 1.0;
			break;
		case 'c' :
			leftRightAlignment = 2;
			break;
		default :
			break;
		}

		// top/bottom alignment:
		// 0 - spread
		// 1 - top
		// 2 - center
		// 3 - bottom
		// an unknown second character leaves the left/right value unscaled
		int align = leftRightAlignment;

		// The vertical choice is added to leftRightAlignment*4, so rt gives 3*4+1 = 13 and B
		// behaves like c.
		switch (alignment.charAt(1)) {
		case 't' :
			align = leftRightAlignment * 4 + 1;
			break;
		case 'B' :
		case 'c' :
			align = leftRightAlignment * 4 + 2;
			break;
		case 'b' :
			align = leftRightAlignment * 4 + 3;
			break;
		case 'f' :
		case 'e' :
			align = leftRightAlignment * 4;
			result.weighty = 1.0;
			break;
		default :
			break;
		}

		// Codes with no case, such as 10 from cc, keep the defaults of no fill and CENTER anchor.
		// For example, lc gives 1*4+2 = 6 and anchors WEST, while ff gives 0 and fills BOTH with
		// both weights 1.
		switch (align) {
		case 0 :
			result.fill = GridBagConstraints.BOTH;
			break;
		case 1 :
			result.fill = GridBagConstraints.HORIZONTAL;
			result.anchor = GridBagConstraints.NORTH;
			break;
		case 2 :
			result.fill = GridBagConstraints.HORIZONTAL;
			break;
		case 3 :
			result.fill = GridBagConstraints.HORIZONTAL;
			result.anchor = GridBagConstraints.SOUTH;
			break;
		case 4 :
			result.fill = GridBagConstraints.VERTICAL;
			result.anchor = GridBagConstraints.WEST;
			break;
		case 5 :
			result.anchor = GridBagConstraints.NORTHWEST;
			break;
		case 6 :
			result.anchor = GridBagConstraints.WEST;
			break;
		case 7 :
			result.anchor = GridBagConstraints.SOUTHWEST;
			break;
		case 8 :
			result.fill = GridBagConstraints.VERTICAL;
			break;
		case 9 :
			result.anchor = GridBagConstraints.NORTH;
			break;
		case 11 :
			result.anchor = GridBagConstraints.SOUTH;
			break;
		case 12 :
			result.fill = GridBagConstraints.VERTICAL;
			result.anchor = GridBagConstraints.EAST;
			break;
		case 13 :
			result.anchor = GridBagConstraints.NORTHEAST;
			break;
		case 14 :
			result.anchor = GridBagConstraints.EAST;
			break;
		case 15 :
			result.anchor = GridBagConstraints.SOUTHEAST;
			break;
		}

		return result;
	}
}
