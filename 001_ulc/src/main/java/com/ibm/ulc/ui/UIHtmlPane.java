package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public class UIHtmlPane extends UIComponent implements HyperlinkListener, PropertyChangeListener {
  protected boolean fEditable = false;
  protected JEditorPane fEditorPane = null;
  protected JPanel fPanel = null;
  /**
   * When true, link activation is only reported, and the page is not loaded locally.
   */
  protected boolean fVeto = false;

  /*
   * Waiting on loading a page ? This is a counter of nested pages.
   */
  protected int fWaitCursorCount = 0;
  /**
   * Cursor to put back once all pending page loads have finished.
   */
  protected Cursor fCurrentCursor = null;
  public static Cursor fgWaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

  /**
   * Creates the panel holding a scrollable editor pane and returns the editor pane.
   * 
   */
  JEditorPane createHtmlPane() {
    // The panel exists only from here on, so getComponent returns null before restoreState.
    fPanel = new UiJPanel();
    fPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    fPanel.setLayout(new BorderLayout());

    fPanel.getAccessibleContext().setAccessibleName("HTML panel");
    fPanel.getAccessibleContext().setAccessibleDescription("A panel for viewing HTML documents, and following their links");

    JEditorPane editorPane = null;
    editorPane = new JEditorPane() {
      public JToolTip createToolTip() {
        return new UiJMultiLineToolTip();
      }
    };
    // Reads fEditable, so it must be set before this call, as restoreState does.
    editorPane.setEditable(this.fEditable);
    editorPane.addHyperlinkListener(this);
    // Listens for the "page" property change that marks the end of a load.
    editorPane.addPropertyChangeListener(this);
    UiJScrollPane sp = new UiJScrollPane();
    sp.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    JViewport v = sp.getViewport();
    v.add(editorPane);
    v.setBackingStoreEnabled(true);

    fPanel.add(sp, BorderLayout.CENTER);
    return editorPane;
  }

  /**
   * The UIComponent is told to return the component containing the content.
   * 
   * @return java.awt.Component
   */
  public Component getComponent() {
    return fPanel;
  }

  /**
   * This method handles an arbitrary request from the server. Each call should include the
   * method name and an anything which may contain any number of values. For this reason each
   * string in the anything MUST be queried to determine the identity. Only methods that are
   * concerned with the type of UI Component need to query the anything. The anything may also
   * contain other data not for this method.
   * 
   * @param api
   *          com.ibm.ulc.comm.ORBConnection
   * @param requestName
   *          java.lang.String
   * @param someArguments
   *          com.ibm.ulc.util.Anything
   */
  public void handleRequest(com.ibm.ulc.comm.ORBConnection api, java.lang.String requestName, Anything someArguments) {
    if (requestName.equals("setPage")) {
      // A non-string argument becomes "???", which fails to parse and is reported as
      // "setPageError".
      setPage(someArguments.asString("???"));
      return;
    } else if (requestName.equals("setVeto")) {
      setVeto(someArguments.asBoolean(false));
      return;
    } else if (requestName.equals("setHtmlPageContents")) {
      try {
        // Failures are printed and not reported to the server.
        setHtmlPageContents(someArguments.asString("")); 
      }   
      catch(Exception e) {
        e.printStackTrace();
      }
      return;

    }
    super.handleRequest(api, requestName, someArguments);
  }

  /**
   * Forwards activated hyperlinks to linkActivated.
   * 
   * @param e
   *          the hyperlink event
   */
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only activation counts. Entering or leaving a link is ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      linkActivated(e.getURL());
    }
  }

  /**
   * Reports an activated link to ULC; without veto the page is loaded locally first.
   * 
   * @param u
   *          the activated URL
   */
  protected void linkActivated(URL u) {
    fEditorPane.getCursor();
    Anything a = new Anything();
    a.put("url", new Anything(u.toString()));
    // Without veto, the page is loaded here and the event is optional. With veto, a required event
    // is sent and nothing is loaded.
    if (!fVeto) {
      setPage(u);
      sendOptionalEventULC("la", a);
    } else {
      sendEventULC("la", a);
    }
  }

  /**
   * Loads the page, showing the wait cursor until the page property changes.
   */
  protected synchronized void loadPage(URL url) throws IOException {
    // While an earlier load is pending, the cursor saved before it is kept.
    if (fEditorPane.getCursor().equals(fgWaitCursor) && fCurrentCursor != null) {

    } else {
      fCurrentCursor = fEditorPane.getCursor();
    }
    fEditorPane.setCursor(fgWaitCursor);
    // Counts pending loads. Each one is taken back by a "page" property change or by a load
    // failure.
    fWaitCursorCount += 1;
    try {
      // The shown document's load priority -1 makes setPage open the stream here, so a page that
      // cannot be opened throws instead of failing silently in the background.
      ((AbstractDocument) fEditorPane.getDocument()).setAsynchronousLoadPriority(-1);
      URL shown = fEditorPane.getPage();
      fEditorPane.setPage(url);
      // The page already shown is not loaded again and fires no page change, so its count is
      // taken back here.
      if (url.equals(shown)) {
        restoreCursor();
      }
    } catch (IOException ioe) {
      fPanel.getToolkit().beep();
      fEditorPane.setText(ioe.toString());
      // A failed load fires no page change, so the count is taken back here before rethrowing.
      restoreCursor();
      throw ioe;
    }
  }

  /**
   * Loads the page, showing the wait cursor until the page property changes.
   */
  protected synchronized void loadPage(URL url, Cursor cursorToRestore) throws Exception {
    // cursorToRestore is ignored.
    loadPage(url);
  }

  /**
   * Restores the cursor once a page has been loaded.
   * 
   * @param m
   *          the property change event
   */
  public synchronized void propertyChange(PropertyChangeEvent m) {
    if (m.getPropertyName().equalsIgnoreCase("page")) {
      restoreCursor();
    }
  }

  /**
   * restore the cursor!
   */
  private void restoreCursor() {
    // The counter never goes below zero.
    if (fWaitCursorCount > 0) {
      fWaitCursorCount = fWaitCursorCount - 1;
    }
    // The cursor is restored only when no loads are pending and the wait cursor is still showing.
    if (fWaitCursorCount == 0 && fEditorPane.getCursor().equals(fgWaitCursor)) {
      fEditorPane.setCursor(fCurrentCursor);
    }
  }

  /**
   * The UIComponent is restored from a complete snapshot.
   * 
   * @param api
   *          com.ibm.ulc.comm.ORBConnection
   * @param anything
   *          com.ibm.ulc.util.Anything
   */
  public void restoreState(ORBConnection api, Anything anything) {
    // fEditable must be set before createHtmlPane. fEditorPane exists before super.restoreState
    // runs.
    fEditable = anything.get("editable", false);
    // Keeps the current veto when the key is missing.
    fVeto = anything.get("veto", fVeto);
    fEditorPane = createHtmlPane();
    super.restoreState(api, anything);
    if (anything.isDefined("url")) {
      setPage(anything.get("url", ""));
    }
  }

  /*
   * Method to read a string of html into a view in a document
   */
  protected void setHtmlPageContents(String htmlDocument) throws Exception {
    // Null when there is no HTML kit. The contents are then not loaded, though the content type is
    // still set.
    HTMLEditorKit htmlKit = (HTMLEditorKit) fEditorPane.getEditorKitForContentType("text/html");
    // Encoded with the platform default charset.
    ByteArrayInputStream in = new ByteArrayInputStream(htmlDocument.getBytes());
    fEditorPane.setContentType("text/html");
    if (htmlKit != null) {
      Document doc = htmlKit.createDefaultDocument();
      // Gives the document a base location, so relative references can resolve.
      doc.putProperty(Document.StreamDescriptionProperty,new URL("http://www.docs.example"));
      try {
        htmlKit.read(in, doc, 0);
        fEditorPane.setDocument(doc);
      } catch (BadLocationException e) {
        // Rethrown as IOException for the caller.
        throw new IOException(e.getMessage());
      }
    }
  }

  /**
   * Set a URL request for an editor pane.
   * 
   * @param urlString
   *          the URL as text
   */
  protected void setPage(String urlString) {
    URL url = null;
    try {
      // A malformed URL is shown in the pane and reported as "setPageError".
      url = new URL(urlString);
    } catch (MalformedURLException e) {
      fEditorPane.setText(e.toString());
      Anything a = new Anything();
      a.put("url", urlString);
      a.put("error", e.toString());
      sendEventULC("setPageError", a);
      return;
    }
    setPage(url);
  }

  /**
   * Set a URL request for an editor pane.
   * 
   * @param url
   *          the URL to load
   */
  protected void setPage(URL url) {
    try {
      loadPage(url);
    } catch (IOException e) {
      Anything a = new Anything();
      a.put("url", url.toString());
      a.put("error", e.toString());
      sendEventULC("setPageError", a);
    }
  }

  /*
   * Allows the client to know that another url has been requested
   */
  protected void setVeto(boolean value) {
    fVeto = value;
  }

}
