/*
 * Builds the AI creator home tab. onInit sets up two lists: a single-column list of hot creator
 * categories and a four-column tool grid. It then sends three independent requests. Subcategories
 * of "220" fill two fixed featured tool cards, subcategories of "211" feed the tool grid, and
 * fetchCategories feeds the hot list. The callbacks write into adapters and views created earlier
 * in onInit, so those must exist before the requests go out. updateUI hides the nav bar and shows
 * the main activity's banner, both on init and each time the tab becomes visible.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AICreatorOptionsActivity;
import com.evtefen.aicreation.app.activity.main.AICreatorSquareActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.WordCountActivity;
import com.evtefen.aicreation.app.adapter.main.AiCreatorToolAdapter;
import com.evtefen.aicreation.app.adapter.main.CreatorAdapter;
import com.evtefen.aicreation.app.fragment.base.LazyLoadingBaseFragment;

import account.AiCreationApi;
import account.ArticleApi;
import callback.ResultCallback;
import app.model.CategoryModel;
import app.http.ApiResult;

import java.util.List;

import max.main.ImageLoader;

public class HomeTabMainAiCreatorFragment extends LazyLoadingBaseFragment {
    private static final int REQUESTCODE_FROM_FRAGMENT = 592;



    Element rv_hot, ll_wzgx,rv_tools,ll_tools;

    Element sl_tool_1,sl_button_tool1,sl_button_tool2,sl_tool_2;
    Element iv_tool1_icon,iv_tool2_icon;
    Element tv_tool1_name,tv_tool2_name,tv_tool1_title,tv_tool2_title,ll_more;
    /**
     * Backs the tool grid; its click listener, set in onInit, routes each item by its description
     * string.
     */
    AiCreatorToolAdapter toolAdapter;


    CreatorAdapter hotCreatorAdapter;
    AiCreationApi aiCreationManager;

    @Override
    public void onInit(ImageLoader loader) {
        updateUI();
        aiCreationManager = AiCreationApi.newInstance(appContext);

        hotCreatorAdapter = new CreatorAdapter(appContext);

        toolAdapter = new AiCreatorToolAdapter(appContext);

        // Nested scrolling is disabled on both lists, so they do not take part as nested-scroll
        // children of a scrolling parent.
        rv_hot.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_hot.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        rv_hot.toMRecycleView().setAdapter(hotCreatorAdapter);

        rv_tools.toView(RecyclerView.class).setLayoutManager(new GridLayoutManager(appContext.getContext(),4));
        rv_tools.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        rv_tools.toMRecycleView().setAdapter(toolAdapter);

        toolAdapter.setOnItemClickListener((position, item) -> {
            // The description acts as a route key: only the exact string "wordcount" opens the
            // word count screen, and any other item opens the options screen with its own id and
            // name.
            if(item.getDescription().equals("wordcount")){
                WordCountActivity.open();
            }else{
                AICreatorOptionsActivity.open(item.getId(), item.getName());
            }

        });

        // Only the fetchCategories callback closes this indicator; the two subcategory requests
        // neither wait for it nor dismiss it.
        appContext.openLoading();


        ll_more.click(v -> {
            AICreatorSquareActivity.open();
        });

        ArticleApi.newInstance(appContext).fetchSubCategories("220", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {

                    // The data arrives as a raw List, and elements are cast to CategoryModel only
                    // when read, at get(0) and get(1).
                    List<CategoryModel> listData = result.getData(List.class);

                    // The featured cards need at least two subcategories. With fewer, or on
                    // failure, ll_tools keeps its layout visibility and the cards get no data or
                    // click handlers.
                    if(listData.size()>=2){
                        ll_tools.visible(View.VISIBLE);

                        CategoryModel model0 = listData.get(0);
                        iv_tool1_icon.loadImage(model0.getIcon());
                        tv_tool1_name.text(model0.getName());
                        tv_tool1_title.text(model0.getTitle());

                        // The card and its button open the same options screen for the first
                        // subcategory; the second subcategory gets the same pair of handlers
                        // below.
                        sl_tool_1.click(aView -> {
                            AICreatorOptionsActivity.open(model0.getId(), model0.getName());
                        });

                        sl_button_tool1.click(aView -> {
                            AICreatorOptionsActivity.open(model0.getId(), model0.getName());
                        });


                        CategoryModel model1 = listData.get(1);
                        iv_tool2_icon.loadImage(model1.getIcon());
                        tv_tool2_name.text(model1.getName());
                        tv_tool2_title.text(model1.getTitle());

                        sl_button_tool2.click(aView -> {
                            AICreatorOptionsActivity.open(model1.getId(), model1.getName());
                        });

                        sl_tool_2.click(aView -> {
                            AICreatorOptionsActivity.open(model1.getId(), model1.getName());
                        });

                    }
                }
            }
        });


        ArticleApi.newInstance(appContext).fetchSubCategories("211", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {

                    toolAdapter.setDataSource(result.getData(List.class));
                    toolAdapter.notifyDataSetChanged();

                    // The grid is revealed only after a successful load; on failure rv_tools keeps
                    // the visibility set in the layout.
                    rv_tools.visible(View.VISIBLE);
                }
            }
        });


        ll_wzgx.click(v -> {

        });
        aiCreationManager.fetchCategories(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Closed before the success check, so the indicator goes away even when the
                // request fails.
                appContext.closeLoading();
                if (result.isSuccess()) {

                    hotCreatorAdapter.setDataSource(result.getData(List.class));
                    hotCreatorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_main_ai_creator;
    }

    @Override
    public void onUserVisible() {
        updateUI();
    }

    void updateUI() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
        // The banner call runs only when the host activity is a MainActivity; any other host skips
        // it.
        if (appContext.getActivity() instanceof MainActivity) {
           appContext.getActivity(MainActivity.class).showBanner();
        }
    }
}
