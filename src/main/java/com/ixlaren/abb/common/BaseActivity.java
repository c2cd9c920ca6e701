/*
 * Base screen for the app's activities. onCreate inflates a shared frame made of a top bar, a tab
 * title strip, a main area and a bottom area, and caches those containers. It also opens the
 * preferences file and builds a spinner dialog. Subclasses then call the show/set helpers to
 * reveal single top-bar widgets; each helper finds the widget, makes it visible and forces the top
 * bar visible too, and most register this activity as the click listener, so taps arrive in
 * onClick for subclasses to override. onResume and onPause report the page session to Umeng
 * analytics.
 */
package com.ixlaren.abb.common;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends ActivityGroup implements View.OnClickListener {

	protected RelativeLayout appTopView;
	protected RelativeLayout appTitleView;
	protected RelativeLayout appMainView;
	protected RelativeLayout appBottomView;
	
	protected SharedPreferences sp;//获取用户配置文件的信息
	protected RelativeLayout activityLayout;
	
	protected RelativeLayout appTopRadioView;
	protected RelativeLayout appTopRadioView1;
	protected RelativeLayout appTopRadioView2;
	protected RelativeLayout appTopRadioView4;
	
	protected RelativeLayout replylayout;
	public EditText searchEt;
	public Button searchBtn;
	
	/**
	 * The seven labels of the title strip, filled in index order by setTileBar.
	 */
	protected TextView headerTitleBar1,headerTitleBar2,headerTitleBar3,headerTitleBar4,headerTitleBar5,headerTitleBar6,headerTitleBar7;
	/**
	 * Process-wide loader instance, kept here so subclasses can load images without looking it up.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Full-size in both directions, built once in onCreate for subclasses that add views into the
	 * containers.
	 */
	public ViewGroup.LayoutParams layoutParams;
	
	/**
	 * Assigned only by setTitleRightButton(String), so it stays null until that call; subclasses
	 * can use it to change the button later.
	 */
	public Button rightButton;
	
	/**
	 * Built in onCreate but never shown here; subclasses show and dismiss it around their own
	 * loading.
	 */
	public ProgressDialog pd;
	/**
	 * Assigned only by showTitleRightShareButton; showTitleRightImg reveals the same top_right_img
	 * view but keeps it in a local.
	 */
	protected ImageView rightImg;
	private RelativeLayout searchRel;
	protected RelativeLayout titleRelativeLayout1;
	/**
	 * Of the seven strip slots, only this one is switched visible here, by setTileBar when a
	 * seventh entry exists.
	 */
	protected RelativeLayout titleRelativeLayout7;
	
	public static final int CONSTANT_CODE1=10;
	public static final int CONSTANT_CODE2=20;
	public static final int CONSTANT_CODE3=30;
	public static final int CONSTANT_CODE4=40;
	public static final int CONSTANT_CODE5=50;
	public static final int CONSTANT_CODE6=60;
	public static final int CONSTANT_CODE7=70;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before the lookups below; the header-label lookups go
		// through appTitleView and would throw if it were null.
		setContentView(R.layout.app_base_layout);
		appTopView = (RelativeLayout) findViewById(R.id.app_layout_top);
		appTitleView=(RelativeLayout)findViewById(R.id.app_layout_title);
		appMainView = (RelativeLayout) findViewById(R.id.app_layout_main);
		appBottomView=(RelativeLayout)findViewById(R.id.app_radioGroup_bottom);
		activityLayout=(RelativeLayout)findViewById(R.id.activity_layout);

		// Header labels are searched inside appTitleView only, not across the whole window.
		headerTitleBar1=(TextView)appTitleView.findViewById(R.id.header_title_bar1);
		headerTitleBar2=(TextView)appTitleView.findViewById(R.id.header_title_bar2);
		headerTitleBar3=(TextView)appTitleView.findViewById(R.id.header_title_bar3);
		headerTitleBar4=(TextView)appTitleView.findViewById(R.id.header_title_bar4);
		headerTitleBar5=(TextView)appTitleView.findViewById(R.id.header_title_bar5);
		headerTitleBar6=(TextView)appTitleView.findViewById(R.id.header_title_bar6);
		headerTitleBar7=(TextView)appTitleView.findViewById(R.id.header_title_bar7);
		
		titleRelativeLayout1=(RelativeLayout)appTitleView.findViewById(R.id.title_relativeLayout1);
		titleRelativeLayout7=(RelativeLayout)appTitleView.findViewById(R.id.title_relativeLayout7);
		
		
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// MODE_PRIVATE keeps the CLCW_SP file readable only by this app; subclasses read and write
		// settings through sp.
		sp = getSharedPreferences("CLCW_SP", MODE_PRIVATE);
		
		pd = new ProgressDialog(this);  
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //转盘样式
        pd.setMessage("加载中...");  
        pd.setCancelable(true);   //设置是否可以通过点击Back键取消
        
	}
	/**
	 * Reveals the image-style left button and sends its clicks to onClick; does nothing until
	 * onCreate has found appTopView.
	 */
	protected void showTitleLeftButton(){
		if(appTopView !=null){
			ImageView leftButton = (ImageView) appTopView.findViewById(R.id.top_left_btn_image);
			leftButton.setOnClickListener(this);
			// 0 equals View.VISIBLE, so the top bar is switched on only when it is hidden or gone;
			// every helper repeats this step so that revealing one widget also reveals its bar.
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
		}
	
	}
	protected void showTitleRightButtonZf() {
		if (appTopView != null) {
			ImageView leftButton = (ImageView) appTopView.findViewById(R.id.top_right_zf_img);
			leftButton.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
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
	 * The container is always shown and made clickable, while the string controls only the dot
	 * image: "0" shows it, "1" hides it, and any other value, null included, leaves its visibility
	 * unchanged.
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
	
	protected void showTitleRightImgAdd() {
		if (appTopView != null) {
			ImageView rightImg = (ImageView) appTopView.findViewById(R.id.top_right_img_add);
			rightImg.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightImg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same view as showTitleRightImg, but the reference is kept in the rightImg field for later
	 * use by subclasses.
	 */
	protected void showTitleRightShareButton(){
		if(appTopView !=null){
			rightImg = (ImageView) appTopView.findViewById(R.id.top_right_img);
			rightImg.setOnClickListener(this);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			rightImg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null or empty title makes this a no-op, so the previous title text stays.
	 */
	protected void setTitleText(String titleText){
		if(appTopView !=null && titleText !=null && !"".equals(titleText)){
			// Looked up across the whole window rather than inside appTopView; the appTopView
			// check only confirms that onCreate has run.
			TextView titleTextView = (TextView) findViewById(R.id.top_center_tv);
			titleTextView.setText(titleText);
			AppUtils.setFonts(this, titleTextView);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			titleTextView.setVisibility(View.VISIBLE);
			
		}
	}
	
	protected void showTitleImgIcon(){
		if(appTopView!=null){
			ImageView imageView=(ImageView)findViewById(R.id.top_center_img);
			if(0 !=appTopView.getVisibility())
			{appTopView.setVisibility(View.VISIBLE);}
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showTitleImg(){
		if(appTopView!=null){
			ImageView  imageView=(ImageView)findViewById(R.id.searchImg);
			if(0 !=appTopView.getVisibility())
			{appTopView.setVisibility(View.VISIBLE);}
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(this);
		}
	}
	
	/**
	 * Text variant: null or empty text leaves the button untouched and hidden.
	 */
	protected void setTitleLeftButton(String buttonText){
		if(appTopView !=null  && buttonText !=null && !"".equals(buttonText)){
			Button leftButton = (Button) findViewById(R.id.top_left_btn);
			leftButton.setOnClickListener(this);
			AppUtils.setFontsBtn(this, leftButton);
			leftButton.setText(buttonText);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
		}	
	}
	
	
	/**
	 * Image variant of the left button; resId is applied as the button's image.
	 */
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

	protected void setTitleRightButton(String buttonText){
		if(appTopView !=null  && buttonText !=null && !"".equals(buttonText)){
			// Stored in the field so a subclass can change the text or state after this call.
			rightButton = (Button) findViewById(R.id.top_right_btn);
			rightButton.setOnClickListener(this);
			rightButton.setText(buttonText);
			AppUtils.setFontsBtn(this, rightButton);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	protected void setTitleRightButtonImg(String buttonText){
		if(appTopView !=null  && buttonText !=null && !"".equals(buttonText)){
			// A local shadows the field here, so rightButton keeps pointing at the top_right_btn
			// view.
			Button rightButton = (Button) findViewById(R.id.top_right_btn_img);
			rightButton.setOnClickListener(this);
			rightButton.setText(buttonText);
			AppUtils.setFontsBtn(this, rightButton);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Image variant; unlike the text overloads, it runs even when no label is given.
	 */
	protected void setTitleRightButton(int resId) {
		if (appTopView != null ) {
			ImageButton rightButton = (ImageButton) findViewById(R.id.top_right_btn_imgs);
			rightButton.setOnClickListener(this);
			rightButton.setImageResource(resId);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showTitleRightSearchImg() {
		if (appTopView != null) {
			ImageView rightButton = (ImageView) findViewById(R.id.top_right_search_img);
			rightButton.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showTitleRightImgShare() {
		if (appTopView != null) {
			ImageView rightImg = (ImageView) appTopView.findViewById(R.id.top_right_img_share);
			rightImg.setOnClickListener(this);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			rightImg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stores the search box and button in public fields so subclasses can read the typed text when
	 * the button's click reaches onClick; the edit box itself gets no listener.
	 */
	protected void showTitleSearch(){
		if(appTopView !=null){
			searchBtn = (Button) appTopView.findViewById(R.id.searchBtn);
			AppUtils.setFontsBtn(this, searchBtn);
			searchBtn.setOnClickListener(this);
			
			searchEt=(EditText) appTopView.findViewById(R.id.searchEdit);
			AppUtils.setFontsEt(this, searchEt);
			
			searchRel=(RelativeLayout) appTopView.findViewById(R.id.searchRelative);
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			searchRel.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Both the container and the label send clicks to onClick, so a subclass sees a tap on either
	 * one.
	 */
	protected void showTitleTvSearch(){
		if(appTopView !=null){
			RelativeLayout searchRel  = (RelativeLayout) appTopView.findViewById(R.id.searchRel);
			searchRel.setOnClickListener(this);
			TextView searchTv=(TextView) appTopView.findViewById(R.id.searchTv);
			searchTv.setOnClickListener(this);
			AppUtils.setFonts(this, searchTv);
			
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			searchRel.setVisibility(View.VISIBLE);
			searchTv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Splits on commas; piece i (0 to 6) goes to label i+1 and pieces past the seventh are
	 * ignored. For "A,B,C", labels 1 to 3 get A, B, C and labels 4 to 7 keep their text. split
	 * drops trailing empty pieces, so "A,B,," gives two and "," gives none, which leaves the strip
	 * untouched. titleBar must not be null.
	 */
	protected void setTileBar(String titleBar){
		String[] titleBars=titleBar.split(",");
		if(titleBars!= null && titleBars.length !=0 ){
			for(int i=0;i<titleBars.length;i++){
				if(i==0){
					headerTitleBar1.setText(titleBars[0]);		
				}else if(i==1){
					headerTitleBar2.setText(titleBars[1]);			
				}else if(i==2){
					headerTitleBar3.setText(titleBars[2]);			
				}else if(i==3){
					headerTitleBar4.setText(titleBars[3]);			
				}else if(i==4){
					headerTitleBar5.setText(titleBars[4]);
				}else if (i==5){
					headerTitleBar6.setText(titleBars[5]);
				}else if(i==6){
					// Slot 7 is shown only when a seventh entry exists; it is never hidden here.
					titleRelativeLayout7.setVisibility(View.VISIBLE);
					headerTitleBar7.setText(titleBars[6]);
				}
			}
			// Shown only when at least one piece was produced.
			appTitleView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Same view as setTitleLeftButton(int), looked up as an ImageView.
	 */
	protected void showTitleLeftButton(int resId) {
		if (appTopView != null) {
			ImageView leftButton = (ImageView) appTopView.findViewById(R.id.top_left_btn_img);
			leftButton.setOnClickListener(this);
			leftButton.setImageResource(resId);
			if (0 != appTopView.getVisibility()) {
				appTopView.setVisibility(View.VISIBLE);
			}
			leftButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Uses its own view and caller-supplied listener instead of onClick; a null listener leaves
	 * the click handling unchanged. resId becomes the background, not an icon.
	 */
	protected void setTitleRightButton(String buttonText,int resId,View.OnClickListener rightButtonClickListener){
		if(appTopView !=null){
			Button rightButton = (Button) findViewById(R.id.top_right_btn_img_detail);
			if(rightButtonClickListener !=null)
			{rightButton.setOnClickListener(rightButtonClickListener);}
			rightButton.setText(buttonText);
			AppUtils.setFontsBtn(this, rightButton);
			rightButton.setBackgroundResource(resId);
			
			if(0 != appTopView.getVisibility()){
				appTopView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Empty hook: every helper that registers this as listener sends its clicks here, so
	 * subclasses override it and switch on the view id.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * A null or empty message is replaced with a generic error text; duration 0 is
	 * Toast.LENGTH_SHORT.
	 */
	protected void showToast(String msg){
		if(TextUtils.isEmpty(msg)){
			msg="异常";
		}
		Toast.makeText(this, msg, 0).show();
	}

	protected boolean isEmty(String string){
		// "".equals(null) is false, so a null string falls through to the second test; both null
		// and "" return true.
		return "".equals(string) || string ==null;
	}

	@Override
	protected void onPause() {
		// super comes first; subclasses that override must call super so the analytics
		// pause/resume calls stay paired.
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
}
