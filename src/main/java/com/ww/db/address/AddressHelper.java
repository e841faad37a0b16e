/*
 * Opens the prebuilt region database through SQLiteOpenHelper and does no schema work of its own.
 */
package com.ww.db.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 地区库 city.db 的打开助手。库文件由 AddressDao 从 assets/db/city.db 复制到应用的 databases 目录，
 * 这里不建表也不升级；传入的 name 不用，总是打开 "city.db"。
 */
public class AddressHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";

    /**
     * Only factory and version reach the superclass. Since onCreate and onUpgrade are empty, a new
     * or higher version creates or changes no tables.
     */
    public AddressHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
