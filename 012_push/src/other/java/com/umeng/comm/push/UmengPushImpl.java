/*
 * Connects the Pushable interface to the Umeng PushAgent. enable must run first: it obtains the
 * agent for the context, starts and enables it, and caches its registration id. setUserAlias,
 * disable and isEnabled share that agent field and treat a null agent as push being off.
 * setUserAlias sends the user's id as an alias on a background thread and only logs the outcome.
 */
package com.umeng.comm.push;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.push.PushSDK;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.utils.Log;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.C;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;

public class UmengPushImpl implements Pushable {
    /**
     * Null until enable runs.
     */
    PushAgent agent;
    String registrationId;

    @Override
    public void enable(Context context) {
        agent = PushAgent.getInstance(context);
        agent.onAppStart();
        agent.enable();
        registrationId = agent.getRegistrationId();
        Log.d("", "#### umeng push enable");
    }

    @Override
    public void setUserAlias(final CommUser user) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Reached when setUserAlias is called before enable; the false result is then
                // logged as a failed alias.
                if(agent== null){
                    Log.e("", "### push agent is null.");
                    return false;
                }
                Log.d("", "### 推送的用户id : " + user.id);
                try {
                    // The alias type is the UMENG constant's string; either caught exception falls
                    // through to false.
                    return agent.addAlias(user.id, PushSDK.UMENG.toString());
                } catch (C.e e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                DateFormat dateFormat = DateFormat.getDateInstance();
                if (result) {
                    Log.e("", "#### umeng push addAlias successful. " + dateFormat.format(new Date()));
                } else {
                    Log.e("", "#### umeng push addAlias failed. " +dateFormat.format(new Date()));
                }
            }
        }.execute();
    }

    @Override
    public void disable() {
        if (agent != null) {
            agent.disable();
        }
    }

    @Override
    public boolean isEnabled() {
        // The short-circuit keeps a null agent from being dereferenced.
        return agent != null && agent.isEnabled();
    }
}
