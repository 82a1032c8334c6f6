/*
 * Opens MineTaskAct through full setup and checks that its title bar reads 任务中心.
 */
package com.quadavio.stbl.act.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quadavio.stbl.R;

@RunWith(RobolectricTestRunner.class)
public class MineTaskActTest {

	@Test
	public void opensWithItsTitle() {
		MineTaskAct activity = Robolectric.buildActivity(MineTaskAct.class).setup().get();
		assertEquals("任务中心", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
	}
}
