/*
 * Holds a device record of five short string fields plus a device name and an update time, filled
 * either from JSON or through setters. The JSON constructor reads only the five string fields;
 * optString turns a missing key into an empty string. The device name and update time stay null
 * and 0 until their setters are called. Equality compares all seven fields.
 */
package com.mivaro.mobile.subook.model.reader;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String dv;
    private String kv;
    private String ka;
    private String ds;
    private String ck;
    private String deviceName;
    private long updatedTime;

    public DeviceInfo() {
    }

    public DeviceInfo(JSONObject jsonObject) {
        dv = jsonObject.optString("dv");
        kv = jsonObject.optString("kv");
        ka = jsonObject.optString("ka");
        ds = jsonObject.optString("ds");
        ck = jsonObject.optString("ck");
        // optString gives the four-character text "null" for a JSON null value, so each field is
        // compared to that text and blanked. A real string value spelled "null" is blanked as
        // well.
        if (TextUtils.equals("null", dv)) {
            dv = "";
        }
        if (TextUtils.equals("null", kv)) {
            kv = "";
        }
        if (TextUtils.equals("null", ka)) {
            ka = "";
        }
        if (TextUtils.equals("null", ds)) {
            ds = "";
        }
        if (TextUtils.equals("null", ck)) {
            ck = "";
        }
    }

    public final String getDv() {
        return dv;
    }

    public final void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public final void setKa(String ka) {
        this.ka = ka;
    }

    public final String getKv() {
        return kv;
    }

    public final void setCk(String ck) {
        this.ck = ck;
    }

    public final String getKa() {
        return ka;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final String getDs() {
        return ds;
    }

    public final void setDv(String dv) {
        this.dv = dv;
    }

    public final String getCk() {
        return ck;
    }

    public final void setKv(String kv) {
        this.kv = kv;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final void setDs(String ds) {
        this.ds = ds;
    }

    public final long getUpdatedTime() {
        return updatedTime;
    }

    @Override
    public final boolean equals(Object o) {
        // The instanceof test alone already rejects null; since the class is final, no subclass
        // instance can reach the cast.
        if (o == null || !(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo another = (DeviceInfo) o;
        // TextUtils.equals treats two nulls as equal but null and "" as different. An object built
        // through setters with null fields is therefore not equal to one parsed from JSON with
        // empty fields, even if everything else matches.
        return TextUtils.equals(deviceName, another.deviceName) &&
                updatedTime == another.updatedTime &&
                TextUtils.equals(dv, another.dv) &&
                TextUtils.equals(ds, another.ds) &&
                TextUtils.equals(kv, another.kv) &&
                TextUtils.equals(ka, another.ka) &&
                TextUtils.equals(ck, another.ck);
    }

}
