/*
 * Holds one configuration entry as public fields with plain getters and setters: ConfigId,
 * ConfigType, a DataType code, and both an int and a string value slot.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 键值对和服务端保持一致
 */
public class GlobalConfigInfo {
    public int ConfigId;
    public int ConfigType;
    public int DataType;
    public int ValueInt;
    public String ValueString;

    /**
     * Starts the int fields at 1, 2, 3 and 4 rather than Java's zero defaults, so an instance
     * whose fields are never overwritten reports those numbers. ValueString is left null.
     */
    public GlobalConfigInfo() {
        ConfigId = 1;
        ConfigType = 2;
        DataType = 3;
        ValueInt = 4;
    }

    public int getConfigId() {
        return ConfigId;
    }

    public void setConfigId(int ConfigId) {
        this.ConfigId = ConfigId;
    }

    public int getConfigType() {
        return ConfigType;
    }

    public void setConfigType(int ConfigType) {
        this.ConfigType = ConfigType;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int DataType) {
        this.DataType = DataType;
    }

    public int getValueInt() {
        return ValueInt;
    }

    public void setValueInt(int ValueInt) {
        this.ValueInt = ValueInt;
    }

    public String getValueString() {
        return ValueString;
    }

    public void setValueString(String ValueString) {
        this.ValueString = ValueString;
    }
}
