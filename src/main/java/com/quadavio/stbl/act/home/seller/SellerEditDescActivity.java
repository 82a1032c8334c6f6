/*
 * Edits one description text received under "desc" and returns it under "image_desc" when the
 * title bar's right-hand finish button is pressed.
 */
package com.quadavio.stbl.act.home.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

/**
 * 编辑商品描述
 */
public class SellerEditDescActivity extends ThemeActivity {

	EditText descInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_edit_goods_desc_layout);
		
		descInput = (EditText) findViewById(R.id.et_input_edit);
		
		setTitleText(getString(R.string.photo_desc));
		setRightText(getString(R.string.finish));
		
		String desc = getIntent().getStringExtra("desc");
		
		if (desc != null) {
			descInput.setText(desc);
			// Puts the cursor after the existing text, so typing continues at the end.
			Selection.setSelection(descInput.getText(), desc.length());
		}
		
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String result = descInput.getText().toString();
				Intent intent = new Intent();
				// The result key differs from the "desc" key read on entry, so callers must read
				// "image_desc".
				intent.putExtra("image_desc", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}

}
