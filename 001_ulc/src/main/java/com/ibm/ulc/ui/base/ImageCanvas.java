/*
 * A canvas that draws one image at its top-left corner and sizes itself to that image. The
 * preferred size follows the image, or the canvas default when there is none.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.ui.UIIcon;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
The ImageCanvas class is a Canvas that displays an image.
*/
public class ImageCanvas extends Canvas {

    Image fImage = null;

    /**
        Constructor.
    */
    public ImageCanvas(Image icon) {
        setIcon(icon);
    }

    public Dimension getPreferredSize() {
        if (fImage != null) {
            return new Dimension(fImage.getWidth(this), fImage.getHeight(this));
        }
        return super.getPreferredSize();
    }

    /**
        Paints the image, if any.
    */
    public void paint(Graphics g) {
        if (fImage != null) {
            g.drawImage(fImage, 0, 0, this);
        }
    }

    public void setIcon(Image image) {
        // A null image is ignored, so the canvas keeps any image it already has; otherwise it
        // calls waitForImage, then resizes to the image and repaints.
        if (image != null) {
            fImage = image;
            UIIcon.waitForImage(fImage, this);
            setSize(getPreferredSize());
            repaint();
        }
    }
}
