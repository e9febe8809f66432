/*
 * Describes one menu by id, name and media kind. The no-argument constructor leaves all three
 * unset, and the type constructor sets only the kind.
 */
package com.naver.plug.cafe.model;

/**
 * A menu (board) of the cafe; the media grid's menu is all images or all videos.
 */
public class Menu {
    public enum Type {IMAGES, VIDEOS}

    private int menuId;
    private String menuName;
    private Type type;

    public Menu() {
    }

    public Menu(Type type) {
        // menuId stays 0 and menuName stays null here.
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
