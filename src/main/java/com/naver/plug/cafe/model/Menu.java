package com.naver.plug.cafe.model;

/** A cafe menu (board): its id and name. */
public class Menu {
    private int menuId;
    private String menuName;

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
