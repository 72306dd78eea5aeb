/*
 * Stores and loads user info rows through PropertyStore. The public insert, query and update
 * methods first encrypt an item in place with transformItem. Each then runs a DatabaseTask that
 * looks up the row by encrypted userid and decrypts the row it finds before returning it. A lookup
 * finds a row only if the cipher turns the same plain userid into the same stored text each time.
 * fetchUserInfo is separate: it blocks until a signed auth-check request returns and converts the
 * response into a plain item.
 */
package cn.norvavio.pdf.share.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.cipher.Cipher2;
import cn.norvavio.pdf.share.database.cipher.CipherFactory;
import cn.norvavio.pdf.pay.constant.ServerHost;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.norvavio.pdf.database.UserInfoItemDao;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that keeps user info rows in PropertyStore. Callers pass and receive plain items, while
 * the rows themselves are stored with every string field encrypted.
 */
public final class UserInfoManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static UserInfoManager INSTANCE = new UserInfoManager();

    /**
     * A weak reference, so the cipher can be garbage collected between calls; getCipher fetches a
     * new one whenever the reference yields null.
     */
    private WeakReference<Cipher2> cipherRef;

    private final String tag = UserInfoManager.class.getSimpleName();

    private UserInfoManager() {
    }

    private String encrypt(String s) {
        return getCipher().encrypt(s);
    }

    /**
     * Works in place: the same object comes back, with its string fields now encrypted.
     */
    private UserInfoItem encryptItem(UserInfoItem item) {
        return transformItem(item, false);
    }

    private String decrypt(String s) {
        return getCipher().decrypt(s);
    }

    /**
     * Works in place on the object it is given, which is then returned with plain values.
     */
    private UserInfoItem decryptItem(UserInfoItem item) {
        return transformItem(item, true);
    }

    /**
     * Marked nullable; every public method checks the result for null before it schedules a task.
     */
    @Nullable
    private PropertyStore getDatabase() {
        return PropertyStore.getInstance();
    }

    @NonNull
    private Cipher2 getCipher() {
        // When no cipher is held, either because none was fetched yet or because it was collected,
        // an AES cipher is requested from CipherFactory and wrapped anew.
        if (Preconditions2.getReference(cipherRef) == null) {
            cipherRef = new WeakReference<>(CipherFactory.getInstance().getCipher("AES"));
        }
        return Preconditions2.getReference(cipherRef);
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Converts each listed string field in place: encrypts when isDecrypt is false and decrypts
     * when it is true. Both directions share this one field list, so a stored row decrypts back to
     * what was written. A string field left out of this list is stored and returned unchanged, and
     * the id field is never touched.
     */
    private UserInfoItem transformItem(UserInfoItem item, boolean isDecrypt) {
        String userid = item.getUserid();
        item.setUserid(isDecrypt ? decrypt(userid) : encrypt(userid));

        String account = item.getAccount();
        item.setAccount(isDecrypt ? decrypt(account) : encrypt(account));

        String firstname = item.getFirstname();
        item.setFirstname(isDecrypt ? decrypt(firstname) : encrypt(firstname));

        String lastname = item.getLastname();
        item.setLastname(isDecrypt ? decrypt(lastname) : encrypt(lastname));

        String nickName = item.getNickName();
        item.setNickName(isDecrypt ? decrypt(nickName) : encrypt(nickName));

        String email = item.getEmail();
        item.setEmail(isDecrypt ? decrypt(email) : encrypt(email));

        String regip = item.getRegip();
        item.setRegip(isDecrypt ? decrypt(regip) : encrypt(regip));

        String regregion = item.getRegregion();
        item.setRegregion(isDecrypt ? decrypt(regregion) : encrypt(regregion));

        String uzone = item.getUzone();
        item.setUzone(isDecrypt ? decrypt(uzone) : encrypt(uzone));

        String regtime = item.getRegtime();
        item.setRegtime(isDecrypt ? decrypt(regtime) : encrypt(regtime));

        String pic = item.getPic();
        item.setPic(isDecrypt ? decrypt(pic) : encrypt(pic));

        String companyid = item.getCompanyid();
        item.setCompanyid(isDecrypt ? decrypt(companyid) : encrypt(companyid));

        String departmentid = item.getDepartmentid();
        item.setDepartmentid(isDecrypt ? decrypt(departmentid) : encrypt(departmentid));

        // The BaseResponse result copied by UserInfoConverter is also stored encrypted.
        String result = item.getResult();
        item.setResult(isDecrypt ? decrypt(result) : encrypt(result));

        String language = item.getLanguage();
        item.setLanguage(isDecrypt ? decrypt(language) : encrypt(language));


        String city = item.getCity();
        item.setCity(isDecrypt ? decrypt(city) : encrypt(city));

        String country = item.getCountry();
        item.setCountry(isDecrypt ? decrypt(country) : encrypt(country));

        String postal = item.getPostal();
        item.setPostal(isDecrypt ? decrypt(postal) : encrypt(postal));

        String phonenumber = item.getPhonenumber();
        item.setPhonenumber(isDecrypt ? decrypt(phonenumber) : encrypt(phonenumber));

        String address = item.getAddress();
        item.setAddress(isDecrypt ? decrypt(address) : encrypt(address));

        String province = item.getProvince();
        item.setProvince(isDecrypt ? decrypt(province) : encrypt(province));

        String status = item.getStatus();
        item.setStatus(isDecrypt ? decrypt(status) : encrypt(status));

        String sex = item.getSex();
        item.setSex(isDecrypt ? decrypt(sex) : encrypt(sex));

        // Returns the same instance it was given, not a copy.
        return item;
    }

    /**
     * Loads the row with the item's userid, inserting the item first if no such row exists. The
     * caller's item is encrypted in place before the task runs. A null item or a missing database
     * returns without invoking the callback.
     */
    public void insertOrLoadUserInfo(final UserInfoItem item, DatabaseTask.ResultCallback<UserInfoItem> callback) {

        if (item == null) {
            return;
        }
        PropertyStore database = getDatabase();
        if (database == null) {
            return;
        }

        // Encryption happens on the calling thread, so after this call the caller's item holds
        // ciphertext.
        final UserInfoItem encryptItem = encryptItem(item);
        database.runTask(new DatabaseTask<UserInfoItem>(callback) {
            @Override
            public UserInfoItem runForResult(PropertyStore database) {
                UserInfoItem storeItem = database.getUserInfoItemDao().queryBuilder().where(
                        UserInfoItemDao.Properties.Userid.eq(encryptItem.getUserid())).unique();

                // If a row already exists, the given item is not written, so this method loads
                // stored data and never updates it.
                if (storeItem == null) {
                    long insertCount = database.getUserInfoItemDao().insert(encryptItem);
                    // A negative value from insert is treated as a failed insert and yields null.
                    if (insertCount < 0) {
                        return null;
                    } else {
                        // Queried again after the insert so the returned item is the row as
                        // stored.
                        storeItem = database.getUserInfoItemDao().queryBuilder().where(
                                UserInfoItemDao.Properties.Userid.eq(encryptItem.getUserid())).unique();
                    }
                }

                if (storeItem == null) {

                    Logger.error(tag, "load user error");
                    return null;
                }
                // Decrypted in place, so forResult receives plain values.
                return decryptItem(storeItem);
            }

            @Override
            public void forResult(PropertyStore database, UserInfoItem decryptItem) {

                // A null result leaves the preferences unchanged. Otherwise the userid is saved as
                // the account email, the pic as the header URL, the nickname as the account name
                // and the uzone as the region.
                if (decryptItem != null) {

                    AccountPrefs prefs = AccountPrefs.getInstance();

                    prefs.setAccountEmail(decryptItem.getUserid());
                    prefs.setHeaderUrl(decryptItem.getPic());
                    prefs.setAccountName(decryptItem.getNickName());
                    prefs.setWpsRegion(decryptItem.getUzone());
                }
            }
        });
    }

    /**
     * Blocks the calling thread, polling every 100 ms, until either HTTP callback runs; there is
     * no timeout. Returns the converted item, or null when the request failed or the body was
     * empty.
     */
    public UserInfoItem fetchUserInfo(String sid) {

        // True while the request is pending; each callback sets it to false, which ends the wait
        // loop below.
        final AtomicBoolean addAnimation = new AtomicBoolean(true);

        // A one-element array, so the anonymous callback can hand its result back to this method.
        final UserInfoItem[] infoItem = new UserInfoItem[1];
        // The auth check path is appended to the host that ServerHost.of returns.
        String userInfoUrl = String.format("%s%s", ServerHost.of("https://account.example"), "/p/auth/check");
        HttpClient.get()
                .url(userInfoUrl)
                .tag("")
                .headers(RequestSigner.sign(userInfoUrl, null, sid))
                .build()
                .execute(new JsonCallback<UserInfo>(new DefaultRequestListener()) {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            // A null body leaves infoItem[0] null, so the method returns null.
                            infoItem[0] = UserInfoConverter.convert(userInfo);
                        }
                        // Set only after the result is stored. The atomic write and read order
                        // these two steps, so the waiting thread sees the item once it sees false.
                        addAnimation.set(false);
                    }

                    @Override
                    public void onError(Call httpError, int reportId) {
                        addAnimation.set(false);
                    }
                });

        // block until the request has finished
        while (addAnimation.get()) {

            // Any exception from sleep, including an interrupt, is ignored and polling goes on.
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        return infoItem[0];
    }

    /**
     * userId is plain; it is encrypted inside the database task, as the rows keep it. Without a
     * database the callback receives null at once, unlike the insert and update methods, which
     * return without calling it.
     */
    public void queryUserInfo(final DatabaseTask.ResultCallback<UserInfoItem> callback,
                              final String userId) {

        PropertyStore database = getDatabase();
        if (database == null) {

            callback.onResult(null);
            return;
        }

        database.runTask(new DatabaseTask<UserInfoItem>(callback) {
            @Override
            public UserInfoItem runForResult(PropertyStore database) {
                // userId is encrypted here, inside the task, so it can match the encrypted userid
                // column.
                UserInfoItem item = database.getUserInfoItemDao().queryBuilder().where(
                        UserInfoItemDao.Properties.Userid.eq(encrypt(userId))).unique();
                // No matching row gives null; a found row is decrypted in place before it is
                // returned.
                return item == null ? null : decryptItem(item);
            }
        });
    }

    /**
     * Inserts or updates the row with the item's userid, then returns the re-read row in plain
     * form. The caller's item is encrypted in place. A null item or a missing database returns
     * without invoking the callback.
     */
    public void updateUserInfo(UserInfoItem infoItem, DatabaseTask.ResultCallback<UserInfoItem> callback) {

        if (infoItem == null) {
            return;
        }

        PropertyStore database = getDatabase();
        if (database == null) {
            return;
        }

        // Encrypted in place, so the caller's item holds ciphertext after this call.
        final UserInfoItem encryptItem = encryptItem(infoItem);
        database.runTask(new DatabaseTask<UserInfoItem>(callback) {
            @Override
            public UserInfoItem runForResult(PropertyStore database) {
                UserInfoItem storeItem = database.getUserInfoItemDao().queryBuilder().where(
                        UserInfoItemDao.Properties.Userid.eq(encryptItem.getUserid())).unique();

                if (storeItem == null) {
                    database.getUserInfoItemDao().insert(encryptItem);
                } else {
                    // Copying the stored row's id makes update target that existing row.
                    encryptItem.setId(storeItem.getId());
                    database.getUserInfoItemDao().update(encryptItem);
                }

                // Re-read by userid, so the returned item shows what the database now holds,
                // decrypted in place.
                return decryptItem(database.getUserInfoItemDao().queryBuilder().where(
                        UserInfoItemDao.Properties.Userid.eq(encryptItem.getUserid())).unique());
            }
        });
    }
}
