/*
 * Shows the task-center layout under its top title and does nothing else.
 */
package com.quadavio.stbl.act.mine;

import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

public class MineTaskAct extends ThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_task_main);
        setTopTitle(new Object[]{"任务中心"});
    }
}
