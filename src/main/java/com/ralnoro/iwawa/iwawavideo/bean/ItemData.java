/*
 * Plain holder for one settings row, filled by the constructor; only the detail text and the
 * switch state change afterwards.
 */
package com.ralnoro.iwawa.iwawavideo.bean;

/**
 * One settings row. The section picks the row's layout and what a click does (SettingsAdapter).
 */
public class ItemData {
    /**
     * Section number that SettingsAdapter uses to pick the row's layout and its click action.
     */
    private int section;
    private String title;
    private String detailed;
    /**
     * Whether the row shows a switch; state holds its on or off value.
     */
    private boolean showSwitch;
    private boolean state;

    public ItemData(int section, String title, String detailed, boolean showSwitch, boolean state) {
        this.section = section;
        this.title = title;
        this.detailed = detailed;
        this.showSwitch = showSwitch;
        this.state = state;
    }

    public int getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
