/*
 * Holds a list of entries, each an int spo2 and an oxyTime string. The fields have plain getters
 * and setters, and no value is parsed or checked.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class BOData {

    /**
     * Stays null until setList is called; getList never supplies an empty list.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int spo2;
        private String oxyTime;

        public void setSpo2(int spo2) {
            this.spo2 = spo2;
        }

        public void setOxyTime(String oxyTime) {
            this.oxyTime = oxyTime;
        }

        public int getSpo2() {
            return spo2;
        }

        public String getOxyTime() {
            return oxyTime;
        }
    }

}
