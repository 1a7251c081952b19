package com.ibm.ulc.examples.Pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.examples.pieExtension.PieChart;
import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.base.SwingRequestProcessor;

import java.awt.Frame;
import java.io.File;

import org.junit.Test;

/**
 * Pie listening on an iiop:// URL, the UI engine connecting through the URL file Pie wrote.
 */
public class PieIiopTest {
    @Test
    public void pieWorksOverIiop() throws Exception {
        final File urlFile = new File("ULCCorbaServerURL.txt");
        urlFile.delete();
        Thread pie = new Thread() {
            public void run() {
                Pie.main(new String[] { "-server", "iiop://localhost:" + 6667 });
            }
        };
        pie.setDaemon(true);
        pie.start();
        try {
            for (int i = 0; i < 100 && urlFile.length() == 0; i++)
                Thread.sleep(100);
            // Keeps the engine from exiting the test VM when its connection closes after the quit.
            UI.fgExitOnLastConnectionClose = false;
            new UI(new String[] { "-indirectUrl", urlFile.toURI().toString() }, new SwingRequestProcessor()).establishConnection();

            Frame frame = PieTestSupport.pieFrame(true);
            assertNotNull(frame);
            PieChart chart = (PieChart) UITestPeer.find(frame, PieChart.class);
            PieTestSupport.clickSlice(chart, "DEM");
            assertEquals("DEM:1.3", PieTestSupport.sliceTip(chart, 0, "DEM:1.3"));
            PieTestSupport.quit(frame);
            assertNotNull(PieTestSupport.pieFrame(false));
        } finally {
            urlFile.delete();
        }
    }
}
