// Stand-in for the Facebook share SDK's game request dialog (a stand-in, not the SDK itself): it
// starts FacebookActivity, where the user names the recipients, and its result reaches the callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public final class GameRequestDialog {
    private final Activity activity;
    private FacebookCallback<Result> callback;

    /** A sent request. */
    public static final class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether a request can be sent: a usable token is current. */
    public static boolean canShow() {
        return AccessToken.isCurrentAccessTokenActive();
    }

    /** Registers the callback for the dialog's result on the callback manager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.GameRequest.toRequestCode(), this::onActivityResult);
    }

    /** Shows the dialog for the content. */
    public void show(GameRequestContent content) {
        if (!canShow()) {
            callback.onError(new FacebookException("A game request needs a logged-in user"));
            return;
        }
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_TITLE, content.getTitle())
                .putExtra(FacebookActivity.EXTRA_MESSAGE, content.getMessage()),
                CallbackManagerImpl.RequestCodeOffset.GameRequest.toRequestCode());
    }

    private boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onSuccess(new Result(data.getStringArrayListExtra(FacebookActivity.EXTRA_RECIPIENTS)));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
