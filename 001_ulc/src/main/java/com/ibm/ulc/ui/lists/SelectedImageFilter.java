/*
 * Tints an image toward the system active-caption colour so it can be drawn as selected.
 * createSelectedImage runs the image source through filterRGB with a FilteredImageSource, and each
 * pixel channel is scaled by that channel's share of the caption colour.
 */
package com.ibm.ulc.ui.lists;

import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

class SelectedImageFilter extends RGBImageFilter {

	private boolean brighter;

	private int percent;

	public SelectedImageFilter() {
		super();
	}

	public SelectedImageFilter(boolean brighter, int percent) {
		this.brighter = brighter;
		this.percent = percent;
		// filterRGB ignores x and y, so the filter may recolour palette entries instead of every
		// pixel. The no-argument constructor leaves this off.
		canFilterIndexColorModel = true;
	}

	public static Image createSelectedImage(Image image) {
		SelectedImageFilter filter = new SelectedImageFilter(true, 50);
		FilteredImageSource fSource = new FilteredImageSource(image.getSource(), filter);
		return Toolkit.getDefaultToolkit().createImage(fSource);
	}

	public int filterRGB(int x, int y, int rgb) {
		int r = SystemColor.activeCaption.getRed();
		int g = SystemColor.activeCaption.getGreen();
		int b = SystemColor.activeCaption.getBlue();
		int sum = r + g + b;
		// A black caption colour would divide by zero below.
		if (sum == 0 ) {
			sum = 1;
		}
		// percentage share of each caption channel in the caption colour
		r = (r * 100 / sum);
		g = (g * 100 / sum);
		b = (b * 100 / sum);
		int red = (rgb >> 16) & 0xff;
		int green = (rgb >> 8) & 0xff;
		int blue = rgb & 0xff;
		// Each share runs from 0 to 100, so the factor runs from 0.5 to 0.9. For example, share 50
		// and red 200 give 200 * 7000 / 10000 = 140.
		red = red * (5000 + 40 * r) / 10000;
		green = green * (5000 + 40 * g) / 10000;
		blue = blue * (5000 + 40 * b) / 10000;
		// Forces full opacity and drops the source alpha.
		return 0xff000000 | (red << 16) | (green << 8) | blue;
	}
}
