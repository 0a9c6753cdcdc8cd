/*
 * Holds the signed-in user's profile as one flat data object parsed from the server's reply. Most
 * of its values, counts and flags included, are kept as strings, while id, sex, status, states and
 * issendimg are ints. Nested objects carry the VIP flag, a list of authentications and a voice
 * signature. Only societyShortId has a setter, so it is the one field that can change after
 * parsing.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The signed-in user's profile as the server sends it: {code, msg, data}.
 */
public class MinePersonalBean {

    /**
     * Null until parsing sets it; getData() returns it as is, so check it before reading any
     * profile field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Fields keep the server's names; one absent from the reply keeps Java's default, null for
     * strings, lists and nested objects, 0 for ints.
     */
    public static class DataBean {
        /**
         * These ints read 0 when the reply omits them, which can't be told apart from a sent 0.
         */
        private int id;
        private int sex;
        private int status;
        private int states;
        private int issendimg;
        private String nick;
        private String pic;
        /**
         * Kept as text like the other amounts here; any arithmetic needs parsing first and must
         * handle null or non-numeric text.
         */
        private String minimgmoney;
        private String tengxuncode;
        private String societyShortId;
        private String charmvalue;
        private String code;
        private String createtime;
        /**
         * diamonds and jinbi are Strings, not numbers: compare or add them only after parsing, and
         * expect null when absent.
         */
        private String diamonds;
        private String dongtai;
        private String dongtaiall;
        private String endonlinetime;
        private String fansnumall;
        private String giftfunction;
        private String guanzhu;
        private String invitationcode;
        private String jinbi;
        private String loginname;
        private String messagealert;
        private String mi;
        private String nearfunction;
        private String onlinestatus;
        private String shipinstate;
        private String shipinzb;
        private String teenagers;
        private String usercode;
        private String yinpinzb;
        private String address;
        private String xingxiang;
        /**
         * Raw text in whatever format the server sends; nothing here parses or checks it.
         */
        private String birthday;
        private String mysign;
        private String fansnum;
        /**
         * lat and lon are Strings, not doubles: convert them before any distance or map use, and
         * expect null when the profile has none.
         */
        private String lat;
        private String lon;
        private String biaoqianname;
        private String nianshouru;
        private String shengao;
        private String zhiyename;
        private String tizhong;
        private String isguizu;
        private String medal;
        private String guizutime;
        private String nobleid;
        private String headWear;
        private String roomcollectnum;
        private String iswanshan;
        /**
         * Null when the reply has no vipMap object; check it before calling getIsVip().
         */
        private VipMapBean vipMap;
        /**
         * Returned as parsed, not copied, so changes to the list show in this profile; null rather
         * than empty when absent.
         */
        private List<UserAuthDtoListBean> userAuthDtoList;
        /**
         * Null when the reply carries no signatureDto object, so check it before reading the voice
         * URL or seconds.
         */
        private SignatureDtoBean signatureDto;

        public int getId() {
            return id;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public int getStates() {
            return states;
        }

        public int getIssendimg() {
            return issendimg;
        }

        public String getNick() {
            return nick;
        }

        public String getPic() {
            return pic;
        }

        public String getMinimgmoney() {
            return minimgmoney;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public String getSocietyShortId() {
            return societyShortId;
        }

        public String getCharmvalue() {
            return charmvalue;
        }

        public String getCode() {
            return code;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDiamonds() {
            return diamonds;
        }

        public String getDongtai() {
            return dongtai;
        }

        public String getDongtaiall() {
            return dongtaiall;
        }

        public String getEndonlinetime() {
            return endonlinetime;
        }

        public String getFansnumall() {
            return fansnumall;
        }

        public String getGiftfunction() {
            return giftfunction;
        }

        public String getGuanzhu() {
            return guanzhu;
        }

        public String getInvitationcode() {
            return invitationcode;
        }

        public String getJinbi() {
            return jinbi;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getMessagealert() {
            return messagealert;
        }

        public String getMi() {
            return mi;
        }

        public String getNearfunction() {
            return nearfunction;
        }

        public String getOnlinestatus() {
            return onlinestatus;
        }

        public String getShipinstate() {
            return shipinstate;
        }

        public String getShipinzb() {
            return shipinzb;
        }

        public String getTeenagers() {
            return teenagers;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getYinpinzb() {
            return yinpinzb;
        }

        public String getAddress() {
            return address;
        }

        public String getXingxiang() {
            return xingxiang;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMysign() {
            return mysign;
        }

        public String getFansnum() {
            return fansnum;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getBiaoqianname() {
            return biaoqianname;
        }

        public String getNianshouru() {
            return nianshouru;
        }

        public String getShengao() {
            return shengao;
        }

        public String getZhiyename() {
            return zhiyename;
        }

        public String getTizhong() {
            return tizhong;
        }

        public String getIsguizu() {
            return isguizu;
        }

        public String getMedal() {
            return medal;
        }

        public String getGuizutime() {
            return guizutime;
        }

        public String getNobleid() {
            return nobleid;
        }

        public String getHeadWear() {
            return headWear;
        }

        public String getRoomcollectnum() {
            return roomcollectnum;
        }

        public String getIswanshan() {
            return iswanshan;
        }

        public VipMapBean getVipMap() {
            return vipMap;
        }

        public List<UserAuthDtoListBean> getUserAuthDtoList() {
            return userAuthDtoList;
        }

        public SignatureDtoBean getSignatureDto() {
            return signatureDto;
        }

        /**
         * Replaces the value on this parsed object only; nothing here sends it back to the server.
         */
        public void setSocietyShortId(String societyShortId) {
            this.societyShortId = societyShortId;
        }
    }

    /**
     * isVip is kept as a String, not a boolean or int, and is null when absent.
     */
    public static class VipMapBean {

        private String isVip;

        public String getIsVip() {
            return isVip;
        }
    }

    /**
     * One authentication entry: its authNameEn text and an int status, 0 when the reply omits it.
     */
    public static class UserAuthDtoListBean {

        private String authNameEn;
        private int status;

        public String getAuthNameEn() {
            return authNameEn;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * A voice signature: the voiceUrl text and an int seconds, 0 when absent.
     */
    public static class SignatureDtoBean {

        private String voiceUrl;
        private int seconds;

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public int getSeconds() {
            return seconds;
        }
    }
}
