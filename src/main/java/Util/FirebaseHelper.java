/*
 * Wraps Firebase Analytics: initializ fetches the analytics instance and turns collection on, and
 * LogEvent then sends an event carrying one string parameter.
 */
package Util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseHelper {

    /**
     * Static, so a value set by initializ on one helper is used by LogEvent on any other; LogEvent
     * needs initializ to have run first.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;
    private static FirebaseHelper instance=null;

    /**
     * Creates a new helper on every call; nothing is reused between calls.
     */
    public static FirebaseHelper getInstance(){
        instance=new FirebaseHelper();

        return instance;
    }
    public void initializ(Context context){
        mContext=context;
        mFirebaseAnalytics =FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setSessionTimeoutDuration(20000);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


    }

    public  void LogEvent(String event, String paramName, String PramValue){
        Bundle bundle=new Bundle();
        bundle.putString(paramName,PramValue);
        mFirebaseAnalytics.logEvent(event,bundle);
    }

}
