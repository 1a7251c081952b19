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
		if (sum == 0 ) {
			sum = 1;
		}
		// integer share of each caption channel in the caption colour
		r = (r/sum);
		g = (g/sum);
		b = (b/sum);
		int red = (rgb >> 16) & 0xff;
		int green = (rgb >> 8) & 0xff;
		int blue = rgb & 0xff;
		red = red * (50 + 40 * r) / 100;
		green = green * (50 + 40 * g) / 100;
		blue = blue * (50 + 40 * b) / 100;
		return 0xff000000 | (red << 16) | (green << 8) | blue;
	}
}
