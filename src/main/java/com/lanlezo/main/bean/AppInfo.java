/*
 * Plain data holder for one plugin row. PluginRepository fills it from the id, appid, appname,
 * pkgname and apkname columns, and every value is kept as a String even where the column is an
 * int. PluginListAdapter shows appName and derives the icon name from apkName.
 */
package com.lanlezo.main.bean;

public final class AppInfo {

    private String id;
    private String appId;
    private String appName;
    private String apkName;
    private String pkgName;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getApkName() {
        return apkName;
    }

    public final void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

}
