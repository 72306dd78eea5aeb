package cn.norvavio.pdf.share.database.items.account;

import android.accounts.Account;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A linked cloud account (a Google Drive account): its name, its type (LoginType) and the
 * account as JSON.
 */
public class AccountCloudItem {
    private Long id;
    private String account;
    private String cloudJson;
    private int type;

    public AccountCloudItem() {
    }

    /** The account as JSON, or "" when there is none. */
    public static String toJson(GoogleSignInAccount account) {
        if (account == null) {
            return "";
        }
        try {
            return new JSONObject()
                    .put("id", account.getId())
                    .put("email", account.getEmail())
                    .put("displayName", account.getDisplayName())
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The account stored by toJson (its e-mail), or null when the JSON can't be read. */
    public static GoogleSignInAccount toAccount(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String email = new JSONObject(json).optString("email", "");
            return TextUtils.isEmpty(email) ? null : GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
        } catch (JSONException e) {
            return null;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCloudJson() {
        return cloudJson;
    }

    public void setCloudJson(String cloudJson) {
        this.cloudJson = cloudJson;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
