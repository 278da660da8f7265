package com.welmeto.telephonecodes.model.database.areas;

/**
 * Plain holder for an area row: its name and its code without the country code.
 */
public class Area {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
