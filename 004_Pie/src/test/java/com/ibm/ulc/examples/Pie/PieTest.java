/*
 * Starts one UI engine listening on a free port for the whole class. Each test runs Pie.main with
 * -url on a new thread, finds Pie's frame and chart on the engine's screen, and drives them. The
 * tests cover the first slices and the menu, clicks that raise a slice's value, and two ways of
 * ending: File > Quit and the close box. Each way must let Pie's thread finish within ten seconds
 * and leave the frame not showing.
 */
package com.ibm.ulc.examples.Pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.examples.pieExtension.PieChart;
import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.base.SwingRequestProcessor;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pie connecting to a UI engine that listens, as `Pie -url ulc://localhost:PORT` does.
 */
public class PieTest {
    /**
     * Set once by startEngine and read by every Pie thread.
     */
    static String fgUrl;

    @BeforeClass
    public static void startEngine() throws Exception {
        int port = UITestPeer.freePort();
        new UI(new String[] { "-server", String.valueOf(port) }, new SwingRequestProcessor()).establishConnection();
        fgUrl = "ulc://localhost:" + port;
    }

    /**
     * Pie.main keeps running until its connection ends, so it gets its own thread, which the tests
     * join after ending the application.
     */
    Thread startPie() {
        Thread pie = new Thread() {
            public void run() {
                Pie.main(new String[] { "-url", fgUrl });
            }
        };
        pie.start();
        return pie;
    }

    @Test
    public void pieShowsItsWindowAndASliceClickAddsOne() throws Exception {
        Thread pie = startPie();
        Frame frame = PieTestSupport.pieFrame(true);
        assertNotNull(frame);
        assertEquals("File", ((JMenuBar) UITestPeer.find(frame, JMenuBar.class)).getMenu(0).getText());
        PieChart chart = (PieChart) UITestPeer.find(frame, PieChart.class);
        assertEquals("DEM:0.3", PieTestSupport.sliceTip(chart, 0, "DEM"));
        assertEquals("ITL:0.1", PieTestSupport.sliceTip(chart, 3, "ITL"));

        PieTestSupport.clickSlice(chart, "DEM");
        assertEquals("DEM:1.3", PieTestSupport.sliceTip(chart, 0, "DEM:1.3"));

        // a click outside the slices changes nothing
        PieTestSupport.click(chart, 0, 0);
        PieTestSupport.clickSlice(chart, "CHF");
        assertEquals("CHF:1.2", PieTestSupport.sliceTip(chart, 1, "CHF:1.2"));
        assertEquals("DEM:1.3", chart.getToolTipText(0));

        PieTestSupport.quit(frame);
        // Waits for Pie's thread so that it does not overlap the next test.
        pie.join(10000);
    }

    @Test
    public void quitEndsTheApplication() throws Exception {
        Thread pie = startPie();
        Frame frame = PieTestSupport.pieFrame(true);
        PieTestSupport.quit(frame);
        pie.join(10000);
        assertFalse("the connection ends and ULC.run returns", pie.isAlive());
        assertNotNull(PieTestSupport.pieFrame(false));
    }

    @Test
    public void closeBoxEndsTheApplication() throws Exception {
        Thread pie = startPie();
        final Frame frame = PieTestSupport.pieFrame(true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        pie.join(10000);
        assertFalse("the connection ends and ULC.run returns", pie.isAlive());
        assertNotNull(PieTestSupport.pieFrame(false));
    }
}
