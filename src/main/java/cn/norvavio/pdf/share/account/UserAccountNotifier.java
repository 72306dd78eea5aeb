package cn.norvavio.pdf.share.account;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that show the account when it changes (signed in, edited, signed out: null).
 */
public final class UserAccountNotifier {

    public interface Listener {
        void onAccountChanged(UserAccount account);
    }

    private static final UserAccountNotifier INSTANCE = new UserAccountNotifier();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile UserAccount current;

    private UserAccountNotifier() {
    }

    public static UserAccountNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The account last announced; null when signed out. */
    public UserAccount getCurrentAccount() {
        return current;
    }

    public void notifyAccountChanged(UserAccount account) {
        current = account;
        for (Listener listener : listeners) {
            listener.onAccountChanged(account);
        }
    }
}
