/*
 * Keeps, in the local database, the fans of the user whose id is fansId, as user rows plus
 * relation rows pairing fansId with each fan's id. Every operation runs as a Runnable handed to
 * submit, and results go back through postResult or postIntResult. Loading, deleting and counting
 * all go through the same user-fans relation, keyed by fansId. Deleting removes only the relation
 * rows, so the fans' user rows stay in the table.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.relation.DBRelationOP;
import com.umeng.comm.core.beans.relation.EntityRelationFactory;
import com.umeng.comm.core.db.ctrl.FansDBAPI;
import com.umeng.comm.core.listeners.Listeners;

import java.util.Arrays;
import java.util.List;

class FansDBAPIImpl extends AbsDbAPI<List<CommUser>> implements FansDBAPI {

    @Override
    public void saveFansToDB(String fansId, CommUser user) {
        // Wraps a single user in a one-element list and uses the list overload.
        saveFansToDB(fansId, Arrays.asList(user));
    }

    @Override
    public void saveFansToDB(final String fansId, final List<CommUser> users) {
        submit(new Runnable() {

            @Override
            public void run() {
                // A null list is ignored inside the task.
                if (users == null) {
                    return;
                }
                for (CommUser user : users) {
                    // the fan, then the row linking the fan to the user fansId
                    user.saveEntity();
                    DBRelationOP<?> userFans = EntityRelationFactory.createUserFans(fansId,
                            user.id);
                    userFans.saveEntity();
                }
            }
        });
    }

    @Override
    public void loadFansFromDB(final String fansId,
            final Listeners.SimpleFetchListener<List<CommUser>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<CommUser>> userFans = EntityRelationFactory.createUserFans();
                postResult(listener, userFans.queryById(fansId));
            }
        });
    }

    @Override
    public void deleteFansFromDB(final String fansId) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<?> userFans = EntityRelationFactory.createUserFans();
                // Removes only the links for fansId; the fans' user rows saved above are kept.
                userFans.deleteById(fansId);
            }
        });
    }

    @Override
    public void queryFansCount(final String fansId,
            final Listeners.SimpleFetchListener<Integer> fetchListener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<?> userFans = EntityRelationFactory.createUserFans();
                // Counts relation rows for fansId rather than loading the users.
                postIntResult(fetchListener, userFans.queryCountById(fansId));
            }
        });
    }
}
