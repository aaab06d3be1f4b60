// Stand-in for the consent SDK (User Messaging Platform): plain, only the members the app calls.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }
}
