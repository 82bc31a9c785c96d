/*
 * Holds a parsed list of fall records, each with an address, a time string and a GPS latitude and
 * longitude. The outer holder and the nested entry are plain get/set beans with no checks or
 * conversion.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class FallLocationData {

    /**
     * Null until setList is called; getList returns this same list object, so changes made through
     * it show here.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String address;
        private String emgDate;
        private double gpsLat;
        private double gpsLng;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setEmgDate(String emgDate) {
            this.emgDate = emgDate;
        }

        public void setGpsLat(double gpsLat) {
            this.gpsLat = gpsLat;
        }

        public void setGpsLng(double gpsLng) {
            this.gpsLng = gpsLng;
        }

        public String getAddress() {
            return address;
        }

        public String getEmgDate() {
            return emgDate;
        }

        public double getGpsLat() {
            return gpsLat;
        }

        public double getGpsLng() {
            return gpsLng;
        }
    }

}
