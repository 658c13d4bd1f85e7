// Stand-in for the Facebook share SDK's game request dialog (a stand-in, not the SDK itself): it
// starts FacebookActivity, where the user names the recipients, and its result reaches the callback.
package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.f;
import com.facebook.h;
import com.facebook.j;
import com.facebook.internal.e;

import java.util.List;

public final class b {
    private final Activity activity;
    private h callback;

    /** A sent request: its recipients (b). */
    public static final class a_2 {
        public final List<String> b;

        a_2(List<String> recipients) {
            this.b = recipients;
        }
    }

    public b(Activity activity) {
        this.activity = activity;
    }

    /** Whether a request can be sent: a usable token is current. */
    public static boolean c() {
        return com.facebook.a_2.b();
    }

    /** Registers the callback for the dialog's result on the callback manager. */
    public void a(f callbackManager, h callback) {
        this.callback = callback;
        ((e) callbackManager).b(e.b.GameRequest.a(), this::onActivityResult);
    }

    /** Shows the dialog for the content. */
    public void a(com.facebook.share.b.b content) {
        if (!c()) {
            callback.a(new j("A game request needs a logged-in user"));
            return;
        }
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_TITLE, content.title)
                .putExtra(FacebookActivity.EXTRA_MESSAGE, content.message), e.b.GameRequest.a());
    }

    private boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.a(new a_2(data.getStringArrayListExtra(FacebookActivity.EXTRA_RECIPIENTS)));
        } else {
            callback.a();
        }
        return true;
    }
}
