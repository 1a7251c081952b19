/*
 * Prints one BufferedImage as a single page, moved to the page's imageable area and shrunk, never
 * enlarged, to fit it. The print(boolean, boolean) entry point sets up a PrinterJob with this
 * object as its Printable, optionally letting the user pick a page format and a printer first.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.util.UlcObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class UiBufferedImagePrinter extends UlcObject implements Printable
{
    private BufferedImage fImage = null;

    public UiBufferedImagePrinter(BufferedImage image)
    {
        fImage = image;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        // Only page 0 exists, so the print system stops after one page.
        if (pageIndex > 0) {
            return(Printable.NO_SUCH_PAGE);
        } else {
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            // shrink the image to fit the imageable area, keeping its aspect ratio
            double scale = 1;
            // Example: a 936x500 image on a 468x648 imageable area gets scale 0.5 from the width;
            // the height already fits, so the image prints at 468x250.
            if(pageFormat.getImageableWidth() < fImage.getWidth())
            {
                scale = pageFormat.getImageableWidth() / fImage.getWidth();
            }
            if(pageFormat.getImageableHeight() < fImage.getHeight())
            {
                double tScale = pageFormat.getImageableHeight() / fImage.getHeight();
                if(tScale < scale)
                {
                    scale = tScale;
                }
            }
            g2d.scale(scale, scale);
            g2d.drawImage(fImage, 0, 0, null);

            return(Printable.PAGE_EXISTS);
        }
    }
    /**
     * Prints the image, optionally showing the page and print dialogs.
     */
    public void print(boolean forceDialog, boolean orientationDialog)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("ULC PrintScreen");

        
        // use the default page format; show the page dialog if "orientationDialog" is true
        PageFormat pf = job.defaultPage();
        PageFormat pf2 = pf;
        if (orientationDialog)
        {
            pf2 = job.pageDialog(pf);
            // PrinterJob.pageDialog returns the same object it was given when the user cancels, so
            // a cancelled page dialog prints nothing.
            if (pf2 == pf)
            {
                return;
            }
        }
        
        job.setPrintable(this, pf2);
        // check if the user canceled the printingOperation
        if (!forceDialog || job.printDialog())
        {
            try
            {
                job.print();
            }
            catch (Exception ex)
            {
                troubleErr("printScreen(boolean, boolean)", "unexpected exception");
                ex.printStackTrace(System.err);
                // The job is cancelled after the error is logged; OutOfMemoryError needs its own
                // catch because it is not an Exception.
                job.cancel();
            }
            catch (OutOfMemoryError oomex)
            {
                troubleErr("printScreen(boolean, boolean)", "not enough memory");
                oomex.printStackTrace(System.err);
                job.cancel();
            }
        }
    }
}
