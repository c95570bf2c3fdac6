/*
 * Stores strings and string arrays in the user data of a system account, and keeps them in a
 * concurrent in-memory map until an account is set. While no account is known, reads and writes
 * use the map; after that they go to AccountManager. setAccount posts a task to mHandler that
 * copies the buffered entries into the account and then empties the map. Arrays are stored as one
 * newline-joined string.
 */
package com.bytedance.applog.store;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 使用系统账号系统存储，进行数据缓存. */
public class AccountCacheHelper extends CacheHelper {
    private static final String TAG = "AccountCache";

    private final AccountManager mAccountManager;
    /**
     * Null until setAccount receives a non-null account, and never reset to null here; whether it
     * is set decides between the map and AccountManager.
     */
    private Account mAccount;
    /**
     * Holds values written before an account exists; null keys and values are never put into it.
     */
    private final ConcurrentHashMap<String, String> mCache = new ConcurrentHashMap<>();

    public AccountCacheHelper(Context context) {
        mAccountManager = AccountManager.get(context);
    }

    @Override
    public void cacheString(String key, String value) {
        if (mAccount == null) {
            if (key == null || value == null) return;
            mCache.put(key, value);
        } else {
            if (key == null || value == null) return;
            // Drops any buffered value for the key so that the flush posted by setAccount does not
            // later write the older value over this one.
            mCache.remove(key);
            try {
                mAccountManager.setUserData(mAccount, key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getCachedString(String key) {
        // Before an account is set, only the map answers; afterwards only the account is read, so
        // a value still waiting for the flush reads as null.
        if (mAccount == null) {
            return mCache.get(key);
        } else {
            try {
                return mAccountManager.getUserData(mAccount, key);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached only when reading the account throws.
        return null;
    }

    @Override
    protected String[] loadStringArray(String key) {
        String values = getCachedString(key);
        // An absent or empty stored string gives null rather than an empty array.
        if (TextUtils.isEmpty(values)) {
            return null;
        }
        // For example, a stored "a\nb" gives {"a","b"}; an element that itself contains a newline
        // would come back as two.
        return values.split("\n");
    }

    @Override
    protected void saveStringArray(String key, String[] values) {
        if (key == null || values == null) {
            return;
        }
        // For example, {"a","b"} becomes "a\nb", the form loadStringArray splits back.
        String strUseToSave = TextUtils.join("\n", values);
        cacheString(key, strUseToSave);
    }

    public void setAccount(final Account account) {
        // A null account is ignored and leaves any earlier account in place.
        if (account != null) {
            mAccount = account;
            if (mCache != null && mCache.size() > 0) {
                // 将账号设置前暂存在内存中的数据写入账号
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mCache != null && !mCache.isEmpty() && mAccountManager != null) {
                                for (Map.Entry<String, String> entry : mCache.entrySet()) {
                                    if (entry == null) {
                                        continue;
                                    }
                                    mAccountManager.setUserData(account, entry.getKey(), entry.getValue());
                                }
                                // The map is cleared only after every entry is written; if
                                // setUserData throws, the catch skips the clear and the entries
                                // stay buffered.
                                mCache.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void clear(String key) {
        // Removes the key from the buffer and, when an account exists, sets its user data to null,
        // then calls the superclass clear for the same key.
        if (mCache != null && mCache.containsKey(key)) {
            mCache.remove(key);
        }
        try {
            if (mAccount != null && mAccountManager != null) {
                mAccountManager.setUserData(mAccount, key, null);
            }
        } catch (Exception e) {
            // ignore
        }
        super.clear(key);
    }
}
