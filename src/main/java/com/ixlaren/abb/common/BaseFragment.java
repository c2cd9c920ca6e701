/*
 * Base fragment offering the same top-bar helpers as the activity base, applied to a layout
 * inflated in onCreateView. onCreate builds full-size layout params and a spinner dialog.
 * onCreateView inflates the frame, caches the top and main containers, then calls initView, so
 * subclass setup there can already use the helpers. setUserVisibleHint stores the state in
 * isVisible and calls one of two empty hooks. Clicks on revealed widgets go to onClick for
 * subclasses to override.
 */
package com.ixlaren.abb.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment implements View.OnClickListener {

	protected RelativeLayout appTopView;
	protected RelativeLayout appMainView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ViewGroup.LayoutParams layoutParams;
	/**
	 * Mirrors the latest user-visible hint, for subclasses to check before loading or refreshing.
	 */
	protected boolean isVisible;
	/**
	 * Looked up again on every showProgress and cancelProgress call, so it is non-null only after
	 * one of them has run.
	 */
	public ProgressBar itemprogressbar;
	public ProgressBar itemprogressbar1;
	public Button rightButton;
	public ProgressDialog pd;
	/**
	 * Empty hook that receives clicks from every widget the helpers register with this fragment.
	 */
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// getActivity is available in onCreate because the fragment is attached by then; the
		// dialog is cancelable, so Back dismisses it.
		pd = new ProgressDialog(getActivity());  
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        pd.setMessage("加载中...");  
        pd.setCancelable(true);   //设置是否可以通过点击Back键取消
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// After the super call the hint equals isVisibleToUser, so exactly one of the two hooks
		// runs on each call.
		if (getUserVisibleHint()) {
			isVisible = true;
			initVisibleData();
		} else {
			isVisible = false;
			initInVisibleData();
		}
	}

	protected void initVisibleData() {

	}

	protected void initInVisibleData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater
				.inflate(R.layout.fragment_base, null);
		appTopView = (RelativeLayout) view.findViewById(R.id.app_layout_top);
		appMainView = (RelativeLayout) view.findViewById(R.id.app_layout_main);
		// Runs after both containers are assigned, so subclass overrides of initView can call the
		// title helpers right away.
		initView();
		return view;
	}

	public void initView() {
	}
	/**
	 * Unlike the activity version, this searches inside appTopView only.
	 */
	protected void setTitleText(String titleText){
		if(appTopView !=null && titleText !=null && !"".equals(titleText)){
			TextView titleTextView = (TextView) appTopView.findViewById(R.id.top_center_tv);
			titleTextView.setText(titleText);
			AppUtils.setFonts(titleTextView);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			titleTextView.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * appTopView is not checked here, so this is valid only after onCreateView has run.
	 */
	protected void showProgress()
	{
		itemprogressbar=(ProgressBar)appTopView.findViewById(R.id.itemprogressbar);
		itemprogressbar.setVisibility(View.VISIBLE);
	}
	/**
	 * GONE rather than INVISIBLE, so the bar gives up its space in the layout.
	 */
	protected void cancelProgress()
	{
		itemprogressbar=(ProgressBar)appTopView.findViewById(R.id.itemprogressbar);
		itemprogressbar.setVisibility(View.GONE);
	}
	
	protected void showTitleImgIcon(){
		if(appTopView!=null){
			ImageView imageView=(ImageView)appTopView.findViewById(R.id.top_center_img);
			if(0 !=appTopView.getVisibility())
			{appTopView.setVisibility(View.VISIBLE);}
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showTitleTvSearch(){
		if(appTopView !=null){
			RelativeLayout searchRel  = (RelativeLayout) appTopView.findViewById(R.id.searchRel);
			searchRel.setOnClickListener(this);
			TextView searchTv=(TextView) appTopView.findViewById(R.id.searchTv);
			AppUtils.setFonts(searchTv);
			searchTv.setOnClickListener(this);
			AppUtils.setFonts(getActivity(), searchTv);
			
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			searchRel.setVisibility(View.VISIBLE);
			searchTv.setVisibility(View.VISIBLE);
		}
	}
	protected void setTitleLeftButton(String buttonText){
		if(appTopView !=null  && buttonText !=null && !"".equals(buttonText)){
			Button leftButton = (Button) appTopView.findViewById(R.id.top_left_btn);
			leftButton.setOnClickListener(this);
			AppUtils.setFontsBtn(getActivity(), leftButton);
			leftButton.setText(buttonText);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
		}	
	}
	
	protected void showTitleRightSetImg() {
		if (appTopView != null) {
		 	ImageView rightImg = (ImageView) appTopView.findViewById(R.id.top_right_set_img);
		 	rightImg.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightImg.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * The container is always shown; "0" shows the dot image, "1" hides it, and any other value
	 * leaves it unchanged.
	 */
	protected void showTitleRightImgXx(String isShow) {
		if (appTopView != null) {
			RelativeLayout leftRelative = (RelativeLayout) appTopView.findViewById(R.id.top_left_relative);
			ImageView leftImg = (ImageView) appTopView.findViewById(R.id.circleMessageImg);
			leftRelative.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			if("0".equals(isShow)){
				leftImg.setVisibility(View.VISIBLE);
			}else if("1".equals(isShow)){
				leftImg.setVisibility(View.GONE);
			}
			leftRelative.setVisibility(View.VISIBLE);
		}
		
	}
	
	protected void setTitleLeftButton(int resId) {
		if (appTopView != null) {
			ImageButton leftButton = (ImageButton) appTopView.findViewById(R.id.top_left_btn_img);
			leftButton.setOnClickListener(this);
			leftButton.setImageResource(resId);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Looks the same view id up as a Button, where the activity version uses an ImageView.
	 */
	protected void showTitleLeftButton(){
		if(appTopView !=null){
			Button leftButton = (Button) appTopView.findViewById(R.id.top_left_btn_image);
			leftButton.setOnClickListener(this);
			AppUtils.setFontsBtn(getActivity(), leftButton);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
		}
	
	}
	
	protected void setTitleRightButton(String buttonText){
		if(appTopView !=null  && buttonText !=null && !"".equals(buttonText)){
			// Kept in the field so subclasses can update the button after this call.
			rightButton = (Button) appTopView.findViewById(R.id.top_right_btn);
			rightButton.setOnClickListener(this);
			AppUtils.setFontsBtn(getActivity(), rightButton);
			rightButton.setText(buttonText);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	protected void setTitleRightButton(int resId) {
		if (appTopView != null ) {
			ImageButton rightButton = (ImageButton) appTopView.findViewById(R.id.top_right_btn_imgs);
			rightButton.setOnClickListener(this);
			rightButton.setImageResource(resId);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	protected void showTitleRightImg() {
		if (appTopView != null) {
			 ImageView rightImg = (ImageView) appTopView.findViewById(R.id.top_right_img);
			rightImg.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightImg.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Null or empty messages fall back to a generic error text; duration 0 is Toast.LENGTH_SHORT.
	 */
	protected void showToast(String msg){
		if(TextUtils.isEmpty(msg)){
			msg="异常";
		}
		Toast.makeText(getActivity(), msg, 0).show();
	}
}
