/*
 * Holds a list of entries, each an int glu and a bsTime string. Every field has a plain getter and
 * setter, and nothing is parsed or validated.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class BGData {

    /**
     * Stays null until setList is called; no empty list is created here.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int glu;
        private String bsTime;

        public void setGlu(int glu) {
            this.glu = glu;
        }

        public void setBsTime(String bsTime) {
            this.bsTime = bsTime;
        }

        public int getGlu() {
            return glu;
        }

        public String getBsTime() {
            return bsTime;
        }
    }

}
