// Stand-in for the Google sign-in SDK (not the real one): the account a sign-in hands back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /** Extras of the sign-in result Intent that carry the account. */
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";

    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
