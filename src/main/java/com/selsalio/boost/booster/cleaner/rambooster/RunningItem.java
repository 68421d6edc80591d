package com.selsalio.boost.booster.cleaner.rambooster;

import android.graphics.drawable.Drawable;

/**
 * One app in the installed and running lists. size is in KB; installSize is the text that
 * SplashActivity.calculateSize made, such as "5.0 MB".
 */
public class RunningItem {

    private String pak;
    private CharSequence label;
    private String installDir;
    private String installSize;
    private Drawable icon;
    private int size;
    private boolean chk;
    private int pid;

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public String getInstallDir() {
        return installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public void setInstallSize(String installSize) {
        this.installSize = installSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * The install size in KB: "5.0 MB" gives 5120, "2 KB" gives 2 and "300 Bytes" about 0.29. A
     * text that is not a number throws NumberFormatException.
     */
    public double getS() {
        String[] parts = installSize.split(" ");
        double value = Double.parseDouble(parts[0]);
        switch (parts[1]) {
            case "GB":
                return value * 1024 * 1024;
            case "MB":
                return value * 1024;
            case "KB":
                return value;
            default:
                return value / 1024;
        }
    }
}
