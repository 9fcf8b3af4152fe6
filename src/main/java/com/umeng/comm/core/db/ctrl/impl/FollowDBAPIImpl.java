/*
 * Keeps the local database's record of which users the logged-in user follows, and answers
 * questions about it. Every public method wraps its work in a Runnable and passes it to submit
 * from AbsDbAPI, so the caller returns at once. Results come back later through postResult or
 * postIntResult on the given listener. A follow write saves the followed user first and then a
 * relation row from the logged-in user's id to that user. Reads go through the UserFollow relation
 * made by EntityRelationFactory.createUserFollow. The logged-in user is looked up in CommConfig
 * when the task runs, not when it is submitted.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.relation.DBRelationOP;
import com.umeng.comm.core.beans.relation.EntityRelationFactory;
import com.umeng.comm.core.db.ctrl.FollowDBAPI;
import com.umeng.comm.core.listeners.Listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class FollowDBAPIImpl extends AbsDbAPI<List<CommUser>> implements FollowDBAPI {

    @Override
    public void follow(CommUser followed) {
        // Wraps the single user in a one-element list so both overloads share one background task.
        follow(Arrays.asList(followed));
    }

    @Override
    public void follow(final List<CommUser> followedUsers) {
        submit(new Runnable() {

            @Override
            public void run() {
                // The null check runs inside the task, so a null list still queues a task that
                // does nothing.
                if (followedUsers == null) {
                    return;
                }
                // Read once per task, so every relation row written in this batch carries the same
                // follower id.
                String loginedId = CommConfig.getConfig().loginedUser.id;
                for (CommUser user : followedUsers) {
                    // the followed user, then the row linking the logined user to it
                    user.saveEntity();
                    DBRelationOP<?> userFollow = EntityRelationFactory.createUserFollow(
                            loginedId, user);
                    userFollow.saveEntity();
                }
            }
        });
    }

    @Override
    public void unfollow(final CommUser unfollowed) {
        submit(new Runnable() {

            @Override
            public void run() {
                if (unfollowed != null) {
                    // UserFollow removes only the logined user's follow of this id
                    DBRelationOP<?> userFollow = EntityRelationFactory.createUserFollow();
                    userFollow.deleteById(unfollowed.id);
                }
            }
        });
    }

    @Override
    public void loadFollowedUsersFromDB(final String uid,
            final Listeners.SimpleFetchListener<List<CommUser>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<CommUser>> userFollow = EntityRelationFactory
                        .createUserFollow();
                // The posted list is whatever the UserFollow query returns for uid, with no
                // filtering here.
                postResult(listener, userFollow.queryById(uid));
            }
        });
    }

    /**
     * 返回当前用户follow的、id在followUids(以逗号分隔)中的用户, 未follow时为空列表
     */
    @Override
    public void isFollowed(final String followUids,
            final Listeners.SimpleFetchListener<List<CommUser>> fetchListener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<CommUser>> userFollow = EntityRelationFactory
                        .createUserFollow();
                // Splitting "12,34" gives ["12", "34"]. If the logged-in user follows users 12 and
                // 56, the result is [user 12]. contains compares exact strings, so an id written
                // with a space, such as " 34", does not match.
                List<String> uids = Arrays.asList(followUids.split(","));
                List<CommUser> followed = new ArrayList<CommUser>();
                // Loads every user the logged-in user follows and filters locally. The work grows
                // with the number of follows, not with the number of ids asked about.
                for (CommUser user : userFollow.queryById(CommConfig.getConfig().loginedUser.id)) {
                    if (uids.contains(user.id)) {
                        followed.add(user);
                    }
                }
                postResult(fetchListener, followed);
            }
        });
    }

    @Override
    public void queryFollowCount(final String uid,
            final Listeners.SimpleFetchListener<Integer> fetchListener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<?> userFollow = EntityRelationFactory.createUserFollow();
                // queryCountById counts the relation rows for uid, and postIntResult delivers that
                // count as an Integer.
                postIntResult(fetchListener, userFollow.queryCountById(uid));
            }
        });
    }
}
