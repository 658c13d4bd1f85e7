// Stand-in for the Facebook core SDK's result callback (a stand-in, not the SDK itself).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
