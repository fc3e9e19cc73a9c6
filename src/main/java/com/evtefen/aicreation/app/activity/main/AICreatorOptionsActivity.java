/*
 * Builds a form screen for one category. onInit checks the id and title extras, sets up a vertical
 * field list and a horizontal samples list, and fires two requests, one for the form and one for
 * the samples. The form response sets categoryModel, which both the sample tap and the create
 * button read. Tapping a sample fetches its full article and copies values from its extend JSON
 * into the fields by key. The create button checks that every field has a value, substitutes each
 * into the description template, and opens AICreatorActivity with the result.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.activity.base.NavBarActivity;
import com.evtefen.aicreation.app.adapter.main.AiCreatorDemoAdapter;
import com.evtefen.aicreation.app.adapter.main.AiCreatorFieldsAdapter;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import callback.ResultCallback;
import app.http.ApiResult;
import app.model.CategoryModel;
import app.model.FormField;
import app.ui.VipCountPresenter;
import account.AccountService;
import account.AiCreationApi;
import account.ArticleApi;
import util.StringChecker;

import max.main.android.opt.ItemOptions;

import java.util.List;

import org.json.JSONObject;

/**
 * Form screen for one creation category. Fields come from fetchCreationForm, sample articles fill
 * the horizontal list, and tapping a sample pre-fills the fields from that sample's extend JSON.
 */
public class AICreatorOptionsActivity extends BaseFeatureActivity{

    Element rv_list;

    Element rv_demos;

    Element tv_free_num;

    Element btn_creator;

    AiCreatorFieldsAdapter fieldsAdapter;

    AiCreatorDemoAdapter creatorDemoAdapter;

    /**
     * Stays null until fetchCreationForm succeeds with data. While it is null, both the sample tap
     * and the creator button leave the fields alone.
     */
    CategoryModel categoryModel;

    /**
     * Starts the screen only when AccountService.checkLogin returns true. The intent is started
     * from the NavBarActivity obtained through curr_max and carries the id and title that onInit
     * requires.
     */
    public static void open( int id, String title){
        if(AccountService.create(curr_max).checkLogin()) {
            Intent intent = new Intent(curr_max.getContext(), AICreatorOptionsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            curr_max.getActivity(NavBarActivity.class).startActivity(intent);
        }
    }

    @Override
    protected void onInit() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        int id = intent.getIntExtra("id", 0);
        // A missing or empty title, or an id of 0 (the default when the extra is absent), closes
        // the screen before any view setup or request. The return keeps the rest of onInit from
        // running after finish.
        if(StringChecker.getInstance().isEmpty(title)){
            appContext.toast("没有标题数据");
            finish();
            return;
        }
        if(id == 0){
            appContext.toast("没有任何数据");
            finish();
            return;
        }
        showNavBar(title, true);


        fieldsAdapter = new AiCreatorFieldsAdapter(appContext);
        rv_list.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        rv_list.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        rv_list.toMRecycleView().setAdapter(fieldsAdapter);


        creatorDemoAdapter = new AiCreatorDemoAdapter(appContext);
        LinearLayoutManager demo_manager = new LinearLayoutManager(appContext.getContext());
        demo_manager.setOrientation(RecyclerView.HORIZONTAL);
        rv_demos.toView(RecyclerView.class).setLayoutManager(demo_manager);
        rv_demos.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        rv_demos.toMRecycleView().setAdapter(creatorDemoAdapter);
        creatorDemoAdapter.setOnItemClickListener(new ItemOptions.OnItemClickListener<ArticleModel>() {
            @Override
            public void onItemClick(int position, ArticleModel data) {
                appContext.openLoading();
                ArticleApi.newInstance(appContext).fetchArticleModel(data.getId(), true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        appContext.closeLoading();
                        if(result.isSuccess() && result.hasData()){
                            ArticleModel model = result.parse(ArticleModel.class);
                            JSONObject jsonObject = model.getExtendJsonObject();
                            // Values are copied only when the form has already loaded; if the tap
                            // arrives first, the fetched article is dropped.
                            if(categoryModel != null) {
                                List<FormField> fields = categoryModel.getFields();
                                if(fields != null && fields.size() > 0) {
                                    for (FormField field : fields) {
                                        try {
                                            // A key absent from the extend JSON, or any lookup
                                            // that throws, sets the field to null, so values left
                                            // from an earlier sample are cleared. For example,
                                            // with fields topic and tone and extend JSON holding
                                            // only topic, topic is filled and tone becomes null.
                                            field.setSelectedValue(jsonObject.getString(field.getKey()));
                                        }catch (Exception e){
                                            field.setSelectedValue(null);
                                        }
                                    }
                                    fieldsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        });


        appContext.openLoading();
        AiCreationApi.newInstance(appContext).fetchCreationForm(id, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if(result.isSuccess()){
                    if(result.hasData()){
                        // categoryModel is set only on success with data. A success without data
                        // leaves it null and the list empty, with no toast.
                        categoryModel = result.parse(CategoryModel.class);
                        fieldsAdapter.setDataSource(categoryModel.getFields());
                        fieldsAdapter.notifyDataSetChanged();
                    }
                }else{
                    appContext.toast(result.getMessage());
                }
            }
        });


        // Requests sample articles for this category id, passed as a string. Unlike the form
        // request it shows no loading indicator, and a failure leaves the samples list empty
        // without a toast.
        ArticleApi.newInstance(appContext).loadArticleList(1,10, "", String.valueOf(id),-1,true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    List<ArticleModel> articleModels = result.parse(List.class);
                    creatorDemoAdapter.setDataSource(articleModels);
                    creatorDemoAdapter.notifyDataSetChanged();
                }
            }
        });


        // Proceeds only when checkLogin returns true and the form has loaded.
        btn_creator.click((v)->{
            if(AccountService.create(appContext).checkLogin()){
                if(categoryModel != null) {
                    String content = categoryModel.getDescription();
                    List<FormField> fields = fieldsAdapter.getDataSource();
                    // Fields are read from the adapter, which holds the user's entries. The loop
                    // stops at the first field with an empty value, shows a toast naming it and
                    // opens nothing.
                    if(fields != null && fields.size() > 0){
                        for (FormField field : fields) {
                            String selectedValue = field.getSelectedValue();
                            if(appContext.util().str().isEmpty(selectedValue)){
                                appContext.toast("您需要输入" + field.getName());
                                return;
                            }
                            // String.replace swaps every {key} placeholder for the value. For
                            // example, description "Write about {topic}" with key topic set to
                            // "cats" becomes "Write about cats"; placeholders with no matching
                            // field stay as written.
                            content = content.replace("{" + field.getKey() + "}", field.getSelectedValue());
                        }
                    }
                    appContext.util().log().debug(AICreatorOptionsActivity.class, content);
                    AICreatorActivity.open(title, content);
                }
            }
        });


    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ai_creator_options;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The binding runs on every resume rather than once in onInit, so tv_free_num is bound
        // again each time the screen comes back to the front.
        VipCountPresenter.create(appContext).bindView(tv_free_num);
    }
}
