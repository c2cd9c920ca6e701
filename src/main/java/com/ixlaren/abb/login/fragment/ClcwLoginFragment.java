/*
 * Supplies the login page shown inside the home screen when no user is logged in. It sends the
 * typed name and password to LoginActivity.login, opens sign-up or password recovery, or goes to
 * the first bottom tab without logging in. It assumes its host is MainActivity with a
 * bottom_radio_group and a radio_1 button.
 */
package com.ixlaren.abb.login.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.activity.SiginActivity;
import com.ixlaren.abb.mine.activity.MoblieFixForgetPasswordActivity;

/**
 * 首页中未登录时显示的登录页
 */
public class ClcwLoginFragment extends BaseFragment {

	/**
	 * These are set in initView and read only on the login tap, so onClick must not run before
	 * initView.
	 */
	private EditText etName, etPassword;

	@Override
	public void initView() {
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_login, null);
		appMainView.addView(contentView, layoutParams);
		setTitleText("登录");
		etName = (EditText) contentView.findViewById(R.id.etName);
		etPassword = (EditText) contentView.findViewById(R.id.etPassword);
		contentView.findViewById(R.id.btnLogin).setOnClickListener(this);
		contentView.findViewById(R.id.btnSignin).setOnClickListener(this);
		contentView.findViewById(R.id.sbkk_tv).setOnClickListener(this);
		contentView.findViewById(R.id.tvFrogetPassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// The Runnable is what LoginActivity.login is given to run. Inside it, getActivity()
			// is cast to MainActivity, and the current tab id is fed back into onCheckedChanged so
			// the page for that tab is rebuilt.
			LoginActivity.login(getActivity(), etName.getText().toString(), etPassword.getText().toString(), new Runnable() {
				@Override
				public void run() {
					// 登录后显示当前选中的页签
					RadioGroup group = (RadioGroup) getActivity().findViewById(R.id.bottom_radio_group);
					((MainActivity) getActivity()).onCheckedChanged(group, group.getCheckedRadioButtonId());
				}
			});
			// The fields are read as typed. No empty or format check happens here before the call.
			break;
		case R.id.btnSignin:
			startActivity(new Intent(getActivity(), SiginActivity.class));
			break;
		// Checking radio_1 changes the selected bottom tab and leaves this login page without a
		// login.
		case R.id.sbkk_tv:// 随便看看
			((RadioButton) getActivity().findViewById(R.id.radio_1)).setChecked(true);
			break;
		case R.id.tvFrogetPassword:
			startActivity(new Intent(getActivity(), MoblieFixForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}
}
