/*
 * Group of coin tasks whose id is 0 for daily tasks and 1 for fixed tasks. The task list starts
 * empty, and setTask stores the caller's list as it is.
 */
package com.ixlaren.abb.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务分组（0:每日任务 1:固定任务）
 */
public class TaskListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private List<CoinTaskHomeBean> task = new ArrayList<CoinTaskHomeBean>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<CoinTaskHomeBean> getTask() {
		return task;
	}

	public void setTask(List<CoinTaskHomeBean> task) {
		this.task = task;
	}

}
