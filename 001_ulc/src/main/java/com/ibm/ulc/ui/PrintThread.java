/*
 * Prints one buffered image on its own thread, so the caller is not held while the printer's
 * dialogs and output run; both dialog flags are fixed at construction.
 */
package com.ibm.ulc.ui;

/**
 * Thread that prints a buffered image, optionally showing dialogs first.
 */
final class PrintThread extends Thread
{
	private final UiBufferedImagePrinter printer;
	private final boolean showPageDialog;
	private final boolean showPrintDialog;
	
	PrintThread(UiBufferedImagePrinter printer, boolean showPageDialog, boolean showPrintDialog)
	{
		this.printer = printer;
		this.showPageDialog = showPageDialog;
		this.showPrintDialog = showPrintDialog;
	}
	
	public void run()
	{
		// The constructor takes the page-dialog flag first, but print receives the print-dialog
		// flag first; keep both orders in step when changing either signature.
		printer.print(showPrintDialog, showPageDialog);
	}
	
}
