/*
 * Opens a gender picker and returns the choice to the caller through the result code, then closes
 * on any tap.
 */
package com.ixlaren.abb.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixlaren.abb.R;

/**
 * 选择性别：男返回 1，女返回 2
 */
public class SelectOperationActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_operate);
		findViewById(R.id.man).setOnClickListener(this);
		findViewById(R.id.woman).setOnClickListener(this);
		findViewById(R.id.tvqx).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.man:
			// 1 and 2 are plain result codes with no Intent data, so callers must read resultCode
			// in onActivityResult.
			setResult(1);
			break;
		case R.id.woman:
			setResult(2);
			break;
		default:
			break;
		}
		// Each tap closes the page. A tap on tvqx sets no result, so the caller gets
		// Activity.RESULT_CANCELED (0).
		finish();
	}
}
