/*
 * A process-wide singleton that wraps one SqliteHelper and runs the app's local SQLite reads and
 * writes. It serves tb_item_relations through bulk replace, join query and delete, and the cart
 * table tb_cart through add, merge, count, sample and delete. initDBHelper must run before any
 * other method, because every method dereferences dbHelper. Most tb_cart methods open the writable
 * database and close it before returning. The overloads that take a SQLiteDatabase leave closing
 * to their caller.
 */
package com.ww.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ww.bean.cart.Bottle;
import com.ww.bean.cart.Box;
import com.ww.bean.cart.Brand;
import com.ww.bean.cart.WineBean;
import com.ww.util.Debug;
import com.ww.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 酒单数据库入口
 */
public class DBHelper {
	/**
	 * Holder idiom: the instance is created when getInstance first loads this nested class, and
	 * JVM class initialisation makes that creation happen once.
	 */
	private static class DBHelperInstance{
		private final static DBHelper instance = new DBHelper();
	}
	public static DBHelper getInstance(){
		return DBHelperInstance.instance;
	}
	
	private DBHelper(){}
	/**
	 * Creates the helper only on the first call. Later calls keep the existing helper and ignore
	 * the new context. The method returns this, so it can be chained after getInstance.
	 */
	public DBHelper initDBHelper(Context _context){
		if(dbHelper == null){
			dbHelper = new SqliteHelper(_context,DB_NAME,DB_VERSION);
		}
		return this;
	}

	private SqliteHelper dbHelper;
	
	private static String DB_NAME = "piaoxiang.db";

	private static int DB_VERSION = 2;
	
	public SqliteHelper getSqliteHelperInstance(){
		return dbHelper;
	}

	/**
	 * Closes the database and the helper, then nulls the field. The next use must call
	 * initDBHelper again, or it fails with a NullPointerException.
	 */
	public void close(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.close();
		dbHelper.close();
		dbHelper = null;
	}
	
	/**
	 * A null or empty list returns true without opening the database. Each string is written as
	 * the id column with replace, which inserts or replaces a conflicting row.
	 */
	public boolean insert(List<String> vinfoList){
		if(vinfoList == null || vinfoList.isEmpty()){
			return true;
		}
		boolean result = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Iterator<String> iterator = vinfoList.iterator(); iterator.hasNext();) {
				String vinfo = iterator.next();
				ContentValues cv = new ContentValues();
				cv.put("id", vinfo);
				db.replace("tb_item_relations", null, cv);
			}
			// The transaction is marked successful only after every row is written. An exception
			// skips this line, so endTransaction rolls back all rows and the method returns false.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}finally{
			db.endTransaction();
		}
		return result;
	}

	/**
	 * An empty menu_id drops the where clause, so every joined row is read. The returned list has
	 * one entry per row of the left join.
	 */
	public ArrayList<String> get(String menu_id){
		String where = "";
		String[] args = null;
		if(!Util.isEmpty(menu_id)){
			where = " where r.menu_id = ? ";
			args = new String[] { menu_id };
		}
		ArrayList<String> list = new ArrayList<String>();
		String sql = "select r.*,f.* from tb_item_relations as r left join " +
				"tb_item_relations as f on r.id = f.faved_item_id "+where;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, args);
		if(cur != null){
			while(cur.moveToNext()){
				list.add("");
			}
			cur.close();
		}
		return list;
	}
	/**
	 * String.valueOf turns a null menu_id into the text "null", so null matches only rows whose
	 * menu_id is that text. Exceptions are printed and swallowed.
	 */
	public void delete(String menu_id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete " +
					" from tb_item_relations " +
					"where menu_id = ? ", new Object[] { String.valueOf(menu_id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The table name is concatenated into the SQL text as given, since table names cannot be bound
	 * as arguments.
	 */
	public void clearTableData(String table){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete " +
					" from " + table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 打开数据库，已有同gid的酒时数量加一，否则插入新记录，最后关闭数据库
	 */
	public long addNorl(WineBean wine){
		// Stays -1 when an existing gid has its count raised. For example, a row with count 3
		// becomes 4 and -1 is returned, the same value as when the database is not open.
		long rowId = -1;
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (!wineExist(wine, db)) {
				ContentValues values = generateValues(wine);
				rowId = db.insert("tb_cart", null, values);
			} else {
				String sql = "select * from tb_cart where gid = ?";
				Cursor c = db.rawQuery(sql, new String[] { String.valueOf(wine.getGid()) });
				// wineExist just found at least one row, so the cursor has a first row. If several
				// rows share the gid, only the first is incremented.
				c.moveToFirst();
				int _id = c.getInt(c.getColumnIndexOrThrow("_id"));
				int count = c.getInt(c.getColumnIndexOrThrow("count"));
				count++;
				// Uses the overload that takes the open database, so db stays open until the close
				// below.
				modiCount(_id,count,db);
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			db.close();

		}
		return rowId;
	}

	/**
	 * Inserts without checking gid, so repeated calls create duplicate cart rows. Unlike addNorl,
	 * this returns the insert's row id, or -1 on failure.
	 */
	public long add(WineBean wine) {
		long rowId = -1;
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {

			ContentValues values = generateValues(wine);
			rowId = db.insert("tb_cart", null, values);
			db.close();
		}
		return rowId;
	}

	/**
	 * Runs the caller's open database, reports whether any tb_cart row has this gid, and logs how
	 * many rows matched.
	 */
	private boolean wineExist(WineBean wine,SQLiteDatabase db){
		String sql = "select * from tb_cart where gid = ?";
		boolean ret = false;
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(wine.getGid()) });
		Debug.logError(c.getCount() + "");
		if (c.getCount() != 0) {
			ret = true;
		}
		try {
			c.close();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * With zero ids the database is only opened and closed. Each id is deleted through the private
	 * overload on the same open database before the single close.
	 */
	public void delete(long... ids) {
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			int count = ids.length;
			for (int i = 0; i < count; i++) {
				delete(ids[i], db);
			}
			db.close();
			Debug.logError("delete all");
		}
	}

	private void delete(long id, SQLiteDatabase db) {
		db.delete("tb_cart", "_id = ?", new String[] { "" + id });
	}

	/**
	 * Sets count to an absolute value and does not add to the existing count.
	 */
	public void modiCount(long id, int count) {
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("count", count);
			db.update("tb_cart", values, "_id = ?",
					new String[] { "" + id });
			db.close();
		}
	}


	/**
	 * Does not close db; the caller that opened it owns it, as addNorl does.
	 */
	public void modiCount(long id, int count,SQLiteDatabase db) {
			ContentValues values = new ContentValues();
			values.put("count", count);
		db.update("tb_cart", values, "_id = ?",
				new String[] { "" + id });
	}

	/**
	 * Rows are matched by gid, so every cart row with that gid gets the new catalogue data, while
	 * count, sample and the box/bottle data are untouched.
	 */
	public void updateWineInfo(List<Brand> brands) {
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// One ContentValues is reused; each pass overwrites the same nine keys, so no value
			// from an earlier wine carries over.
			ContentValues values = new ContentValues();
			for (Brand brand : brands) {
				List<WineBean> wineBeans = brand.getWineList();
				for (WineBean wineBean : wineBeans) {
					values.put("gname", wineBean.getWine_name());
					values.put("volume", wineBean.getCapacity());
					values.put("degree", wineBean.getAlcoholic_degree());
					values.put("min_price", wineBean.getMin_price());
					// Integer.valueOf throws NumberFormatException on a non-integer price such as
					// "12.5". No transaction is used, so rows updated before the failure stay
					// updated.
					values.put("making_price", Integer.valueOf(wineBean.getSample_price()));
					values.put("unit", wineBean.getUnit());
					values.put("price", Integer.valueOf(wineBean.getPurchase_price()));
					values.put("cno", wineBean.getCno());
					values.put("cname", wineBean.getCname());
					db.update("tb_cart", values, "gid = ?",
							new String[] { wineBean.getGid() });
				}
			}

			db.close();
		}
	}

	public void modiSample(long id, boolean sample) {
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			// ContentValues binds a boolean as 1 or 0, matching the integer that generateValues
			// writes and that getAllWine compares with 1.
			values.put("sample", sample);
			db.update("tb_cart", values, "_id = ?",
					new String[] { "" + id });
			db.close();
		}
	}

	/**
	 * Returns null if the database is not open, and otherwise a list that is empty when tb_cart
	 * has no rows. Each row is mapped back column by column, mirroring generateValues.
	 */
	public List<WineBean> getAllWine() {
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		List<WineBean> temp = null;
		if (db.isOpen()) {
			temp = new ArrayList<WineBean>();
			Cursor c = db.query("tb_cart", null, null, null, null,
					null, null);
			if (c.getCount() != 0) {
				while (c.moveToNext()) {
					WineBean wine = new WineBean();
					wine.set_id(c.getInt(c
							.getColumnIndexOrThrow("_id")));
					wine.setCount(c.getInt(c
							.getColumnIndexOrThrow("count")));
					wine.setWine_name(c.getString(c
							.getColumnIndexOrThrow("gname")));
					wine.setGid(c.getString(c.getColumnIndexOrThrow("gid")));
					wine.setCapacity(c.getString(c.getColumnIndexOrThrow("volume")));
					wine.setAlcoholic_degree(c.getString(c
							.getColumnIndexOrThrow("degree")));
					wine.setPurchase_price(c.getString(c
							.getColumnIndexOrThrow("price")));

					wine.setMin_price(c.getString(c
							.getColumnIndexOrThrow("min_price")));

					wine.setSample_price(c.getString(c
							.getColumnIndexOrThrow("making_price")));

					// The box and bottle objects are stored as fastjson text and parsed back here
					// into Box and Bottle instances.
					wine.setBox_info(JSON.parseObject( c.getString(c.getColumnIndex("box_info")),Box.class));
					wine.setBottle_info(JSON.parseObject( c.getString(c.getColumnIndex("bottle_info")),Bottle.class));
					wine.setUnit(c.getString(c.getColumnIndexOrThrow("unit")));
					wine.setSample(c.getInt(c.getColumnIndexOrThrow("sample")) == 1);



					wine.setQrCode(c.getString(c.getColumnIndexOrThrow("qrcode")));
					wine.setCname(c.getString(c.getColumnIndexOrThrow("cname")));
					wine.setCno(c.getString(c.getColumnIndexOrThrow("cno")));
					wine.setBox(c.getString(c.getColumnIndexOrThrow("box")));
					wine.setBottle(c.getString(c.getColumnIndexOrThrow("bottle")));
					wine.setType(c.getString(c.getColumnIndexOrThrow("_type")));

					temp.add(wine);
				}
			}
			c.close();
			db.close();
		}
		return temp;
	}

	/**
	 * Builds a full tb_cart row from a cart bean without _id. price and making_price must be
	 * integer strings: "120" is stored as 120, while "12.5" throws NumberFormatException.
	 */
	private ContentValues generateValues(WineBean cart) {
		ContentValues cv = new ContentValues();
		cv.put("gname", cart.getWine_name());
		cv.put("gid", cart.getGid());
		cv.put("volume", cart.getCapacity());
		cv.put("degree", cart.getAlcoholic_degree());
		cv.put("price", Integer.valueOf(cart.getPurchase_price()));
		cv.put("min_price", cart.getMin_price());
		cv.put("making_price", Integer.valueOf(cart.getSample_price()));
		cv.put("bottle",cart.getBottle());
		cv.put("box",cart.getBox());
		cv.put("box_info",JSON.toJSONString(cart.getBox_info()));
		cv.put("bottle_info",JSON.toJSONString(cart.getBottle_info()));



		cv.put("unit", cart.getUnit());
		cv.put("count", cart.getCount());

		cv.put("_type", cart.getType());
		cv.put("sample", cart.isSample() ? 1 : 0);
		cv.put("qrcode", cart.getQrCode());
		cv.put("cno", cart.getCno());
		cv.put("cname", cart.getCname());
		return cv;
	}

}
