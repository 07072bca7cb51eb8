/*
 * Holds one JSON response as parsed by fastjson. Each @JSONField name binds a field to a key of
 * exactly that spelling, so the upper-case keys Msg, IntegralMsg and ErrorCode still bind even
 * though the fields break Java naming.
 */
package com.solranex.refractoryexperts.wode.modle.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class EpNumBeans {

	/**
	 * Msg and IntegralMsg are typed Object, so they keep whatever JSON value arrives there; the
	 * int fields stay 0 when their key is absent.
	 */
	@JSONField(name = "Msg")
	private Object Msg;
	@JSONField(name = "data")
	private int data;
	@JSONField(name = "IntegralMsg")
	private Object IntegralMsg;
	@JSONField(name = "ErrorCode")
	private int ErrorCode;
	@JSONField(name = "totalCount")
	private int totalCount;
	@JSONField(name = "status")
	private String status;

	public void setMsg (Object Msg) {
		this.Msg = Msg;
	}

	public Object getMsg () {
		return Msg;
	}

	public void setData (int data) {
		this.data = data;
	}

	public int getData () {
		return data;
	}

	public void setIntegralMsg (Object IntegralMsg) {
		this.IntegralMsg = IntegralMsg;
	}

	public Object getIntegralMsg () {
		return IntegralMsg;
	}

	public void setErrorCode (int ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public int getErrorCode () {
		return ErrorCode;
	}

	public void setTotalCount (int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount () {
		return totalCount;
	}

	public void setStatus (String status) {
		this.status = status;
	}

	public String getStatus () {
		return status;
	}
}
