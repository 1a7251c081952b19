/*
 * Builds a one-window pie chart demo: start creates the application and a shell that ends it on
 * close, adds a chart seeded with four slices and a File menu with Quit. Clicking a slice reaches
 * pieSelected through PieSelectedAction. pieSelected adds 1.0 to that slice's value and resends
 * all slice data.
 */
package com.ibm.ulc.examples.Pie;

import com.ibm.ulc.application.ULC;
import com.ibm.ulc.application.ULCApplication;
import com.ibm.ulc.application.ULCContext;
import com.ibm.ulc.application.ULCMenu;
import com.ibm.ulc.application.ULCMenuBar;
import com.ibm.ulc.application.ULCShell;

public class Pie extends ULCContext {
    private ULCPieChart fPieChart = null;
    /**
     * The three arrays are parallel: index i holds one slice's label, colour and value, and
     * pieSelected depends on that alignment.
     */
    private String fLabels[] = { "DEM", "CHF", "UDS", "ITL" };
    private String fColors[] = { "red", "blue", "yellow", "green" };
    private double fValues[] = { 0.3, 0.2, 0.4, 0.1 };

    public static void main(String[] args) {
        ULC.run(args, Pie.class);
    }

    /**
     * For example, "CHF" goes from 0.2 to 1.2 and the chart is redrawn; a label matching none
     * leaves everything unchanged.
     */
    public void pieSelected(String label) {
        for (int i = 0; i < fLabels.length; i++) {
            if (label.equals(fLabels[i])) {
                fValues[i] += 1.0;
                fPieChart.setData(fLabels, fValues, fColors);
            }
        }
    }

    public void start() {
        ULCApplication application = new ULCApplication(this);
        ULCShell shell = new ULCShell("Pie Sample", true);
        shell.addWindowClosingListener(new WinCloseAction(application));
        application.add(shell);
        // pieSelected uses this field, so it relies on start having run first.
        this.fPieChart = new ULCPieChart(200, 120);
        this.fPieChart.setData(this.fLabels, this.fValues, this.fColors);
        this.fPieChart.addActionListener(new PieSelectedAction(this));
        shell.add(this.fPieChart);
        ULCMenuBar menuBar = new ULCMenuBar();
        shell.setMenuBar(menuBar);
        ULCMenu menu = new ULCMenu("File");
        menuBar.add(menu);
        menu.add("Quit", new QuitAction(application));
        shell.setVisible(true);
    }
}
