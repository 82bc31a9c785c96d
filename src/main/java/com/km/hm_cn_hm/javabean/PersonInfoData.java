/*
 * Holds a list of person records, each a real name, a numeric birthday, an address and a member ID
 * number, as plain get/set beans.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class PersonInfoData {

    /**
     * Null until setList is called, so a reader that iterates getList must expect null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String realName;
        /**
         * Kept as a raw long and returned unchanged; nothing here turns it into a date, and it is
         * 0 until set.
         */
        private long birthday;
        private String address;
        private String memberIdNumber;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMemberIdNumber() {
            return memberIdNumber;
        }

        public void setMemberIdNumber(String memberIdNumber) {
            this.memberIdNumber = memberIdNumber;
        }
    }
}
