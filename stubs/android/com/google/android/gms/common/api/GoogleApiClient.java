// Stand-in for the Google sign-in SDK (not the real one): a client that only keeps which activity
// manages it. There is no Google service behind it, so connecting does nothing.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private FragmentActivity managedBy;

    private GoogleApiClient(FragmentActivity managedBy) {
        this.managedBy = managedBy;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public void connect() {
    }

    public void disconnect() {
    }

    /** Forgets the signed-in account: the stand-in keeps none. */
    public void clearDefaultAccountAndReconnect() {
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (managedBy == activity) {
            managedBy = null;
        }
    }

    public static class Builder {
        private FragmentActivity managedBy;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managedBy = activity;
            return this;
        }

        public Builder addApi(String api, GoogleSignInOptions options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(managedBy);
        }
    }
}
