package com.quadavio.stbl.act.mine;

/**
 * Opens photo index of my card in a dialog, as the other cards do.
 */
class PhotoClickListener extends com.quadavio.stbl.act.dongtai.PhotoClickListener {
	PhotoClickListener(MineSuperCardAct activity, int index) {
		super(activity, activity.photos, index);
	}
}
