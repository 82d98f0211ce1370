package com.fenbetor.palmhospital.bean;

/**
 * One cell of the card centre grid, built by the screen itself.
 */
public class CardCenter {
    private int icon;
    private String name;
    private String clickName;
    private String label;
    private boolean canClick;
    private String type; // yb, prepay, jkt, yyjl, jzjl, czjl, ybjjcx, qhkp

    public CardCenter(int icon, String name, String clickName, String label, boolean canClick, String type) {
        this.icon = icon;
        this.name = name;
        this.clickName = clickName;
        this.label = label;
        this.canClick = canClick;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getClickName() {
        return clickName;
    }

    public void setClickName(String clickName) {
        this.clickName = clickName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public String getType() {
        return type;
    }
}
