// Stand-in for the Facebook login SDK's activity starter (a stand-in, not the SDK itself).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public interface StartActivityDelegate {
    Activity getActivityContext();

    void startActivityForResult(Intent intent, int requestCode);
}
