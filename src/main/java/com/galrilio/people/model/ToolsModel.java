package com.galrilio.people.model;

/**
 * One tool slot. A slot with strIcon shows that asset image; the others show icon while selected
 * or pressed and un_select_icon otherwise.
 */
public class ToolsModel {
    public String strIcon;
    public int icon;
    public int un_select_icon;
    public boolean isSelect;

    public ToolsModel(String strIcon) {
        this.strIcon = strIcon;
    }

    public ToolsModel(int icon, int un_select_icon) {
        this.icon = icon;
        this.un_select_icon = un_select_icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setUn_select_icon(int un_select_icon) {
        this.un_select_icon = un_select_icon;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
