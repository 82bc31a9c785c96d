/*
 * Wraps a list of ListEntity location records, each a flat holder with plain accessors and no
 * derived values or validation.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class SaveLocationData {

    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        /**
         * Starts as an empty string, so getAddress returns "" rather than null when it was never
         * set, though setAddress(null) still stores null.
         */
        private String address = "";
        private String createDate;
        private String emgDate;
        /**
         * A long, so an identifier written with leading zeros loses them: "007" stored as 7 reads
         * back as 7. The imei field below has the same limit.
         */
        private long emgKey;
        private String gpsEwLng;
        /**
         * Both coordinates are doubles that read 0.0 when unset, so a real point at 0.0 cannot be
         * told from a missing one; gpsNsLat and gpsEwLng are stored separately as strings and
         * nothing here combines them with these numbers.
         */
        private double gpsLat;
        private double gpsLng;
        private String gpsNsLat;
        private long imei;
        /**
         * Reads 0 when never set, so a missing type and a stored 0 look the same.
         */
        private int type;
        private String updateDate;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setEmgDate(String emgDate) {
            this.emgDate = emgDate;
        }

        public void setEmgKey(long emgKey) {
            this.emgKey = emgKey;
        }

        public void setGpsEwLng(String gpsEwLng) {
            this.gpsEwLng = gpsEwLng;
        }

        public void setGpsLat(double gpsLat) {
            this.gpsLat = gpsLat;
        }

        public void setGpsLng(double gpsLng) {
            this.gpsLng = gpsLng;
        }

        public void setGpsNsLat(String gpsNsLat) {
            this.gpsNsLat = gpsNsLat;
        }

        public void setImei(long imei) {
            this.imei = imei;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getAddress() {
            return address;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getEmgDate() {
            return emgDate;
        }

        public long getEmgKey() {
            return emgKey;
        }

        public String getGpsEwLng() {
            return gpsEwLng;
        }

        public double getGpsLat() {
            return gpsLat;
        }

        public double getGpsLng() {
            return gpsLng;
        }

        public String getGpsNsLat() {
            return gpsNsLat;
        }

        public long getImei() {
            return imei;
        }

        public int getType() {
            return type;
        }

        public String getUpdateDate() {
            return updateDate;
        }
    }

}
