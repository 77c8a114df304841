/*
 * Serializable carrier for a result code and the returned data string, exposed through plain
 * getters and setters.
 */
package com.wellelor.lib.beans;

import java.io.Serializable;

public class ReceBean implements Serializable{
	/**
	 * 错误码
	 */
	private  int ret_recode;
	/**
	 * 返回终端数据
	 */
	private  String data;

	public  String getData() {
		return data;
	}

	public  void setData(String data) {
		this.data = data;
	}
	public  int getRet_recode() {
		return ret_recode;
	}
	public  void setRet_recode(int ret_recode) {
		this.ret_recode = ret_recode;
	}
	
	
}
