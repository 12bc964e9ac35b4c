package com.pelrovo.john_cena.Model;

import java.util.ArrayList;

/**
 * Collects the left menu's entries in the order they are added.
 */
public class MenuModel {
    private ArrayList<Menu> menuList = new ArrayList<>();

    public void addMenuModel(String name, int image) {
        menuList.add(new Menu(name, image));
    }

    public ArrayList<Menu> getMenuList() {
        return menuList;
    }
}
