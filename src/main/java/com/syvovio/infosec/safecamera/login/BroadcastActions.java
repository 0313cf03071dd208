package com.syvovio.infosec.safecamera.login;

/**
 * 类说明：常量类
 */
public class BroadcastActions {
	/**
	 * 刷新列表广播Action
	 */
	public static String resetListAction = "com.yzxproject.resetList";
	
	/**
	 * 结束失败广播Action
	 */
	public static String endFailedAction = "com.yzxproject.end_failed";
	
	/**
	 * 状态广播Action
	 */
	public static String statusAction = "com.yzxproject.status";
}
