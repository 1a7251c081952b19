/*
 * Shows text written to a PrintStream in a Swing window. initialize connects fWriter to fReader
 * through a pipe. start launches a thread that reads whole lines from the pipe and posts each one
 * to the system event queue as a ConsolePrintRequest, whose dispatch calls println on the event
 * thread. println builds the window lazily, trims old text and follows new output. createConsole
 * makes one shared console and installs its writer as System.out.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.ui.UI;
import com.ibm.ulc.util.UlcConsole;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class SwingConsole extends UlcConsole implements Runnable, ActionListener {

	/**
	 * Appended after every line, because readLine strips the line ending.
	 */
	private static final String LINESEP = System.getProperty("line.separator");

	/**
	 * Stays null when initialize found no event queue or could not build the pipe.
	 */
	private PrintStream fWriter = null;
	private BufferedReader fReader = null;
	private JFrame fFrame = null;
	private JTextArea fText = null;
	private String fTitle = null;
	private Point fTopLeft = new Point(0, 0);
	/**
	 * run returns at once when this is null, so nothing is ever displayed.
	 */
	private EventQueue fQueue = null;
	protected UI fUI = null;

	/**
	 * Default constructor.
	 */
	public SwingConsole() {
		// Every constructor ends in initialize, which also replaces the global look and feel; the
		// window itself waits for the first println.
		initialize();
	}

	/**
	 * Constructor
	 */
	public SwingConsole(UI ui) {
		fUI = ui;
		initialize();
	}

	/**
	 * Constructor
	 */
	public SwingConsole(String title) {
		fTitle = title;
		initialize();
	}

	/**
	 * Constructor
	 */
	public SwingConsole(String title, Point topLeft) {
		fTitle = title;
		fTopLeft = topLeft;
		initialize();
	}

	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent e) {

		// These commands match the ones set on the two buttons in createWindow; quit ends the JVM.
		String cmd = e.getActionCommand();
		if (cmd.equals("clear"))
			fText.setText("");
		if (cmd.equals("quit"))
			System.exit(0);
	}

	/**
	 * Creates a console that writes to stdout (and actually replaces
	 * System.out with the PrintStream of the console).
	 * 
	 * @return UlcConsole
	 */
	public static UlcConsole createConsole(String title, Point topLeft, UI ui) {

		// Only the first call builds a console; later calls return the existing one and ignore
		// their arguments.
		if (UlcConsole.fgConsole == null) {

			UlcConsole.fgConsole = new SwingConsole(ui);
			UlcConsole.fgConsole.setTitle(title);
			UlcConsole.fgConsole.setTopLeft(topLeft);

			if (UlcConsole.fgConsole == null)
				return null;

			PrintStream out = UlcConsole.fgConsole.getWriter();

			// A null writer means initialize could not build the pipe, so System.out is left
			// unchanged and null is returned.
			if (out == null)
				return null;

			// From here on, System.out writes into the pipe; output written before the reader
			// thread starts waits in the pipe buffer.
			fgOut = out;
			System.setOut(fgOut);
			fgConsole.start();
		}

		return fgConsole;
	}

	/**
	 * createWindow
	 */
	private void createWindow() {

		// set up the JFrame
		fFrame = new JFrame();
		fFrame.setBackground(Color.lightGray);
		if (fTitle != null)
			fFrame.setTitle(fTitle);
		fFrame.setLocation(fTopLeft);

		// a GridBagLayout for the content pane
		JComponent cont = (JComponent) fFrame.getContentPane();
		cont.setBorder(new EmptyBorder(4, 4, 4, 4));
		GridBagLayout gbl = new GridBagLayout();
		cont.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		// the text area
		fText = new JTextArea(new PlainDocument());
		fText.setFont(new Font("Courier", Font.PLAIN, 12));
		JComponent sp = new JScrollPane(fText);
		sp.setBorder(new BevelBorder(BevelBorder.LOWERED));
		cont.add(sp);

		// specify the constraints
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The text area spans both button columns, and its weights of 1 give it all extra space
		// when the frame is resized.
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(sp, gbc);

		// the "clear" button
		JButton clearButt =
			new JButton(fUI != null ? fUI.getResourceString("ButClearConsole") : "Clear Console");
		clearButt.setActionCommand("clear");
		clearButt.addActionListener(this);
		cont.add(clearButt);

		// specify the constraints
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// Both buttons take equal horizontal weight, and the SOUTHEAST and SOUTHWEST anchors pull
		// them toward the middle of the bottom row.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = new Insets(5, 0, 0, 5);
		gbl.setConstraints(clearButt, gbc);

		// the "quit" button
		JButton quitButt = new JButton(fUI != null ? fUI.getResourceString("ButQuit") : "Quit");
		quitButt.setActionCommand("quit");
		quitButt.addActionListener(this);
		cont.add(quitButt);

		// specify the constraints
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(quitButt, gbc);

		// final setup of the frame
		fFrame.addWindowListener(new AppCloser());
		fFrame.pack();
		// Overrides the packed size, so the frame always opens at 400 by 300.
		fFrame.setSize(400, 300);
		fFrame.setVisible(true);
	}

	/**
	 * Returns the stream that writes to this console.
	 */
	public PrintStream getWriter() {
		return fWriter;
	}

	/**
	 * Sets the system look and feel and creates the pipe feeding the console.
	 */
	private void initialize() {

		// A failure here is only printed; the console is still built with whatever look and feel
		// is current.
		String lafName = UIManager.getSystemLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel(lafName);
		}
		catch (ClassNotFoundException cnfex) {
			System.out.println(
				"SwingConsole.initialize: ClassNotFoundException");
		}
		catch (InstantiationException iex) {
			System.out.println(
				"SwingConsole.initialize: InstantiationException");
		}
		catch (IllegalAccessException iaex) {
			System.out.println(
				"SwingConsole.initialize: IllegalAccessException");
		}
		catch (UnsupportedLookAndFeelException lex) {
			System.out.println(
				"SwingConsole.initialize: UnsupportedLookAndFeelException");
		}

		Toolkit tk = Toolkit.getDefaultToolkit();

		if (tk != null)
			fQueue = tk.getSystemEventQueue();

		// Returning here skips the pipe, so getWriter returns null and createConsole gives up.
		if (fQueue == null) {

			System.err.println("@@@ could not get at event queue");
			return;
		}

		try {

			PipedInputStream pipeIn = new PipedInputStream();
			PipedOutputStream pipeOut = new PipedOutputStream(pipeIn);

			fReader = new BufferedReader(new InputStreamReader(pipeIn));
			// Autoflush pushes each println into the pipe at once, so the reader sees the line
			// without waiting for a buffer to fill.
			fWriter = new PrintStream(pipeOut, true);
		}
		catch (IOException ioex) {

			System.err.println("@@@ could not create piped stream");

		}
	}

	/**
	 * Appends a line to the text area, creating the window if needed.
	 */
	void println(String str) {

		// Called on the event thread through ConsolePrintRequest; the first line creates the
		// window.
		if (fFrame == null)
			createWindow();

		Document doc = fText.getDocument();

		int len = doc.getLength();
		boolean atEnd = false;
		// The caret position is checked before appending, so the view follows new text only if the
		// user had not moved away from the end.
		if (fText.getCaretPosition() == len)
			atEnd = true;

		// Past 10000 characters, the oldest 1000 are dropped before each append; for example,
		// 10500 becomes 9500 plus the new line.
		if (len > 10000) {

			try {
				doc.remove(0, 1000);
			}
			catch (BadLocationException blex) {
			}

		}

		fText.append(str);
		fText.append(LINESEP);

		if (atEnd) {

			len = doc.getLength();
			try {
				fText.setCaretPosition(len);
			}
			catch (IllegalArgumentException illex) {
				System.out.println(
					"SwingConsole."
						+ "println: setCaretPosition out of range");
			}
		}
	}

	/**
	 * Reads lines from the pipe and posts them to the event queue.
	 */
	public void run() {

		if (fQueue == null)
			return;

		while (true) {
			try {
				// Blocks until a whole line has been written into the pipe.
				String line = fReader.readLine();
				fQueue.postEvent(new ConsolePrintRequest(this, line));
			}
			catch (IOException ioex) {
				// On a read error, the loop waits 500 ms and tries again; it never exits.
				try {
					Thread.sleep(500);
				}
				catch (InterruptedException intex) {
				}

			}
		}
	}

	/**
	 * Sets the title string.
	 */
	public void setTitle(String title) {
		fTitle = title;
	}

	/**
	 * Sets the top-left coordinates.
	 */
	public void setTopLeft(Point topLeft) {
		fTopLeft = topLeft;
	}

	/**
	 * Starts a separate thread for listening to the Pipe.
	 * @see java.io.PipedInputStream
	 * @returns an error-code (0 = success)
	 */
	public int start() {

		// Each call starts one more reader thread on the same pipe, and the result is always 0.
		new Thread(this, "SwingConsole").start();
		return 0;
	}
}
