/*
 * Row data for the search-select list: either a named history entry or a holder for the hot-word
 * list, told apart by the item type from MultiItemEntity. It is Serializable, and so is HotName,
 * so history lists can be stored through ACache.
 */
package com.solranex.refractoryexperts.search.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SearchSelectBeans extends MultiItemEntity implements Serializable {
    private String name;
    private List<HotName> hotNames;
    public SearchSelectBeans() {

    }

    public SearchSelectBeans(String name) {
        this.name = name;
    }
public List<HotName> getHotNames() {
    return hotNames;
}

    public void setHotNames(List<HotName> hotNames) {
        this.hotNames = hotNames;
    }

    public String getName() {
        return name;
    }

    /**
     * Equality is by name only, ignoring item type and hotNames; SearchModel's history
     * de-duplication relies on this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  SearchSelectBeans){
            SearchSelectBeans searchSelectBeans = (SearchSelectBeans) obj;
            if (this.getName().equals(searchSelectBeans.getName()) ){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Serializable because it sits inside hotNames, and serializing the outer object needs every
     * field value to be serializable.
     */
    public static class HotName implements Serializable{
        private String hName;
        public HotName() {
        }
        public HotName(String hName) {
            this.hName = hName;
        }

        public String gethName() {
            return hName;
        }
        public void sethName(String hName) {
            this.hName = hName;
        }
    }
    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
