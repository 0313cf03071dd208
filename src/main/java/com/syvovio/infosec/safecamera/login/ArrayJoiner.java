/*
 * Joins array elements with a delimiter between neighbours and none after the last; {1, "a", null}
 * with "," gives "1,a,null".
 */
package com.syvovio.infosec.safecamera.login;

/**
 * 类说明：数组元素拼接工具
 */
public class ArrayJoiner {
	/**
	 * 将数组中的元素按delimiter连接起来
	 * @param tokens  字符串数组
	 * @param delimiter  分隔符
	 * @return  返回连接好的字符串
	 */
	public static String join(Object[] tokens, String delimiter){
		if (tokens != null) {
			StringBuffer temp = new StringBuffer();
			int length = tokens.length;
			for (int i = 0; i <length; i++) {
				temp.append(String.valueOf(tokens[i]));
				if(i <length-1){
					temp.append(delimiter);
				}
			}
			return temp.toString();
		}
		// A null array yields null, while an empty array yields an empty string.
		return null;
	}
}
