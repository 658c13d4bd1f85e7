/*
 * Implements the login provider with the Facebook SDK: login, logout, profile and friend queries,
 * and game-request challenges. initialize starts the SDK asynchronously; once it is ready, it
 * creates the callback manager, registers the login result handler and starts a profile tracker.
 * The host must forward onActivityResult so those handlers fire. Profile JSON is built from the
 * current Profile and cached in userJson, friends are fetched with a Graph request and cached in
 * friendsJson, and logout clears both. Every public call first checks isReady, which fails after
 * release, on devices below Jelly Bean, or once the activity has been collected.
 */
package com.support.user.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.async.AsyncExecutor;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.ServerProtocol;
import com.facebook.internal.Validate;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.StartActivityDelegate;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.support.google.login.LoginCallback;
import com.support.google.login.LoginProvider;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCenter implements LoginProvider {

	public static final String PERMISSION_USER_FRIENDS = "user_friends";
	public static final String PERMISSION_PUBLIC_PROFILE = "public_profile";
	public static final String PERMISSION_EMAIL = "email";
	/**
	 * Title and message of a challenge whose request failed with an expired session; the next
	 * successful login sends it again and clears it.
	 */
	Bundle pendingBundle;
	ProfileTracker profileTracker;
	/**
	 * Cached profile JSON; null means it has not been loaded yet or there was no current profile.
	 */
	String userJson;
	/**
	 * Created only inside the SDK init callback, so it stays null until initialization finishes;
	 * onActivityResult checks for that.
	 */
	CallbackManager callbackManager;
	/**
	 * Weak, so the provider does not keep a finished activity alive; isReady treats a cleared
	 * reference as not ready.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Cached friend list JSON; null makes loadFriends fetch, and an empty fetch result is cached
	 * as "[]".
	 */
	private String friendsJson;
	/**
	 * Cleared on old platforms in initialize and by release; initialize never sets it back to
	 * true, so both cases are final.
	 */
	private boolean initialized = true;
	private LoginCallback loginCallback;
	private AsyncExecutor executor;

	@Override
	public void initialize(final Activity activity, final LoginCallback callback) {
		activityRef = new WeakReference<>(activity);
		loginCallback = callback;
		// Below API 16 the SDK is not started; the callback is already stored, so login still
		// reports failure to it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			initialized = false;
			return;
		}
		if (executor == null) {
			executor = new AsyncExecutor(3);
		}
		if (SdkLog.debug()) {
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}

		AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.AUTO);

		// Initialization finishes asynchronously, and the block below runs later; activity results
		// that arrive before then are dropped by onActivityResult.
		FacebookSdk.sdkInitialize(activity.getApplication(), new FacebookSdk.InitializeCallback() {
			@Override
			public final void onInitialized() {
				callbackManager = new CallbackManagerImpl();
				final LoginManager loginManager = LoginManager.getInstance();

				final CallbackManager callbackManager = UCenter.this.callbackManager;
				final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
					@Override
					public final void onSuccess(final LoginResult result) {
						// The profile fetch completes later, so loadUserInfo may still find no
						// profile here.
						Profile.fetchProfileForCurrentAccessToken();
						loadUserInfo();
						loadFriends();
						// With no profile yet, success is reported after 3000 ms instead of at
						// once; the result is true either way.
						if (UCenter.this.userJson == null) {
							SdkEnv.postDelay(new Runnable() {
								@Override
								public final void run() {
									callback.onReceiveLoginResult(true);
								}
							}, 3000);
						} else {
							callback.onReceiveLoginResult(true);
						}
						// replay a challenge that was interrupted by an expired session
						if (UCenter.this.pendingBundle != null) {
							sendChallenge(pendingBundle.getString("title"), pendingBundle.getString("message"));
							UCenter.this.pendingBundle = null;
						}
					}

					@Override
					public final void onCancel() {
						// Cancel and error both clear the token, so isLoggedIn returns false
						// afterwards.
						AccessToken.setCurrentAccessToken(null);
						callback.onReceiveLoginResult(false);
					}

					@Override
					public final void onError(final FacebookException error) {
						SdkLog.log("ufb#login fail " + error.toString());
						AccessToken.setCurrentAccessToken(null);
						callback.onReceiveLoginResult(false);
					}
				};

				// The check always passes because the manager was just created above; the
				// registration below routes the login request code to LoginManager together with
				// the callback above.
				if (!(callbackManager instanceof CallbackManagerImpl)) {
					throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
				}
				((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
				                                              (resultCode, data) -> loginManager.onActivityResult(resultCode, data, loginCallback));

				// Each profile change calls loadFriends, which does nothing while friendsJson is
				// cached.
				UCenter.this.profileTracker = new ProfileTracker() {
					@Override
					protected final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
						loadFriends();
					}
				};
				AccessToken.refreshCurrentAccessTokenAsync();
			}
		});

		// This runs right after SDK init is started, not after it completes.
		AppEventsLogger.activateApp(activity.getApplication());
		SdkLog.log("ufb#init success!!");
	}

	/**
	 * Builds userJson synchronously from the current Profile, with no network request. For
	 * example, id 42 and name Ann give {"id":"42", "name":"Ann", "picture":"<graph
	 * base>/<version>/42/picture?height=128&width=128&migration_overrides=..."}.
	 */
	final void loadUserInfo() {
		final Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			SdkLog.log("ufb#update self success");

			// builds the 128x128 profile picture URL
			String url;
			String id = profile.getId();
			Validate.notNullOrEmpty(id, "userId");
			// Both sizes are 128, so the else branch runs and both query parameters are added,
			// height before width.
			int width = Math.max(128, 0);
			int height = Math.max(128, 0);
			if (width == 0 && height == 0) {
				throw new IllegalArgumentException("Either width or height must be greater than 0");
			} else {
				android.net.Uri.Builder builder = Uri.parse(ServerProtocol.getGraphUrlBase()).buildUpon()
				                                            .path(String.format(
						                                            Locale.US,
						                                            "%s/%s/picture",
						                                            FacebookSdk.getGraphApiVersion(),
						                                            id));
				if (height != 0) {
					builder.appendQueryParameter("height", String.valueOf(height));
				}

				if (width != 0) {
					builder.appendQueryParameter("width", String.valueOf(width));
				}

				builder.appendQueryParameter("migration_overrides", "{october_2012:true}");
				Uri uri = builder.build();
				url = uri.toString();
			}
			// Name, id and picture are quoted as JSON strings, so quotes in a name stay valid JSON.
			userJson = String.format("{\"id\":%s, \"name\":%s, \"picture\":%s}", JSONObject.quote(profile.getId()), JSONObject.quote(profile.getName()), JSONObject.quote(url));
		} else {
			SdkLog.log("ufb#update self fails");
			userJson = null;
		}
	}

	/**
	 * Fetches friends only when none are cached; the result arrives in the request callback and
	 * goes to loginCallback.onReceiveFriends, not back to the caller.
	 */
	final void loadFriends() {
		if (friendsJson == null) {
			// The picture field asks the Graph API for a 128x128 image nested in each friend
			// entry.
			final String[] fields = { "id", "name", "picture.height(128).width(128)" };
			try {
				final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends");
				Bundle parameters = request.getParameters();
				parameters.putString("fields", TextUtils.join(",", fields));
				request.setParameters(parameters);
				request.setCallback(new GraphRequest.Callback() {
					@Override
					public final void onCompleted(GraphResponse response) {
						FacebookRequestError graphResponseError = response.getError();
						FacebookException error = graphResponseError == null ? null : graphResponseError.getException();

						// A response with neither a body nor an error is turned into an error, so
						// the success branch below never reads a null body.
						if (response.getJSONObject() == null && error == null) {
							error = new FacebookException("GraphObjectPagingLoader received neither a result nor an error.");
						}

						if (error == null) {
							JSONArray array = response.getJSONObject().optJSONArray("data");
							// Each entry has id, name and picture; the list is cached, so later
							// getFriends calls return it without a request.
							if (array.length() > 0) {
								friendsJson = array.toString();
								loginCallback.onReceiveFriends(friendsJson);
								SdkLog.log("ufb#friends " + friendsJson);
							} else {
								SdkLog.log("ufb#friends 0");
								// An empty list is cached too, so no further request runs until
								// logout clears it.
								friendsJson = "[]";
								loginCallback.onReceiveFriends("[]");
							}
						} else {
							// On error nothing is cached, so the next loadFriends call tries
							// again.
							error.printStackTrace();
							loginCallback.onReceiveFriends("[]");
						}
					}
				}
				                );
				request.executeAsync();
			}
			catch (Exception | Error e) {
				// If building or starting the request fails, an empty list is reported and nothing
				// is cached.
				e.printStackTrace();
				loginCallback.onReceiveFriends("[]");
			}
		}
	}

	@Override
	public void attachActivity(Activity activity) {
		if (this.isReady()) {
			this.activityRef = new WeakReference<>(activity);
			AppEventsLogger.activateApp(activity.getApplication());
		}
	}

	@Override
	public void onResume() {
		if (this.isReady() && this.activityRef.get() != null) {
			AppEventsLogger.activateApp(this.activityRef.get().getApplication());
		}
	}

	/**
	 * Stops the profile tracker by unregistering its receiver directly and drops the callback; the
	 * provider cannot become ready again, because initialize does not reset initialized.
	 */
	public void release() {
		if (this.profileTracker != null) {
			ProfileTracker tracker = this.profileTracker;
			if (tracker.isTracking) {
				tracker.broadcastManager.unregisterReceiver(tracker.receiver);
				tracker.isTracking = false;
			}

			this.profileTracker = null;
		}

		this.loginCallback = null;
		// After release every call fails isReady and reports no result.
		this.initialized = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.isReady() && this.callbackManager != null) {
			SdkLog.log("ufb#result: " + String.valueOf(resultCode));
			// Every request code is forwarded; the callback manager dispatches login results and,
			// after sendChallenge, game request results to their registered handlers.
			this.callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onPause() {
	}

	// valid only while initialized and the activity is still alive; otherwise logs the reason
	private boolean isReady() {
		// The exception is thrown and caught only to log a stack trace with the initialized flag;
		// this method itself never throws.
		boolean result = true;
		if (!this.initialized || this.activityRef.get() == null) {
			result = false;
		}

		if (!result) {
			try {
				throw new RuntimeException("ufb#not valid: init " + this.initialized);
			}
			catch (Exception e) {
				e.printStackTrace();
				SdkLog.log(e.getLocalizedMessage());
			}
		}

		return result;
	}

	@Override
	public void login() {
		if (this.isReady()) {
			// Builds and starts a read-permission login request for public_profile and
			// user_friends by hand from LoginManager's parts, using the stored activity.
			final LoginManager loginManager = LoginManager.getInstance();
			Activity activity = this.activityRef.get();
			Collection<String> permissions = Arrays.asList(new String[] { UCenter.PERMISSION_PUBLIC_PROFILE, UCenter.PERMISSION_USER_FRIENDS });
			if (permissions != null) {
				Iterator<String> iterator = permissions.iterator();
				while (iterator.hasNext()) {
					String permission = iterator.next();
					// Any publish or manage permission is rejected, because this request asks only
					// for read access.
					if (LoginManager.isPublishPermission(permission)) {
						throw new FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
						                          permission));
					}
				}
			}
			LoginClient.Request loginClientParameters = new LoginClient.Request(loginManager.getLoginBehavior(),
			                                                       Collections.unmodifiableSet(permissions !=
			                                                                                   null ? new HashSet<String>(
					                                                                                   permissions) :
			                                                                                   new HashSet<String>()),
			                                                       loginManager.getDefaultAudience(),
			                                                       loginManager.getAuthType(),
			                                                       FacebookSdk.getApplicationId(),
			                                                       UUID.randomUUID()
			                                                           .toString());
			// The request is marked as a re-request when an active token already exists.
			loginClientParameters.setRerequest(AccessToken.isCurrentAccessTokenActive());
			StartActivityDelegate startActivityDelegate = new LoginManager.ActivityStartActivityDelegate(activity);
			LoginLogger logger = LoginManager.LoginLoggerHolder.getLogger(startActivityDelegate.getActivityContext());
			// Logs the login start with the request details as a JSON extra; if building the JSON
			// fails, the extra is left out.
			if (logger != null) {
				Bundle parameters = LoginLogger.newAuthorizationLoggingBundle(loginClientParameters.getAuthId());
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("login_behavior", loginClientParameters.getLoginBehavior().toString());
					jsonObject.put("request_code", LoginClient.getLoginRequestCode());
					jsonObject.put("permissions", TextUtils.join(",", loginClientParameters.getPermissions()));
					jsonObject.put("default_audience", loginClientParameters.getDefaultAudience().toString());
					jsonObject.put("isReauthorize", loginClientParameters.isRerequest());
					if (logger.facebookVersion != null) {
						jsonObject.put("facebookVersion", logger.facebookVersion);
					}

					parameters.putString("6_extras", jsonObject.toString());
				}
				catch (JSONException ignored) {
				}

				logger.logger.logEventImplicitly("fb_mobile_login_start", parameters);
			}

			// Registers LoginManager's handler for the login request code statically, alongside
			// the instance handler registered in initialize.
			CallbackManagerImpl.registerStaticCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), loginManager::onActivityResult);

			// If FacebookActivity cannot be started, the failure is logged as a completed error
			// login and thrown to the caller, and loginCallback is not called.
			if (!loginManager.tryFacebookActivity(startActivityDelegate, loginClientParameters)) {
				FacebookException error = new FacebookException(
						"Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
				loginManager.logCompleteLogin(startActivityDelegate.getActivityContext(), LoginClient.Result.Code.ERROR, null, error, false, loginClientParameters);
				throw error;
			}
		} else {
			// A not-ready provider reports login failure immediately, unless it was released.
			if (this.loginCallback != null) {
				this.loginCallback.onReceiveLoginResult(false);
			}
		}
	}

	@Override
	public boolean isLoggedIn() {
		// True only when the provider is ready and a current, unexpired token exists; a login
		// cancel or error clears the token.
		boolean result = false;
		if (this.isReady()) {
			AccessToken token = AccessToken.getCurrentAccessToken();
			if (token != null && !token.isExpired()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void logout() {
		if (this.isReady()) {
			LoginManager loginManager = LoginManager.getInstance();
			// Clearing the token and profile makes isLoggedIn return false and makes getUserId
			// return the constant id.
			AccessToken.setCurrentAccessToken(null);
			Profile.setCurrentProfile(null);
			loginManager.setExpressLoginStatus(false);
			// The next user's info and friends are loaded afresh.
			userJson = null;
			friendsJson = null;
		}
	}

	@Override
	public void invite() {
		if (this.isReady()) {
			AppInviteDialog.canShow();
		}
		// Invite always reports false, even after a dialog is shown; a released provider reports nothing.
		if (this.loginCallback != null) {
			this.loginCallback.onReceiveInviteResult(false);
		}
	}

	@Override
	public void like() {
		if (isReady()) {
			LikeDialog.canShowNativeDialog();
			LikeDialog.canShowWebFallback();
		}
		// Like always reports false to the callback; a released provider reports nothing.
		if (loginCallback != null) {
			loginCallback.onReceiveLikeResult(false);
		}
	}

	@Override
	public void sendChallenge(final String title, final String message) {
		if (isReady()) {
			GameRequestDialog.canShow();
			GameRequestDialog shareDialog = new GameRequestDialog(this.activityRef.get());
			// Results come back through callbackManager, so they depend on onActivityResult being
			// forwarded; each outcome reports a recipient count.
			shareDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
				@Override
				public final void onSuccess(final GameRequestDialog.Result result) {
					List<String> list = result.getRequestRecipients();
					// For example, a request sent to three friends reports 3, and a null recipient
					// list reports 0.
					int count = list == null ? 0 : list.size();

					UCenter.this.loginCallback.onReceiveChallengeResult(count);
				}

				@Override
				public final void onCancel() {
					UCenter.this.loginCallback.onReceiveChallengeResult(0);
				}

				@Override
				public final void onError(FacebookException error) {
					error.printStackTrace();
					// expired session: keep the challenge and log in again
					if (error.toString().contains("facebookErrorCode: 190")) {
						UCenter.this.pendingBundle = new Bundle();
						UCenter.this.pendingBundle.putString("title", title);
						UCenter.this.pendingBundle.putString("message", message);
						login();
					}

					// The failure is reported as 0 even when a login was just started; the login
					// success handler then sends the saved challenge again.
					UCenter.this.loginCallback.onReceiveChallengeResult(0);
				}
			});
			final GameRequestContent.Builder friendShare = new GameRequestContent.Builder();
			friendShare.setTitle(title);
			friendShare.setMessage(message);
			GameRequestContent content = friendShare.build();
			shareDialog.show(content);
		} else if (loginCallback != null) {
			// When not ready, zero recipients are reported at once.
			loginCallback.onReceiveChallengeResult(0);
		}
	}

	@Override
	public String getUserInfo() {
		String userInfo;
		if (isReady()) {
			// Loads synchronously from the current profile when nothing is cached; with no profile
			// the result is "{}".
			if (userJson == null) {
				loadUserInfo();
			}
			if (userJson == null) {
				userInfo = "{}";
			} else {
				userInfo = userJson;
			}
		} else {
			userInfo = "{}";
		}
		return userInfo;
	}

	@Override
	public String getFriends() {
		String accessToken;
		if (this.isReady()) {
			// The first call only starts the fetch and returns "[]"; the real list arrives through
			// onReceiveFriends and is returned by later calls.
			if (this.friendsJson == null) {
				this.loadFriends();
				accessToken = "[]";
			} else {
				accessToken = this.friendsJson;
			}
		} else {
			accessToken = "[]";
		}

		return accessToken;
	}

	public String getUserId() {
		String id;
		// Reads the current profile on every call instead of a cache; without a profile, or when
		// not ready, the constant id below is returned.
		if (isReady()) {
			Profile profile = Profile.getCurrentProfile();
			if (profile != null) {
				id = profile.getId();
			} else {
				id = "0000000000000000";
			}
		} else {
			id = "0000000000000000";
		}
		return id;
	}
}
