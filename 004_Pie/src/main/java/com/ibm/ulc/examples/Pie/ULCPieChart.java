/*
 * Server-side pie chart component that keeps its own copies of slice labels, values and colours.
 * It sends them to the UI side as "labels", "values" and "colors" lists, either from setData or
 * inside saveState together with width and height. Incoming "event" requests of type "action"
 * become ULCActionEvents carrying the "cmd" argument and go to listeners registered under
 * "action"; other requests are passed to the superclass. typeString names the client class that
 * renders the chart.
 */
package com.ibm.ulc.examples.Pie;

import com.ibm.ulc.application.IActionListener;
import com.ibm.ulc.application.ULCActionEvent;
import com.ibm.ulc.application.ULCComponent;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class ULCPieChart extends ULCComponent {
    protected double fValues[];
    protected String fColors[];
    protected String fLabels[];
    int fWidth;
    int fHeight;

    public ULCPieChart() {
        this(100, 100);
    }

    /**
     * Empty arrays let saveState and fillData run before any setData call, sending empty lists.
     */
    public ULCPieChart(int width, int height) {
        this.fWidth = width;
        this.fHeight = height;
        this.fColors = new String[0];
        this.fValues = new double[0];
        this.fLabels = new String[0];
    }

    public void addActionListener(IActionListener listener) {
        this.internalAddListener("action", listener);
    }

    /**
     * Array lengths are not compared, so each list carries exactly as many entries as its own
     * array.
     */
    private void fillData(Anything data) {
        Anything colors = new Anything();
        for (int i = 0; i < this.fColors.length; i++)
            colors.append(new Anything(this.fColors[i]));

        data.put("colors", colors);
        Anything values = new Anything();
        for (int i = 0; i < this.fValues.length; i++)
            values.append(new Anything(this.fValues[i]));

        data.put("values", values);
        Anything labels = new Anything();
        for (int i = 0; i < this.fLabels.length; i++)
            labels.append(new Anything(this.fLabels[i]));

        data.put("labels", labels);
    }

    public void handleRequest(ORBConnection connection, String request, Anything args) {
        if (request.equals("event")) {
            // A missing type or cmd defaults to "???", so an event without a type is ignored, and
            // one without a cmd reaches listeners with "???".
            String type = args.get("type", "???");
            if (type.equals("action"))
                this.distributeToListeners("action", new ULCActionEvent(this, args.get("cmd", "???")));
        } else {
            super.handleRequest(connection, request, args);
        }
    }

    public void removeActionListener(IActionListener listener) {
        this.internalRemoveListener("action", listener);
    }

    /**
     * Adds w, h and the same data block that setData sends after the superclass's own entries.
     */
    protected void saveState(Anything state) {
        super.saveState(state);
        state.put("w", this.fWidth);
        state.put("h", this.fHeight);
        Anything data = new Anything();
        this.fillData(data);
        state.put("data", data);
    }

    /**
     * Copying means later changes to the caller's arrays, such as Pie's increments, reach the
     * chart only through another setData call, which sends the new data to the UI at once.
     */
    public void setData(String labels[], double values[], String colors[]) {
        this.fValues = new double[values.length];
        this.fColors = new String[colors.length];
        this.fLabels = new String[labels.length];
        System.arraycopy(labels, 0, this.fLabels, 0, labels.length);
        System.arraycopy(values, 0, this.fValues, 0, values.length);
        System.arraycopy(colors, 0, this.fColors, 0, colors.length);
        Anything data = new Anything();
        this.fillData(data);
        this.sendUI("setData", data);
    }

    public String typeString() {
        return "com.ibm.ulc.examples.pieExtension.UIPieChart";
    }
}
