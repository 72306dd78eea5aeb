/*
 * Two outcomes a login step reports: a server result string or a LoginResult failure.
 */
package cn.norvavio.pdf.login.auth;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.login.signin.LoginResult;

public interface LoginCallback {
    void onSuccess(String result);

    void onFailure(@NonNull LoginResult result);
}
