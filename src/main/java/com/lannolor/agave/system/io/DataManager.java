/*
 * Stores and reads strings and ints in an Android SharedPreferences file named by the location,
 * keyed by the decimal text of an index, so index 3 becomes key "3". Every call reopens the
 * preferences through Main.context, which must already be set, and each write is committed
 * synchronously with commit.
 */
package com.lannolor.agave.system.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lannolor.agave.IData;
import com.lannolor.agave.Main;

public class DataManager implements IData {
	
	private String _location;
	private boolean _privateMode;
	private boolean _writable;
	
	public DataManager(String location) {
		this._location = location;
		this._privateMode = true;
		this._writable = false;
	}
	
	public DataManager(String location, boolean privateMode) {
		this._location = location;
		this._privateMode = privateMode;
		this._writable = false;
	}
	
	public DataManager(String location, boolean privateMode, boolean writable) {
		this._location = location;
		this._privateMode = privateMode;
		this._writable = writable;
	}
	
	public void save(String data,int index) {
		// Non-private mode opens the file privately too: other apps may not read or write it.
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(String.valueOf(index), data);
		editor.commit();
	}
	
	public void save(int data,int index) {
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(String.valueOf(index), data);
		editor.commit();
	}
	
	public String loadAsString(int index) {
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		// A missing key returns the "error" default, which is mapped to null, so a stored string
		// equal to "error" also loads as null.
		String value = pref.getString(String.valueOf(index),"error");
		Log.i("DataManager","loadAsString: value[" + index + "] = " + value); 
		return value.equals("error") ? null : value;
	}
	
	public int loadAsInt(int index) {
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		// A missing key returns -1, so a stored -1 cannot be told apart from no value at all.
		return pref.getInt(String.valueOf(index),-1);
	}
	
	public void clear() {
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	public boolean isEmpty() {
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		// Only key "0" is checked, so data saved only under other indices still counts as empty.
		return (!pref.contains(String.valueOf(0)));
	}

}
