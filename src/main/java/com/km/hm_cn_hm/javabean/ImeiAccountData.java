/*
 * Holds a list of account entries tied to a device IMEI, each with a phone, a real name and two
 * int fields, as plain get/set beans that store values unchanged.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class ImeiAccountData {

    /**
     * Null until setList is called; the getter returns the same list, not a copy.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String imei;
        private String phone;
        private String realName;
        /**
         * type and myWear are kept as raw ints and read back unchanged; both are 0 until set.
         */
        private int type;
        private int myWear;

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setMyWear(int myWear) {
            this.myWear = myWear;
        }

        public String getImei() {
            return imei;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealName() {
            return realName;
        }

        public int getType() {
            return type;
        }

        public int getMyWear() {
            return myWear;
        }
    }

}
