// Stand-in for the Facebook SDK (not the real one): where a login result is delivered.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
