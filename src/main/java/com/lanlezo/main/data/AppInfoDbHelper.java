/*
 * Opens the SQLite database "app_info.db" at schema version 1. When the file is first created, it
 * makes two tables with the same columns, plugin_info_cn and plugin_info_en; PluginTableName
 * chooses between them by locale when the tables are read.
 */
package com.lanlezo.main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppInfoDbHelper extends SQLiteOpenHelper {

    PluginTableName table;

    private String createCnTableSql;

    private String createEnTableSql;

    public AppInfoDbHelper(Context context) {
        super(context, "app_info.db", null, 1);
        table = new PluginTableName();
        createCnTableSql = "create table plugin_info_cn"
                + "(id INTEGER PRIMARY KEY"
                + ",appid int"
                + ",appname varchar(50)"
                + ",pkgname varchar(50)"
                + ",apkname varchar(30))";
        createEnTableSql = "create table plugin_info_en"
            + "(id INTEGER PRIMARY KEY"
            + ",appid int"
            + ",appname varchar(50)"
            + ",pkgname varchar(50)"
            + ",apkname varchar(30))";
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, from the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createCnTableSql);
        db.execSQL(createEnTableSql);
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
