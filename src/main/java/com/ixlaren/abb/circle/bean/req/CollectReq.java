/*
 * Plain serializable holder for the IDs and page number that a collect request sends, filled
 * through setters and read back through getters; CollectReqJson carries one as its parameters.
 */
package com.ixlaren.abb.circle.bean.req;

import java.io.Serializable;

/**
 * 收藏/取消收藏 请求
 *
 */
public class CollectReq implements Serializable{
    private static final long serialVersionUID = 1L;
    private String themeId;
    /**
     * An unset page stays 0, the int default, while unset String IDs stay null, which Gson leaves
     * out of its output by default.
     */
    private int page;
    private String circleId;
    private String userId;//用户ID
    private String jokesid;//笑话ID
    private String commentid;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJokesid() {
        return jokesid;
    }

    public void setJokesid(String jokesid) {
        this.jokesid = jokesid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }
}
