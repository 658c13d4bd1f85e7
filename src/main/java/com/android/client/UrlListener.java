package com.android.client;

/** Result of cacheUrl and refreshExtraData; category -1 marks a result tied to no category. */
public interface UrlListener {
    void onSuccess(int category, String text);

    void onFailure(int category);
}
