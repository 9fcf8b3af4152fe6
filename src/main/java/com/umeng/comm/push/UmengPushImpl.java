/*
 * Adapts the PushAgent push library to the Pushable interface, so the community core can turn push
 * on, bind a user's id as an alias and unbind the logged-in user's alias. enable must run first
 * because it creates the agent that every other method reads. Before that, setUserAlias logs and
 * reports failure, disable does nothing and isEnabled returns false. Alias changes run in
 * AsyncTask background work, and the outcome is logged from onPostExecute.
 */
package com.umeng.comm.push;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.push.PushSDK;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.utils.Log;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import org.json.JSONException;

public class UmengPushImpl implements Pushable {
    /**
     * Stays null until enable runs; every method null-checks it or runs only after such a check.
     */
    PushAgent mPushAgent;

    /**
     * Delay in milliseconds (5 * 1000 = 5000) before adding an alias while push is not yet
     * enabled; it is public and static, so other code can change it for all instances.
     */
    public static int sWaitTime = 5 * 1000;

    @Override
    public void enable(Context context) {
        mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();
        mPushAgent.enable();
    }


    @Override
    public void setUserAlias(CommUser user) {


        // 推送未启用时先等待一段时间，再添加别名
        AsyncTask<Void, Void, Boolean> addAliasAsyncTask = new AsyncTask<Void, Void, Boolean> () {

            @Override
            protected Boolean doInBackground(Void... params) {
                if (mPushAgent == null) {
                    Log.e("", "### push agent is null.");
                    return false;
                }
                // Waits only once and does not check again, so the alias is attempted after the
                // delay even if push is still not enabled; an interrupt just ends the wait early.
                if (!isEnabled()) {
                    try {
                        Thread.sleep(sWaitTime);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Any exception leaves this false, so onPostExecute logs a failure instead of
                // crashing the task.
                boolean result = false;
                try {
                    // The alias type is the string form of PushSDK.UMENG; removeAlias passes the
                    // same type so that the same alias is removed.
                    result = mPushAgent.addAlias(user.id, PushSDK.UMENG.toString());
                } catch (k.e e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    Log.d("", "#### umeng push addAlias successful. ");
                } else {
                    Log.e("", "#### umeng push addAlias failed. ");
                }
            }
        };
        addAliasAsyncTask.execute();
    }

    @Override
    public void disable() {
        if (mPushAgent != null) {
            removeAlias();
        }
    }

    private void removeAlias() {
        // The id is read on the calling thread when disable runs, not later in the background
        // task.
        final String uid = CommConfig.getConfig().loginedUser.id;
        AsyncTask<Void, Void, Boolean> removeAliasAsyncTask = new AsyncTask<Void, Void, Boolean> () {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                try {
                    Log.e("", "### remove uid : " + uid);
                    result = mPushAgent.removeAlias(uid, PushSDK.UMENG.toString());
                } catch (k.e e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    Log.e("", "#### umeng push remove Alias successful. ");
                } else {
                    Log.e("", "#### umeng push remove Alias failed. ");
                }
            }
        };
        removeAliasAsyncTask.execute();
    }

    @Override
    public boolean isEnabled() {
        // Before enable has created the agent, push counts as disabled, which also triggers the
        // wait in setUserAlias.
        if (mPushAgent == null) {
            return false;
        }
        return mPushAgent.isEnabled();
    }

}
