// Stand-in for the Facebook login SDK's login client (a stand-in, not the SDK itself): the login
// request code, the login request and the result codes.
package com.facebook.login;

import com.facebook.internal.CallbackManagerImpl;

import java.util.Set;

public final class LoginClient {

    /** The request code the login activity is started with. */
    public static int getLoginRequestCode() {
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    /** A login request. */
    public static final class Request {
        private final String loginBehavior;
        private final Set<String> permissions;
        private final String defaultAudience;
        private final String authType;
        private final String applicationId;
        private final String authId;
        private boolean isRerequest;

        public Request(String loginBehavior, Set<String> permissions, String defaultAudience, String authType,
                       String applicationId, String authId) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.authType = authType;
            this.applicationId = applicationId;
            this.authId = authId;
        }

        public String getLoginBehavior() {
            return loginBehavior;
        }

        public Set<String> getPermissions() {
            return permissions;
        }

        public String getDefaultAudience() {
            return defaultAudience;
        }

        public String getAuthId() {
            return authId;
        }

        public boolean isRerequest() {
            return isRerequest;
        }

        public void setRerequest(boolean isRerequest) {
            this.isRerequest = isRerequest;
        }
    }

    /** A login result. */
    public static final class Result {
        /** How a login ended. */
        public enum Code {
            ERROR
        }
    }
}
