/*
 * Stand-in for the push library's PushAgent (outside code no registry serves), written from
 * 013's UmengPushImpl, its only caller. No real push service: it keeps the enabled flag and the
 * aliases (per alias type) in the app's SharedPreferences, so the state can be observed.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.message.proguard.k;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {

    private static final String PREF_NAME = "push_agent_stand_in";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_APP_START = "app_start";
    private static final String KEY_ALIAS_PREFIX = "alias_";

    private final SharedPreferences mPref;

    private PushAgent(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        // Gives a new object on each call, and the objects share state only through the
        // preferences; the push library returns one shared instance.
        return new PushAgent(context);
    }

    /** Records the time the app started. */
    public void onAppStart() {
        mPref.edit().putLong(KEY_APP_START, System.currentTimeMillis()).commit();
    }

    public void enable() {
        // Only stores the flag; the push library's enable also registers the device with the push
        // service.
        mPref.edit().putBoolean(KEY_ENABLED, true).commit();
    }

    public boolean isEnabled() {
        return mPref.getBoolean(KEY_ENABLED, false);
    }

    /** Adds the alias under its type; false when push is not enabled or it is already there. */
    public boolean addAlias(String alias, String type) throws k.e, JSONException {
        checkAlias(alias, type);
        if (!isEnabled()) {
            return false;
        }
        return updateAliases(alias, type, true);
    }

    /** Removes the alias from its type; false when it was not there. */
    public boolean removeAlias(String alias, String type) throws k.e, JSONException {
        checkAlias(alias, type);
        return updateAliases(alias, type, false);
    }

    private void checkAlias(String alias, String type) throws k.e {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            throw new k.e("alias and alias type must not be empty");
        }
    }

    private boolean updateAliases(String alias, String type, boolean add) {
        synchronized (PushAgent.class) {
            String key = KEY_ALIAS_PREFIX + type;
            Set<String> aliases = new HashSet<String>(mPref.getStringSet(key,
                    new HashSet<String>()));
            boolean changed = add ? aliases.add(alias) : aliases.remove(alias);
            mPref.edit().putStringSet(key, aliases).commit();
            return changed;
        }
    }
}
