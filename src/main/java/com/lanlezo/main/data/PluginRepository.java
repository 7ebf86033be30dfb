/*
 * Reads every plugin row from the table that suits the current locale and returns them as AppInfo
 * objects. Each loadPlugins call opens the database, builds a new list, closes the cursor,
 * database and helper, and stores the list in the plugins field as well as returning it.
 */
package com.lanlezo.main.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanlezo.main.bean.AppInfo;

import java.util.ArrayList;

public final class PluginRepository {

    private Context context;

    private PluginTableName table;

    private ArrayList plugins;

    protected SharedPreferences preferences;

    public PluginRepository(Context context){
        this.context = context;
        table = new PluginTableName();
        preferences = this.context.getSharedPreferences("com.lanlezo.main_preferences", 0);
    }

    public final  ArrayList loadPlugins() {
        plugins = new ArrayList();
        AppInfoDbHelper helper = new AppInfoDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Selects all columns in the locale's table, sorted by appid; because that column is
        // declared int, SQLite sorts it numerically.
        Cursor c = db.query(table.name, null, null, null, null, null, "appid ASC");
        // An empty table gives an empty list; getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is missing.
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndexOrThrow("id"));
            // getString returns the integer columns as their text form, such as "3".
            String appId = c.getString(c.getColumnIndexOrThrow("appid"));
            String appName = c.getString(c.getColumnIndexOrThrow("appname"));
            String pkgName = c.getString(c.getColumnIndexOrThrow("pkgname"));
            String apkName = c.getString(c.getColumnIndexOrThrow("apkname"));
            AppInfo itemData = new AppInfo();
            itemData.setId(id);
            itemData.setAppId(appId);
            itemData.setAppName(appName);
            itemData.setPkgName(pkgName);
            itemData.setApkName(apkName);
            plugins.add(itemData);
        }
        c.close();
        db.close();
        helper.close();
        return plugins;
    }

}
