// Stand-in for the Facebook login SDK (a stand-in, not the SDK itself): the callback-manager entry
// handing a login result to the login manager and the app's callback.
package com.facebook.login;

import android.content.Intent;

import com.facebook.h;
import com.facebook.internal.e;

public final class m$1 implements e.a {
    final m manager;
    final h callback;

    public m$1(m manager, h callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, callback);
    }
}
