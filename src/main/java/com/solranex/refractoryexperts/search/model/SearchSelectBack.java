/*
 * Callback through which SearchModel hands back the built list; onFail takes an error code.
 */
package com.solranex.refractoryexperts.search.model;

import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;

import java.util.List;

public interface SearchSelectBack {
    void onSuccess(List<SearchSelectBeans> data);
    void onFail(int code);
}
