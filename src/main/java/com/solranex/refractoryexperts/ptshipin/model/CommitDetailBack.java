/*
 * Result callback: onSuccess gets the parsed CommitDetailBeans, and onFail gets an integer code.
 */
package com.solranex.refractoryexperts.ptshipin.model;

import com.solranex.refractoryexperts.ptshipin.model.entity.CommitDetailBeans;

public interface CommitDetailBack {
    void onSuccess(CommitDetailBeans bean);
    void onFail(int result);
}
