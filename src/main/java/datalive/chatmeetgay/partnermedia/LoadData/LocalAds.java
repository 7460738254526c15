package datalive.chatmeetgay.partnermedia.LoadData;

/**
 * One promoted app from the partner server's app grid: its name, icon URL and package.
 */
public class LocalAds {
    private String appName;
    private String appIcon;
    private String appPackageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
