/*
 * Creates and versions a local SQLite cache of five tables, and exposes the favorites and home
 * table names as static fields for the store class. On any version change it throws all cached
 * data away and rebuilds the schema.
 */
package com.ixnonor.crafts.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public static String favTable = "fav";
    public static String homeTable = "home";


    public CacheDatabaseHelper(Context context) {

        // Raising the version number passed here is what makes SQLiteOpenHelper call onUpgrade on
        // existing installs.
        super(context, "ckbkCLEARABLES.db", null, 22);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE `gridcounts` (`dbname` text primary key,`name` text,`recipecount` integer,`followingcount` integer)");
        db.execSQL("CREATE TABLE `pushdata` (`message` text primary key,`deeplink` text)");
        db.execSQL("CREATE TABLE `home` (`json` text ,`deeplink` text primary key)");
        db.execSQL("CREATE TABLE `following` (`dbname` text primary key,`name` text)");
        db.execSQL("CREATE TABLE `fav` (`key1` text primary key,`channelname` text,`highthumbnail` text,`title` text,`id` text,`tags` text,`viewcount` text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops all five tables whatever the old and new versions are, so all cached
        // rows are lost.
        db.execSQL("DROP TABLE IF EXISTS `gridcounts`");
        db.execSQL("DROP TABLE IF EXISTS `following`");
        db.execSQL("DROP TABLE IF EXISTS `pushdata`");
        db.execSQL("DROP TABLE IF EXISTS `home`");
        db.execSQL("DROP TABLE IF EXISTS `fav`");
        onCreate(db);
    }

}
