package com.quadavio.stbl.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked on the picker screens and for the post being written, shared with the
 * screens that use them.
 */
public class SelectedImages {
	public static List<ImageItem> items = new ArrayList<ImageItem>();
	public static int count;
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	public static List<ImageItem> images = new ArrayList<ImageItem>();
	public static int selectedCount;
}
