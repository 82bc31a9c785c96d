/*
 * Wraps a list of ListEntity step records, each a flat holder of counts, identifiers and time
 * strings reached through plain accessors.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class StepData {

    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {

        /**
         * The int counters read 0 when absent, and nothing here ties steps, stepLong, distance and
         * cal to one another, so each value is only what was set.
         */
        private int cal;
        private String createDate;
        private int distance;
        /**
         * imei is a long while imsi is a String, so only imsi keeps leading zeros or non-digit
         * characters exactly as given.
         */
        private long imei;
        private String imsi;
        private int sno;
        private int stepLong;
        private int steps;
        private int typeid;
        private int weight;
        /**
         * eTime and sTime are stored as strings, with no parsing and no check on their order.
         */
        private String eTime;

        private String sTime;

        public void setCal(int cal) {
            this.cal = cal;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setImei(long imei) {
            this.imei = imei;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setSno(int sno) {
            this.sno = sno;
        }

        public void setStepLong(int stepLong) {
            this.stepLong = stepLong;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * By the JavaBeans Introspector rules, setETime and getETime name the property "ETime"
         * rather than "eTime", and likewise "STime", because names that start with two capitals
         * keep their case.
         */
        public void setETime(String eTime) {
            this.eTime = eTime;
        }

        public void setSTime(String sTime) {
            this.sTime = sTime;
        }

        public int getCal() {
            return cal;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getDistance() {
            return distance;
        }

        public long getImei() {
            return imei;
        }

        public String getImsi() {
            return imsi;
        }

        public int getSno() {
            return sno;
        }

        public int getStepLong() {
            return stepLong;
        }

        public int getSteps() {
            return steps;
        }

        public int getTypeid() {
            return typeid;
        }

        public int getWeight() {
            return weight;
        }

        public String getETime() {
            return eTime;
        }

        public String getSTime() {
            return sTime;
        }
    }

}
