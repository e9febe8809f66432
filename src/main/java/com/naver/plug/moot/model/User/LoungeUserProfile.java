/*
 * A lounge member profile with getters only and just the default constructor. A new instance holds
 * zero, false or null everywhere until something fills its private fields. Post and Comment use it
 * as their author, and Comment also uses it for a mentioned author.
 */
package com.naver.plug.moot.model.User;

/**
 * A lounge member as shown beside posts: number, name, level with its title, and profile image.
 */
public class LoungeUserProfile {
    private long userNo;
    private String userName;
    private int level;
    private boolean displayLevel;
    private String userTitle;
    private String profileImageUrl;

    public long getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }

    public int getLevel() {
        return level;
    }

    public boolean isDisplayLevel() {
        return displayLevel;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
