package com.pelrovo.john_cena.Model;

/**
 * One entry of the left menu: its name and its icon resource.
 */
public class Menu {
    public String name;
    public int image;

    public Menu(String name, int image) {
        this.name = name;
        this.image = image;
    }
}
