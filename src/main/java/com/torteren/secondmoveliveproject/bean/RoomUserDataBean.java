package com.torteren.secondmoveliveproject.bean;

/**
 * A user as a live room sees them, as the server sends it: {code, msg, data}. guanzhuState 1 is
 * followed by the signed-in user, 2 not; isjinyan 1 is chat-muted, 2 not; kickOut 0 can't be
 * kicked; roomrole 2 is the room's owner, 1 an admin, 0 anyone else.
 */
public class RoomUserDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String tengxuncode;
        private String nick;
        private String pic;
        private int guanzhuState;
        private int isjinyan;
        /**
         * Reads 0 when absent, which the class comment reads as cannot be kicked.
         */
        private int kickOut;
        /**
         * Reads 0 when absent, which is the anyone-else role.
         */
        private int roomrole;

        public int getId() {
            return id;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public String getNick() {
            return nick;
        }

        public String getPic() {
            return pic;
        }

        public int getGuanzhuState() {
            return guanzhuState;
        }

        /**
         * Only guanzhuState and isjinyan have setters. The other fields keep what the server sent.
         */
        public void setGuanzhuState(int guanzhuState) {
            this.guanzhuState = guanzhuState;
        }

        public int getIsjinyan() {
            return isjinyan;
        }

        public void setIsjinyan(int isjinyan) {
            this.isjinyan = isjinyan;
        }

        public int getKickOut() {
            return kickOut;
        }

        public int getRoomrole() {
            return roomrole;
        }
    }
}
