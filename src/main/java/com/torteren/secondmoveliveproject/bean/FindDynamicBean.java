package com.torteren.secondmoveliveproject.bean;

/**
 * A post on the circle discovery page: poster, text, its circle (id in lon, name, isJoin 2 when
 * the signed-in user is a member), likes (dzstate 1 liked, 2 not) and comments.
 */
public class FindDynamicBean {
    public int id;
    public int userId;
    public String nick;
    public String pic;
    public String content;
    public String medal;
    public String toushi;
    public int isBeckoning;
    public int lon;
    public String minGroupName;
    public int isJoin;
    public int dzstate;
    public int givenum;
    public int commentnum;
}
