/*
 * Mutable static fields shared by many screens, plus the server base address. Values set on one
 * screen are read on another, such as the order number that AppUtils puts into payment requests
 * and PICNUM, from which the image picker works out its remaining slots. getServer reads the
 * system property on every call, so a change is seen at once; without the property it falls back
 * to a built-in default.
 */
package com.ixlaren.abb.common;

import java.util.ArrayList;
import java.util.List;

import android.os.Environment;

import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.bean.AssessOrderBean;
import com.ixlaren.abb.shopping.bean.ShoppingFirstTypeBean;

/**
 * 全局常量与状态
 */
public class Constants {
	/** 服务器地址，可由系统属性 abb.server 指定 */
	public static String getServer() {
		return System.getProperty("abb.server", "http://203.0.113.10:80/dgg");
	}

	/** 进入首页时选中的页签：0首页 1本地门店 2商城 */
	public static String enterType = "0";
	/** 退出登录标记 */
	public static String quitloginState = "";
	/** 年龄分类 */
	public static List<CategoryListBean> categoryListBeans = new ArrayList<CategoryListBean>();
	/** 商城一级分类（最后一项为品牌专区） */
	public static List<ShoppingFirstTypeBean> shoppingFirstTypeBeanList = new ArrayList<ShoppingFirstTypeBean>();
	public static List<ShoppingFirstTypeBean> shoppingFirstTypeBeanListHome = new ArrayList<ShoppingFirstTypeBean>();
	/** 评价内容 */
	public static List<AssessOrderBean> assessOrderBeans = new ArrayList<AssessOrderBean>();
	/** 可选图片数量 */
	public static int PICNUM = 9;
	/** 预览时删除的图片路径 */
	public static String path = "";
	/** 拍照图片目录 */
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/abb/image";
	/** 验证码倒计时 */
	public static int i = 61;
	/** 会员等级成长值上限 */
	public static String limitGrowthValue = "0";
	public static boolean order = false;
	public static boolean orders = false;
	/** 返回时刷新购物车 */
	public static boolean shoppingCart = false;
	/** 支付宝订单号 */
	public static String orderNum = "";
}
