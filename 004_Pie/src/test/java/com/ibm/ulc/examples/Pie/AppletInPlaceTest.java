/*
 * Starts Pie as a separate process listening on a free port, then runs UIAppletHost in in-place
 * mode against it. It finds the host frame and the PieChart inside it on the Swing thread, clicks
 * a slice and checks the slice's tool tip. Closing the host frame must then leave the applet with
 * no shell and no chart. AppletWindowTest reuses hostFrame.
 */
package com.ibm.ulc.examples.Pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.ulc.UIApplet.UIApplet;
import com.ibm.ulc.UIApplet.UIAppletHost;
import com.ibm.ulc.examples.pieExtension.PieChart;
import com.ibm.ulc.ui.UITestPeer;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The applet host with Pie listening: Pie's shell fills the applet.
 */
public class AppletInPlaceTest {
    /**
     * Looks for the frame titled UIApplet whose displayability matches the argument, so passing
     * false finds it once closing has made it no longer displayable; returns null when no frame
     * matches, and the search runs through UITestPeer.onSwing.
     */
    static Frame hostFrame(final boolean showing) throws Exception {
        return (Frame) UITestPeer.onSwing(new Callable() {
            public Object call() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++)
                    if ("UIApplet".equals(frames[i].getTitle()) && frames[i].isDisplayable() == showing)
                        return frames[i];
                return null;
            }
        });
    }

    @Test
    public void pieShellAppearsInsideTheAppletAndWorks() throws Exception {
        int port = UITestPeer.freePort();
        // Pie in its own VM: in this one its connection would reach the engine's controllers too
        Process pie = PieTestSupport.startPieProcess(port);
        UIAppletHost.main(new String[] { "args=-url ulc://localhost:" + port, "inPlace=true" });

        final Frame host = hostFrame(true);
        assertNotNull(host);
        PieChart chart = (PieChart) UITestPeer.onSwing(new Callable() {
            public Object call() {
                return UITestPeer.find(host, PieChart.class);
            }
        });
        assertNotNull("Pie's shell is in the applet", chart);
        PieTestSupport.clickSlice(chart, "ITL");
        assertEquals("ITL:1.1", PieTestSupport.sliceTip(chart, 3, "ITL:1.1"));

        // closing the host stops the applet: the engine is cleaned up and the applet reset
        final UIApplet applet = (UIApplet) UITestPeer.find(host, UIApplet.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertNotNull(hostFrame(false));
        assertNull(applet.getUIShell());
        assertNull(UITestPeer.find(applet.getContentPane(), PieChart.class));
        // The Pie process lives in its own VM, so the test must end it itself.
        pie.destroy();
    }
}
