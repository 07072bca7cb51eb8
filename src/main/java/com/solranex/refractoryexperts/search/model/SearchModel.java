/*
 * Builds the data for the search-select list and keeps the search history in hots, persisted
 * through ACache under "SearchHistory". Each read from the cache replaces hots, so cached data
 * wins over memory. getSearchSelectData fetches hot words through Retrofit and returns history
 * items (type 1) followed by one hot-word item (type 2).
 */
package com.solranex.refractoryexperts.search.model;

import com.solranex.commonlib.utils.ACache;
import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.search.model.entity.HotWordBean;
import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchModel {
@Inject
ACache aCache;
    @Inject Retrofit retrofit;

    public SearchModel(){
        // Injection has to happen here; without it aCache and retrofit stay null and every method
        // fails.
        BaseApplication.instance.component().inject(this);

     }
    /**
     * Shared by all three methods; it stays empty until history is read from the cache or saved.
     */
    List<SearchSelectBeans>  hots  = new ArrayList<>();
    public void getSearchSelectData(final SearchSelectBack back){


        Call<HotWordBean> call = retrofit.create(SearchSelectApi.class).getList();
        call.enqueue(new Callback<HotWordBean>() {
            @Override
            public void onResponse(Call<HotWordBean> call, Response<HotWordBean> response) {
          List<SearchSelectBeans>              searchDatas = new ArrayList<>();
                List<SearchSelectBeans.HotName> hotNames= new ArrayList<>();
                SearchSelectBeans hotBeans = new SearchSelectBeans();
                SearchSelectBeans.HotName hotName = new SearchSelectBeans.HotName();
                // History entries come first in the list and are marked type 1 so the adapter uses
                // the history layout.
                if (aCache.getAsList("SearchHistory") != null) {
                    hots  = (ArrayList<SearchSelectBeans>)aCache.getAsList("SearchHistory");
                    for ( SearchSelectBeans history : hots){
                        history.setItemType(1);
                        searchDatas.add(history);

                    }
                }
                // Hot words are added only for HTTP 200; any other status leaves hotNames empty.
                if (response.code()==200){
                    for (HotWordBean.DataBean dataBean : response.body().getData()){
                         hotName = new SearchSelectBeans.HotName();
                        hotName.sethName(dataBean.getHot());
                        hotNames.add(hotName);
                    }
                }
                // The hot-word block is always appended last, even with no words, so the list ends
                // with one type-2 item.
                hotBeans.setHotNames(hotNames);
                hotBeans.setItemType(2);
                searchDatas.add(hotBeans);
                back.onSuccess(searchDatas);
            }

            @Override
            public void onFailure(Call<HotWordBean> call, Throwable t) {
                List<SearchSelectBeans> searchDatas = new ArrayList<>();
                List<SearchSelectBeans.HotName> hotNames = new ArrayList<>();
                SearchSelectBeans hotBeans= new SearchSelectBeans();
                SearchSelectBeans.HotName hotName = new SearchSelectBeans.HotName();
                if (aCache.getAsList("SearchHistory") != null) {
                    hots = (ArrayList<SearchSelectBeans>)aCache.getAsList("SearchHistory");
                    for (SearchSelectBeans history : hots) {
                        history.setItemType(1);
                        searchDatas.add(history);
                    }
                }
                hotBeans.setHotNames(hotNames);
                hotBeans.setItemType(2);
                searchDatas.add(hotBeans);
                back.onSuccess(searchDatas);
            }
        });

    }

    /**
     * Moves word to the front, first removing an entry with the same name, then drops any sixth
     * entry. Example: [a,b,c,d,e] plus c gives [c,a,b,d,e]; plus f gives [f,a,b,c,d].
     */
    public void saveHistory(String word) {
        SearchSelectBeans beans = new SearchSelectBeans(word);

        // With nothing cached, hots keeps whatever is in memory, such as an earlier save made
        // through this instance.
        if (aCache.getAsList("SearchHistory") != null) {
            hots = (ArrayList<SearchSelectBeans>)aCache.getAsList("SearchHistory");

        }
        if (hots.size()>0){
            // indexOf matches through SearchSelectBeans.equals, so an existing entry is found by
            // its name.
            if (hots.indexOf(beans)!=-1){
                hots.remove(hots.indexOf(beans));
            }
            hots.add(0,beans);
            if (hots.size()>5){
                hots.remove(5);
            }
        }else {
            hots.add(beans);
        }
        Timber.d(hots.size()+"个");
        aCache.putList("SearchHistory", (ArrayList<SearchSelectBeans>)hots);

    }

    /**
     * Clears both the cache and hots; otherwise the next saveHistory with an empty cache would
     * rebuild from the old in-memory list.
     */
    public void clearhistroy() {
        aCache.remove("SearchHistory");
        hots.clear();

    }
}
