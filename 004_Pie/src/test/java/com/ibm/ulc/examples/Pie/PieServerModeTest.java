package com.ibm.ulc.examples.Pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.examples.pieExtension.PieChart;
import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.base.SwingRequestProcessor;

import java.awt.Frame;

import org.junit.Test;

/**
 * Pie listening (`Pie -server PORT`), the UI engine connecting with -url.
 */
public class PieServerModeTest {
    @Test
    public void engineConnectsToListeningPie() throws Exception {
        int port = UITestPeer.freePort();
        Pie.main(new String[] { "-server", String.valueOf(port) });
        // the engine must not end the test VM when its connection closes
        UI.fgExitOnLastConnectionClose = false;
        new UI(new String[] { "-url", "ulc://localhost:" + port }, new SwingRequestProcessor()).establishConnection();

        Frame frame = PieTestSupport.pieFrame(true);
        assertNotNull(frame);
        PieChart chart = (PieChart) UITestPeer.find(frame, PieChart.class);
        PieTestSupport.clickSlice(chart, "UDS");
        assertEquals("UDS:1.4", PieTestSupport.sliceTip(chart, 2, "UDS:1.4"));
        PieTestSupport.quit(frame);
        assertNotNull(PieTestSupport.pieFrame(false));
    }
}
