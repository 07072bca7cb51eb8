/*
 * Callback contract for success, alternate data, failure status and load-stopped events.
 */
package com.solranex.refractoryexperts.base;

/**
 * 功能：基础回调类
 */

public interface BaseCallBack<T> {
	void onLoadSuccess(T data);

	void onLoadother(T data);

	void onFail(int status);

	void onStopLoad();

}
