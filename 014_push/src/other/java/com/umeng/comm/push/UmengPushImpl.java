/*
 * Connects the app's user to a third-party push service by tagging the device with the user's id
 * as an alias. enable() must run first: it creates the shared mPushAgent and starts registration,
 * whose callback then calls setUserAlias for the logged-in user. setUserAlias and removeAlias each
 * run the alias call on an AsyncTask, so the work stays off the calling thread, and they only log
 * the outcome. disable() and isEnabled() check mPushAgent for null, so they are harmless before
 * enable().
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
 * 
 * 友盟推送的实现
 * 
 */
public class UmengPushImpl implements Pushable {

    // 推送服务类
    PushAgent mPushAgent;

    public static int sWaitTime = 5000;

    @Override
    public void enable(Context context) {
        // Creates the agent that the other methods use; until this runs, setUserAlias returns
        // false and isEnabled reports false.
        mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(true);
        mPushAgent.onAppStart();

        Log.d("pushwsq" ,"#### umeng push addAlias enable");
        // 注册推送服务，注册成功后为当前登录用户设置Alias

        mPushAgent.enable(new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String s) {
                Log.e("pushwsq" ,"#### umeng push addAlias callback. s=" + s);
                // The alias is set only after registration succeeds, and it uses whichever user is
                // logged in when the callback fires.
                setUserAlias(CommConfig.getConfig().loginedUser);
            }
            
        });
    }

    @Override
    public void setUserAlias(final CommUser user) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                Log.d("push", "## start adding push notification");

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Guards against a call made before enable() has created the agent.
                if (mPushAgent == null) {
                    Log.e("pushwsq" ,"### push agent is null.");
                    return false;
                }
                boolean result = false;
                try {
                    // The exclusive call uses the user id as the alias and the push SDK name as
                    // the alias type; removeAlias must pass the same type to undo it. A null user
                    // throws here, and the catch below leaves result false.
                    result = mPushAgent.addExclusiveAlias(user.id, PushSDK.UMENG.toString());
                    Log.d("pushwsq" ,"add Alias result" + result + " uid " + user.id + " appkey "
                            + Constants.UMENG_APPKEY + " type " + PushSDK.UMENG.toString());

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
                    Log.e("pushwsq" ,"#### umeng push addAlias successful. ");
                } else {
                    Log.e("pushwsq" ,"#### umeng push addAlias failed. ");
                }

            }

        };

        task.execute();

    }

    @Override
    public void disable() {
        if (mPushAgent != null) {
            // Only the alias is removed; the agent itself stays enabled.
            removeAlias();
        }
    }

    private void removeAlias() {
        // The id is read on the calling thread, so a user who logs out right after this call is
        // still the one removed.
        final String uid = CommConfig.getConfig().loginedUser.id;
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                try {
                    Log.e("pushwsq" ,"### remove uid : " + uid);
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
                    Log.e("pushwsq" ,"#### umeng push remove Alias successful. ");
                } else {
                    Log.e("pushwsq" ,"#### umeng push remove Alias failed. ");
                }

            }

        };
        task.execute();

    }

    @Override
    public boolean isEnabled() {
        if (mPushAgent == null) {
            return false;
        }

        // Defers to the agent's own state once it exists.
        return mPushAgent.isEnabled();
    }

}
