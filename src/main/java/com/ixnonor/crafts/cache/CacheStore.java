/*
 * Reads and writes saved favorite cards and a cached home JSON payload in the cache database.
 * Callers must construct it, call open to get the writable database, use the other methods, then
 * call close. Before open the database field is null, so each method swallows the resulting
 * exception and returns its fallback. Every operation catches and prints its own exceptions
 * instead of throwing, so failures show up only as empty, false or null results.
 */
package com.ixnonor.crafts.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import com.ixnonor.crafts.adapter.HomeCard;

import org.json.JSONArray;

public class CacheStore {

    private CacheDatabaseHelper helper;
    private SQLiteDatabase database;

    public CacheStore(Context context) {
        helper = new CacheDatabaseHelper(context);
    }

    public void close() {
        helper.close();
    }

    /**
     * Deletes by primary key only, and the card argument is not read. The key goes through
     * sqlEscapeString before it is concatenated into the statement.
     */
    public void removeFavorite(String key, HomeCard card) {
        try {
            database.execSQL("delete from " + CacheDatabaseHelper.favTable + " where key1=" + DatabaseUtils.sqlEscapeString(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveHome(String json, String deeplink) {

        try {
            ContentValues values = new ContentValues();
            values.put("json", json);
            // The deeplink column is the primary key and is always set to the fixed value main, so
            // replace overwrites a single home row and the deeplink argument is not stored.
            values.put("deeplink", "main");
            database.replace(CacheDatabaseHelper.homeTable, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFavorite(String key) {
        try {
            Cursor cursor = database.rawQuery("select key1 from fav where key1=" + DatabaseUtils.sqlEscapeString(key), null);
            cursor.moveToFirst();
            boolean found;
            // Any matching row means the key is a favorite. On a query error the method falls
            // through to false.
            if (cursor.getCount() > 0) {
                found = true;
            } else {
                found = false;
            }
            cursor.close();
            return found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String loadHome() {
        String json = "";
        try {
            Cursor cursor = database.rawQuery("select json from home", null);
            cursor.moveToFirst();
            // With the single main row this reads that row. If the table is empty, moveToLast
            // fails and the empty string is returned.
            if (cursor.moveToLast()) {
                json = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void saveFavorite(String key, HomeCard card) {
        try {
            ContentValues values = new ContentValues();
            values.put("key1", key);
            // Column names do not match the card fields: channelname stores the link and id stores
            // the category, and loadFavorites reads them back from the same positions.
            values.put("channelname", card.getLink());
            values.put("highthumbnail", card.getImageUrl());
            values.put("title", card.getTitle());
            values.put("id", card.getCategory());
            values.put("tags", card.getTags().toString());
            values.put("viewcount", card.getViewsLabel());
            // Because key1 is the primary key, saving the same key again replaces the earlier row
            // rather than adding a duplicate.
            database.replace(CacheDatabaseHelper.favTable, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void open() {
        database = helper.getWritableDatabase();
    }


    /**
     * Returns null, not an empty list, when there are no favorites or the query fails.
     */
    public ArrayList<HomeCard> loadFavorites() {
        Cursor cursor;
        ArrayList<HomeCard> arrayList = null;
        try {
            cursor = database.rawQuery("select key1,channelname,highthumbnail,title,id,tags,viewcount from fav ", null);
            // Rows are walked from the last back to the first with moveToPrevious, so the list
            // comes out in the reverse of the query's row order.
            cursor.moveToLast();
            ArrayList<HomeCard> arr = new ArrayList<>();
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    HomeCard model = new HomeCard();

                    try {
                        model.setLink(cursor.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        model.setImageUrl(cursor.getString(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Summary is filled from column 2, the same thumbnail value used for the
                        // image URL. Label and description below get fixed color strings rather
                        // than stored data.
                        model.setSummary(cursor.getString(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setLabel("#24C6DC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setDescription("#514A9D");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        model.setTitle(cursor.getString(3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        model.setCategory(cursor.getString(4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Tags are reset from an empty array, so the tags column written by
                        // saveFavorite is not read back.
                        model.parseTags(new JSONArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // A null viewcount makes toUpperCase throw. That is caught, so the card is
                        // still added, just without views.
                        model.setViews(cursor.getString(6).toUpperCase());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        arr.add(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cursor.moveToPrevious();
                }
                arrayList = arr;
            }
            cursor.close();
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
