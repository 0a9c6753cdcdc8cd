package com.torteren.secondmoveliveproject.TXKit;

/** The app's IM session data: the signed-in user's avatar, shown on their chat messages. */
public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    /**
     * Set only by setAvatar; null until then.
     */
    private String avatar;

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
