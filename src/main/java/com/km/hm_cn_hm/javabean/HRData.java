/*
 * Holds a list of heart-rate readings, each an int rate with two time strings, as plain get/set
 * beans that keep exactly what is set.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class HRData {

    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        /**
         * A plain int that is 0 until set, so an unset rate reads as 0.
         */
        private int heartRate;
        private String bsTime;
        private String createDate;

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public void setBsTime(String bsTime) {
            this.bsTime = bsTime;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public String getBsTime() {
            return bsTime;
        }

        public String getCreateDate() {
            return createDate;
        }
    }

}
