/*
 * Registers the device with the Umeng push service and ties it to the logged-in community user
 * through an alias. enable creates the push agent, and once registration succeeds its callback
 * calls setUserAlias for the current logged-in user; disable removes that user's alias again. The
 * agent field is the shared state: it stays null until enable runs, so isEnabled reports false and
 * disable does nothing before then. Alias changes run in AsyncTask background work, and their
 * outcome is only logged afterwards.
 */
package com.umeng.comm.push;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.push.PushSDK;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.utils.Log;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.json.JSONException;

/**
 * U-push实现类
 *
 */
public class UmengPushImpl implements Pushable {
    /**
     * 推送代理
     */
    PushAgent mPushAgent;

    public static int sWaitTime = 5000;

    @Override
    public void enable(final Context context) {
        mPushAgent = PushAgent.getInstance(context);
        // use debug mode
        mPushAgent.setDebugMode(true);
        mPushAgent.onAppStart();

        Log.d("push", "#### umeng push addAlias enable");
        // The callback runs only after registration succeeds, and it reads the logged-in user at
        // that moment rather than when enable was called.
        mPushAgent.enable(new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String s) {
                Log.e("push", "#### umeng push addAlias callback. ");
                setUserAlias(CommConfig.getConfig().loginedUser);
            }
        });
    }


    /**
     * 注册别名
     */
    public void setUserAlias(final CommUser user) {
        new AsyncTask<Void, Void, Boolean>() {

            protected void onPreExecute() {
                Log.d("push", "## start adding push notification");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Stays false for a null agent or any exception, including a null user whose id
                // cannot be read, since the catch-all below handles it.
                boolean result = false;
                if (mPushAgent == null) {
                    Log.e("", "### push agent is null.");
                    return result;
                }
                try {
                    // The user id is the alias and the UMENG enum name is its type; removeAlias
                    // passes the same pair, so the two must stay in step.
                    result = mPushAgent.addExclusiveAlias(user.id, PushSDK.UMENG.toString());
                    Log.d("push", "add Alias result" + result + " uid " + user.id + " appkey " + Constants.UMENG_APPKEY
                            + " type " + PushSDK.UMENG.toString());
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
                    Log.e("push", "#### umeng push addAlias successful. ");
                } else {
                    Log.e("push", "#### umeng push addAlias failed. ");
                }
            }
        }.execute();
    }

    /**
     * 禁用push
     */
    @Override
    public void disable() {
        // This guard makes disable a no-op before enable, because removeAlias itself does not
        // check the agent.
        if (mPushAgent != null) {
            removeAlias();
        }
    }

    /**
     * 删除Alias
     */
    private void removeAlias() {
        // The id is read on the calling thread before the task starts, so the alias removed
        // belongs to the user logged in when disable runs.
        final String uid = CommConfig.getConfig().loginedUser.id;
        new AsyncTask<Void, Void, Boolean>() {

            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                try {
                    Log.e("push", "### remove uid : " + uid);
                    result = mPushAgent.removeAlias(uid, PushSDK.UMENG.toString());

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
                    Log.e("push", "#### umeng push remove Alias successful. ");
                } else {
                    Log.e("push", "#### umeng push remove Alias failed. ");
                }
            }
        }.execute();
    }

    @Override
    public boolean isEnabled() {
        if (mPushAgent == null) {
            return false;
        } else {
            // Once the agent exists, the answer comes from the agent itself rather than any flag
            // kept here.
            return mPushAgent.isEnabled();
        }
    }
}
