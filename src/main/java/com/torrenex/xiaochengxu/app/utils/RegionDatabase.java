/*
 * Reads province, city and county lists from a SQLite database that ships as the raw resource
 * nation. open copies that resource into the app's database path when no copy exists yet, then
 * opens the file, and the list methods query that handle. open must therefore run before any list
 * method, and close after the last one. Each query maps rows to entity objects, and the city and
 * county lists take their parent id from the argument rather than from the row.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.City;
import com.torrenex.xiaochengxu.app.entity.County;
import com.torrenex.xiaochengxu.app.entity.Province;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据库操作帮助类
 */
public class RegionDatabase {

    public final static String DB_NAME = "nation.db";

    private Context context;
    /**
     * Null before open, and still null after open if the copy threw an IOException, in which case
     * the list methods and close throw NullPointerException.
     */
    private SQLiteDatabase database;

    /**
     * Size in bytes of the copy buffer; each read moves at most this many bytes.
     */
    private final int bufferSize = 400000;

    public RegionDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        database = openDatabase("/" + DB_NAME);
    }

    /**
     * 获取数据库，如果不存在，就创建数据库文件
     */
    private SQLiteDatabase openDatabase(String dbFile) {
        try {
            File file = context.getDatabasePath(DB_NAME);
            // The copy runs only when no file exists, so a database already on disk is reused as
            // it is, without being compared to the resource.
            if (!file.exists()) {
                // The databases directory may not exist yet on a fresh install, and
                // FileOutputStream does not create parent directories.
                file.getParentFile().mkdirs();
                //加载库文件流
                InputStream is = context.getResources()
                        .openRawResource(R.raw.nation);
                FileOutputStream fos = new FileOutputStream(file.toString());
                //创建库
                byte[] buffer = new byte[bufferSize];
                int count = 0;
                try {
                    // Copies in chunks of up to bufferSize bytes until read returns -1 at the end
                    // of the stream.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    // The finally block closes both streams even when a read or write throws; that
                    // exception then reaches the catch blocks below.
                    fos.close();
                    is.close();
                }
            }

            // With a null cursor factory this opens the copied file for reading and writing.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    file.toString(), null);

            return db;
        } catch (FileNotFoundException e) {
            Log.e("Database", "FileInfo not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
            // A partly copied file is removed, so the next open copies it again.
            context.getDatabasePath(DB_NAME).delete();
        }
        return null;
    }

    public void close() {
        database.close();
    }

    /**
     * 获取省列表
     */
    public List<Province> listProvinces() {
        List<Province> provinces = new ArrayList<Province>();
        // Returns every row of the provinces table in cursor order; an empty table gives an empty
        // list.
        Cursor cursor = database.rawQuery("SELECT * FROM provinces", null);

        while (cursor.moveToNext()) {
            Province province = new Province();
            province.setProvinceName(cursor.getString(cursor
                    .getColumnIndex("province")));
            province.setProvinceId(cursor.getString(cursor
                    .getColumnIndex("privinceId")));
            provinces.add(province);
        }
        cursor.close();
        return provinces;
    }

    /**
     * 获取城市列表
     */
    public List<City> listCities(String provinceId) {
        List<City> cities = new ArrayList<City>();
        // The id is bound through the selection arguments rather than concatenated into the SQL,
        // so quotes in it need no escaping.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM citys WHERE provincesId == ?",
                new String[]{provinceId});

        while (cursor.moveToNext()) {
            City city = new City();
            city.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
            city.setProvinceId(provinceId);
            city.setCityId(cursor.getString(cursor.getColumnIndex("cityId")));
            cities.add(city);
        }
        cursor.close();
        return cities;
    }

    /**
     * 获取区/县列表
     */
    public List<County> listCounties(String cityId) {
        List<County> countyList = new ArrayList<County>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM countys WHERE cityId == ?",
                new String[]{cityId});
        while (cursor.moveToNext()) {
            County county = new County();
            county.setCountyName(cursor.getString(cursor.getColumnIndex("countyName")));
            county.setCityId(cityId);
            // Counties carry only a name and the city id; no county id is read.
            countyList.add(county);
        }
        cursor.close();
        return countyList;
    }
}
