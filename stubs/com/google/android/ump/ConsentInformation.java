// Stand-in for the consent SDK (User Messaging Platform): plain; consent is not required here, so
// ads may be requested.
package com.google.android.ump;

public class ConsentInformation {
    public boolean canRequestAds() {
        return true;
    }
}
