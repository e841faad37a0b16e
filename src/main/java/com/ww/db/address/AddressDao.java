/*
 * Copies a bundled SQLite city database from the assets into the app's databases folder the first
 * time the class is built, then answers three lookups against its tb_city table. Provinces are the
 * level-1 rows, cities are the level-2 rows whose code starts with a province code, and areas are
 * the level-3 rows whose code starts with a city code. Each lookup gets a readable database from
 * addressHelper, maps the code and name columns to AddressBase, then closes the cursor and the
 * database, so every call opens it again.
 */
package com.ww.db.address;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ww.bean.address.AddressBase;
import com.ww.util.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 收获地址dao层，读取本地数据库
 * 
 */
public class AddressDao {
	private Context mContext;
	private AddressHelper addressHelper = null;
	/**
	 * 保存数据库地址与名字
	 */
	private String path;
	private String province_table = "tb_city";

	public AddressDao(Context context) {
		this.mContext = context;
		// Derived from the parent of the files directory: if getFilesDir() is /x/files, path
		// becomes /x/databases/city.db.
		path = context.getFilesDir().getParent() + File.separator
				+ "databases" + File.separator + "city.db";
		File file = new File(path);
		// The copy runs only when the file is missing, so an existing copy is never replaced by a
		// newer asset.
		if (!file.exists()) {
			// 从assets中导入数据库
			transferDataBase();
		}
		addressHelper = new AddressHelper(context, null, null, 1);
	}

	/**
	 * 从asstes 下面的db文件 导入到本地系统目录
	 * 
	 */
	private void transferDataBase() throws RuntimeException {
		AssetManager am = mContext.getAssets();
		Debug.logError(path);
		InputStream is = null;
		FileOutputStream fos = null;
		File file = new File(path);
		try {
			is = am.open("db" + File.separator + "city.db"); // 打开源
			// The databases folder may not exist yet on a fresh install, and FileOutputStream
			// cannot create it.
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int hasread = 0;
			// Copies in 1024-byte chunks until read returns -1, writing only hasread bytes so the
			// last short chunk is not padded.
			while ((hasread = is.read(buffer)) != -1) {
				fos.write(buffer, 0, hasread);
			}
			fos.flush();
			return;
		} catch (IOException e) {
			// A partial copy is removed, so the next construction imports the database again.
			file.delete();
			e.printStackTrace();
			// Rethrown unchecked, so the constructor itself fails instead of leaving a DAO with no
			// database.
			throw new RuntimeException("导入数据库错误");
		} finally {
			// Both streams are closed even after a failure; an error while closing is only
			// printed, not rethrown.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 从数据库中 获取省份
	 */
	public List<AddressBase> getProvinces() {

		SQLiteDatabase db = addressHelper.getReadableDatabase();
		Cursor cursor = null;
		List<AddressBase> addressBaseList = null;
		// When the database is not open the method returns null, not an empty list, so callers
		// must check for null.
		if (db.isOpen()) {
			// The id column is also exposed under the alias _id; only code and name are read
			// below.
			String sql = "select id as _id, * from " + province_table
					+ " where level = 1";
			cursor = db.rawQuery(sql, null);
			addressBaseList = new ArrayList<AddressBase>();
			while (cursor.moveToNext()) {
				AddressBase addressBase = new AddressBase(
						cursor.getString(cursor.getColumnIndexOrThrow("code")),
						cursor.getString(cursor.getColumnIndexOrThrow("name")));
				addressBaseList.add(addressBase);
			}
			cursor.close();
			db.close();
		}
		return addressBaseList;
	}

	/**
	 * 根据省份获取城市
	 * 
	 * @param pid
	 */
	public List<AddressBase> getCityByProvinceID(String pid) {
		SQLiteDatabase db = addressHelper.getReadableDatabase();
		Cursor cursor = null;
		List<AddressBase> addressBaseList = null;

		if (db.isOpen()) {
			String sql = "select id as _id, * from " + province_table
					+ " where level = 2 and code like ?";
			// Prefix match on code: pid "11" becomes the pattern "11%", so every level-2 row whose
			// code begins with 11 is returned; an empty pid matches all level-2 rows.
			cursor = db.rawQuery(sql, new String[] { pid + "%" });
			addressBaseList = new ArrayList<AddressBase>();
			while (cursor.moveToNext()) {
				AddressBase addressBase = new AddressBase(
						cursor.getString(cursor.getColumnIndexOrThrow("code")),
						cursor.getString(cursor.getColumnIndexOrThrow("name")));
				addressBaseList.add(addressBase);
			}
			cursor.close();
			db.close();
		}

		return addressBaseList;
	}

	/**
	 * 根据城市获取地区
	 * 
	 * @param cityid
	 */
	public List<AddressBase> getAreaByCityID(String cityid) {
		SQLiteDatabase db = addressHelper.getReadableDatabase();
		Cursor cursor = null;
		List<AddressBase> addressBaseList = null;

		if (db.isOpen()) {
			String sql = "select id as _id, * from " + province_table
					+ " where level = 3 and code like ?";
			// Same prefix rule as for cities: cityid "1101" matches level-3 codes starting with
			// 1101.
			cursor = db.rawQuery(sql, new String[] { cityid + "%" });
			addressBaseList = new ArrayList<AddressBase>();
			while (cursor.moveToNext()) {
				AddressBase addressBase = new AddressBase(
						cursor.getString(cursor.getColumnIndexOrThrow("code")),
						cursor.getString(cursor.getColumnIndexOrThrow("name")));
				addressBaseList.add(addressBase);
			}
			cursor.close();
			db.close();
		}

		return addressBaseList;
	}
}
