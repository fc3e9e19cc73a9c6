/*
 * Sets up the home tab's header tab bar and its create button, both of which depend on remote app
 * configuration. onInit styles the tab bar, opens a loading indicator and fetches the config. The
 * tabs are built and the create button's click handler is attached only in the callback, so
 * neither exists until the request returns. The enableExcelTemplete flag, taken from the config,
 * decides whether a template tab is added. It also decides whether the create button opens the
 * create dialog directly or an action sheet.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.SpreadImportActivity;
import com.evtefen.aicreation.app.dialog.main.CloudDocumentCreateDialog;
import com.evtefen.aicreation.app.fragment.base.LazyLoadingBaseFragment;
import com.evtefen.aicreation.app.view.widget.header.HeaderTabLayout;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.manager.app.AppManager;

import actionsheet.ActionSheetDialog;
import app.model.AppConfig;
import app.ui.MubanFilterPresenter;
import app.http.ApiResult;
import tab.TabItem;

import java.util.ArrayList;

import max.main.ImageLoader;
import max.main.android.widget.tab.MTabBarLayout;

import callback.ResultCallback;

public class HomeTabMainFragment extends LazyLoadingBaseFragment {
    private static final int REQUESTCODE_FROM_FRAGMENT = 592;


    Element tab_bar_home;
    Element ll_create_excel, ll_main_box;
    /**
     * Built on the first click in non-template mode and reused on later clicks; each of its
     * handlers dismisses it after acting.
     */
    ActionSheetDialog actionSheetDialog;
    boolean enableExcelTemplete;
    MubanFilterPresenter mubanFilterManager;

    @Override
    public void onInit(ImageLoader loader) {
        tab_bar_home.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.trans);

        appContext
                .element(tab_bar_home.toView(HeaderTabLayout.class).getTabLayout())
                .height(appContext.px(34.0F));

        tab_bar_home.toView(MTabBarLayout.class).getTabLayout().setIndicatorColor(appContext.colorResId(R.color.colorAccent));

        tab_bar_home.toView(MTabBarLayout.class).getTabLayout().setIndicatorMargin(0f, 0f, 0f, 0f);


        tab_bar_home.toView(HeaderTabLayout.class).setContentBelow(true);

        appContext.openLoading();
        AppManager.newInstance(appContext).fetchConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                // Reset before the success check, so a failed config request leaves the template
                // tab and template dialog off.
                enableExcelTemplete = false;
                if (result.isSuccess()) {
                    AppConfig config = result.getData(AppConfig.class);
                    enableExcelTemplete = config.isEnableExcelTemplate();
                }


                ArrayList<TabItem> list = new ArrayList<>();
                list.add(new MTabBarLayout.FragmentTab("云表格", 0, 0, new CloudDocumentFragment()));

                // The template fragment and its filter presenter are created even when the
                // template tab is not added. So after any config response mubanFilterManager is
                // non-null, and updateUI calls bindTopBanner.
                CategoryListFragment templateFragment = CategoryListFragment.instance("168", true);
                templateFragment.setHideHits(true);

                mubanFilterManager = MubanFilterPresenter.create(appContext, templateFragment);
                if (enableExcelTemplete) {

                    // With templates off, the bar holds only the cloud tab; with templates on, the
                    // template tab follows it as the second tab.
                    list.add(new MTabBarLayout.FragmentTab("模板", 0, 0, templateFragment));
                }

                tab_bar_home.toView(MTabBarLayout.class).setupTabs(getChildFragmentManager(), list);

                ll_create_excel.click(v -> {

                    Dialog dialog = null;
                    // The flag is read at click time, and by then it holds the value set from the
                    // config response.
                    if (enableExcelTemplete) {
                        dialog = new CloudDocumentCreateDialog(appContext);
                    } else {

                        if (actionSheetDialog == null) {
                            ActionSheetDialog.ShareDialogBuilder builder = ActionSheetDialog.builder(appContext);
                            builder.setTextColor(Color.RED);

                            builder.setCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // actionSheetDialog is read inside these listeners before the
                                    // assignment below. That works because the listeners can only
                                    // run after build() has returned and the field has been set.
                                    actionSheetDialog.dismiss();
                                }
                            });

                            builder.addItem("新建文档", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsManager.newInstance(appContext).logEvent("4000", "点击新建表格");

                                    new CloudDocumentCreateDialog(appContext).show();

                                    actionSheetDialog.dismiss();
                                }
                            });
                            builder.addItem("打开本地", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsManager.newInstance(appContext).logEvent("4001", "点击本地表格");
                                    SpreadImportActivity.open();
                                    actionSheetDialog.dismiss();
                                }
                            });

                            actionSheetDialog = builder.build();
                        }
                        dialog = actionSheetDialog;
                    }
                    // Both branches assign a dialog, so dialog is never null here.
                    dialog.show();

                });

            }
        });

        // Unless the config callback has already run, mubanFilterManager is still null at this
        // point, and this first updateUI skips bindTopBanner.
        updateUI();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_main;
    }

    @Override
    public void onUserVisible() {
        updateUI();
    }

    void updateUI() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);


        // Stays null until the config callback has created the presenter.
        if (mubanFilterManager != null) {
            mubanFilterManager.bindTopBanner();
        }
        if (appContext.getActivity() instanceof MainActivity) {
            appContext.getActivity(MainActivity.class).showBanner();
        }
    }
}
