package com.ibm.ulc.ui;

import com.ibm.ulc.base.IUlcGraphicsDefaults;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * ULC Specific Remote Version of UIGraphicsPane. This class implements a Java AWT Graphics
 * Renderer on the ULC Client. Graphic commands are received from ULC as a byte buffer and
 * replayed onto the client's graphics.
 **/

public class UIGraphicsPane extends UIComponent implements ComponentListener, MouseMotionListener, MouseListener, IUlcGraphicsDefaults {

  /**
   * Both streams are rebuilt at the start of every replay, so each replay reads from the first
   * command. The read helpers below all read from fGraphicsBuffer.
   */
  private ByteArrayInputStream fGraphicsBytes = null;
  private DataInputStream fGraphicsBuffer = null;
  /**
   * Pending command buffer, set by the "paint" and "print" requests. The panel clears it after
   * rendering it into its offscreen image, so null means there is nothing new to draw.
   */
  byte[] fBytes = null;
  /**
   * fMin, fMax and fPref all get the same server size in restoreState and are returned by the
   * panel, so layout managers see a fixed size.
   */
  Dimension fMin = new Dimension();
  Dimension fMax = new Dimension();
  Dimension fPref = new Dimension();
  /**
   * Last size reported by the panel. It stays null until the first resize event, and paint sizes
   * its offscreen image from it.
   */
  Dimension fDimension = null;
  /**
   * Size sent to the server that no "paint" of that size has confirmed yet. While it is non-null,
   * further resizes are recorded here but not sent.
   */
  private Dimension fRequestedSize = null;
  Color fBackgroundColor = null;
  JPanel fComponent = null;
  private boolean fZoomable = false;
  /**
   * start and end are the drag rectangle corners in panel coordinates. Both are non-null only
   * while a zoom drag is in progress.
   */
  Point start = null;
  Point end = null;
  protected PrintJob fPendingPrintJob = null;

  /*
   * Classes that may appear in serialized objects of the graphics data stream
   */
  private static final String[] GRAPHICS_CLASS_NAMES = { "java.awt.Polygon", "java.awt.Rectangle", "java.awt.Color", "[I", "[F" };

  /**
   * Component is hidden.
   * 
   * @param e
   *          java.awt.event.ComponentEvent
   */
  public void componentHidden(java.awt.event.ComponentEvent e) {

  }

  /**
   * Component has been repositioned, no processing required in this case
   * 
   * @param e
   *          java.awt.event.ComponentEvent
   */
  public void componentMoved(java.awt.event.ComponentEvent e) {
  }

  /**
   * Component resized: local function sets an internal bounds and requests the new setting from
   * ULC
   * 
   * @param e
   *          java.awt.event.ComponentEvent
   */
  public void componentResized(java.awt.event.ComponentEvent e) {
    // setSize drops repeated sizes and holds back new ones while a resize is still unconfirmed.
    setSize(e.getComponent().getSize());

  }

  /**
   * Component shown.
   * 
   * @param e
   *          java.awt.event.ComponentEvent
   */
  public void componentShown(java.awt.event.ComponentEvent e) {

  }

  /**
   * Replays the buffered graphic commands onto the given graphics. Each command starts with a
   * function code byte followed by its arguments; the end of the buffer ends the replay.
   * 
   * @param g
   *          java.awt.Graphics
   */
  public void drawGraphicBuffer(Graphics g) {
    int i, j1, k1;
    if (fBytes == null) {
      return;
    }
    try {
      // Only the streams are consumed, not fBytes, so the same buffer can be replayed again.
      fGraphicsBytes = new ByteArrayInputStream(fBytes);
      fGraphicsBuffer = new DataInputStream(fGraphicsBytes);
      // The loop ends only through an exception. An EOFException where the next code byte would be
      // is the normal end. An unknown code consumes just its own byte.
      while (true) {
        int functionCode = readByte();
        switch (functionCode) {
        case 25:
          // Java evaluates arguments left to right, so the shorts are read in parameter order.
          g.drawLine(readShort(), readShort(), readShort(), readShort());
          break;
        case 21:
          g.drawArc(readShort(), readShort(), readShort(), readShort(), readShort(), readShort());
          break;
        case 26:
          g.drawOval(readShort(), readShort(), readShort(), readShort());
          break;
        case 31:
          g.drawString(readString(), readShort(), readShort());
          break;
        case 29:
          g.drawRect(readShort(), readShort(), readShort(), readShort());
          break;
        case 27:
          Polygon poly = (Polygon) readSerializable(new Polygon());
          g.drawPolygon(poly);
          break;
        case 28:
          Polygon p = (Polygon) readSerializable(new Polygon());
          g.drawPolyline(p.xpoints, p.ypoints, p.npoints);
          break;
        case 30:
          g.drawRoundRect(readShort(), readShort(), readShort(), readShort(), readShort(), readShort());
          break;
        case 44:
          g.fillRect(readShort(), readShort(), readShort(), readShort());
          break;
        case 42:
          g.fillOval(readShort(), readShort(), readShort(), readShort());
          break;
        case 41:
          g.fillArc(readShort(), readShort(), readShort(), readShort(), readShort(), readShort());
          break;
        case 43:
          Polygon poly2 = (Polygon) readSerializable(new Polygon());
          g.fillPolygon(poly2);
          break;
        case 45:
          g.fillRoundRect(readShort(), readShort(), readShort(), readShort(), readShort(), readShort());
          break;
        case 10:
          g.clearRect(readShort(), readShort(), readShort(), readShort());
          break;
        case 20:
          g.draw3DRect(readShort(), readShort(), readShort(), readShort(), readBoolean());
          break;
        case 40:
          g.fill3DRect(readShort(), readShort(), readShort(), readShort(), readBoolean());
          break;
        case 12:
          g.copyArea(readShort(), readShort(), readShort(), readShort(), readShort(), readShort());
          break;
        case 22:
          j1 = readShort();
          k1 = readShort();
          // k1 is a signed 16-bit count. A negative value throws, which ends the replay in the
          // general catch below.
          byte[] bytes = new byte[k1];
          for (i = 0; i < k1; i++) {
            bytes[i] = readByte();
          }
          // The coordinates follow the data bytes in the stream.
          g.drawBytes(bytes, j1, k1, readShort(), readShort());
          break;
        case 23:
          j1 = readShort();
          k1 = readShort();
          char[] chars = new char[k1];
          for (i = 0; i < k1; i++) {
            // Each char travels as one 16-bit value.
            chars[i] = (char) readShort();
          }
          g.drawChars(chars, j1, k1, readShort(), readShort());
          break;
        case 24:
          j1 = readShort();
          k1 = readShort();
          try {

            // The image data is a short length followed by that many bytes, so it is at most 32767
            // bytes.
            Image i1 = Toolkit.getDefaultToolkit().createImage(readBytes());
            // MediaTracker needs a component to attach to. Waiting until the image is fully loaded
            // lets drawImage work with a null observer.
            MediaTracker mtrack = new MediaTracker(new Panel()); // must have a
            // panel to
            // add image
            // to
            mtrack.addImage(i1, 0);
            mtrack.waitForID(0);
            g.drawImage(i1, j1, k1, null);
          } catch (Exception e) {
            System.out.println(e);
          }
          break;
        case 51:
          g.setColor((Color) readSerializable(new Color(0)));
          break;
        case 53:
          g.setPaintMode();
          break;
        case 54:
          g.setXORMode((Color) readSerializable(new Color(0)));
          break;
        case 52:
          // The stream order is font name, then style, then size.
          g.setFont(new Font(readString(), readShort(), readShort()));
          break;
        case 50:
          j1 = readShort();
          k1 = readShort();
          int l1 = readShort();
          int i2 = readShort();
          g.setClip(j1, k1, l1, i2);
          break;
        case 11:
          j1 = readShort();
          k1 = readShort();
          int k2 = readShort();
          int j3 = readShort();
          g.clipRect(j1, k1, k2, j3);

          break;
        case 60:
          j1 = readShort();
          k1 = readShort();
          g.translate(j1, k1);
          break;
        case 61:
          g.dispose();
          g = null;
          break;
        }
      }
    } catch (EOFException ende) {
      // end of the command buffer

    } catch (Exception e) {

      // Any other error is printed and stops the replay. Whatever was drawn before it stays drawn.
      System.out.println(e + "in UIGraphicsPane.drawGraphicBuffer");
    }
  }

  /**
   * @return java.awt.Component
   */
  public Component getComponent() {
    return fComponent;
  }

  /**
   * A command has come in from the server for this remote component. This is sub-classed here to
   * respond to the paint, repaint, print and startPrintJob commands.
   * 
   * @param api
   *          ORBConnection
   * @param requestName
   *          java.lang.String
   * @param someArguments
   *          Anything
   */
  public synchronized void handleRequest(com.ibm.ulc.comm.ORBConnection api, java.lang.String requestName, Anything someArguments) {
    if (requestName.equals("paint")) {
      // Size the server drew for, 100x100 when missing.
      Dimension d = new Dimension(someArguments.get("w", 100), someArguments.get("h", 100));
      fBytes = someArguments.get("data").asBytes();
      fComponent.repaint();
      // A paint of the requested size confirms it. Otherwise the latest size is sent again.
      // Example: the panel is at 300x200 but the paint is for 250x200, so 300x200 is resent.
      if (d.equals(fRequestedSize)) {
        fRequestedSize = null;
      } else {
        if (fRequestedSize != null) {
          sendResized(fRequestedSize);
        }
      }
      return;
    }
    if (requestName.equals("repaint")) {
      // Reports the current panel size as a "resized" message.
      Dimension d = new Dimension(fComponent.getSize());
      if (d != null) {
        sendResized(d);
      }
      return;
    }
    if (requestName.equals("print")) {
      byte[] pending = fBytes;
      fBytes = someArguments.get("data").asBytes();
      // The job name defaults to "ULC Print Job".
      print(someArguments.get("job", "ULC Print Job"));
      fBytes = pending;
      return;
    }
    if (requestName.equals("startPrintJob")) {
      startPrintJob(someArguments.get("job", "ULC Print Job"));
      return;
    }

    super.handleRequest(api, requestName, someArguments);
  }

  /**
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mouseDragged(MouseEvent e) {
    // Drags are tracked only when zoomable. The repaint shows the growing rectangle.
    if (fZoomable) {
      end = e.getPoint();
      fComponent.repaint();
    }
  }

  /**
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mouseEntered(MouseEvent e) {

  }

  /**
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mouseExited(MouseEvent e) {

  }

  /**
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mouseMoved(MouseEvent e) {
  }

  /**
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mousePressed(MouseEvent e) {
    if (fZoomable) {
      start = e.getPoint();
    }
  }

  /**
   * Sends the dragged rectangle as a "zoom" request, followed by the current size.
   * 
   * @param e
   *          java.awt.event.MouseEvent
   */
  public void mouseReleased(MouseEvent e) {
    if (fZoomable) {
      // A click without a drag leaves end null, so no zoom is sent.
      if (end != null) {
        Anything a = new Anything();
        // Normalized to the top-left corner with a positive size. Example: start (50,40), end
        // (10,60) gives x=10, w=40, y=40, h=20.
        int dx = end.x - start.x;
        int dy = end.y - start.y;
        if (dy > 0) {
          a.put("h", dy);
          a.put("y", start.y);
        } else {
          a.put("h", -dy);
          a.put("y", end.y);
        }
        if (dx > 0) {
          a.put("w", dx);
          a.put("x", start.x);
        } else {
          a.put("w", -dx);
          a.put("x", end.x);
        }
        sendULC("zoom", a);
        Anything a2 = new Anything();

        // fDimension must be set by then, which componentResized does once the panel has been laid
        // out.
        a2.put("w", fDimension.width);
        a2.put("h", fDimension.height);
        sendULC("resized", a2);
      }
      fComponent.repaint();

      // Clearing the corners stops the next paint from drawing the rectangle.
      start = null;
      end = null;
    }
  }

  /**
   * Draws the buffered graphic commands on the pending print job and ends it.
   * 
   * @param job
   *          String
   */
  public void print(String job) {
    // Requires an earlier "startPrintJob". Without one, an error is reported instead.
    if (fPendingPrintJob != null) {
      Graphics g = fPendingPrintJob.getGraphics();
      // When no page graphics is available, the job stays pending.
      if (g != null) {
        drawGraphicBuffer(g);
        // The page graphics is disposed before end() so the page is emitted before the job closes.
        g.dispose();
        fPendingPrintJob.end();
        fPendingPrintJob = null;
      }
    } else {
      sendULC("printError", new Anything("No active printJob"));
    }
  }

  /**
   * Read a boolean value from the graphics data stream
   * 
   * @return boolean value read from the stream
   * @exception IOException
   *              if the stream cannot be read
   */
  boolean readBoolean() throws IOException {
    // Only the byte value 1 means true.
    return fGraphicsBuffer.readByte() == 1;
  }

  /*
   * Basic data type reading routines
   */

  /**
   * Read a byte value from the graphics data stream
   * 
   * @return byte value read from the stream
   * @exception IOException
   *              if the stream cannot be read
   */
  byte readByte() throws IOException {
    return fGraphicsBuffer.readByte();
  }

  /**
   * Reads n bytes from the buffer where n is the first 16 bit short read from the stream
   * 
   * @return byte array
   * @exception IOException
   *              if the stream cannot be read
   */
  byte[] readBytes() throws IOException {
    // Signed length, so at most 32767 bytes. A negative length throws NegativeArraySizeException.
    short length = fGraphicsBuffer.readShort();
    byte[] bytes = new byte[length];
    for (int i = 0; i < length; i++) {
      bytes[i] = fGraphicsBuffer.readByte();
    }
    return bytes;
  }

  /**
   * Read a 32 bit int value from the graphics data stream
   * 
   * @return int value read from the stream
   * @exception IOException
   *              if the stream cannot be read
   */
  int readInt() throws IOException {
    return fGraphicsBuffer.readInt();
  }

  /**
   * Reads a serialized object from the graphics data stream.
   * 
   * @param s
   *          unused
   * @return the object read, or null if it could not be read
   * @exception IOException
   *              if the stream cannot be read
   */
  Serializable readSerializable(Serializable s) throws IOException {
    Serializable ser = null;
    try {
      // Only classes named in GRAPHICS_CLASS_NAMES are resolved, and proxy classes are always
      // refused. Anything else throws InvalidClassException, which is caught below and yields
      // null.
      ObjectInputStream ois = new ObjectInputStream(fGraphicsBuffer) {
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          if (!isGraphicsClass(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "unexpected class in graphics data");
          }
          return super.resolveClass(desc);
        }

        protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
          throw new InvalidClassException("proxy classes are not expected in graphics data");
        }
      };
      // Each object in the buffer must be preceded by its own stream header, because a new
      // ObjectInputStream reads one here.
      ser = (Serializable) ois.readObject();
      // This also closes fGraphicsBuffer, but closing a ByteArrayInputStream has no effect, so
      // reading continues afterwards.
      ois.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    return ser;
  }

  /**
   * Tells whether the named class may appear in the graphics data stream
   */
  private static boolean isGraphicsClass(String name) {
    // Exact name match only. "[I" and "[F" are the JVM names of int[] and float[].
    for (int i = 0; i < GRAPHICS_CLASS_NAMES.length; i++) {
      if (GRAPHICS_CLASS_NAMES[i].equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Read a 16 bit short value from the graphics data stream
   * 
   * @return short integer value read from the stream
   * @exception IOException
   *              if the stream cannot be read
   */
  int readShort() throws IOException {
    // The signed value is widened to int, giving the range -32768 to 32767.
    return fGraphicsBuffer.readShort();
  }

  /**
   * reads a string object from the graphics command stream
   * 
   * @return string read from the data stream
   * @exception IOException
   *              if the stream cannot be read
   */
  String readString() throws IOException {
    // A string is a short byte length followed by the bytes, decoded with the platform default
    // charset.
    byte[] bArray = new byte[fGraphicsBuffer.readShort()];
    fGraphicsBuffer.read(bArray);
    return new String(bArray);
  }

  /**
   * The UIComponent is restored from a complete snapshot.
   * 
   * @param connection
   *          ORBConnection
   * @param anything
   *          com.ibm.ulc.util.Anything
   */
  public void restoreState(ORBConnection connection, Anything anything) {
    super.restoreState(connection, anything);
    // The server fixes the pane size, 100x100 when missing.
    Dimension size = new Dimension(anything.get("w", 100), anything.get("h", 100));
    fMin.setSize(size);
    fMax.setSize(size);
    fPref.setSize(size);
    fZoomable = anything.get("zoomable", false);
    // The panel exists only from here on, so getComponent returns null before restoreState.
    fComponent = new JPanel() {
      Image bimg = null;
      int count = 0;

      public JToolTip createToolTip() {
        return new UiJMultiLineToolTip();
      }

      public Dimension getMaximumSize() {
        return fMax;
      }

      public Dimension getMinimumSize() {
        return fMin;
      }

      public Dimension getPreferredSize() {
        return fPref;
      }

      public void paint(Graphics g) {
        // new commands are rendered once into an offscreen image
        if (fBytes != null) {

          // Needs fDimension to be non-null, which means the panel must have been resized at least
          // once.
          bimg = fComponent.createImage(fDimension.width, fDimension.height);
          Graphics bg = bimg.getGraphics();
          // Without a background color, the fill uses the image graphics' default color.
          if (fBackgroundColor != null) {
            bg.setColor(fBackgroundColor);
          }
          bg.fillRect(0, 0, fDimension.width, fDimension.height);

          drawGraphicBuffer(bg);
          // Cleared so later paints just copy the cached image. New commands arrive only with the
          // next "paint" request.
          fBytes = null;
        }
        if (bimg != null) {
          g.drawImage(bimg, 0, 0, fComponent);
        }
        // The drag rectangle is drawn over the cached image, never into it.
        if (start != null && end != null) {
          int dx = end.x - start.x;
          int dy = end.y - start.y;
          int x = start.x;
          int y = start.y;
          if (dy < 0) {
            dy = -dy;
            y = end.y;
          }
          if (dx < 0) {
            dx = -dx;
            x = end.x;
          }

          g.drawRect(x, y, dx, dy);
        }
      }

    };
    fComponent.addComponentListener(this);
    fComponent.addMouseListener(this);
    fComponent.addMouseMotionListener(this);
    // Null unless setBackgroundColor ran before restoreState.
    fComponent.setBackground(fBackgroundColor);
  }

  /**
   * This method is used to notify ULC of a change in the size of the remote component. The
   * information is passed back in a "resized" call
   * 
   * @param d
   *          the new size
   */
  public void sendResized(Dimension d) {
    Anything value = new Anything();
    value.put("w", d.width);
    value.put("h", d.height);
    sendULC("resized", value);
  }

  /**
   * Sets the background color used when rendering the graphics.
   * 
   * @param red
   *          int
   * @param green
   *          int
   * @param blue
   *          int
   * @param transparent
   *          boolean
   */
  public void setBackgroundColor(int red, int green, int blue, boolean transparent) {
    // The transparent flag does not affect the color used for rendering.
    fBackgroundColor = new Color(red, green, blue);
    super.setBackgroundColor(red, green, blue, transparent);
    return;
  }

  /**
   * Sets the size attribute of the UIGraphicsPane object
   * 
   * @param nw
   *          The new size value
   */
  synchronized public void setSize(Dimension nw) {
    // Equal sizes are ignored, so repeated resize events send nothing.
    if (!nw.equals(fDimension)) {
      fDimension = nw;
      // Only one "resized" message is outstanding at a time. Newer sizes are stored and resent
      // when a paint confirms a different size.
      if (fRequestedSize == null) {
        Anything value = new Anything();
        value.put("w", nw.width);
        value.put("h", nw.height);
        sendULC("resized", value);
      }
      fRequestedSize = nw;
    }
  }

  /**
   * Starts a new print job, ending a pending one, and reports its page size to ULC.
   * 
   * @param jobName
   *          String
   */
  public void startPrintJob(String jobName) {
    // A pending job is ended before a new one is created.
    if (fPendingPrintJob != null) {
      fPendingPrintJob.end();
    }
    // Returns null when no job could be created or the dialog was cancelled.
    Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, fComponent);
    if (frame == null) {
      frame = new Frame();
    }
    fPendingPrintJob = Toolkit.getDefaultToolkit().getPrintJob(frame, jobName, null);
    if (fPendingPrintJob != null) {
      Anything value = new Anything();
      // Reports the page size, the resolution and the job name.
      value.put("w", new Anything(fPendingPrintJob.getPageDimension().width));
      value.put("h", new Anything(fPendingPrintJob.getPageDimension().height));
      value.put("r", new Anything(fPendingPrintJob.getPageResolution()));
      value.put("job", jobName);
      sendULC("print", value);
    } else {
      sendULC("printError", new Anything("Error creating Print Job or Print Job cancelled"));
    }
    return;
  }
}
