package cn.norvavio.pdf.share.user.history;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;

/**
 * The accounts that signed in on this device, with their cloud group host.
 */
public final class LoginHistory {

    private LoginHistory() {
    }

    /** Keeps the group host of each user id that signed in. */
    public static final class Store {

        private Store() {
        }

        public static void save(String userId, String groupIp) {
            AppContextHolder.getContext().getSharedPreferences("login_history", Context.MODE_PRIVATE)
                    .edit().putString(userId, groupIp).apply();
        }

        /** The group host kept for the user id, or null. */
        public static String get(String userId) {
            return AppContextHolder.getContext().getSharedPreferences("login_history", Context.MODE_PRIVATE)
                    .getString(userId, null);
        }
    }
}
