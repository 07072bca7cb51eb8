/*
 * MainModel's callback: an item list on success, or an HTTP status or 1 on failure.
 */
package com.solranex.refractoryexperts.main.model;

import com.solranex.refractoryexperts.main.model.entity.SOERBeans;

import java.util.List;

public interface MainBack {

  void   onSuccess( List<SOERBeans> list);

  void   onFail(int errorCode);

}
