/*
 * Holds a list of entries, each a name string and an int currentVal, with plain getters and
 * setters; nothing is computed or checked.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class CheckSummaryData {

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
        private String name;
        /**
         * Reads 0 when never set, the same as a real value of 0.
         */
        private int currentVal;

        public void setName(String name) {
            this.name = name;
        }

        public void setCurrentVal(int currentVal) {
            this.currentVal = currentVal;
        }

        public String getName() {
            return name;
        }

        public int getCurrentVal() {
            return currentVal;
        }
    }

}
