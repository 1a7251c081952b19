package com.ibm.ulc.examples.Pie;

import com.ibm.ulc.examples.pieExtension.PieChart;
import com.ibm.ulc.ui.UITestPeer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Finds Pie's window and chart on the UI engine's screen and clicks them as a user does.
 */
class PieTestSupport {
    /**
     * Starts `Pie -server port` in its own VM, as a user does, and waits until it listens.
     */
    static Process startPieProcess(int port) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process pie = new ProcessBuilder(java, "-cp", classPath, Pie.class.getName(), "-server", String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("localhost", port).close();
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        return pie;
    }

    static Frame pieFrame(final boolean showing) throws Exception {
        return (Frame) UITestPeer.onSwing(new Callable() {
            public Object call() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++)
                    if ("Pie Sample".equals(frames[i].getTitle()) && frames[i].isShowing() == showing)
                        return frames[i];
                return null;
            }
        });
    }

    /**
     * The tool tip of the slice with the label, e.g. "DEM:0.3", once it starts with expected.
     */
    static String sliceTip(final PieChart chart, final int index, final String expected) throws Exception {
        return (String) UITestPeer.onSwing(new Callable() {
            public Object call() {
                String tip = chart.getToolTipText(index);
                return tip.startsWith(expected) ? tip : null;
            }
        });
    }

    /**
     * Moves the mouse over the chart until the tool tip names the label, then clicks there.
     */
    static void clickSlice(final PieChart chart, final String label) throws Exception {
        UITestPeer.onSwing(new Callable() {
            public Object call() {
                for (int x = 0; x < chart.getWidth(); x += 4)
                    for (int y = 0; y < chart.getHeight(); y += 4) {
                        chart.setToolTipText(null);
                        chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                        String tip = chart.getToolTipText();
                        if (tip != null && tip.startsWith(label + ":")) {
                            chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
                            return Boolean.TRUE;
                        }
                    }
                return null;
            }
        });
    }

    static void click(final Component component, final int x, final int y) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
            }
        });
    }

    /**
     * Chooses File > Quit in the frame's menu bar.
     */
    static void quit(final Frame frame) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenuBar bar = (JMenuBar) UITestPeer.find(frame, JMenuBar.class);
                JMenuItem quit = bar.getMenu(0).getItem(0);
                quit.doClick();
            }
        });
    }
}
