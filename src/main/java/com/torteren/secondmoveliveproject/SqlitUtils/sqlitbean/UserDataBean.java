/*
 * Holds the signed-in user's profile as public fields; Gson maps each field by its name to and
 * from JSON, both for the profile response and for the row UserDataBeanDao stores. Only userId has
 * its own column, as the row's unique key; every field, token included, is kept inside the JSON
 * text.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

/** The signed-in user's entity, as the profile response fills it and the database keeps it. */
public class UserDataBean {

    /**
     * Also stored as user_id, so saving a bean with the same id replaces that user's row; it stays
     * 0 when the JSON lacks it.
     */
    public int userId;
    public String token;
    public String nick;
    public String pic;
    public String sex;
    public String tengxuncode;
    public String isVip;
    public String minimgmoney;
    public int states;
    public int status;
    public int issendimg;
    public String charmvalue;
    public String code;
    public String createtime;
    public String diamonds;
    public String dongtai;
    public String dongtaiAll;
    public String endonlinetime;
    public String fansNumAll;
    public String giftFunction;
    public String guanzhu;
    public String invitationcode;
    public String jinbi;
    public String loginname;
    public String messageAlert;
    public String mi;
    public String nearFunction;
    public String onlineStatus;
    public String shipinState;
    public String shipinZb;
    public String teenagers;
    public String usercode;
    public String yinpinZb;
    public String address;
    public String xingxiang;
    public String birthday;
    public String mysign;
    public String fansnum;
    public String lat;
    public String lon;
    public String biaoqianname;
    public String nianshouru;
    public String shengao;
    public String zhiyename;
    public String tizhong;
    public String isguizu;
    public String medal;
    public String guizutime;
    public String nobleid;
    public String headWear;
    public String roomcollectnum;
    public String iswanshan;
}
