/*
 * Gathers the four parts of one user card (the user, level, relation and tags), each null until
 * its setter runs; Relation carries the follow and shield flags.
 */
package com.quadavio.stbl.item;

/**
 * A user's card as user/info/get gives it.
 */
public class UserContainer {
	private UserItem user;
	private Level level;
	private Relation relation;
	private UserTag tags;

	public UserItem getUser() {
		return user;
	}

	public void setUser(UserItem user) {
		this.user = user;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public Relation getRelation() {
		return relation;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public UserTag getTags() {
		return tags;
	}

	public void setTags(UserTag tags) {
		this.tags = tags;
	}
}
