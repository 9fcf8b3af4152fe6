/*
 * Caches topics in the local database and records which topics a user follows. Every call is
 * queued as a background task through submit from AbsDbAPI. A plain save writes only Topic rows. A
 * followed-topic save also writes a UserTopic relation from the user to each topic. A load either
 * reads every Topic row or follows the UserTopic relation for one uid, then hands the list to the
 * listener through postResult. Deleting a topic removes its row and the logged-in user's relation
 * to it.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.beans.relation.DBRelationOP;
import com.umeng.comm.core.beans.relation.EntityRelationFactory;
import com.umeng.comm.core.db.ctrl.TopicDBAPI;
import com.umeng.comm.core.listeners.Listeners;

import java.util.Arrays;
import java.util.List;

class TopicDBAPIImpl extends AbsDbAPI<List<Topic>> implements TopicDBAPI {

    @Override
    public void saveTopicsToDB(final List<Topic> list) {
        submit(new Runnable() {

            @Override
            public void run() {
                // A null list makes the queued task do nothing.
                if (list == null) {
                    return;
                }
                for (Topic topic : list) {
                    topic.saveEntity();
                }
            }
        });
    }

    @Override
    public void saveFollowedTopicsToDB(final String uid, final List<Topic> list) {
        submit(new Runnable() {

            @Override
            public void run() {
                if (list == null) {
                    return;
                }
                // One CommUser built from uid alone is shared by every relation row in the batch.
                CommUser user = new CommUser(uid);
                for (Topic topic : list) {
                    // the topic, then the row linking the user to it
                    topic.saveEntity();
                    DBRelationOP<?> userTopic = EntityRelationFactory.createUserTopic(user, topic);
                    userTopic.saveEntity();
                }
            }
        });
    }

    @Override
    public void saveFollowedTopicToDB(String uid, Topic topic) {
        // Delegates with a one-element list, so this call also runs in the background.
        saveFollowedTopicsToDB(uid, Arrays.asList(topic));
    }

    @Override
    public void loadTopicsFromDB(final Listeners.SimpleFetchListener<List<Topic>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                // Selects every Topic row with no filter. The result therefore includes topics
                // written by either save method, for any user.
                List<Topic> topics = new Select().from(Topic.class).execute();
                postResult(listener, topics);
            }
        });
    }

    @Override
    public void loadTopicsFromDB(final String uid,
            final Listeners.SimpleFetchListener<List<Topic>> listener) {
        submit(new Runnable() {

            @Override
            public void run() {
                DBRelationOP<List<Topic>> userTopics = EntityRelationFactory.createUserTopic();
                // Returns only the topics linked to uid through UserTopic.
                postResult(listener, userTopics.queryById(uid));
            }
        });
    }

    @Override
    public void deleteTopicFromDB(final String topicId) {
        submit(new Runnable() {

            @Override
            public void run() {
                // Removes the Topic row whose _id column equals topicId.
                new Delete().from(Topic.class).where("_id=?", topicId).execute();
                // the logined user no longer follows it either
                CommUser loginedUser = CommConfig.getConfig().loginedUser;
                DBRelationOP<?> userTopic = EntityRelationFactory.createUserTopic(loginedUser,
                        topicId);
                // The relation is built from the logged-in user and topicId, and the delete is
                // keyed by the logged-in user's id.
                userTopic.deleteById(loginedUser.id);
            }
        });
    }
}
