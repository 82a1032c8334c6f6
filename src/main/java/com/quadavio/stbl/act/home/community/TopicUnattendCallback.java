package com.quadavio.stbl.act.home.community;

/**
 * Shows the topic's new follow state after unfollowing and tells the other screens.
 */
class TopicUnattendCallback extends TopicAttendCallback {
    TopicUnattendCallback(TopicCommentActivity act) {
        super(act);
    }
}
