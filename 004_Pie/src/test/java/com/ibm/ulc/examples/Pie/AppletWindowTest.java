/*
 * Starts Pie listening in this VM and the applet host with inPlace false. It then checks that
 * Pie's showing frame holds the chart, while a search of the applet host frame finds none, so the
 * shell lives only in its own window.
 */
package com.ibm.ulc.examples.Pie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.ulc.UIApplet.UIAppletHost;
import com.ibm.ulc.examples.pieExtension.PieChart;
import com.ibm.ulc.ui.UITestPeer;

import java.awt.Frame;

import org.junit.Test;

/**
 * The applet host with inPlace false: Pie's shell opens in its own window.
 */
public class AppletWindowTest {
    @Test
    public void pieShellOpensInItsOwnWindow() throws Exception {
        int port = UITestPeer.freePort();
        Pie.main(new String[] { "-server", String.valueOf(port) });
        UIAppletHost.main(new String[] { "args=-url ulc://localhost:" + port, "inPlace=false" });

        Frame pie = PieTestSupport.pieFrame(true);
        assertNotNull(pie);
        assertNotNull(UITestPeer.find(pie, PieChart.class));
        assertNull(UITestPeer.find(AppletInPlaceTest.hostFrame(true), PieChart.class));
    }
}
