/*
 * Builds and carries one chat message for a live room. The outer class has no members and only
 * groups MessageDataBean, whose fields become the sent JSON. The factory of() fills every field
 * but maiId from a UserDataBean and the given IM id, type and text; maiId is set only through its
 * setter. Ids and sex are held as Strings, so values taken from the user record are turned into
 * text.
 */
package com.torteren.secondmoveliveproject.bean;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;

/** A live room's chat message, sent to the room as Gson JSON of {@link MessageDataBean}. */
public class RoomMessageDataBean {

    public static class MessageDataBean {
        private String message;
        private String pic;
        private String userid;
        private int messageType;
        private String name;
        private String TXuserId;
        private String maiId;
        private String sex;

        /** A message of user's, sent as IM user txUserId, of type and text message. */
        public static MessageDataBean of(UserDataBean user, String txUserId, int type, String message) {
            // Filled through setters; maiId is never set here, so it stays null unless a caller
            // sets it later.
            MessageDataBean bean = new MessageDataBean();
            // Set as given, so a null message stays null, unlike the fields below.
            bean.setMessage(message);
            // Concatenating with an empty string turns each value into its text form, so a null
            // pic, nick or txUserId becomes the four-letter text null rather than a null field,
            // and a number such as 42 becomes "42".
            bean.setPic("" + user.pic);
            bean.setUserid("" + user.userId);
            bean.setMessageType(type);
            bean.setName("" + user.nick);
            bean.setTXuserId("" + txUserId);
            bean.setSex("" + user.sex);
            return bean;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTXuserId() {
            return TXuserId;
        }

        public void setTXuserId(String TXuserId) {
            this.TXuserId = TXuserId;
        }

        public String getMaiId() {
            return maiId;
        }

        public void setMaiId(String maiId) {
            this.maiId = maiId;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
