/*
 * Carries a list of ListBean records, each a flat set of fields reached through plain getters and
 * setters with no checks, parsing or derived values. AlarmData only wraps the list, and every
 * value is stored and returned exactly as given, so meaning and validation are left to the code
 * that fills or reads these objects.
 */
package com.km.hm_cn_hm.javabean;

import java.util.List;

public class AlarmData {

    /**
     * Null until setList is called; getList hands back the same list reference that was stored, so
     * changes made through it show in this object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Declared static so instances can be created without an enclosing AlarmData, which is what
     * reflection-based mappers need when they call the no-argument constructor directly.
     */
    public static class ListBean {
        /**
         * Typed Object, like sAmpm, updated and attribute1 to attribute6, so any value type can be
         * stored here; readers must check the runtime type before casting.
         */
        private Object sId;
        private String sImei;
        private String sTeam;
        private String isvalid;
        /**
         * The date and time parts are separate strings with no range or format check, so a month
         * of "13" or an empty hour is kept unchanged and any numeric use needs parsing by the
         * caller.
         */
        private String sYear;
        private String sMon;
        private String sDay;
        private String sHour;
        private String sMin;
        private Object sAmpm;
        private String sType;
        /**
         * A primitive long, so it reads as 0 when never set and a stored 0 cannot be told apart
         * from a missing value.
         */
        private long sUpdatedate;
        private Object updated;
        private Object attribute1;
        private Object attribute2;
        private Object attribute3;
        private Object attribute4;
        private Object attribute5;
        private Object attribute6;
        /**
         * The seven tNHex strings are stored verbatim; nothing here checks their length, their
         * content or which of them are filled.
         */
        private String t1Hex;
        private String t2Hex;
        private String t3Hex;
        private String t4Hex;
        private String t5Hex;
        private String t6Hex;
        private String t7Hex;

        /**
         * Under the JavaBeans Introspector rules the property named by getSId is "SId", not "sId",
         * because a name whose first two letters are capitals keeps its case; the same holds for
         * SImei, STeam and the other s-prefixed accessors.
         */
        public Object getSId() {
            return sId;
        }

        public void setSId(Object sId) {
            this.sId = sId;
        }

        public String getSImei() {
            return sImei;
        }

        public void setSImei(String sImei) {
            this.sImei = sImei;
        }

        public String getSTeam() {
            return sTeam;
        }

        public void setSTeam(String sTeam) {
            this.sTeam = sTeam;
        }

        public String getIsvalid() {
            return isvalid;
        }

        public void setIsvalid(String isvalid) {
            this.isvalid = isvalid;
        }

        public String getSYear() {
            return sYear;
        }

        public void setSYear(String sYear) {
            this.sYear = sYear;
        }

        public String getSMon() {
            return sMon;
        }

        public void setSMon(String sMon) {
            this.sMon = sMon;
        }

        public String getSDay() {
            return sDay;
        }

        public void setSDay(String sDay) {
            this.sDay = sDay;
        }

        public String getSHour() {
            return sHour;
        }

        public void setSHour(String sHour) {
            this.sHour = sHour;
        }

        public String getSMin() {
            return sMin;
        }

        public void setSMin(String sMin) {
            this.sMin = sMin;
        }

        public Object getSAmpm() {
            return sAmpm;
        }

        public void setSAmpm(Object sAmpm) {
            this.sAmpm = sAmpm;
        }

        public String getSType() {
            return sType;
        }

        public void setSType(String sType) {
            this.sType = sType;
        }

        public long getSUpdatedate() {
            return sUpdatedate;
        }

        public void setSUpdatedate(long sUpdatedate) {
            this.sUpdatedate = sUpdatedate;
        }

        public Object getUpdated() {
            return updated;
        }

        public void setUpdated(Object updated) {
            this.updated = updated;
        }

        public Object getAttribute1() {
            return attribute1;
        }

        public void setAttribute1(Object attribute1) {
            this.attribute1 = attribute1;
        }

        public Object getAttribute2() {
            return attribute2;
        }

        public void setAttribute2(Object attribute2) {
            this.attribute2 = attribute2;
        }

        public Object getAttribute3() {
            return attribute3;
        }

        public void setAttribute3(Object attribute3) {
            this.attribute3 = attribute3;
        }

        public Object getAttribute4() {
            return attribute4;
        }

        public void setAttribute4(Object attribute4) {
            this.attribute4 = attribute4;
        }

        public Object getAttribute5() {
            return attribute5;
        }

        public void setAttribute5(Object attribute5) {
            this.attribute5 = attribute5;
        }

        public Object getAttribute6() {
            return attribute6;
        }

        public void setAttribute6(Object attribute6) {
            this.attribute6 = attribute6;
        }

        public String getT1Hex() {
            return t1Hex;
        }

        public void setT1Hex(String t1Hex) {
            this.t1Hex = t1Hex;
        }

        public String getT2Hex() {
            return t2Hex;
        }

        public void setT2Hex(String t2Hex) {
            this.t2Hex = t2Hex;
        }

        public String getT3Hex() {
            return t3Hex;
        }

        public void setT3Hex(String t3Hex) {
            this.t3Hex = t3Hex;
        }

        public String getT4Hex() {
            return t4Hex;
        }

        public void setT4Hex(String t4Hex) {
            this.t4Hex = t4Hex;
        }

        public String getT5Hex() {
            return t5Hex;
        }

        public void setT5Hex(String t5Hex) {
            this.t5Hex = t5Hex;
        }

        public String getT6Hex() {
            return t6Hex;
        }

        public void setT6Hex(String t6Hex) {
            this.t6Hex = t6Hex;
        }

        public String getT7Hex() {
            return t7Hex;
        }

        public void setT7Hex(String t7Hex) {
            this.t7Hex = t7Hex;
        }
    }
}
