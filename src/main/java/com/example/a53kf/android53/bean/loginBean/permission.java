/*
 * Holds a two-level value: an int status plus a nested MsgBean that carries a flat set of String
 * fields, each reached only through its own getter and setter. Neither class declares a
 * constructor, validation or parsing, so a new instance has status 0 and every reference null
 * until a setter runs, and callers must interpret the strings themselves. No field is linked to
 * any other, so values can be set and read independently and in any order.
 */
package com.example.a53kf.android53.bean.loginBean;

/**
 * The presence of msg is not tied to any status value, so msg may be null whatever status holds,
 * and a set msg does not imply any particular status.
 */
public class permission {

    /**
     * Primitive int, so an unset status reads as 0 rather than null; the value alone cannot tell
     * "never set" apart from "set to 0".
     */
    private int status;
    /**
     * Null until setMsg is called, so any caller chaining getMsg() into a MsgBean getter must
     * check for null first or risk a NullPointerException.
     */
    private MsgBean msg;

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, negative values and zero included; no range is enforced.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Stores the given reference as is, null included; because the object is shared rather than
     * copied, later changes made through that MsgBean's setters are visible through getMsg.
     */
    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be built with new permission.MsgBean() without an enclosing
     * permission instance and then attached through setMsg.
     */
    public static class MsgBean {

        /**
         * Every field below is a String with no initializer, so each reads null until set; an
         * empty string and null are distinct values here, and the class treats neither specially.
         */
        private String ltjlxz;
        private String ycltnr;
        private String ycdhhm;
        private String xsscltjl;
        private String sjtj;
        private String zdscgz;
        private String ckqbthjl;
        private String ckqbly;
        private String dlwztj;
        private String fwtj;
        private String dhzttj;
        private String kfjxtj;
        private String xgcjhydj;
        private String hmdgl;
        private String kfrz;
        private String czjl;
        private String fkfk;
        private String sjfxxz;
        private String znjqrgl;
        private String zskgl;
        private String hygz;
        private String dmp;
        private String ltjlghpf;
        private String dhzj;
        private String fkmp;
        /**
         * A name ending in _area sits beside a field with the same stem (ssjk here), but the two
         * are separate fields with separate accessors; setting one never changes the other.
         */
        private String ssjk_area;
        private String jzzskfjd;
        private String ssjk;
        private String fgszgl;
        private String lyjlgl;
        private String ltjlsc;
        private String zxltj;
        private String qkh;
        private String jzfkmp;
        private String ggfx;
        private String ltjlgl;
        private String kfrz_area;
        private String ssfk;
        private String fwltj;
        private String czjl_area;
        private String ltjlsc_area;
        private String kfjxtj_area;
        private String qkhgz;
        private String yqdh;
        private String xsfwly;
        private String xsfkszdq;
        private String gjcxs;
        private String kfjk_area;
        private String lytj;
        private String wzfkck;
        private String kfjk;
        private String ltjlgl_area;
        private String ltjldhgl;
        private String jbszgl;
        private String kfdycdhhm;
        private String fkglzs;
        private String gmcc;
        private String kfsjtj;
        private String gjgngl;
        private String etel;
        private String nbdh;
        private String qzdh;
        private String fkzz;
        private String yxlk;

        /**
         * Accessors appear in a different order from the field declarations, which has no effect;
         * each getter returns the stored reference directly and each setter overwrites it without
         * checks, so a second set simply replaces the first.
         */
        public String getGjcxs() {
            return gjcxs;
        }

        public void setGjcxs(String gjcxs) {
            this.gjcxs = gjcxs;
        }

        public String getHmdgl() {
            return hmdgl;
        }

        public void setHmdgl(String hmdgl) {
            this.hmdgl = hmdgl;
        }

        public String getJzfkmp() {
            return jzfkmp;
        }

        public void setJzfkmp(String jzfkmp) {
            this.jzfkmp = jzfkmp;
        }

        public String getSsfk() {
            return ssfk;
        }

        public void setSsfk(String ssfk) {
            this.ssfk = ssfk;
        }

        public String getDmp() {
            return dmp;
        }

        public void setDmp(String dmp) {
            this.dmp = dmp;
        }

        public String getLtjlgl() {
            return ltjlgl;
        }

        public void setLtjlgl(String ltjlgl) {
            this.ltjlgl = ltjlgl;
        }

        /**
         * Independent of getLtjlgl, so a caller that needs both values must read both; a null here
         * says nothing about the other field.
         */
        public String getLtjlgl_area() {
            return ltjlgl_area;
        }

        public void setLtjlgl_area(String ltjlgl_area) {
            this.ltjlgl_area = ltjlgl_area;
        }

        public String getLtjlsc() {
            return ltjlsc;
        }

        public void setLtjlsc(String ltjlsc) {
            this.ltjlsc = ltjlsc;
        }

        public String getLtjlsc_area() {
            return ltjlsc_area;
        }

        public void setLtjlsc_area(String ltjlsc_area) {
            this.ltjlsc_area = ltjlsc_area;
        }

        public String getLtjlxz() {
            return ltjlxz;
        }

        public void setLtjlxz(String ltjlxz) {
            this.ltjlxz = ltjlxz;
        }

        public String getLtjlghpf() {
            return ltjlghpf;
        }

        public void setLtjlghpf(String ltjlghpf) {
            this.ltjlghpf = ltjlghpf;
        }

        public String getLtjldhgl() {
            return ltjldhgl;
        }

        public void setLtjldhgl(String ltjldhgl) {
            this.ltjldhgl = ltjldhgl;
        }

        public String getYcdhhm() {
            return ycdhhm;
        }

        public void setYcdhhm(String ycdhhm) {
            this.ycdhhm = ycdhhm;
        }

        public String getYcltnr() {
            return ycltnr;
        }

        public void setYcltnr(String ycltnr) {
            this.ycltnr = ycltnr;
        }

        public String getXsscltjl() {
            return xsscltjl;
        }

        public void setXsscltjl(String xsscltjl) {
            this.xsscltjl = xsscltjl;
        }

        public String getCkqbthjl() {
            return ckqbthjl;
        }

        public void setCkqbthjl(String ckqbthjl) {
            this.ckqbthjl = ckqbthjl;
        }

        public String getCkqbly() {
            return ckqbly;
        }

        public void setCkqbly(String ckqbly) {
            this.ckqbly = ckqbly;
        }

        public String getSjtj() {
            return sjtj;
        }

        public void setSjtj(String sjtj) {
            this.sjtj = sjtj;
        }

        public String getLytj() {
            return lytj;
        }

        public void setLytj(String lytj) {
            this.lytj = lytj;
        }

        public String getFwtj() {
            return fwtj;
        }

        public void setFwtj(String fwtj) {
            this.fwtj = fwtj;
        }

        public String getDlwztj() {
            return dlwztj;
        }

        public void setDlwztj(String dlwztj) {
            this.dlwztj = dlwztj;
        }

        public String getDhzttj() {
            return dhzttj;
        }

        public void setDhzttj(String dhzttj) {
            this.dhzttj = dhzttj;
        }

        public String getKfjxtj() {
            return kfjxtj;
        }

        public void setKfjxtj(String kfjxtj) {
            this.kfjxtj = kfjxtj;
        }

        /**
         * Read separately from getKfjxtj, like every other _area accessor in this class.
         */
        public String getKfjxtj_area() {
            return kfjxtj_area;
        }

        public void setKfjxtj_area(String kfjxtj_area) {
            this.kfjxtj_area = kfjxtj_area;
        }

        public String getSjfxxz() {
            return sjfxxz;
        }

        public void setSjfxxz(String sjfxxz) {
            this.sjfxxz = sjfxxz;
        }

        public String getGgfx() {
            return ggfx;
        }

        public void setGgfx(String ggfx) {
            this.ggfx = ggfx;
        }

        public String getZnjqrgl() {
            return znjqrgl;
        }

        public void setZnjqrgl(String znjqrgl) {
            this.znjqrgl = znjqrgl;
        }

        public String getZskgl() {
            return zskgl;
        }

        public void setZskgl(String zskgl) {
            this.zskgl = zskgl;
        }

        public String getFkfk() {
            return fkfk;
        }

        public void setFkfk(String fkfk) {
            this.fkfk = fkfk;
        }

        public String getFgszgl() {
            return fgszgl;
        }

        public void setFgszgl(String fgszgl) {
            this.fgszgl = fgszgl;
        }

        public String getJbszgl() {
            return jbszgl;
        }

        public void setJbszgl(String jbszgl) {
            this.jbszgl = jbszgl;
        }

        public String getKfrz() {
            return kfrz;
        }

        public void setKfrz(String kfrz) {
            this.kfrz = kfrz;
        }

        public String getKfrz_area() {
            return kfrz_area;
        }

        public void setKfrz_area(String kfrz_area) {
            this.kfrz_area = kfrz_area;
        }

        public String getCzjl() {
            return czjl;
        }

        public void setCzjl(String czjl) {
            this.czjl = czjl;
        }

        public String getCzjl_area() {
            return czjl_area;
        }

        public void setCzjl_area(String czjl_area) {
            this.czjl_area = czjl_area;
        }

        public String getSsjk() {
            return ssjk;
        }

        public void setSsjk(String ssjk) {
            this.ssjk = ssjk;
        }

        /**
         * Paired by name only with getSsjk; both may be null, both set, or just one.
         */
        public String getSsjk_area() {
            return ssjk_area;
        }

        public void setSsjk_area(String ssjk_area) {
            this.ssjk_area = ssjk_area;
        }

        public String getXsfwly() {
            return xsfwly;
        }

        public void setXsfwly(String xsfwly) {
            this.xsfwly = xsfwly;
        }

        public String getXsfkszdq() {
            return xsfkszdq;
        }

        public void setXsfkszdq(String xsfkszdq) {
            this.xsfkszdq = xsfkszdq;
        }

        public String getWzfkck() {
            return wzfkck;
        }

        public void setWzfkck(String wzfkck) {
            this.wzfkck = wzfkck;
        }

        public String getYqdh() {
            return yqdh;
        }

        public void setYqdh(String yqdh) {
            this.yqdh = yqdh;
        }

        public String getQzdh() {
            return qzdh;
        }

        public void setQzdh(String qzdh) {
            this.qzdh = qzdh;
        }

        public String getFkzz() {
            return fkzz;
        }

        public void setFkzz(String fkzz) {
            this.fkzz = fkzz;
        }

        public String getYxlk() {
            return yxlk;
        }

        public void setYxlk(String yxlk) {
            this.yxlk = yxlk;
        }

        public String getDhzj() {
            return dhzj;
        }

        public void setDhzj(String dhzj) {
            this.dhzj = dhzj;
        }

        public String getJzzskfjd() {
            return jzzskfjd;
        }

        public void setJzzskfjd(String jzzskfjd) {
            this.jzzskfjd = jzzskfjd;
        }

        public String getKfjk() {
            return kfjk;
        }

        public void setKfjk(String kfjk) {
            this.kfjk = kfjk;
        }

        /**
         * Like the other _area getters, this returns whatever was last stored, with no fallback to
         * the kfjk value.
         */
        public String getKfjk_area() {
            return kfjk_area;
        }

        public void setKfjk_area(String kfjk_area) {
            this.kfjk_area = kfjk_area;
        }

        public String getKfdycdhhm() {
            return kfdycdhhm;
        }

        public void setKfdycdhhm(String kfdycdhhm) {
            this.kfdycdhhm = kfdycdhhm;
        }

        public String getFkmp() {
            return fkmp;
        }

        public void setFkmp(String fkmp) {
            this.fkmp = fkmp;
        }

        public String getFkglzs() {
            return fkglzs;
        }

        public void setFkglzs(String fkglzs) {
            this.fkglzs = fkglzs;
        }

        public String getGmcc() {
            return gmcc;
        }

        public void setGmcc(String gmcc) {
            this.gmcc = gmcc;
        }

        public String getHygz() {
            return hygz;
        }

        public void setHygz(String hygz) {
            this.hygz = hygz;
        }

        public String getZdscgz() {
            return zdscgz;
        }

        public void setZdscgz(String zdscgz) {
            this.zdscgz = zdscgz;
        }

        public String getQkh() {
            return qkh;
        }

        public void setQkh(String qkh) {
            this.qkh = qkh;
        }

        public String getQkhgz() {
            return qkhgz;
        }

        public void setQkhgz(String qkhgz) {
            this.qkhgz = qkhgz;
        }

        public String getXgcjhydj() {
            return xgcjhydj;
        }

        public void setXgcjhydj(String xgcjhydj) {
            this.xgcjhydj = xgcjhydj;
        }

        public String getZxltj() {
            return zxltj;
        }

        /**
         * The blank line before the closing brace in this and the following setters carries no
         * meaning; the assignment is the only effect.
         */
        public void setZxltj(String zxltj) {
            this.zxltj = zxltj;

        }

        public String getFwltj() {
            return fwltj;
        }

        public void setFwltj(String fwltj) {
            this.fwltj = fwltj;

        }

        public String getKfsjtj() {
            return kfsjtj;
        }

        public void setKfsjtj(String kfsjtj) {
            this.kfsjtj = kfsjtj;

        }

        public String getGjgngl() {
            return gjgngl;
        }

        public void setGjgngl(String gjgngl) {
            this.gjgngl = gjgngl;

        }

        public String getLyjlgl() {
            return lyjlgl;
        }

        public void setLyjlgl(String lyjlgl) {
            this.lyjlgl = lyjlgl;

        }

        public String getNbdh() {
            return nbdh;
        }

        public void setNbdh(String nbdh) {
            this.nbdh = nbdh;

        }

        public String getEtel() {
            return etel;
        }

        /**
         * Like every setter here, this returns void, so calls cannot be chained; each value must
         * be set in its own statement.
         */
        public void setEtel(String etel) {
            this.etel = etel;

        }
    }
}
