// Stand-in for the Google sign-in SDK (not the real one): the type handed to
// GoogleApiClient.OnConnectionFailedListener. The stand-in client never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
