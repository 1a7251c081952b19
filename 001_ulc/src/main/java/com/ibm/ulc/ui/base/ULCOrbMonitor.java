/*
 * Shows a monitoring window for the ULC connection layer: a list of live connections, running
 * traffic counters and buttons to stop the UI, toggle logging or reset the counters. Connection
 * events from the controller add, relabel or remove list entries, and each list change is posted
 * to the Swing event thread. Request-listener callbacks update the counters under this object's
 * lock and then post an UpdateCountersRequest to the connection. updateCounters copies the
 * counters into the labels, and copyReportToClipboard writes the same figures as text. Popup menus
 * on the list and on the report panel let the user close the selected connection or copy the
 * report.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.IConnection;
import com.ibm.ulc.comm.IConnectionController;
import com.ibm.ulc.comm.IRequestListener;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.ORBRequest;
import com.ibm.ulc.comm.Request;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.ui.UI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for window, mouse, button, menu and list-selection events, and also as
 * connection controller and request listener, so one instance sees both the GUI side and the
 * transport side.
 */
public class ULCOrbMonitor extends JFrame implements WindowListener,
		MouseListener, ActionListener, ListSelectionListener,
		IConnectionController, IRequestListener {

	/**
	 * Lock object for the connection callbacks; it is created in initialize, so no callback may
	 * arrive before the constructor returns.
	 */
	private Object fCriticalSection = null;

	/**
	 * Counters below are changed in the synchronized request callbacks and in resetCounters, all
	 * of which lock this object.
	 */
	private int fSentEvents = 0;

	private int fSentRequests = 0;

	private int fReceivedRequests = 0;

	private long fSentBytes = 0;

	private long fReceivedBytes = 0;

	private JList fConnectionsList = null;

	private JLabel fSentEventsLabel;

	private JLabel fSentRequestsLabel;

	private JLabel fReceivedRequestsLabel;

	private JLabel fReceivedBytesLabel;

	private JLabel fSentBytesLabel;

	private JLabel fAverageReceivedBytesLabel;

	private JLabel fAverageSentBytesLabel;

	private JButton fLoggingButton;

	private JButton fStopUIButton;

	private JButton fResetButton;

	private boolean fLogging = false;

	private UI fUI = null;

	/**
	 * Set from the list selection in valueChanged and used by terminateConnection; null means
	 * nothing is selected.
	 */
	private ULCOrbMonitorEntry fSelectedEntry = null;

	/**
	 * Holds one ULCOrbMonitorEntry per tracked connection; it is changed only inside Runnables
	 * passed to SwingUtilities.invokeLater.
	 */
	DefaultListModel fListModel = null;

	/**
	 * Replaced each time a popup is shown, so actionPerformed always compares against the item of
	 * the most recent popup.
	 */
	private MenuItem fTerminateMenuItem;

	private MenuItem fCopyToClipboardMenuItem;
	private String fConnectionLabel = "";
	private TitledBorder fBorder = null;
	private JPanel fBorderPanel = null;

	/**
	 * The UI must be set before initialize, because building the panels reads resource strings and
	 * the logging state through getUI.
	 */
	public ULCOrbMonitor(UI ui) {
		super();
		setUI(ui);
		initialize();
	}

	/**
	 * Override Method implementation of ActionListener
	 */
	public void actionPerformed(ActionEvent e) {

		// Events are told apart by identity with the stored components; an event from any other
		// source is ignored.
		if (e.getSource() == fStopUIButton) {
			stopUI();
			return;
		}
		if (e.getSource() == fResetButton) {
			resetCounters();
			return;
		}
		if (e.getSource() == fLoggingButton) {
			toggleLogging();
			return;
		}
		if (e.getSource() == fTerminateMenuItem) {
			terminateConnection();
			return;
		}
		if (e.getSource() == fCopyToClipboardMenuItem) {
			copyReportToClipboard();
			return;
		}
	}

	/**
	 * @see IConnectionController#connectionCreated(IConnection)
	 */
	public void connectionCreated(IConnection newConnection) {
		// The listener is registered before the entry is built, so a failing cast to UlcConnection
		// is printed but leaves the listener attached and no entry in the list.
		synchronized (fCriticalSection) {
			try {
				newConnection.addRequestListener(this);
				// A new entry is labelled with the local URL; connectionStarted later swaps in the
				// remote URL.
				final ULCOrbMonitorEntry entry = new ULCOrbMonitorEntry(
						newConnection,
						((UlcConnection) newConnection).getLocalUrlString());
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fListModel.addElement(entry);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @see IConnectionController#connectionEnded(IConnection,
	 *      UlcTransportException)
	 */
	public void connectionEnded(final IConnection connection,
			UlcTransportException ue) {
		// Removes the entry whatever the exception argument holds.
		removeConnection(connection);
	}

	/**
	 * @see IConnectionController#connectionStarted(IConnection,
	 *      UlcTransportException)
	 */
	public void connectionStarted(final IConnection connection,
			UlcTransportException ue) {
		// A non-null exception means the start failed, so the connection is dropped just as in
		// connectionEnded.
		if (ue != null) {
			removeConnection(connection);
			return;
		}
		synchronized (fCriticalSection) {
			try {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Matches by reference, not equals, and relabels every matching entry;
						// setElementAt with the same object makes the model fire a change so the
						// list repaints the new label.
						int s = fListModel.getSize();
						for (int i = 0; i < s; i++) {
							ULCOrbMonitorEntry entry = (ULCOrbMonitorEntry) fListModel
									.elementAt(i);
							if (entry.fConnection == connection) {
								entry.fLabel = ((UlcConnection) connection)
										.getRemoteUrlString();
								fListModel.setElementAt(entry, i);
							}

						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void copyReportToClipboard() {
		// CR LF line ends are used in the clipboard text on every platform.
		final char[] nextLine = { '\r', '\n' };
		try {
			Toolkit tk = Toolkit.getDefaultToolkit();
			Clipboard clip = tk.getSystemClipboard();
			StringBuffer txt = new StringBuffer();
			txt.append(nextLine);
			txt
					.append("**************************************************************");
			txt.append(nextLine);
			txt.append(getResourceString("LblOrbSnapshot"));
			txt.append(new Date().toString());
			txt.append(nextLine);
			txt.append(getVersionTooltipText());
			txt.append(nextLine);
			txt.append(getResourceString("LblSentRequests"));
			txt.append(fSentRequests);
			txt.append(nextLine);
			txt.append(getResourceString("LblSentEvents"));
			txt.append(fSentEvents);
			txt.append(nextLine);
			txt.append(getResourceString("LblRecvRequests"));
			txt.append(fReceivedRequests);
			txt.append(nextLine);
			txt.append(getResourceString("LblSentBytes"));
			txt.append(fSentBytes);
			txt.append(nextLine);
			txt.append(getResourceString("LblRecvBytes"));
			txt.append(fReceivedBytes);
			txt.append(nextLine);
			txt.append(getResourceString("LblAvgSendSize"));
			// The zero checks keep the average methods from dividing by zero; for example 1000
			// bytes over 2 requests and 1 event yields 333, because the division is on long
			// integers.
			txt.append(fSentRequests == 0 && fSentEvents == 0 ? 0L
					: getAverageSendSize());
			txt.append(nextLine);
			txt.append(getResourceString("LblAvgRecvSize"));
			txt.append(fReceivedRequests == 0 ? 0L : getAverageReceivedSize());
			txt.append(nextLine);
			txt.append(getResourceString("LblActiveConnections"));
			txt.append(fListModel.getSize());
			txt.append(nextLine);
			txt
					.append("**************************************************************");
			txt.append(nextLine);
			StringSelection st = new StringSelection(txt.toString());
			// Any exception while building or setting the text is swallowed, so a failure leaves
			// the clipboard as it was and gives no message.
			clip.setContents(st, null);
		} catch (Exception ex) {
		}
	}

	/**
	 * This method initializes buttonsPanel.
	 * 
	 * @return the button panel
	 */
	private JPanel createButtonsPanel() {
		GridBagLayout gridBagLayout2 = new GridBagLayout();

		// The false argument turns double buffering off, as for the other panels of this window.
		final JPanel buttonsPanel = new JPanel(false);
		buttonsPanel.setLayout(gridBagLayout2);

		buttonsPanel.setToolTipText(getVersionTooltipText());

		// stop ui
		fStopUIButton = new JButton(getResourceString("ButStopUI"));
		fStopUIButton.setToolTipText(getResourceString("TTxtStopUI"));
		fStopUIButton.addActionListener(this);

		// log on/off
		// the button shows the engine's state, which -enablelog may have turned on
		fLogging = getUI().isLoggingEnabled();
		fLoggingButton = new JButton(getResourceString(fLogging ? "ButLoggingOff" : "ButLoggingOn"));
		fLoggingButton.setToolTipText(getResourceString(fLogging ? "TTxtLoggingOff" : "TTxtLoggingOn"));
		fLoggingButton.addActionListener(this);

		// reset
		fResetButton = new JButton(getResourceString("ButReset"));
		fResetButton.setToolTipText(getResourceString("TTxtReset"));
		fResetButton.addActionListener(this);

		// The blank labels use "ee", so they take weightx 1.0 and absorb the extra width; the
		// buttons in columns 1, 4 and 7 stay at their preferred size and the spare space is spread
		// around them.
		JLabel empty = new JLabel(" ");
		buttonsPanel.add(empty);
		gridBagLayout2.setConstraints(empty, createConstraints("ee", 0, 1, 1,
				1));

		buttonsPanel.add(fStopUIButton);
		gridBagLayout2.setConstraints(fStopUIButton, createConstraints("cc", 1,
				1, 2, 1));

		empty = new JLabel(" ");
		buttonsPanel.add(empty);
		gridBagLayout2.setConstraints(empty, createConstraints("ee", 3, 1, 1, 1));

		buttonsPanel.add(fLoggingButton);
		gridBagLayout2.setConstraints(fLoggingButton, createConstraints("cc", 4,
				1, 2, 1));

		empty = new JLabel(" ");
		buttonsPanel.add(empty);
		gridBagLayout2.setConstraints(empty, createConstraints("ee", 6, 1, 1, 1));

		buttonsPanel.add(fResetButton);
		// "cb" anchors this button at SOUTH within its cell, while the other two buttons use "cc",
		// which reaches no case in createConstraints and keeps the default centre anchor with no
		// fill.
		gridBagLayout2.setConstraints(fResetButton, createConstraints("cb", 7,
				1, 2, 1));

		empty = new JLabel(" ");
		buttonsPanel.add(empty);
		gridBagLayout2.setConstraints(empty, createConstraints("ee", 9, 1, 1, 1));

		return buttonsPanel;
	}

	/**
	 * Create contraints for GridBag layout
	 * 
	 * @param style
	 * @param gridx
	 * @param gridy
	 * @param gridwidth
	 * @param gridheight
	 * @return constraints to control
	 */
	private GridBagConstraints createConstraints(String style, int gridx,
			int gridy, int gridwidth, int gridheight) {
		// The two letters of style pick horizontal and vertical placement; style must have at
		// least two characters or charAt throws.
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = gridx;
		c.gridy = gridy;

		c.weightx = 0.0;
		c.weighty = 0.0;

		c.gridwidth = gridwidth;
		c.gridheight = gridheight;

		// i = horizontal style * 4 + vertical style
		int i = 0;
		// First letter: l, c and r map to 1, 2 and 3; e or f maps to 0 and sets weightx to 1.0 so
		// the cell takes spare width.
		switch (style.charAt(0)) {
		case 'l':
			i = 1;
			break; // left
		case 'c':
			i = 2;
			break; // center
		case 'r':
			i = 3;
			break; // right

		case 'e':// FALLTHROUGH
		case 'f':
			i = 0;
			c.weightx = 1.0;
			break;// expand/fill
		}

		// Second letter: t, c or B, and b map to 1, 2 and 3; e or f maps to 0 and sets weighty to
		// 1.0. For example "rc" gives 3*4+2 = 14, which is RIGHT CENTER (anchor EAST), and "ec"
		// gives 0*4+2 = 2, a horizontal fill.
		switch (style.charAt(1)) {
		case 't':
			i = i * 4 + 1;
			break;// top
		case 'c':// FALLTHROUGH
		case 'B':
			i = i * 4 + 2;
			break; // center
		case 'b':
			i = i * 4 + 3;
			break; // bottom

		case 'e':// FALLTHROUGH
		case 'f':
			i = i * 4 + 0;
			c.weighty = 1.0;
			break;
		}

		// Codes without a case, such as 10 from "cc", keep the GridBagConstraints defaults of no
		// fill and centre anchor.
		switch (i) {
		case 0:// EXPAND/FILL
			c.fill = GridBagConstraints.BOTH;
			break;

		case 1:// EXPAND TOP
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.NORTH;
			break;
		case 2: // EXPAND CENTER
			c.fill = GridBagConstraints.HORIZONTAL;
			break;
		case 3: // EXPAND BOTTOM
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.SOUTH;
			break;

		case 4: // LEFT EXPAND
			c.fill = GridBagConstraints.VERTICAL;
			c.anchor = GridBagConstraints.WEST;
			break;
		case 5: // LEFT TOP
			c.anchor = GridBagConstraints.NORTHWEST;
			break;
		case 6: // LEFT CENTER
			c.anchor = GridBagConstraints.WEST;
			break;
		case 7: // LEFT BOTTOM
			c.anchor = GridBagConstraints.SOUTHWEST;
			break;

		case 8: // CENTER EXPAND
			c.fill = GridBagConstraints.VERTICAL;
			break;
		case 9: // CENTER TOP
			c.anchor = GridBagConstraints.NORTH;
			break;
		case 11: // CENTER BOTTOM
			c.anchor = GridBagConstraints.SOUTH;
			break;

		case 12: // RIGHT EXPAND
			c.fill = GridBagConstraints.VERTICAL;
			c.anchor = GridBagConstraints.EAST;
			break;
		case 13: // RIGHT TOP
			c.anchor = GridBagConstraints.NORTHEAST;
			break;
		case 14: // RIGHT CENTER
			c.anchor = GridBagConstraints.EAST;
			break;
		case 15: // RIGHT BOTTOM
			c.anchor = GridBagConstraints.SOUTHEAST;
			break;
		}
		return c;
	}

	private JPanel createListPanel() {
		fBorderPanel = new JPanel(false);
		fListModel = new DefaultListModel();
		fConnectionsList = new JList(fListModel);

		// The English title here is replaced at once by the resource string, so the visible title
		// follows the UI's resources.
		fBorder = BorderFactory.createTitledBorder("Connections");
		fBorder.setTitleFont(new Font("dialog", Font.BOLD, 16));
		fConnectionLabel = getResourceString("LblConnections");
		fBorder.setTitle(fConnectionLabel);
		fBorderPanel.setBorder(fBorder);

		// Half the initial width, so with the 450 by 300 start size each row is 225 pixels wide
		// and longer labels rely on the horizontal scroll bar.
		fConnectionsList.setFixedCellWidth(getInitialSize().width / 2);

		final JScrollPane jsp = new JScrollPane(fConnectionsList);
		jsp.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jsp
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		fBorderPanel.add(jsp);

		GridBagLayout gridBagLayout = new GridBagLayout();
		fBorderPanel.setLayout(gridBagLayout);
		gridBagLayout.setConstraints(jsp, createConstraints("ee", 0, 0, 1, 1));

		fConnectionsList.addMouseListener(this);
		fConnectionsList.addListSelectionListener(this);
		return fBorderPanel;
	}

	/**
	 * This method initializes orbPanel.
	 */
	private void createOrbPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();

		final Container contentPane = getContentPane();
		((JPanel) contentPane).setDoubleBuffered(false);

		contentPane.setLayout(gridBagLayout);
		contentPane.setName("OrbPanel");

		JComponent connectionsPanel = createListPanel();
		connectionsPanel.setDoubleBuffered(false);
		// "ee" gives weightx 1.0, which is overridden to 0.4; the report panel keeps 1.0, so extra
		// width is split about 0.4 to 1.0 between list and report.
		GridBagConstraints constraints = createConstraints("ee", 0, 0, 6, 11);
		constraints.weightx = 0.4;
		gridBagLayout.setConstraints(connectionsPanel, constraints);
		contentPane.add(connectionsPanel);

		JComponent reportPanel = createReportPanel();
		reportPanel.setDoubleBuffered(false);
		gridBagLayout.setConstraints(reportPanel, createConstraints("ee", 6, 0,
				14, 11));
		contentPane.add(reportPanel);

		JComponent buttonsPanel = createButtonsPanel();
		buttonsPanel.setDoubleBuffered(false);
		// The buttons span all 20 columns below the 11 rows of the two panels; "ec" stretches them
		// horizontally but gives weighty 0, so spare height goes to the panels above.
		gridBagLayout.setConstraints(buttonsPanel, createConstraints("ec", 0,
				11, 20, 2));
		contentPane.add(buttonsPanel);
	}

	/**
	 * This method initializes reportPanel.
	 * 
	 * @return the panel
	 */
	private JPanel createReportPanel() {
		final JPanel layoutPanel = new JPanel(false);
		TitledBorder b = BorderFactory.createTitledBorder("Communication");
		b.setTitleFont(new Font("dialog", Font.BOLD, 16));
		b.setTitle(getResourceString("LblCommunication"));
		layoutPanel.setBorder(b);

		final JPanel reportPanel = new JPanel(false);
		reportPanel.setToolTipText(getVersionTooltipText());
		// Mouse events here reach mouseReleased, where a popup trigger from any source other than
		// the list opens the Copy to Clipboard menu.
		reportPanel.addMouseListener(this);

		final JComponent sentReqText = new JLabel(
				getResourceString("LblSentRequests"));
		sentReqText.setToolTipText(getResourceString("TTxtSentRequests"));

		final JComponent receivedReqText = new JLabel(
				getResourceString("LblRecvRequests"));
		receivedReqText.setToolTipText(getResourceString("TTxtRecvRequests"));

		final JComponent sentBytesText = new JLabel(
				getResourceString("LblSentBytes"));
		sentBytesText.setToolTipText(getResourceString("TTxtSentBytes"));

		final JComponent receivedBytesText = new JLabel(
				getResourceString("LblRecvBytes"));
		receivedBytesText.setToolTipText(getResourceString("TTxtRecvBytes"));

		final JComponent sentEventText = new JLabel(
				getResourceString("LblSentEvents"));
		sentEventText.setToolTipText(getResourceString("TTxtSentEvents"));

		final JComponent avgSendSizeLabel = new JLabel(
				getResourceString("LblAvgSendSize"));
		avgSendSizeLabel.setToolTipText(getResourceString("TTxtAvgSendSize"));

		final JComponent avgRecSizeLabel = new JLabel(
				getResourceString("LblAvgRecvSize"));
		avgRecSizeLabel.setToolTipText(getResourceString("TTxtAvgRecvSize"));

		// The placeholder text is overwritten by updateCounters at the end of initialize.
		fSentRequestsLabel = new JLabel("Num:");
		fReceivedRequestsLabel = new JLabel("Num:");
		fSentBytesLabel = new JLabel("Num:");
		fReceivedBytesLabel = new JLabel("Num:");
		fSentEventsLabel = new JLabel("Num:");
		fAverageReceivedBytesLabel = new JLabel("Num:");
		fAverageSentBytesLabel = new JLabel("Num:");

		/** ** Layout all lables and values ** */

		final GridBagLayout gb3 = new GridBagLayout();
		reportPanel.setLayout(gb3);

		// Each row pairs a right-anchored caption in columns 0 to 4 with a right-aligned value
		// stretching across columns 5 to 9, two grid rows high; rows go in steps of 2 from 0 to
		// 12.
		gb3.setConstraints(sentReqText, createConstraints("rc", 0, 0, 5, 2));
		reportPanel.add(sentReqText);

		fSentRequestsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gb3.setConstraints(fSentRequestsLabel, createConstraints("ec", 5, 0, 5,
				2));
		reportPanel.add(fSentRequestsLabel);

		gb3.setConstraints(sentEventText, createConstraints("rc", 0, 2, 5, 2));
		reportPanel.add(sentEventText);
		fSentEventsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gb3.setConstraints(fSentEventsLabel, createConstraints("ec", 5, 2, 5, 2));

		reportPanel.add(fSentEventsLabel);

		gb3.setConstraints(receivedReqText, createConstraints("rc", 0, 4, 5, 2));
		reportPanel.add(receivedReqText);

		fReceivedRequestsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gb3.setConstraints(fReceivedRequestsLabel, createConstraints("ec", 5, 4,
				5, 2));
		reportPanel.add(fReceivedRequestsLabel);

		gb3.setConstraints(sentBytesText, createConstraints("rc", 0, 6, 5, 2));
		reportPanel.add(sentBytesText);

		fSentBytesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gb3.setConstraints(fSentBytesLabel, createConstraints("ec", 5, 6, 5, 2));
		reportPanel.add(fSentBytesLabel);

		gb3
				.setConstraints(receivedBytesText, createConstraints("rc", 0, 8,
						5, 2));
		reportPanel.add(receivedBytesText);

		fReceivedBytesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gb3.setConstraints(fReceivedBytesLabel, createConstraints("ec", 5, 8, 5,
				2));
		reportPanel.add(fReceivedBytesLabel);

		gb3
				.setConstraints(avgSendSizeLabel, createConstraints("rc", 0, 10,
						5, 2));
		reportPanel.add(avgSendSizeLabel);
		
		gb3.setConstraints(fAverageSentBytesLabel, createConstraints("ec", 5, 10,
				5, 2));		
		reportPanel.add(fAverageSentBytesLabel);
		fAverageSentBytesLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		gb3.setConstraints(avgRecSizeLabel, createConstraints("rc", 0, 12, 5, 2));
		reportPanel.add(avgRecSizeLabel);
		
		gb3.setConstraints(fAverageReceivedBytesLabel, createConstraints("ec", 5, 12,
				5, 2));
		reportPanel.add(fAverageReceivedBytesLabel);
		fAverageReceivedBytesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		

		final GridBagLayout gridBagLayoutA = new GridBagLayout();
		layoutPanel.setLayout(gridBagLayoutA);

		layoutPanel.add(reportPanel);
		gridBagLayoutA.setConstraints(reportPanel, createConstraints("ee", 0,
				0, 1, 1));

		return layoutPanel;
	}

	private long getAverageReceivedSize() {
		// Integer division that throws when fReceivedRequests is 0; callers check for zero first.
		return (fReceivedBytes / fReceivedRequests);
	}

	private long getAverageSendSize() {
		// Divides by the sum of sent requests and events; callers return 0 when both are 0 instead
		// of calling this.
		return (fSentBytes / (fSentRequests + fSentEvents));
	}

	private Dimension getInitialSize() {
		final Dimension d = new Dimension(450, 300);
		return d;
	}

	/**
	 * Get a resource string
	 * 
	 * @param key
	 * @return the representing string
	 */
	public String getResourceString(String key) {
		return getUI().getResourceString(key);
	}

	/**
	 * @return the UI
	 */
	public UI getUI() {
		return fUI;
	}

	private String getVersionTooltipText() {
		return getUI().getResourceString("LblULCVersion")
				+ Common.getUlcVersion() + " , "
				+ getUI().getResourceString("LblProtocolVersion")
				+ Common.getVersion();
	}

	/**
	 * This method initializes the frame
	 * 
	 */
	private void initialize() {
		// Created first so that connection callbacks have a lock object; createOrbPanel must run
		// before updateCounters, which writes into the labels it creates.
		fCriticalSection = new Object();
		setName("UIORBMonitor");
		setSize(getInitialSize());
		setTitle(getResourceString("LblUlcOrbMonitor"));

		createOrbPanel();
		updateCounters();

		addWindowListener(this);
	}

	/**
	 * Do nothing
	 * 
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Do nothing
	 * 
	 */
	public void mouseEntered(MouseEvent e) {

	}

	/**
	 * Do nothing
	 * 
	 */
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Show the popup menu when the event is a popup trigger (X11 reports it on press)
	 * 
	 */
	public void mousePressed(MouseEvent e) {
		// Sends presses through the same popup-trigger check as releases, so the menu opens on
		// whichever of the two the platform flags.
		mouseReleased(e);
	}

	/**
	 * Show the popup menu when the event is a popup trigger
	 * 
	 */
	public void mouseReleased(MouseEvent e) {
		// The connection list offers Terminate, the report panel Copy to Clipboard.
		if (e.isPopupTrigger()) {
			if (e.getSource() == fConnectionsList) {
				showPopup(e);
			} else {
				showReportPopup(e);
			}
		}

	}

	/**
	 * @see IRequestListener#receivedRequest(UlcConnection, Request)
	 */
	public synchronized void receivedRequest(UlcConnection connection,
			Request request) {
		// Counting and posting happen while holding this object's lock, the same lock
		// resetCounters uses; a request that is not an ORBRequest throws, which is printed and
		// leaves the counters unchanged.
		try {
			fReceivedRequests++;
			fReceivedBytes += ((ORBRequest) request).getByteCount();
			connection.postRequest(new UpdateCountersRequest(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void removeConnection(IConnection connection) {
		// The synchronized block covers only detaching the listener and scheduling the removal;
		// the list change itself runs later on the event thread.
		final IConnection c = connection;
		synchronized (fCriticalSection) {
			try {
				c.removeRequestListener(this);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int s = fListModel.getSize();
						for (int i = 0; i < s; i++) {
							ULCOrbMonitorEntry entry = (ULCOrbMonitorEntry) fListModel
									.elementAt(i);
							// Only the first entry with this exact connection is removed, then the
							// loop returns.
							if (entry.fConnection == c) {
								fListModel.removeElement(entry);
								// When the last entry goes and the UI is in none of server mode,
								// auto-reconnect or server-in-client reconnect mode, stopUI ends
								// the monitor and, outside an applet, the process.
								if (fListModel.isEmpty() && !getUI().isServerMode()
										&& !getUI().isAutoReconnectOn()
										&& !getUI().isServerInClientReconnectMode())
									stopUI();
								repaint();
								return;
							}

						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * resetCounters
	 * 
	 * 
	 */
	public void resetCounters() {
		// Counters are zeroed under the same lock as the request callbacks so a count in progress
		// cannot mix with the reset.
		synchronized (this) {
			fSentEvents = 0;
			fSentRequests = 0;
			fSentBytes = 0;
			fReceivedBytes = 0;
			fReceivedRequests = 0;
		}
		resetLabel(fSentRequestsLabel);
		resetLabel(fSentRequestsLabel);
		resetLabel(fSentEventsLabel);
		resetLabel(fReceivedRequestsLabel);
		resetLabel(fSentBytesLabel);
		resetLabel(fReceivedBytesLabel);
		// The average labels are not cleared above, but with all counters at zero updateCounters
		// sets both to "0".
		updateCounters();
	}

	/**
	 * Blanks a label and re-lays out its parent so the change shows at once; a label not yet added
	 * to a parent is only blanked.
	 */
	private void resetLabel(Label Label) {
		Label.setText("");
		final Component parentComp = Label.getParent();
		if (parentComp != null) {
			parentComp.invalidate();
			parentComp.validate();
			parentComp.repaint();
		}
	}

	private void resetLabel(JLabel Label) {
		Label.setText("");
		Component parentComp = Label.getParent();
		if (parentComp != null) {
			parentComp.invalidate();
			parentComp.validate();
			parentComp.repaint();
		}
	}

	/**
	 * @see IRequestListener#sentRequest(UlcConnection, Request)
	 */
	public synchronized void sentRequest(UlcConnection connection,
			Request request) {
		try {
			// A request that is not an ORBRequest makes this cast throw, which is printed and
			// nothing is counted.
			ORBRequest r = (ORBRequest) request;
			// A result of "event" for the "req" lookup counts as a sent event and any other value
			// as a sent request; both add the byte count to fSentBytes.
			if (r.getData().get("req", "event").equals("event")) {
				fSentEvents++;
			} else {
				fSentRequests++;
			}
			fSentBytes += r.getByteCount();
			connection.postRequest(new UpdateCountersRequest(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the UI
	 * 
	 * @param ui
	 */
	public void setUI(UI ui) {
		fUI = ui;
	}

	/**
	 * Show the connection popup menu
	 * 
	 * 
	 */
	public void showPopup(MouseEvent e) {
		final Component c = e.getComponent();
		if (c == null)
			return;
		// A new popup is built and added to the component on each trigger, so the menu text
		// follows the current resource strings.
		PopupMenu pm = new PopupMenu("Connection Popup");
		fTerminateMenuItem = new MenuItem(getResourceString("LblTerminate"));
		pm.add(fTerminateMenuItem);
		fTerminateMenuItem.addActionListener(this);

		c.add(pm);
		// With nothing selected the Terminate item is shown disabled, so terminateConnection is
		// not reached from this menu.
		if (fSelectedEntry == null) {
			fTerminateMenuItem.setEnabled(false);
		}
		pm.show(e.getComponent(), (int) e.getX(), (int) e.getY());

	}

	public void showReportPopup(MouseEvent e) {
		final Component c = e.getComponent();
		if (c == null)
			return;
		PopupMenu pm = new PopupMenu("Copy to Clipboard");
		fCopyToClipboardMenuItem = new MenuItem(
				getResourceString("LblCopyToClipboard"));
		pm.add(fCopyToClipboardMenuItem);
		fCopyToClipboardMenuItem.addActionListener(this);

		c.add(pm);
		pm.show(e.getComponent(), (int) e.getX(), (int) e.getY());
	}

	/**
	 * Terminates the UI & Server
	 * 
	 * 
	 */
	public void stopUI() {
		// Stops the server after the window is gone; outside an applet the JVM then exits with
		// status 1.
		setVisible(false);
		dispose();
		getUI().stopServer();

		if (!getUI().isApplet()) {
			System.exit(1);
		}

	}

	/**
	 * Terminates the selected connection
	 * 
	 */
	public void terminateConnection() {
		if (fSelectedEntry != null) {
			((ORBConnection) fSelectedEntry.fConnection).close();
			fSelectedEntry = null;
			fConnectionsList.setSelectedIndex(-1);
		} else {
			return;
		}
	}

	/**
	 * toggle Logging on/off
	 * 
	 * 
	 */
	public void toggleLogging() {
		// The button always offers the opposite of the current state: while logging is on it shows
		// the ButLoggingOff text and tooltip.
		fLogging = !fLogging;
		String label;
		if (fLogging) {
			label = getResourceString("ButLoggingOff");
			fLoggingButton.setToolTipText(getResourceString("TTxtLoggingOff"));
		} else {
			label = getResourceString("ButLoggingOn");
			fLoggingButton.setToolTipText(getResourceString("TTxtLoggingOn"));
		}
		fLoggingButton.setText(label);
		getUI().setLoggingEnabled(fLogging);
	}

	/**
	 * Update the counter labels from the current counters
	 */
	public void updateCounters() {
		// Reads the counters without taking this object's lock.
		fSentRequestsLabel.setText(Integer.toString(fSentRequests));
		fSentEventsLabel.setText(Integer.toString(fSentEvents));
		fReceivedRequestsLabel.setText(Integer.toString(fReceivedRequests));
		fSentBytesLabel.setText(Long.toString(fSentBytes));
		fReceivedBytesLabel.setText(Long.toString(fReceivedBytes));
		// Zero guards match those in copyReportToClipboard, so neither average method divides by
		// zero.
		if (fReceivedRequests == 0) {
			fAverageReceivedBytesLabel.setText("0");
		} else {
			fAverageReceivedBytesLabel.setText(String
					.valueOf(getAverageReceivedSize()));
		}
		if (fSentRequests == 0 && fSentEvents == 0) {
			fAverageSentBytesLabel.setText("0");
		} else {
			fAverageSentBytesLabel.setText(String.valueOf(getAverageSendSize()));
		}
	}

	/**
	 * Set the selected entry in the connections list
	 * 
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (fConnectionsList == null)
			return;
		try {
			// A selected value that is not a ULCOrbMonitorEntry makes the cast throw; the method
			// then returns and keeps the previous tooltip.
			fSelectedEntry = (ULCOrbMonitorEntry) fConnectionsList
					.getSelectedValue();
		} catch (Exception exc) {
			return;
		}
		if (fSelectedEntry != null) {
			String s = fSelectedEntry.fLabel;
			// An entry with a null label leaves the tooltip of the previous selection in place.
			if (s == null)
				return;
			// Labels over 100 characters are cut to 100 and given "...", so a 150-character URL
			// becomes a 103-character tooltip.
			if (s.length() > 100) {
				s = s.substring(0, 100);
				s = new StringBuffer(s).append("...").toString();
			}
			fConnectionsList.setToolTipText(s);
		} else {
			fConnectionsList.setToolTipText(null);
		}
	}

	/**
	 * Do nothing
	 * 
	 */
	public void windowActivated(WindowEvent e) {

	}

	/**
	 * Do nothing
	 * 
	 */
	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Call stopUI() from here too
	 * 
	 */
	public void windowClosing(WindowEvent e) {
		// Only closing this frame itself stops the UI.
		if (e.getSource() == this) {
			stopUI();
		}
	}

	/**
	 * Do nothing
	 * 
	 */
	public void windowDeactivated(WindowEvent e) {

	}

	/**
	 * Do nothing
	 * 
	 */
	public void windowDeiconified(WindowEvent e) {

	}

	/**
	 * Do nothing
	 * 
	 */
	public void windowIconified(WindowEvent e) {

	}

	/**
	 * Do nothing
	 * 
	 */
	public void windowOpened(WindowEvent e) {

	}

}
