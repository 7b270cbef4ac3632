// Stand-in for the Eyou SDK's sign-in listener.
package com.zalbezo.gp.listener;

public interface OnLoginListener {
    void onLoginSuccessful(String sdkUid);

    void onLoginFailed(String reason);
}
