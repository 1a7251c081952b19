/*
 * Connects a local PieChart widget to a remote ULC peer. restoreState builds the chart from the
 * width, height and data in the received Anything. handleRequest sends "setData" requests on to
 * rebuild the chart's arrays. The chart's action events go back to the peer as "action" events
 * that carry the command string.
 */
package com.ibm.ulc.examples.pieExtension;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This Adapter provides remote access to the example PieChart component
 * using the extension mechanism
 */
public class UIPieChart extends UIComponent implements ActionListener {
    /**
     * Stays null until restoreState runs, so getComponent returns null before then and free must
     * check it.
     */
    private PieChart  fPieChart = null;

    /**
     * The action listener used to provide remote access to the components
     * action events.
     */
    public void actionPerformed(ActionEvent event) {
        sendEventULC("action", "cmd", new Anything(event.getActionCommand()));
    }
    public void free() {
        if (fPieChart != null) {
            // Detaching the listener first stops action events from reaching the adapter after it
            // is freed.
            fPieChart.removeActionListener(this);
            fPieChart = null;
        }
        super.free();
    }
    public Component getComponent() {
        return fPieChart;
    }
    public void handleRequest(ORBConnection connection,
                              String req, Anything any) 
    {
        if (req.equals("setData")) {
            setData(any);
        } else {
            super.handleRequest(connection, req, any);
        }
    }
    public void restoreState(ORBConnection connection, Anything any) {
        // When "w" or "h" is absent the chart gets the defaults, for example 200 by 150.
        fPieChart = new PieChart(any.get("w", 200), any.get("h", 150));
        super.restoreState(connection, any);
        fPieChart.addActionListener(this);
        setData(any.get("data"));
    }

    /**
     * Builds the 3 arrays that are required in PieChart.
     */
    private void setData(Anything anything) {
        Anything colors = anything.get("colors");
        Anything legends = anything.get("labels");
        Anything values = anything.get("values");
        // The count of values alone sets the array sizes, so extra colors or labels are ignored;
        // each entry takes the default given to asString or asDouble.
        int size = values.size();
        String[] colorsArray = new String[size];
        double[] valuesArray = new double[size];
        String[] legendsArray = new String[size];
        int i;
        for (i = 0; i < size; i++) {
            colorsArray[i] = colors.get(i).asString("black");
        }
        for (i = 0; i < size; i++) {
            legendsArray[i] = legends.get(i).asString("no label");
        }
        for (i = 0; i < size; i++) {
            valuesArray[i] = values.get(i).asDouble(0.0d);
        }
        fPieChart.setData(legendsArray, valuesArray, colorsArray);
    }
}

/*
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * End:
 */
