// Stand-in for the Google sign-in SDK (not the real one). There is no sign-in screen: the sign-in
// Intent is a plain Intent, and the result is read from the extras of the data Intent the caller gets
// back in onActivityResult (GoogleSignInAccount.EXTRA_EMAIL and EXTRA_DISPLAY_NAME).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /** Action of the Intent that getSignInIntent returns. */
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        /** A success when the data carries an account email; otherwise a result with no account. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
            if (email == null || email.isEmpty()) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(email,
                    data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME)));
        }
    }
}
