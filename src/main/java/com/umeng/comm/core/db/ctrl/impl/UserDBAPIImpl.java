/*
 * Saves or deletes a CommUser by wrapping each call in a Runnable handed to the inherited submit,
 * which decides when the task runs; when the task runs with a null user it does nothing.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.db.ctrl.UserDBAPI;

class UserDBAPIImpl extends AbsDbAPI<Integer> implements UserDBAPI {

    @Override
    public void saveUserInfoToDB(final CommUser user) {
        submit(new Runnable() {

            @Override
            public void run() {
                if (user != null) {
                    user.saveEntity();
                }
            }
        });
    }

    @Override
    public void deleteUserFromDB(final CommUser user) {
        submit(new Runnable() {

            @Override
            public void run() {
                if (user != null) {
                    user.delete();
                }
            }
        });
    }

}
