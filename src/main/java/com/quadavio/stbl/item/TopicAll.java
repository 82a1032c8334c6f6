package com.quadavio.stbl.item;

import com.quadavio.stbl.model.Banner;

import java.util.ArrayList;

/**
 * One page of the community: the followed topics, the others and the banners.
 */
public class TopicAll {
	public ArrayList<Topic> attention = new ArrayList<Topic>();
	public ArrayList<Topic> other = new ArrayList<Topic>();
	public ArrayList<Banner> banner = new ArrayList<Banner>();
}
