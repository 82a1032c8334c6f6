/*
 * Placeholder screen with one button, btn_ok. Each press shows a toast from a fixed list of three
 * messages and moves one step further through the list.
 */
package com.quadavio.stbl.act.home;

import android.os.Bundle;
import android.view.View;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

public class TaskAct extends ThemeActivity implements View.OnClickListener {
	int index = 0;
	String[] messages = new String[] { "很快上线啦！", "亲，别急！马上就会上线了。",
			"亲，戳爆啦！~>_<~" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_act);
		setTitleText("任务大厅");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			toast(messages[index]);
			// The index stops at 2, so the third and every later press repeat the last message,
			// and the array is never read out of bounds.
			if (index < messages.length - 1)
				index++;
			break;

		default:
			break;
		}
	}
}
