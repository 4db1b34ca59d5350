/*
 * Opens NameCardHolder.db at version 1 and creates its single name-card table when the file is
 * first made.
 */
package com.vellazo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NameCardHolderSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "NameCardHolder.db";
    private static final int DB_VERSION = 1;
    /**
     * onCreate runs only when the database file is first created, so editing this statement
     * doesn't change an existing install; that needs a higher DB_VERSION and handling in
     * onUpgrade.
     */
    String sqlStr="create table NameCardHolder (id integer primary key autoincrement,username varchar(20),kzProFe varchar(20),kzFygieneFirm varchar(30),image varchar(50))";

    public NameCardHolderSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    //创建表
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(sqlStr);//执行SQL语句
    }

    //版本更新
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
