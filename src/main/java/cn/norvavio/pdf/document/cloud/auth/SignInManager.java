/*
 * init builds the Google sign-in client and keeps the application context, so it must run before
 * signIn, connect or signOut. signIn starts the sign-in activity, and the result, once passed to
 * handleSignInResult, goes out to every registered Listener. connect does the same for an account
 * that is still signed in, and signOut does so for a sign-out.
 */
package cn.norvavio.pdf.document.cloud.auth;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Google sign-in for the Drive link of the settings page; tells its listeners how it went.
 */
public class SignInManager {
    /**
     * This is the request code that the caller's onActivityResult matches to pick out this
     * sign-in's result.
     */
    public static final int REQUEST_SIGN_IN = 1001;

    public interface Listener {
        void onGoogleAccountDisconnected();

        void onGoogleSignOut();

        void onGoogleSignedIn();

        void onDriveLinked();
    }

    /**
     * The list is copy-on-write, so a listener can be added while events go out. Duplicates are
     * kept, so a listener added twice hears each event twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private GoogleSignInClient client;
    private Context context;

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        client = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void signIn(Activity activity) {
        activity.startActivityForResult(client.getSignInIntent(), REQUEST_SIGN_IN);
    }

    /**
     * Reports an account that is still signed in from an earlier session.
     */
    public void connect() {
        // With no earlier account, listeners hear nothing.
        if (GoogleSignIn.getLastSignedInAccount(context) != null) {
            for (Listener listener : listeners) {
                listener.onGoogleSignedIn();
            }
        }
    }

    public void signOut() {
        // Listeners hear of the sign-out at once, without waiting for the task that signOut
        // returns.
        client.signOut();
        for (Listener listener : listeners) {
            listener.onGoogleSignOut();
        }
    }

    public void handleSignInResult(GoogleSignInResult result) {
        // A null result, a failed result, or a success without an account all count as failure.
        boolean success = result != null && result.isSuccess() && result.getSignInAccount() != null;
        for (Listener listener : listeners) {
            if (success) {
                // Each listener gets onGoogleSignedIn and then onDriveLinked before the next
                // listener hears anything.
                listener.onGoogleSignedIn();
                listener.onDriveLinked();
            } else {
                listener.onGoogleAccountDisconnected();
            }
        }
    }
}
