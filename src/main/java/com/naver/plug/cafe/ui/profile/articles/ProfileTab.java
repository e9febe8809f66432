/*
 * Lists the profile article tabs; each type's constant name is sent as it stands, so renaming a
 * constant changes the value the server gets.
 */
package com.naver.plug.cafe.ui.profile.articles;

/**
 * The article tabs of a member's profile.
 */
public class ProfileTab {

    /** Written articles, articles commented on, articles liked; the type name goes to the server. */
    public enum Type {
        WRITE, COMMENT, LIKE;

        public String getTypeName() {
            return name();
        }
    }
}
