package com.quadavio.stbl.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures of a post, by URL.
 */
public class StatusesPic implements Serializable {
	public ArrayList<String> urls = new ArrayList<String>();
}
