/*
 * Serializable post record from the jokes feed: author and baby details, counters, flags, attached
 * images and comments. Counters and flags are Strings defaulting to "", lists start empty, and _id
 * is a separate long that is 0 until set. toCircleBean projects a subset of these fields into a
 * CircleBean, so code that reads CircleBean can show the same post.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子帖子（旧接口jokes）
 */
public class JokeBeanContent implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Independent of the String id below; toCircleBean copies id and never _id.
	 */
	private long _id;
	private String id = "";// 帖子ID
	private String releaseTime = "";// 发布时间
	private String replyTime = "";// 最新回复时间
	/**
	 * These counts are text, so they must be parsed before arithmetic and read "" when never set.
	 */
	private String collectNumber = "";// 收藏数
	private String praiseNumber = "";// 点赞数
	private String replyNumber = "";// 回复数
	private String shareNumber = "";// 分享数
	private String infantNickName = "";// 宝宝昵称
	private String infantBirthday = "";// 宝宝生日
	private String selfphoto = "";// 头像
	private String nickName = "";// 昵称
	private String sex = "";// 0男 1女
	private String content = "";// 内容
	private List<AttachmentUrlBean> attachmentUrl = new ArrayList<AttachmentUrlBean>();// 图片
	/**
	 * isZan and isLike are separate flags here (liked and collected per the notes), and
	 * toCircleBean maps isZan, not isLike, onto CircleBean.isLike.
	 */
	private String isZan = "";// 1已点赞
	private String isLike = "";// 1已收藏
	/**
	 * A single image path kept apart from attachmentUrl; toCircleBean does not copy it.
	 */
	private String jokesPic = "";// 单张图片
	private String isBuy = "";// 0不可抢购
	private String buyItemid = "";// 抢购商品ID
	/**
	 * Starts as an empty ArrayList; setComments stores the given list directly.
	 */
	private List<DiscussBean> comments = new ArrayList<DiscussBean>();// 评论

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getCollectNumber() {
		return collectNumber;
	}

	public void setCollectNumber(String collectNumber) {
		this.collectNumber = collectNumber;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getReplyNumber() {
		return replyNumber;
	}

	public void setReplyNumber(String replyNumber) {
		this.replyNumber = replyNumber;
	}

	public String getShareNumber() {
		return shareNumber;
	}

	public void setShareNumber(String shareNumber) {
		this.shareNumber = shareNumber;
	}

	public String getInfantNickName() {
		return infantNickName;
	}

	public void setInfantNickName(String infantNickName) {
		this.infantNickName = infantNickName;
	}

	public String getInfantBirthday() {
		return infantBirthday;
	}

	public void setInfantBirthday(String infantBirthday) {
		this.infantBirthday = infantBirthday;
	}

	public String getSelfphoto() {
		return selfphoto;
	}

	public void setSelfphoto(String selfphoto) {
		this.selfphoto = selfphoto;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<AttachmentUrlBean> getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(List<AttachmentUrlBean> attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getJokesPic() {
		return jokesPic;
	}

	public void setJokesPic(String jokesPic) {
		this.jokesPic = jokesPic;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getBuyItemid() {
		return buyItemid;
	}

	public void setBuyItemid(String buyItemid) {
		this.buyItemid = buyItemid;
	}

	public List<DiscussBean> getComments() {
		return comments;
	}

	public void setComments(List<DiscussBean> comments) {
		this.comments = comments;
	}

	/** 转成帖子详情页读的CircleBean（主题ID、图片、点赞状态） */
	public CircleBean toCircleBean() {
		// Copies six fields; circleId, circleName, taobaoString and replyAddtime keep their ""
		// defaults, and counters, comments, jokesPic and the buy fields are dropped. Example: a
		// post with id "42", isZan "1" and isLike "0" yields themeId "42" and isLike "1".
		CircleBean circleBean = new CircleBean();
		circleBean.setThemeId(id);
		circleBean.setNickName(nickName);
		circleBean.setSelfphoto(selfphoto);
		circleBean.setContent(content);
		circleBean.setIsLike(isZan);
		// Passes the list reference, not a copy, so adding or removing images through either
		// object changes both.
		circleBean.setList(attachmentUrl);
		return circleBean;
	}
}
