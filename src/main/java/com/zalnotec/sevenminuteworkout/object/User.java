package com.zalnotec.sevenminuteworkout.object;

/**
 * A promoted app as stored under app4: filled field by field from keys of the same names.
 */
public class User {
    private String name;
    private String des;
    private String image;
    private String screen;
    private String link;
    private String pack;
    private Integer number;

    public User() {
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getImage() {
        return image;
    }

    public String getScreen() {
        return screen;
    }

    public String getLink() {
        return link;
    }

    public String getPack() {
        return pack;
    }

    public Integer getNumber() {
        return number;
    }
}
