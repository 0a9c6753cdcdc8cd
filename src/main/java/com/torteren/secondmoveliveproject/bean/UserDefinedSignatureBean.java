package com.torteren.secondmoveliveproject.bean;

/** What a room user's IM self-signature holds, as JSON: charm, head frame, noble id, halo. */
public class UserDefinedSignatureBean {

    private String charmNum;
    private String headWear;
    /**
     * An int here while MinePersonalBean holds nobleid as a String, so convert before comparing
     * the two.
     */
    private int nobleid;
    private String headHalo;

    public String getCharmNum() {
        return charmNum;
    }

    public String getHeadWear() {
        return headWear;
    }

    public int getNobleid() {
        return nobleid;
    }

    public String getHeadHalo() {
        return headHalo;
    }
}
