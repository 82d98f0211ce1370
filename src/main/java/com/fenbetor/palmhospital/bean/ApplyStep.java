package com.fenbetor.palmhospital.bean;

/**
 * One step of the discharge application, built by the screen from the server status.
 */
public class ApplyStep {
    private String name;
    private String time;
    private int step; // 当前进行到的步骤

    public ApplyStep(String name, String time, int step) {
        this.name = name;
        this.time = time;
        this.step = step;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getStep() {
        return step;
    }
}
