/*
 * One coin task with its int id, name, reward and progress. Status and counts are held as text
 * (status "0" for unfinished, "1" for finished), so callers compare strings and must parse them
 * before any arithmetic. The text fields default to empty strings and id to 0.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;

/**
 * 金币任务
 */
public class CoinTaskHomeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;//任务ID
	private String taskName = "";//任务名称
	private String taskGold = "";//奖励金币
	private String taskStatus = "";//0:未完成 1:已完成
	private String taskMaxcount = "";//已完成次数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskGold() {
		return taskGold;
	}

	public void setTaskGold(String taskGold) {
		this.taskGold = taskGold;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTaskMaxcount() {
		return taskMaxcount;
	}

	public void setTaskMaxcount(String taskMaxcount) {
		this.taskMaxcount = taskMaxcount;
	}

}
