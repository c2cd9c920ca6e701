/*
 * Holds process-wide state for the app. onCreate stores this Application in a static field,
 * configures the shared image loader once, and puts an empty Dialog into AppUtils.dialog. Other
 * code can rely on getInstance, the image loader and that dialog only after onCreate has run. The
 * logged-in user, the banner flags and the last location are kept here so every screen reads the
 * same values.
 */
package com.ixlaren.abb;

import android.app.Application;
import android.app.Dialog;

import com.baidu.location.BDLocation;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.login.bean.LoginBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 应用全局状态
 */
public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static MyApplication instance;

	/** 当前登录用户 */
	public static LoginBean loginBean = new LoginBean();

	/** 首页轮播是否运行 */
	public boolean isRun = true;
	/** 是否点击banner */
	public boolean isDown = false;

	/** 百度定位结果 */
	private BDLocation bdLocation = new BDLocation();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
		// 加载框先建一个空的，调用处先判断 isShowing
		AppUtils.dialog = new Dialog(this);
	}

	/** 初始化图片加载 */
	private void initImageLoader() {
		// Loader threads run two steps below normal priority. LIFO order loads the most recently
		// requested image first. Only one decoded size per image URI is kept in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Starts as an empty BDLocation rather than null, until setBDLocation replaces it.
	 */
	public BDLocation getBDLocation() {
		return bdLocation;
	}

	public void setBDLocation(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
	}
}
