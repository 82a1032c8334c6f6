/*
 * Builds one Requester for each community call from an endpoint path, the request parameters and
 * the type the reply is parsed into; none of these methods sends anything itself. Parameters come
 * from params(), which pairs up names and values from its arguments. Lists are paged in one of two
 * ways: by page and page size, or by the last id already seen and a count. The search history is
 * the exception: it is read from stored settings and wrapped with Requester.local instead of being
 * fetched.
 */
package com.quadavio.stbl.api.community;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.item.TopicAll;
import com.quadavio.stbl.item.TopicMessage;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.Prefs;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.Requester;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The community's API calls.
 */
public class TopicApi {
	/**
	 * Captures the generic type ArrayList<Topic>, which a plain class literal cannot express, so
	 * replies parse into Topic objects; the topic-list calls share it.
	 */
	private static final Type TOPICS = new TypeReference<ArrayList<Topic>>() {
	}.getType();

	/**
	 * Reads the arguments two at a time as name then value, e.g. ("page", 1, "pagesize", 20) gives
	 * page=1 and pagesize=20. Every name must be a String, and an odd count fails when it reaches
	 * the missing last value.
	 */
	private static RequestParams params(Object... pairs) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		return params;
	}

	public static Requester<TopicAll> getTopics(int page, int pageSize) {
		return new Requester<TopicAll>("topic/list", params("page", page, "pagesize", pageSize), TopicAll.class);
	}

	public static Requester<ArrayList<Topic>> getJoinedTopics(int page, int pageSize) {
		return new Requester<ArrayList<Topic>>("topic/joined", params("page", page, "pagesize", pageSize), TOPICS);
	}

	/**
	 * The search history, newest first, as the search screen keeps it.
	 */
	public static Requester<ArrayList<String>> getKeywords() {
		ArrayList<String> keywords = new ArrayList<String>();
		// Stored as a JSON array of strings under community_search_history; when nothing is saved,
		// the default "[]" gives an empty list.
		keywords.addAll(JSON.parseArray(Prefs.getString("community_search_history", "[]"), String.class));
		return Requester.local(keywords);
	}

	public static Requester<ArrayList<Topic>> search(String keyword, int page, int pageSize) {
		return new Requester<ArrayList<Topic>>("topic/search",
				params("keyword", keyword, "page", page, "pagesize", pageSize), TOPICS);
	}

	public static Requester<Topic> attend(Topic topic) {
		return new Requester<Topic>("topic/attend", params("topic_id", topic.getTopic_id()), Topic.class);
	}

	public static Requester<Topic> unattend(Topic topic) {
		return new Requester<Topic>("topic/unattend", params("topic_id", topic.getTopic_id()), Topic.class);
	}

	public static Requester<Topic> getTopic(long topicId) {
		return new Requester<Topic>("topic/info", params("topic_id", topicId), Topic.class);
	}

	/**
	 * Pages by the id of the last comment already loaded (lastid) and a count, not by page number.
	 */
	public static Requester<ArrayList<TopicThread>> getComments(long topicId, long lastCommentId, int pageSize) {
		return new Requester<ArrayList<TopicThread>>("topic/comment/list",
				params("topic_id", topicId, "lastid", lastCommentId, "count", pageSize),
				new TypeReference<ArrayList<TopicThread>>() {
				}.getType());
	}

	public static Requester<Long> deleteComment(long commentId) {
		// The reply is parsed as a Long.
		return new Requester<Long>("topic/comment/destroy", params("commentid", commentId), Long.class);
	}

	public static Requester<Integer> getJoinCount() {
		// Sends no parameters; the empty params() still gives a request object.
		return new Requester<Integer>("topic/join/count", params(), Integer.class);
	}

	/**
	 * Pages the same way as getComments, starting after the last message id seen.
	 */
	public static Requester<ArrayList<TopicMessage>> getMessages(long lastMessageId, int pageSize) {
		return new Requester<ArrayList<TopicMessage>>("topic/message/list",
				params("lastid", lastMessageId, "count", pageSize), new TypeReference<ArrayList<TopicMessage>>() {
				}.getType());
	}
}
