package com.quadavio.stbl.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the post being written.
 */
public class SelectedImages {
	public static List<ImageItem> images = new ArrayList<ImageItem>();
	public static int selectedCount;
}
