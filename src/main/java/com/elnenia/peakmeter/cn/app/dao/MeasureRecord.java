/*
 * One saved reading: the meter model, the MS8236 function code with its indicator and unit, one or
 * two values and the time. Readings saved from the Measure page go to History; records made on the
 * Tools page carry the tool flag. selected marks a record picked in a list.
 */
package com.elnenia.peakmeter.cn.app.dao;

/**
 * 测量记录
 */
public class MeasureRecord {

    private long id;
    private String model;
    private final int functionCode;
    private String indicator;
    private String unit;
    private float firstValue = Float.NaN;
    private float secondValue = Float.NaN;
    private long time;
    private boolean selected;
    private boolean tool;

    public MeasureRecord(int functionCode) {
        this.functionCode = functionCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(float firstValue) {
        this.firstValue = firstValue;
    }

    public float getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(float secondValue) {
        this.secondValue = secondValue;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTool() {
        return tool;
    }

    public void setTool(boolean tool) {
        this.tool = tool;
    }
}
