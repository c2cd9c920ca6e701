/*
 * Serializable holder for one attachment image, passed as a list in Intent extras to
 * ImagePagerActivity; every string starts as "", so getters return "" until a setter stores
 * something else.
 */
package com.ixlaren.abb.circle.bean;

import java.io.Serializable;

/**
 * 圈子/评论/指南的附件图片
 */
public class AttachmentUrlBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String filePath = "";// 图片路径（相对路径或http地址）
	private String filePathMax = "";// 大图路径
	private String fileName = "";// 文件名

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePathMax() {
		return filePathMax;
	}

	public void setFilePathMax(String filePathMax) {
		this.filePathMax = filePathMax;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
