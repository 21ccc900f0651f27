/*
 * Stores saved account names and passwords in a single SQLite table in the app's files directory
 * and hands them back as ShipUserBean lists. One shared instance holds the database handle, and
 * every public operation follows the same pattern: openDb, work, closeDb. selectNameData needs an
 * open handle, so it is only called between those steps. insertData keeps a name unique by
 * deleting any existing row before inserting, and getAllUser reverses the rows it reads so later
 * stored entries come first.
 */
package com.telvavio.ship.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telvavio.ship.sdk.bean.ShipUserBean;
import com.telvavio.ship.sdk.utils.ShipLogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ShipDbUtils {
    private final String DbName = "/ShipUser.db";
    private final String tableName = "shipUSER";

    private String dbPathName;
    private SQLiteDatabase db;
    /**
     * Created lazily by getInstance; every caller shares this object and its db handle.
     */
    private static ShipDbUtils dbUtils = null;

    public ShipDbUtils() {

    }

    public static ShipDbUtils getInstance() {
        if (dbUtils == null) {
            dbUtils = new ShipDbUtils();
        }
        return dbUtils;
    }

    /**
     * 创建数据库
     */
    public void createDb(Context context) {
        try {
            // Builds the full path from the app's files directory plus "/ShipUser.db", the same
            // path openDb uses.
            dbPathName = context.getFilesDir().getPath() + DbName;
            db = SQLiteDatabase.openOrCreateDatabase(dbPathName, null);
            // The username column has no UNIQUE constraint, so at most one row per name holds only
            // because insertData deletes before inserting.
            db.execSQL("create table if not exists " + tableName + "(id integer primary key autoincrement," +
                    "username text(50) ,password text(50))");
            ShipLogUtil.i("--Main--", "=========== createDataTable OK!===========" + dbPathName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询本地保存的所有账号（逆序返回）
     */
    public ArrayList<ShipUserBean> getAllUser(Context context) {
        try {
            openDb(context);
            ArrayList<ShipUserBean> mList = new ArrayList<>();
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            //指针移动至下一个
            while (cursor.moveToNext()) {
                ShipUserBean bean = new ShipUserBean();
                //获取对应列标的索引
                String name = cursor.getString(cursor.getColumnIndex("username"));
                String pwd = cursor.getString(cursor.getColumnIndex("password"));
                bean.setUserName(name);
                bean.setPwd(pwd);

                mList.add(bean);
                ShipLogUtil.i("--Main--", "===========getAllUser===========" + name);
            }
            cursor.close();
            closeDb();
            // The query has no ORDER BY, so the result follows the order SQLite yields; when that
            // follows the autoincrement id, rows saved last, including re-inserted names, appear
            // first.
            Collections.reverse(mList);    //逆序
            return mList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除数据
     */
    public void delData(Context context, String name) {
        try {
            String whereClause = "username = ?";// 删除条件
            String[] whereArgs = {name};// 删除条件
            openDb(context);
            // Deletes only when the name is found, so an unknown name just opens and closes the
            // database.
            if (selectNameData(name)) {
                int deletedRows = db.delete(tableName, whereClause, whereArgs);
                ShipLogUtil.i("--Main--", "===========删除了===========" + deletedRows + "--" + name);
            }
            closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入数据，账号已存在时先删除再插入
     */
    public void insertData(Context context, String name, String pwd) {
        try {
            openDb(context);
            if (!selectNameData(name)) {
                ContentValues values = new ContentValues();
                values.put("username", name);
                values.put("password", pwd);
                db.insert(tableName, null, values);
                ShipLogUtil.i("--Main--", "===========insertData===========" + name);
            } else {
                String whereClause = "username = ?";// 删除条件
                String[] whereArgs = {name};// 删除条件
                int deletedRows = db.delete(tableName, whereClause, whereArgs);
                ShipLogUtil.i("--Main--", "===========删除了===========" + deletedRows + "--" + name);

                ContentValues values = new ContentValues();
                values.put("username", name);
                values.put("password", pwd);
                db.insert(tableName, null, values);
                ShipLogUtil.i("--Main--", "===========insertData存在账号，插入更新===========" + name);
            }
            closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does not open the database itself, so the caller must call openDb first. It returns true
     * when at least one row matches, and false both when none does and when the query throws, for
     * example on a closed handle.
     */
    public boolean selectNameData(String name) {
        try {
            String[] columns = null;
            String selection = "username = ?";  // select的where查询条件
            String[] selectionArgs = {name};   //select的where查询参数
            try (Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null)) {
                return cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 打开数据库
     */
    public void openDb(Context context) {
        try {
            // Reuses a handle that is still open and reopens one that closeDb has closed; the path
            // is rebuilt each time from the given context.
            if (db == null || !db.isOpen()) {
                dbPathName = context.getFilesDir().getPath() + DbName;
                db = SQLiteDatabase.openOrCreateDatabase(dbPathName, null);
                ShipLogUtil.i("--Main--", "===========openDb===========");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDb() {
        try {
            // Closes the handle but keeps the reference, so the next openDb sees isOpen false and
            // opens a new one.
            if (db != null) {
                db.close();
                ShipLogUtil.i("--Main--", "===========closeDb===========");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
