package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/**
 * Stand-in for a Google Sign-In account (Play services auth is not served): the id, e-mail and
 * name of a signed-in Google user.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }
}
