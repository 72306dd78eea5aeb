/*
 * Keeps the signed-in Google Drive account in two places: a JSON copy of the current account in
 * TempPreferences, and one database row per account name. Database work runs inside PropertyStore
 * tasks, and login or logout changes are announced by broadcasts so other code can react. The
 * preference decides which account is current, while the rows list every recorded account.
 * Deleting the current account also clears the preference.
 */
package cn.norvavio.pdf.share.database.items.account

import android.text.TextUtils

import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.util.BroadcastHelper

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.norvavio.pdf.database.AccountCloudItemDao
import com.norvavio.pdf.database.LabelFileItemDao

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object AccountCloudHelper {
    @JvmStatic
    fun deleteGoogleDriverAccount(accountName: String?) {
        if (accountName == null || accountName.isEmpty()) return
        PropertyStore.getInstance().runTask(object : DatabaseTask<AccountCloudItem>(false) {
            override fun runForResult(manager: PropertyStore?): AccountCloudItem? {
                val item = manager
                        ?.accountCloudItemDao
                        ?.queryBuilder()
                        ?.where(AccountCloudItemDao.Properties.Account.eq(accountName))
                        ?.unique() as? AccountCloudItem
                if (item != null) {
                    manager?.accountCloudItemDao?.delete(item)
                }
                // The preference is cleared only when the deleted name matches the current
                // account, and clearing it also sends the logout broadcast.
                val account = getCurrentCloudAccountName()
                if (accountName == account) {
                    setCurrentGoogleDriverAccount("")
                }
                return null
            }
        })
    }

    @JvmStatic
    fun getCurrentCloudAccount(): GoogleSignInAccount? {
        val json = TempPreferences.getCurrentCloudGoogleDriver(AppContextHolder.getContext2())
        // A null or empty stored string means there is no current account.
        if (json == null || json.isEmpty()) return null
        return AccountCloudItem.toAccount(json)
    }

    @JvmStatic
    fun getCurrentCloudAccountName(): String? {
        return getCurrentCloudAccount()?.account?.name
    }

    @JvmStatic
    fun isGoogleDriveLogin(): Boolean {
        val account = TempPreferences.getCurrentCloudGoogleDriver(AppContextHolder.getContext2())
        // Checks only that a stored JSON string is present, without parsing it as
        // getCurrentCloudAccount does.
        return !(account == null || account.isEmpty())
    }

    @JvmStatic
    fun recordAccount() {
        // Does nothing without a last signed-in account or when it cannot be serialised. The
        // preference is written before the task is queued, so the current account is set without
        // waiting for the database.
        val account = GoogleSignIn.getLastSignedInAccount(AppContextHolder.getContext2()) ?: return
        val name = account.account?.name
        val json = AccountCloudItem.toJson(account)
        if (TextUtils.isEmpty(json)) {
            return
        }
        TempPreferences.setCurrentCloudGoogleDriver(AppContextHolder.getContext2(), json)

        PropertyStore.getInstance().runTask(object : DatabaseTask<AccountCloudItem>(false) {
            override fun runForResult(manager: PropertyStore?): AccountCloudItem? {
                // Rows are keyed by account name. A new name inserts a row typed GOOGLE_DRIVE, and
                // a known name only refreshes its JSON.
                val item = manager
                        ?.accountCloudItemDao
                        ?.queryBuilder()
                        ?.where(AccountCloudItemDao.Properties.Account.eq(name))
                        ?.unique() as? AccountCloudItem
                if (item == null) {
                    val cloudItem = AccountCloudItem()
                    cloudItem.cloudJson = json
                    cloudItem.type = LoginType.GOOGLE_DRIVE
                    cloudItem.account = name
                    manager?.accountCloudItemDao?.insert(cloudItem)
                } else {
                    item.cloudJson = json
                    manager?.accountCloudItemDao?.update(item)
                }

                // The login broadcast is sent from inside the task, after the row is inserted or
                // updated.
                BroadcastHelper.sendBroadcast(AppContextHolder.getContext2(), "broadcast_action_google_login")
                return null
            }
        })
    }

    @JvmStatic
    fun resetCloudDownloadStatus() {
        // Runs only while a current account exists. Every label file with a cloud file id then
        // gets downloadStatus 1, with no filter by account.
        getCurrentCloudAccount() ?: return
        PropertyStore.getInstance().runTask(object : DatabaseTask<Any>(false) {
            override fun runForResult(manager: PropertyStore?): Any? {
                val items = manager
                        ?.labelFileItemDao
                        ?.queryBuilder()
                        ?.where(LabelFileItemDao.Properties.CloudFileId.isNotNull())
                        ?.list() as? List<LabelFileItem>
                if (items != null) {
                    for (item in items) {
                        item.downloadStatus = 1
                        manager?.labelFileItemDao?.update(item)
                    }
                }
                return null
            }
        })
    }

    @JvmStatic
    fun setCurrentGoogleDriverAccount(cloudJson: String) {
        TempPreferences.setCurrentCloudGoogleDriver(AppContextHolder.getContext2(), cloudJson)
        // An empty string means logout: it is stored as is and the logout broadcast is sent. Any
        // other value sends the login broadcast.
        if (TextUtils.isEmpty(cloudJson)) {
            BroadcastHelper.sendBroadcast(AppContextHolder.getContext2(), "broadcast_action_google_login_out")
        } else {
            BroadcastHelper.sendBroadcast(AppContextHolder.getContext2(), "broadcast_action_google_login")
        }
    }

    /**
     * Blocks the caller, polling every 10 ms, until the database task has copied all rows. Returns
     * an empty list if there are none, or at once when the database is not open. An interrupt ends
     * the wait with an empty list and keeps the thread's interrupt status.
     */
    fun getAccounts(): List<AccountCloudItem> {
        // Cleared in the task's finally block, so a failing query still releases the waiting
        // caller.
        val waiting = AtomicBoolean(true)
        // Filled on the task's thread and read by the caller only after the flag is seen false.
        // The atomic write and read make the added rows visible to the caller.
        val accounts: MutableList<AccountCloudItem> = ArrayList()
        // Without an open database runTask drops the task, which then never clears the flag.
        if (!PropertyStore.getInstance().isAvailable) {
            return accounts
        }
        PropertyStore.getInstance().runTask(object : DatabaseTask<AccountCloudItem>(false) {
            override fun runForResult(manager: PropertyStore?): AccountCloudItem? {
                try {
                    val results = manager?.accountCloudItemDao?.queryBuilder()?.list()
                    if (results != null && !results.isEmpty()) {
                        accounts.addAll(results)
                    }
                } finally {
                    waiting.set(false)
                }
                return null
            }
        })

        // wait for result
        while (waiting.get()) {
            try {
                Thread.sleep(10)
            } catch (ignore: InterruptedException) {
                Thread.currentThread().interrupt()
                return ArrayList()
            }
        }

        return accounts
    }
}
