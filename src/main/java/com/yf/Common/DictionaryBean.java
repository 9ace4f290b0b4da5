/*
 * Generic key/value pair whose key and value are untyped Objects, so callers must cast on read. It
 * also has two strings for start- and end-station information. Nothing ties the station strings to
 * the pair; each field is set and read on its own.
 */
package com.yf.Common;

public class DictionaryBean extends Base {

    private static final long serialVersionUID = 6231268193786330263L;
    private Object Key;
    private Object Value;
    private String startStationInfo;
    private String endStationInfo;

    public String getStartStationInfo() {
        return startStationInfo;
    }

    public void setStartStationInfo(String startStationInfo) {
        this.startStationInfo = startStationInfo;
    }

    public String getEndStationInfo() {
        return endStationInfo;
    }

    public void setEndStationInfo(String endStationInfo) {
        this.endStationInfo = endStationInfo;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object value) {
        Value = value;
    }

    public Object getKey() {
        return Key;
    }

    public void setKey(Object key) {
        Key = key;
    }

}
