/*
 * Holds a list of check records. Each record has an in side and an out side, and each side has a
 * date string, an address string and a pair of double coordinates. The fields only have plain
 * getters and setters; no distances, durations or formatting are worked out here.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class CheckLocationData {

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
        private String checkInDate;
        /**
         * Stays null when never set, for example a record with a check-in and no check-out.
         */
        private String checkOutDate;
        private String inAddress;
        /**
         * Doubles default to 0.0 when never set. The pair 0.0, 0.0 is itself a valid position, so
         * an unset coordinate looks like real data.
         */
        private double inGpsLat;
        private double inGpsLng;
        /**
         * The address and the coordinates are set separately, and nothing keeps them consistent
         * with each other.
         */
        private String outAddress;
        private double outGpsLat;
        private double outGpsLng;

        public void setCheckInDate(String checkInDate) {
            this.checkInDate = checkInDate;
        }

        public void setCheckOutDate(String checkOutDate) {
            this.checkOutDate = checkOutDate;
        }

        public void setInAddress(String inAddress) {
            this.inAddress = inAddress;
        }

        public void setInGpsLat(double inGpsLat) {
            this.inGpsLat = inGpsLat;
        }

        public void setInGpsLng(double inGpsLng) {
            this.inGpsLng = inGpsLng;
        }

        public void setOutAddress(String outAddress) {
            this.outAddress = outAddress;
        }

        public void setOutGpsLat(double outGpsLat) {
            this.outGpsLat = outGpsLat;
        }

        public void setOutGpsLng(double outGpsLng) {
            this.outGpsLng = outGpsLng;
        }

        public String getCheckInDate() {
            return checkInDate;
        }

        public String getCheckOutDate() {
            return checkOutDate;
        }

        public String getInAddress() {
            return inAddress;
        }

        public double getInGpsLat() {
            return inGpsLat;
        }

        public double getInGpsLng() {
            return inGpsLng;
        }

        public String getOutAddress() {
            return outAddress;
        }

        public double getOutGpsLat() {
            return outGpsLat;
        }

        public double getOutGpsLng() {
            return outGpsLng;
        }
    }

}
