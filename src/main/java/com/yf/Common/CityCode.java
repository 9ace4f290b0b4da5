/*
 * Holds one city entry: its Chinese name, pinyin, English name and city code, plus the state and
 * country it belongs to. Instances are built through the two- or three-argument constructors or
 * through setters, and read back through plain getters. No field is checked or derived from
 * another.
 */
package com.yf.Common;

import java.io.Serializable;

public class CityCode extends Base implements Serializable {


    private static final long serialVersionUID = 3401711748827739687L;

    // 拼音
    private String PY;

    // 中文名称
    private String CN;

    // 英文名称
    private String EN;

    // 城市代码
    private String Code;

    // 状态名称
    private String StateName;

    // 国家名
    private String CountryName;

    // 国家英文名
    private String CountryEnName;


    public CityCode() {
        super();
    }

    /**
     * Sets only the Chinese name and pinyin; the code and every other field stay null until a
     * setter fills them.
     */
    public CityCode(String name, String pinyi) {
        this.CN = name;
        this.PY = pinyi;
    }

    /**
     * Same as the two-argument form but also stores the city code; the English, state and country
     * fields remain null.
     */
    public CityCode(String name, String pinyi, String code) {
        this.CN = name;
        this.PY = pinyi;
        this.Code = code;
    }


    public String getPY() {
        return PY;
    }

    public void setPY(String pY) {
        PY = pY;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String cN) {
        CN = cN;
    }

    public String getEN() {
        return EN;
    }

    public void setEN(String eN) {
        EN = eN;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    /**
     * Static accessor that returns the class's serialization version constant, not any
     * per-instance data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCountryEnName() {
        return CountryEnName;
    }

    public void setCountryEnName(String countryEnName) {
        CountryEnName = countryEnName;
    }

}
