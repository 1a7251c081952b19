package com.ibm.ulc.examples.pieExtension;

import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/** 
  * A pie chart on the client.
  */
public class PieChart extends JPanel implements MouseMotionListener, MouseListener {

    // set of action listeners
    private Vector fListeners = null;

    /**
     * Recomputed by layout() before painting, and read by findSegment() for hit testing.
     */
    private Rectangle fPieBounds;

    /**
     * -1 means derive the value from the component size in layout(); the constructor always sets
     * all three.
     */
    private int fPieHeight = -1;
    private int fPieWidth = -1;
    private int fPieStack = -1;
    /**
     * Number of darker layers drawn below the top one. layout() clamps it to 10..50.
     */
    private int fMaxIterations = 10;
    private Point fBorder = new Point(20, 20);
    private int fGap = 0;

    private int fDataColumns;
    private double[] fDataValues;
    private double fMaximumDataValue = 0;
    private double fDataSum = 0;
    private double[] fAngles;
    private Color[] fColors;
    private String[] fLabels;

    // variables for double buffered scheme
    private Image fOffscreen = null;
    private Dimension fOffscreenSize;

    /**
     * Minimum angle in degrees for any slice with a non-zero value.
     */
    private int fMinRadius = 6;

    /** 
      * Create a pie chart with the specific width and height.
      */
    public PieChart(int width, int height) {
        super();
        setLayout(new BorderLayout());
        
        // The stack depth is added to the preferred size so the lower layers fit below and beside
        // the pie.
        fPieStack = 10;

        setPreferredSize(new Dimension(width + fPieStack, height + fPieStack));

        fListeners = new Vector();
        fPieBounds = new Rectangle();

        fPieWidth = width;
        fPieHeight = height;

        // we must add us to our listener
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Adds the specified action listener to receive action events from this items.
     * @param l the listener to receive action events
     */
    public synchronized void addActionListener(ActionListener l) {
        fListeners.addElement(l);
    }

    /**
     * Example: values {1, 99} round to 4 and 356 degrees. The first slice is raised to 6 (dd = 2,
     * one slice skipped), and the 2 degrees are taken from the other slice, giving 6 and 354.
     */
    private void calcAngles() {
        // calculate angles
        double currentSum = 0.0;

        // just calculate  over all
        for (int i = 0; i < fDataColumns; i++) {

            // Rounded to whole degrees. The last slice takes the remainder so rounding errors do
            // not change the 360 total, and max(0, ...) keeps it non-negative.
            fAngles[i] = Math.floor(fDataValues[i] / fDataSum * 360 + 0.5);

            if (i == fDataColumns - 1) {
                fAngles[i] = Math.max(0, 360.0 - currentSum);
            }

            currentSum += fAngles[i];
        }

        // behandle minRadius
        double dd = 0;
        int skipped = 0;
        for (int i = 0; i < fDataColumns; i++) {
            // Zero values keep 0 degrees; only visible slices are raised to the minimum.
            if (fAngles[i] < fMinRadius && fDataValues[i] != 0) {
                dd += fMinRadius - fAngles[i];
                ++skipped;
                fAngles[i] = fMinRadius;
            }
        }

        // The added degrees are shared evenly among the slices that were not raised.
        dd /= fDataColumns - skipped;

        // distribute the angles on the over sized slices
        for (int i = 0; i < fDataColumns; i++) {
            // Only slices above min + dd give up degrees, so none falls below the minimum. The
            // total can then differ from 360.
            if (fAngles[i] > fMinRadius + dd) {
                fAngles[i] = fAngles[i] - dd;
            }
        }
    }

    /**
     * Iteration 0 is the top layer in the original colors. Deeper layers are darker and shifted
     * down one pixel per iteration. Angles are cut to whole ints for fillArc.
     */
    private void doPaintChart(Graphics g, Rectangle pieBounds, int iteration) {

        double angle = 0;

        // paint stackit order
        int pieOffset = 1 * iteration;

        for (int i = 0; i < fDataColumns; i++) {
            Rectangle currentPieBounds = pieBounds;
            Color c = fColors[i];
            if (iteration != 0) {
                c = c.darker();
            }
            g.setColor(c);
            g.fillArc(currentPieBounds.x, currentPieBounds.y + pieOffset, currentPieBounds.width, currentPieBounds.height, (int) angle, (int) fAngles[i]);
            angle += fAngles[i];
        }
    }

    // Finde den mouse Position Wedge
    private int findSegment(Rectangle pieBounds, int x, int y) {

        // ist die mouseposition innerhalb des ovals
        if (pieBounds.contains(x, y)) {
            double at;

            // berechne den Winkel - falsches ist ok
            int tx = pieBounds.x + pieBounds.width / 2;
            int ty = pieBounds.y + pieBounds.height / 2;

            int dx = (x - tx);
            int dy = (y - ty);

            // Distance from the centre, tested against half the width only.
            int h = (int) Math.sqrt(Math.abs(dx) * Math.abs(dx) + Math.abs(dy) * Math.abs(dy));

            if (h < pieBounds.width / 2) //  innerhalb des Radius
            {
                // conversion to degrees angle 0 = right, 90 = bottom, 180 = left, -90 = top
                at = 360 / (2 * Math.PI) * Math.atan2(dy, dx);

                // converts so that 0 = right, 90 = top, 180 = left, 270 = bottom
                if (at < 0) {
                    at = -at;
                } else {
                    at = 360.0 - at;
                }

                double as = 0.0;
                // Slices are searched by cumulative angle in the same order doPaintChart draws
                // them, starting at 0 degrees.
                for (int i = 0; i < fDataColumns; i++) {
                    // liegt es innerhalb
                    if ((as + fAngles[i]) > at) {
                        return i;
                    } else {
                        as += fAngles[i];
                    }
                }
            }
        }
        // -1 means the point is outside the bounds or the radius.
        return -1;
    }

    /**
      * Gets the text to be displayed in a tool tip.
      * @param i the index of the segment
      * @return the text to be displayed in the tool tip
      */
    public String getToolTipText(int i) {
        return fLabels[i] + ":" + Double.toString(fDataValues[i]);
    }

    private void initialize() {
        // Calculate the max & sum
        fMaximumDataValue = 0.0;
        fDataSum = 0.0;
        for (int i = 0; i < fDataColumns; i++) {
            if (fDataValues[i] > fMaximumDataValue) {
                fMaximumDataValue = fDataValues[i];
            }
            fDataSum += fDataValues[i];
        }
        calcAngles();
    }

    private void layout(Dimension d) {
        // The largest size that fits inside the component with the border on both sides.
        int width = Math.min(d.width - 2 * fBorder.x, d.height - 2 * fBorder.y);

        // pie width  / height empty - then recalculate
        if (fPieWidth == -1) {
            fPieBounds.width = width;
        } else {
            fPieBounds.width = fPieWidth;
        }

        if (fPieHeight == -1) {
            // Default height is 40% of the width, using integer division, e.g. width 205 gives 205
            // / 10 * 4 = 80.
            fPieBounds.height = fPieBounds.width / 10 * 4;
        } else {
            fPieBounds.height = fPieHeight;
        }

        // recalculate stack
        if (fPieStack == -1) {
            // Default depth comes from the area, e.g. 200 x 80 / 500 = 32, and is clamped below.
            fMaxIterations = fPieBounds.width * fPieBounds.height / 500;
        } else {
            fMaxIterations = fPieStack;
        }

        fMaxIterations = Math.max(Math.min(fMaxIterations, 50), 10);

        fPieBounds.x = fGap;
        // Centred vertically together with the stack depth; x uses fGap, not the border.
        fPieBounds.y = (d.height - fPieBounds.height - fMaxIterations) / 2;

    }

    private Color mapColorName(String colorName) {

        Color theColor = null;

        // Unknown names, including "black", return null; setData() turns null into gray.
        if (colorName.equals("red")) {
            theColor = Color.red;
        } else if (colorName.equals("green")) {
            theColor = Color.green;
        } else if (colorName.equals("blue")) {
            theColor = Color.blue;
        } else if (colorName.equals("pink")) {
            theColor = Color.pink;
        } else if (colorName.equals("orange")) {
            theColor = Color.orange;
        } else if (colorName.equals("magenta")) {
            theColor = Color.magenta;
        } else if (colorName.equals("cyan")) {
            theColor = Color.cyan;
        } else if (colorName.equals("white")) {
            theColor = Color.white;
        } else if (colorName.equals("yellow")) {
            theColor = Color.yellow;
        } else if (colorName.equals("gray")) {
            theColor = Color.gray;
        } else if (colorName.equals("darkGray")) {
            theColor = Color.darkGray;
        }
        return theColor;
    }

    /**
     *  Invoked when the mouse button has been clicked (pressed and released) on a component.
     */
    public void mouseClicked(MouseEvent e) {
        int index = findSegment(fPieBounds, e.getX(), e.getY());

        if (index != -1) {
            Enumeration elements = fListeners.elements();

            while (elements.hasMoreElements()) {
                ActionListener a = (ActionListener) elements.nextElement();
                // The action command is the label of the clicked segment.
                a.actionPerformed(new ActionEvent(this, 0, fLabels[index]));
            }
        }
    }

    /**
     * Invoked when a mouse button is pressed on a component
     */
    public void mousePressed(MouseEvent e) {

    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {

    }

    /**
     * Invoked when a mouse button is pressed on a component and then dragged
     */
    public void mouseDragged(MouseEvent e) {
        int index = findSegment(fPieBounds, e.getX(), e.getY());
        if (index != -1) {
            setToolTipText(getToolTipText(index));
        }
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
        int index = findSegment(fPieBounds, e.getX(), e.getY());
        if (index != -1) {
            setToolTipText(getToolTipText(index));
        }
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {

    }

    /**
     * Invoked when the mouse cursor has moved onto a component
     */
    public void mouseMoved(MouseEvent e) {
        int index = findSegment(fPieBounds, e.getX(), e.getY());

        if (index != -1) {
            setToolTipText(getToolTipText(index));
        }
    }

    /**
      * Paints the pie chart.
      * <p>
      * @param g the Graphics context in which to paint
      *
      */
    public synchronized void paint(Graphics g) {
        // calculate the sizes for the pie chart
        Dimension theSize = getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, theSize.width, theSize.height);

        // The layout is recomputed on every paint, so the bounds follow the current size.
        layout(theSize);

        paintChart(g, fPieBounds);
    }

    private void paintChart(Graphics g, Rectangle pieBounds) {

        // paint stackit order
        for (int i = fMaxIterations; i >= 0; i--) {
            doPaintChart(g, pieBounds, i);
        }
    }

    /**
     * Removes the specified action listener so it no longer receives
     * action events from this item.
     *
     * @param l the action listener to remove
     */
    public synchronized void removeActionListener(ActionListener l) {
        fListeners.removeElement(l);
    }

    /**
     * Sets all data for the pie chart.
     */
    public void setData(String[] labels, double[] values, String[] colors) {
        // The arrays are sized by values; labels and colors must have at least that many entries.
        // The data is copied, so later changes to the caller's arrays have no effect.
        fDataColumns = values.length;

        fDataValues = new double[fDataColumns];
        fAngles = new double[fDataColumns];
        fColors = new Color[fDataColumns];
        fLabels = new String[fDataColumns];

        System.arraycopy(labels, 0, fLabels, 0, fDataColumns);
        System.arraycopy(values, 0, fDataValues, 0, fDataColumns);
        System.arraycopy(labels, 0, fLabels, 0, fDataColumns);

        // select the corresponding colors
        for (int i = 0; i < fDataColumns; i++) {
            fColors[i] = mapColorName(colors[i]);

            // unknown color names fall back to gray
            if (fColors[i] == null && fColors[i] == null) {
                fColors[i] = Color.gray;
            }
        }
        // Sum and angles must be computed before the repaint that uses them.
        initialize();
        // with new data we must request a repaint
        repaint();
    }

    /**
     * NOTE: THis method exist to support a double
     * buffered update algorithm - which minimize the
     * flickering
     */
    public synchronized void update(Graphics g) {
        Graphics og;

        // get the size of this componen
        Dimension size = getSize();

        // update offsetscreen and font if needed
        if (fOffscreen == null || size.width != fOffscreenSize.width || size.height != fOffscreenSize.height) {
            layout(size);

            fOffscreen = createImage(size.width, size.height);
            fOffscreenSize = size;
        }

        // we just do the calculation on the offscreen area
        og = fOffscreen.getGraphics();
        og.setFont(getFont());

        // Clear the offsreen area so that it ready for drawing
        og.setColor(getBackground());
        og.fillRect(0, 0, size.width, size.height);

        paintChart(og, fPieBounds);
        og.dispose();

        // paint the offscreen area to the (onscreen) graphics
        g.drawImage(fOffscreen, 0, 0, null);
    }

}
