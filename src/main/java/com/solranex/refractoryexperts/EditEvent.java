/*
 * An EventBus message that carries the edit-mode flag and whether the listening pages should
 * reload their data. The one-argument constructor leaves isRefresh false.
 */
package com.solranex.refractoryexperts;

public class EditEvent {
  private boolean isEdit;

    private boolean isRefresh;

    public EditEvent(boolean isEdit, boolean isRefresh) {
        this.isEdit = isEdit;
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;

    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public EditEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
