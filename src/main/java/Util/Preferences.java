/*
 * Reads and writes app settings in one private SharedPreferences file through a lazily created
 * singleton. initializePrefrences must run before any other method, because every read and write
 * goes through sharedpreferences. Each Add method opens a fresh editor and commits at once.
 */
package Util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    Context mContext;
    public static Preferences instance=null;
    public static Preferences getInstance(){
        if (instance==null)
            instance=new Preferences();

        return instance;
    }

    public void initializePrefrences(Context context){
        mContext=context;
        sharedpreferences = mContext.getSharedPreferences("Sketch Photo Maker", Context.MODE_PRIVATE);
    }

    public void AddString(String key,String value){
        editor = sharedpreferences.edit();
        editor.putString(key,value);
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    public void AddInt(String key, int value){
        editor=sharedpreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public void AddBool(String key, Boolean value){
        editor=sharedpreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    /**
     * A missing key reads as 0 here, as null in getString and as false in getBool, so isKeyExist
     * is the way to tell a stored 0 or false from no value.
     */
    public int getInt(String key){
        return sharedpreferences.getInt(key,0);
    }

    public String getString(String key){
        return sharedpreferences.getString(key,null);
    }


    public Boolean getBool(String key){
        return sharedpreferences.getBoolean(key,false);
    }


    public Boolean isKeyExist(String key){
        return sharedpreferences.contains(key);
    }
}
