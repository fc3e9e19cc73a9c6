/*
 * Search screen over the template list. A CategoryListFragment fills fl_main, and search() passes
 * the trimmed key to it and reloads. Each key that is searched is also added to
 * SearchKeyHistoryModel, and the horizontal chip row is refreshed from the store after every
 * search or clear.
 */
package com.evtefen.aicreation.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.SearchKeyHistoryAdapter;
import com.evtefen.aicreation.app.fragment.main.CategoryListFragment;
import com.evtefen.aicreation.model.realm.SearchKeyHistoryModel;

/**
 * Searches the Office templates (category 168). Each search key is kept in a chip history; a tap
 * on a chip searches it again.
 */
public class SearchSpreadMubanActivity extends BaseFeatureActivity {

    Element et_key;
    Element btn_search;
    Element rv_history;
    Element tv_clear;

    SearchKeyHistoryAdapter historyAdapter;
    CategoryListFragment listFragment;

    public static void open() {
        open(SearchSpreadMubanActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_search_spread_muban;
    }

    @Override
    protected void onInit() {
        showNavBar("搜索模板", true);

        historyAdapter = new SearchKeyHistoryAdapter(appContext);
        // A chip tap first writes its key into the box, because search reads the key from et_key
        // and not from the chip.
        historyAdapter.setOnItemClickListener((position, model) -> {
            et_key.text(model.getKey());
            search();
        });
        rv_history.toRecycleView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_history.toRecycleView().setAdapter(historyAdapter);
        showHistory();

        // The fragment must exist before any search, since search calls setKey and load on it.
        listFragment = CategoryListFragment.instance("168");
        listFragment.setLazyLoading(false);
        appContext.replaceFragment(R.id.fl_main, listFragment);

        btn_search.click(view -> search());
        tv_clear.click(view -> {
            SearchKeyHistoryModel.clear();
            showHistory();
        });
    }

    void showHistory() {
        historyAdapter.setDataSource(SearchKeyHistoryModel.get());
    }

    /** An empty key is ignored. */
    void search() {
        // Trimming makes a key of only spaces count as empty. For example, "  excel " is stored
        // and searched as "excel".
        String key = et_key.text().trim();
        if (key.isEmpty()) {
            return;
        }
        appContext.inputHide(et_key);
        // The key is stored and the chips refreshed before the list loads; what happens to a
        // repeated key is left to addKey.
        SearchKeyHistoryModel.addKey(key);
        showHistory();
        listFragment.setKey(key);
        // Runs after setKey, so the load uses the new key.
        listFragment.load(true, true);
    }
}
