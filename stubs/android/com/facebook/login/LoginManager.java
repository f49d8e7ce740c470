// Stand-in for the Facebook SDK (not the real one). There is no Facebook screen: a login starts a
// plain Intent (ACTION_LOGIN) for result with REQUEST_CODE, and the data Intent handed back to
// onActivityResult (passed on through CallbackManager.onActivityResult) is the login's answer:
// RESULT_OK with EXTRA_ID (and EXTRA_NAME, EXTRA_EMAIL) is a success, EXTRA_ERROR an error, anything
// else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** Request code of the login Intent; apart from the app's own codes (Login's RC_SIGN_IN is 7). */
    public static final int REQUEST_CODE = 4242;
    public static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    public static final String EXTRA_PERMISSIONS = "facebookLogin.permissions";
    /** Extras of the result Intent: the profile of the account that logged in, or an error message. */
    public static final String EXTRA_ID = "facebookLogin.id";
    public static final String EXTRA_NAME = "facebookLogin.name";
    public static final String EXTRA_EMAIL = "facebookLogin.email";
    public static final String EXTRA_ERROR = "facebookLogin.error";

    private static final LoginManager instance = new LoginManager();
    private ArrayList<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), REQUEST_CODE);
    }

    private Intent loginIntent(Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        return new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, this.permissions);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_ID) == null) {
                    callback.onCancel();
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_ID),
                            data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL), permissions);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
    }
}
