package com.valdeza.ehealth.model.entity;

/**
 * 查询任务提醒响应体
 */

public class TaskInfo{
	/**
	 * 提醒类型
	 */
	public int key;
	/**
	 * 对应数量
	 */
	public int num;
}
