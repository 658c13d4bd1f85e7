package com.support.user.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.async.AsyncExecutor;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.facebook.a_2;
import com.facebook.appevents.g;
import com.facebook.e;
import com.facebook.f;
import com.facebook.h;
import com.facebook.internal.aa;
import com.facebook.j;
import com.facebook.login.l;
import com.facebook.login.m;
import com.facebook.login.m$1;
import com.facebook.login.m$3;
import com.facebook.n;
import com.facebook.q;
import com.facebook.share.a.d;
import com.facebook.u;
import com.facebook.x;
import com.facebook.y;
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

/**
 * Facebook login provider; most calls do nothing unless isReady holds, and results go through the
 * LoginCallback.
 */
public class UCenter implements LoginProvider {

	public static final String PERMISSION_USER_FRIENDS = "user_friends";
	public static final String PERMISSION_PUBLIC_PROFILE = "public_profile";
	public static final String PERMISSION_EMAIL = "email";
	Bundle pendingBundle;
	e profileTracker;
	String userJson;
	f callbackManager;
	private WeakReference<Activity> activityRef;
	private String friendsJson;
	/**
	 * Starts true so isReady depends on the activity until initialize or release clear it.
	 */
	private boolean initialized = true;
	private LoginCallback loginCallback;
	private AsyncExecutor executor;

	@Override
	public void initialize(final Activity activity, final LoginCallback callback) {
		activityRef = new WeakReference<>(activity);
		loginCallback = callback;
		// Below Jelly Bean the provider is marked unusable and no SDK setup happens.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			initialized = false;
			return;
		}
		if (executor == null) {
			executor = new AsyncExecutor(3);
		}
		if (SdkLog.debug()) {
			n.c();
			n.a(x.APP_EVENTS);
		}

		g.a(g.a_2.a);

		// The login callback registration and profile tracker are set up only once the SDK
		// finishes initializing.
		n.a(activity.getApplication(), new n.a_2() {
			@Override
			public final void a() {
				callbackManager = new com.facebook.internal.e();
				final m manger = m.a();

				final f callbackManager = UCenter.this.callbackManager;
				final h loginCallback = new h() {
					@Override
					public final void a(final Object result) {
						y.b();
						loadUserInfo();
						loadFriends();
						// With no profile yet, success is reported after a 3000 ms delay, giving
						// the profile time to load.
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
					public final void a() {
						a_2.a(null);
						callback.onReceiveLoginResult(false);
					}

					@Override
					public final void a(final j error) {
						SdkLog.log("ufb#login fail " + error.toString());
						a_2.a(null);
						callback.onReceiveLoginResult(false);
					}
				};

				// The check below only passes for the instance created just above.
				if (!(callbackManager instanceof com.facebook.internal.e)) {
					throw new j("Unexpected CallbackManager, please use the provided Factory.");
				}
				((com.facebook.internal.e) callbackManager).b(com.facebook.internal.e.b.Login.a(),
				                                              new m$1(manger, loginCallback));

				UCenter.this.profileTracker = new e() {
					@Override
					public final void a() {
						loadFriends();
					}
				};
				a_2.d();
			}
		});

		g.a(activity.getApplication());
		SdkLog.log("ufb#init success!!");
	}

	final void loadUserInfo() {
		final y profile = y.a();
		if (profile != null) {
			SdkLog.log("ufb#update self success");

			// builds the 128x128 profile picture URL
			String url;
			String id = profile.a;
			aa.a(id, "userId");
			// Both sides are fixed at 128, so the zero check below never throws.
			int width = Math.max(128, 0);
			int height = Math.max(128, 0);
			if (width == 0 && height == 0) {
				throw new IllegalArgumentException("Either width or height must be greater than 0");
			} else {
				android.net.Uri.Builder builder = Uri.parse(com.facebook.internal.x.b()).buildUpon()
				                                            .path(String.format(
						                                            Locale.US,
						                                            "%s/%s/picture",
						                                            n.h(),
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
			userJson = String.format("{\"id\":%s, \"name\":%s, \"picture\":%s}", JSONObject.quote(profile.a), JSONObject.quote(profile.b), JSONObject.quote(url));
		} else {
			SdkLog.log("ufb#update self fails");
			userJson = null;
		}
	}

	final void loadFriends() {
		// Friends load only once; after any result, including an empty list, friendsJson stays
		// cached.
		if (friendsJson == null) {
			final String[] fields = { "id", "name", "picture.height(128).width(128)" };
			try {
				final q request = new q(a_2.a(), "me/friends");
				Bundle parameters = request.d;
				parameters.putString("fields", TextUtils.join(",", fields));
				request.d = parameters;
				request.a(new q.b() {
					@Override
					public final void a(u response) {
						com.facebook.m graphResponseError = response.b;
						j error = graphResponseError == null ? null : graphResponseError.f;

						if (response.a == null && error == null) {
							error = new j("GraphObjectPagingLoader received neither a result nor an error.");
						}

						if (error == null) {
							JSONArray array = response.a.optJSONArray("data");
							// array is read without a null check, so a response lacking "data"
							// throws inside the callback.
							if (array.length() > 0) {
								friendsJson = array.toString();
								loginCallback.onReceiveFriends(friendsJson);
								SdkLog.log("ufb#friends " + friendsJson);
							} else {
								SdkLog.log("ufb#friends 0");
								// An empty list is cached as "[]", so no further friends request
								// is made.
								friendsJson = "[]";
								loginCallback.onReceiveFriends("[]");
							}
						} else {
							error.printStackTrace();
							// On error the cache is left null, so the next call retries.
							loginCallback.onReceiveFriends("[]");
						}
					}
				}
				                );
				request.a();
			}
			catch (Exception | Error e) {
				e.printStackTrace();
				loginCallback.onReceiveFriends("[]");
			}
		}
	}

	@Override
	public void attachActivity(Activity activity) {
		if (this.isReady()) {
			this.activityRef = new WeakReference<>(activity);
			g.a(activity.getApplication());
		}
	}

	@Override
	public void onResume() {
		if (this.isReady() && this.activityRef.get() != null) {
			g.a((Context) this.activityRef.get().getApplication());
		}
	}

	public void release() {
		// Unregisters the profile receiver only if it was registered, then drops the tracker.
		if (this.profileTracker != null) {
			e tracker = this.profileTracker;
			if (tracker.c) {
				tracker.b.unregisterReceiver(tracker.a);
				tracker.c = false;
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
			this.callbackManager.a(requestCode, resultCode, data);
		}
	}

	public void onPause() {
	}

	// valid only while initialized and the activity is still alive; otherwise logs the reason
	private boolean isReady() {
		boolean result = true;
		// activityRef is read without a null check, so calling this before initialize throws.
		if (!this.initialized || this.activityRef.get() == null) {
			result = false;
		}

		if (!result) {
			try {
				// The exception is thrown and caught only to log a stack trace for the invalid
				// state.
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
			final m loginManager = m.a();
			Activity activity = this.activityRef.get();
			// Only read permissions are requested, so the publish check below never throws for
			// this list.
			Collection<String> permissions = Arrays.asList(new String[] { UCenter.PERMISSION_PUBLIC_PROFILE, UCenter.PERMISSION_USER_FRIENDS });
			if (permissions != null) {
				Iterator<String> iterator = permissions.iterator();
				while (iterator.hasNext()) {
					String permission = iterator.next();
					if (m.a(permission)) {
						throw new j(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
						                          permission));
					}
				}
			}
			com.facebook.login.j.c loginClientParameters = new com.facebook.login.j.c(loginManager.a,
			                                                       Collections.unmodifiableSet(permissions !=
			                                                                                   null ? new HashSet<String>(
					                                                                                   permissions) :
			                                                                                   new HashSet<String>()),
			                                                       loginManager.b_3,
			                                                       loginManager.c,
			                                                       n.k(),
			                                                       UUID.randomUUID()
			                                                           .toString());
			loginClientParameters.f = a_2.b();
			com.facebook.login.q startActivityDelegate = new m.a_2(activity);
			l logger = m.b.a(startActivityDelegate.a());
			if (logger != null) {
				Bundle parameters = l.a(loginClientParameters.e);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("login_behavior", loginClientParameters.a.toString());
					jsonObject.put("request_code", com.facebook.login.j.a());
					jsonObject.put("permissions", TextUtils.join(",", loginClientParameters.b_3));
					jsonObject.put("default_audience", loginClientParameters.c.toString());
					jsonObject.put("isReauthorize", loginClientParameters.f);
					if (logger.c != null) {
						jsonObject.put("facebookVersion", logger.c);
					}

					parameters.putString("6_extras", jsonObject.toString());
				}
				catch (JSONException ignored) {
				}

				logger.a.b("fb_mobile_login_start", parameters);
			}

			com.facebook.internal.e.a(com.facebook.internal.e.b.Login.a(), new m$3(loginManager));

			// If the login activity cannot start, the failure is logged and the error thrown to
			// the caller.
			if (!m.a(startActivityDelegate, loginClientParameters)) {
				j error = new j(
						"Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
				m.a(startActivityDelegate.a(), com.facebook.login.j.d.a_2.ERROR, null, error, false, loginClientParameters);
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
		boolean result = false;
		if (this.isReady()) {
			a_2 token = a_2.a();
			// A token counts only when present and not expired.
			if (token != null && !token.e()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void logout() {
		if (this.isReady()) {
			m loginManager = m.a();
			a_2.a(null);
			y.a(null);
			loginManager.a(false);
			// The next user's info and friends are loaded afresh.
			userJson = null;
			friendsJson = null;
		}
	}

	@Override
	public void invite() {
		if (this.isReady()) {
			com.facebook.share.c.a_2.c();
		}
		// Invite always reports false, even after a dialog is shown; a released provider reports nothing.
		if (this.loginCallback != null) {
			this.loginCallback.onReceiveInviteResult(false);
		}
	}

	@Override
	public void like() {
		if (isReady()) {
			d.c();
			d.d();
		}
		// Like always reports false to the callback; a released provider reports nothing.
		if (loginCallback != null) {
			loginCallback.onReceiveLikeResult(false);
		}
	}

	@Override
	public void sendChallenge(final String title, final String message) {
		if (isReady()) {
			com.facebook.share.c.b.c();
			com.facebook.share.c.b shareDialog = new com.facebook.share.c.b(this.activityRef.get());
			shareDialog.a(callbackManager, new h() {
				@Override
				public final void a(final Object result) {
					List<String> list = ((com.facebook.share.c.b.a_2) result).b;
					// The result count is the number of recipients, or 0 when the list is null.
					int count = list == null ? 0 : list.size();

					UCenter.this.loginCallback.onReceiveChallengeResult(count);
				}

				@Override
				public final void a() {
					UCenter.this.loginCallback.onReceiveChallengeResult(0);
				}

				@Override
				public final void a(j error) {
					error.printStackTrace();
					// expired session: keep the challenge and log in again
					if (error.toString().contains("facebookErrorCode: 190")) {
						UCenter.this.pendingBundle = new Bundle();
						UCenter.this.pendingBundle.putString("title", title);
						UCenter.this.pendingBundle.putString("message", message);
						login();
					}

					// The failure is still reported as 0 even when a re-login is started.
					UCenter.this.loginCallback.onReceiveChallengeResult(0);
				}
			});
			final com.facebook.share.b.b.b_2 friendShare = new com.facebook.share.b.b.b_2();
			friendShare.d = title;
			friendShare.a = message;
			com.facebook.share.b.b content = new com.facebook.share.b.b(friendShare, (byte) 0);
			shareDialog.a(content);
		} else if (loginCallback != null) {
			loginCallback.onReceiveChallengeResult(0);
		}
	}

	@Override
	public String getUserInfo() {
		String userInfo;
		if (isReady()) {
			// A single reload is tried before falling back to "{}".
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
	public String getAccessToken() {
		String accessToken;
		if (this.isReady()) {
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
		if (isReady()) {
			y profile = y.a();
			if (profile != null) {
				id = profile.a;
			} else {
				// Without a profile or readiness, a fixed sixteen-zero string stands in for the
				// id.
				id = "0000000000000000";
			}
		} else {
			id = "0000000000000000";
		}
		return id;
	}
}
