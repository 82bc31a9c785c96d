/*
 * Holds a list of setting records. Each record has int switches and counts, height and weight as
 * doubles, and three groups of phone-number strings: fmly, sos and fall. Each group has three
 * numbered slots. Every field has a plain getter and setter with no validation, defaults or
 * derived values. Anything that enforces ranges, formats numbers or keeps the groups consistent
 * has to live in the code that fills or reads these records.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class DeviceSettingData {

    /**
     * Stays null until setList is called; getList never builds an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Unset ints read as 0. Nothing limits their range or checks that a switch holds only 0 or
         * 1.
         */
        private int fallDetect;
        private int autoread;
        /**
         * Stored exactly as received; this class applies no unit or scaling.
         */
        private int echoGpsT;
        private int echoPrT;
        private int uStep;
        /**
         * Height and weight are doubles with no unit recorded here, and both read 0.0 when never
         * set.
         */
        private double uHeight;
        private double uWeight;
        /**
         * The name is spelled nonDistrub in the field and in its getter and setter, and it must
         * stay that way wherever the name is used.
         */
        private int nonDistrub;
        /**
         * phoneLimitTime and phoneLimitOnoff are independent fields; nothing here ties one to the
         * other.
         */
        private int phoneLimitTime;
        private int phoneLimitOnoff;
        /**
         * Slots 1 to 3 of each group are unrelated fields. A slot that is never set stays null
         * rather than empty, and nothing checks the number format or duplicates across slots or
         * groups.
         */
        private String fmlyPhoneNo1;
        private String fmlyPhoneNo2;
        private String fmlyPhoneNo3;
        private String sosPhoneNo1;
        private String sosPhoneNo2;
        private String sosPhoneNo3;
        private String fallPhoneNo1;
        private String fallPhoneNo2;
        private String fallPhoneNo3;

        public int getFallDetect() {
            return fallDetect;
        }

        public void setFallDetect(int fallDetect) {
            this.fallDetect = fallDetect;
        }

        public int getAutoread() {
            return autoread;
        }

        public void setAutoread(int autoread) {
            this.autoread = autoread;
        }

        public int getEchoGpsT() {
            return echoGpsT;
        }

        public void setEchoGpsT(int echoGpsT) {
            this.echoGpsT = echoGpsT;
        }

        public int getEchoPrT() {
            return echoPrT;
        }

        public void setEchoPrT(int echoPrT) {
            this.echoPrT = echoPrT;
        }

        /**
         * The getter and setter use a capital U after get and set, so getUStep and setUStep are
         * the accessor names for uStep.
         */
        public int getUStep() {
            return uStep;
        }

        public void setUStep(int uStep) {
            this.uStep = uStep;
        }

        public double getUHeight() {
            return uHeight;
        }

        public void setUHeight(double uHeight) {
            this.uHeight = uHeight;
        }

        public double getUWeight() {
            return uWeight;
        }

        public void setUWeight(double uWeight) {
            this.uWeight = uWeight;
        }

        public int getNonDistrub() {
            return nonDistrub;
        }

        public void setNonDistrub(int nonDistrub) {
            this.nonDistrub = nonDistrub;
        }

        public int getPhoneLimitTime() {
            return phoneLimitTime;
        }

        public void setPhoneLimitTime(int phoneLimitTime) {
            this.phoneLimitTime = phoneLimitTime;
        }

        public int getPhoneLimitOnoff() {
            return phoneLimitOnoff;
        }

        public void setPhoneLimitOnoff(int phoneLimitOnoff) {
            this.phoneLimitOnoff = phoneLimitOnoff;
        }

        public String getFmlyPhoneNo1() {
            return fmlyPhoneNo1;
        }

        public void setFmlyPhoneNo1(String fmlyPhoneNo1) {
            this.fmlyPhoneNo1 = fmlyPhoneNo1;
        }

        public String getFmlyPhoneNo2() {
            return fmlyPhoneNo2;
        }

        public void setFmlyPhoneNo2(String fmlyPhoneNo2) {
            this.fmlyPhoneNo2 = fmlyPhoneNo2;
        }

        public String getFmlyPhoneNo3() {
            return fmlyPhoneNo3;
        }

        public void setFmlyPhoneNo3(String fmlyPhoneNo3) {
            this.fmlyPhoneNo3 = fmlyPhoneNo3;
        }

        public String getSosPhoneNo1() {
            return sosPhoneNo1;
        }

        public void setSosPhoneNo1(String sosPhoneNo1) {
            this.sosPhoneNo1 = sosPhoneNo1;
        }

        public String getSosPhoneNo2() {
            return sosPhoneNo2;
        }

        public void setSosPhoneNo2(String sosPhoneNo2) {
            this.sosPhoneNo2 = sosPhoneNo2;
        }

        public String getSosPhoneNo3() {
            return sosPhoneNo3;
        }

        public void setSosPhoneNo3(String sosPhoneNo3) {
            this.sosPhoneNo3 = sosPhoneNo3;
        }

        public String getFallPhoneNo1() {
            return fallPhoneNo1;
        }

        public void setFallPhoneNo1(String fallPhoneNo1) {
            this.fallPhoneNo1 = fallPhoneNo1;
        }

        public String getFallPhoneNo2() {
            return fallPhoneNo2;
        }

        public void setFallPhoneNo2(String fallPhoneNo2) {
            this.fallPhoneNo2 = fallPhoneNo2;
        }

        public String getFallPhoneNo3() {
            return fallPhoneNo3;
        }

        public void setFallPhoneNo3(String fallPhoneNo3) {
            this.fallPhoneNo3 = fallPhoneNo3;
        }
    }
}
