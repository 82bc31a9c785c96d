/*
 * Holds a list of entries with three ints, hPressure, lPressure and puls, and a bpTime string.
 * Each field has a plain getter and setter; nothing here compares the two pressures or checks any
 * range.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class BPData {

    /**
     * Stays null until setList is called.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        /**
         * Ints left unset read as 0, so a 0 cannot be told apart from a value that never arrived.
         */
        private int hPressure;
        private int lPressure;
        private int puls;
        /**
         * Stored as given; this class never parses or formats the time string.
         */
        private String bpTime;

        public void setHPressure(int hPressure) {
            this.hPressure = hPressure;
        }

        public void setLPressure(int lPressure) {
            this.lPressure = lPressure;
        }

        public void setPuls(int puls) {
            this.puls = puls;
        }

        public void setBpTime(String bpTime) {
            this.bpTime = bpTime;
        }

        public int getHPressure() {
            return hPressure;
        }

        public int getLPressure() {
            return lPressure;
        }

        public int getPuls() {
            return puls;
        }

        public String getBpTime() {
            return bpTime;
        }
    }

}
