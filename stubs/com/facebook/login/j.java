// Stand-in for the Facebook login SDK's login client (a stand-in, not the SDK itself): the login
// request code, the login request and the result codes.
package com.facebook.login;

import com.facebook.internal.e;

import java.util.Set;

public final class j {

    /** The request code the login activity is started with. */
    public static int a() {
        return e.b.Login.a();
    }

    /** A login request: behaviour (a), permissions (b_3), audience (c), auth id (e), re-authorization (f). */
    public static final class c {
        public final String a;
        public final Set<String> b_3;
        public final String c;
        final String authType;
        final String applicationId;
        public final String e;
        public boolean f;

        public c(String behavior, Set<String> permissions, String audience, String authType, String applicationId,
                 String authId) {
            this.a = behavior;
            this.b_3 = permissions;
            this.c = audience;
            this.authType = authType;
            this.applicationId = applicationId;
            this.e = authId;
        }
    }

    /** A login result. */
    public static final class d {
        /** How a login ended. */
        public enum a_2 {
            ERROR
        }
    }
}
