/*
 * Plain holder pairing one a_Name string with a list of a_shangQuan strings, with no validation.
 */
package com.mivotro.huilife.entity;

import java.util.List;

/**
 * 地域和商圈实体
 */

public class AreaAndShangQuan {

    private String a_Name;
    private List<String> a_shangQuan;

    public String getA_Name() {
        return a_Name;
    }

    public void setA_Name(String a_Name) {
        this.a_Name = a_Name;
    }

    public List<String> getA_shangQuan() {
        return a_shangQuan;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through the getter.
     */
    public void setA_shangQuan(List<String> a_shangQuan) {
        this.a_shangQuan = a_shangQuan;
    }
}
