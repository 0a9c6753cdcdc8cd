/*
 * Holds one live room's details parsed from the server, read through getters: background and cover
 * images, name, code, online count, notice and lastroomtxcode.
 */
package com.torteren.secondmoveliveproject.bean;

/** A live room's details as the server sends them: {code, msg, data}. */
public class VoiceRoomDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roombeiimg;
        private String pic;
        private String roomname;
        private String roomcode;
        /**
         * A String, not an int: parse it before any arithmetic, and expect null when the reply
         * omits it.
         */
        private String onlinenum;
        private String roomnotice;
        /**
         * An int, so it reads 0 when the reply omits it, which can't be told apart from a sent 0.
         */
        private int lastroomtxcode;

        public String getRoombeiimg() {
            return roombeiimg;
        }

        public String getPic() {
            return pic;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public String getOnlinenum() {
            return onlinenum;
        }

        public String getRoomnotice() {
            return roomnotice;
        }

        public int getLastroomtxcode() {
            return lastroomtxcode;
        }
    }
}
