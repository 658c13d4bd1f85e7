// Stand-in for the Facebook login SDK (a stand-in, not the SDK itself): the callback-manager entry
// handing a login result to the login manager when the app registered no callback.
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.e;

public final class m$3 implements e.a {
    final m manager;

    public m$3(m manager) {
        this.manager = manager;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, null);
    }
}
