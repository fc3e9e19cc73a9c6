/*
 * Drives a filter header above a CategoryListFragment list. When the fragment supplies the header
 * view, it wires three top tabs and fills a sub-category row from fetchSubCategories. Choosing a
 * tab or sub-category resets the button styles, stores the new category id in the fragment and
 * reloads the list. bindTopBanner reveals the search entry and the banner only after their remote
 * checks succeed.
 */
package app.ui;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.main.SearchSpreadMubanActivity;
import com.evtefen.aicreation.app.activity.main.VipActivity;
import com.evtefen.aicreation.app.fragment.main.CategoryListFragment;
import com.evtefen.aicreation.app.view.main.AngleImageView;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.model.prop.UserModel;

import account.ArticleApi;
import account.AccountService;
import account.ShortcutManager;

import app.http.ApiResult;
import app.http.HttpApiClient;

import app.model.AppConfig;
import app.model.BannerItem;
import app.model.CategoryModel;

import java.util.List;

import callback.ResultCallback;

import max.main.AppContext;
import max.main.ImageLoader;

public class MubanFilterPresenter extends HttpApiClient {
	/**
	 * The fragment's category id is the only record of the current selection; every handler
	 * compares against it and writes to it.
	 */
	CategoryListFragment categoryFragment;
	ArticleApi repository;
	/**
	 * Stays null until onSetCustomerHeaderView runs, and bindTopBanner returns early while it is
	 * null.
	 */
	ImageLoader headerView;

	private MubanFilterPresenter(AppContext api, CategoryListFragment categoryListFragment) {
		super(api);
		this.repository = ArticleApi.newInstance(api);
		this.categoryFragment = categoryListFragment;
		this.categoryFragment.setCustomerHeaderLayout(R.layout.view_muban_filter);
		this.categoryFragment.setOnSetCustomerHeaderViewListener(new CategoryListFragment.OnSetCustomerHeaderViewListener() {
			@Override
			public void onSetCustomerHeaderView(View view) {
				// headerView is assigned before bindTopBanner is called, because that method does
				// nothing while the field is null. The header starts hidden and is shown after a
				// successful sub-category load.
				headerView = api.element(view);
				headerView.visible(View.GONE);
				bindTopBanner();
				ImageLoader llCateBox = api.element(view.findViewById(R.id.ll_cate_box));

				ImageLoader tvWord = api.element(view.findViewById(R.id.tv_word));
				ImageLoader tvPpt = api.element(view.findViewById(R.id.tv_ppt));
				ImageLoader tvExcel = api.element(view.findViewById(R.id.tv_excel));
				// Each tab handler gets all three tabs and the sub-category box, so it can reset
				// every tab before highlighting its own.
				tvWord.click((v) -> this.selectWordCategory(tvWord, tvPpt, tvExcel, llCateBox, v));
				tvPpt.click((v) -> this.selectPptCategory(tvWord, tvPpt, tvExcel, llCateBox, v));
				tvExcel.click((v) -> this.selectExcelCategory(tvWord, tvPpt, tvExcel, llCateBox, v));

				// Fills the sub-category row for "168" as soon as the header appears.
				loadSubCategories(llCateBox, "168");
			}

			private void selectWordCategory(ImageLoader tvWord, ImageLoader tvPpt, ImageLoader tvExcel, ImageLoader llCateBox,
																		 ImageLoader v) {
				// Tapping the tab whose id is already current does nothing and triggers no reload.
				// Otherwise the handler resets all tabs, sets "168", rebuilds the sub-category row
				// and reloads the list.
				if (!categoryFragment.getCategoryId().equals("168")) {
					setUnselectedStyle(tvWord);
					setUnselectedStyle(tvPpt);
					setUnselectedStyle(tvExcel);
					categoryFragment.setCategoryId("168");
					loadSubCategories(llCateBox, "168");
					categoryFragment.load(true, true, false);

					tvWord.textColor(api.util().color().parse("#fff"));
					tvWord.background(R.drawable.shape_muban_filter_select);
					setSelectedStyle(tvWord);
				}
			}

			private void selectPptCategory(ImageLoader tvWord, ImageLoader tvPpt, ImageLoader tvExcel, ImageLoader llCateBox,
																		 ImageLoader v) {
				// This follows the same flow as selectWordCategory, using id "169" and the tvPpt
				// tab.
				if (!categoryFragment.getCategoryId().equals("169")) {
					setUnselectedStyle(tvWord);
					setUnselectedStyle(tvPpt);
					setUnselectedStyle(tvExcel);
					categoryFragment.setCategoryId("169");
					loadSubCategories(llCateBox, "169");
					categoryFragment.load(true, true, false);
					tvPpt.textColor(api.util().color().parse("#fff"));
					tvPpt.background(R.drawable.shape_muban_filter_select);
					setSelectedStyle(tvPpt);
				}
			}

			private void selectExcelCategory(ImageLoader tvWord, ImageLoader tvPpt, ImageLoader tvExcel, ImageLoader llCateBox,
																		 ImageLoader v) {
				// This follows the same flow with id "162", highlighting tvExcel through
				// setSelectedStyle alone.
				if (!categoryFragment.getCategoryId().equals("162")) {
					setUnselectedStyle(tvWord);
					setUnselectedStyle(tvPpt);
					setUnselectedStyle(tvExcel);
					categoryFragment.setCategoryId("162");
					loadSubCategories(llCateBox, "162");
					categoryFragment.load(true, true, false);
					setSelectedStyle(tvExcel);
				}
			}
		});
	}

	public static MubanFilterPresenter create(AppContext api, CategoryListFragment categoryListFragment) {
		return new MubanFilterPresenter(api, categoryListFragment);
	}

	void setUnselectedStyle(ImageLoader view) {
		view.background(R.drawable.shape_muban_filter);
		view.textColor(api.util().color().parse("#2d2d2d"));
	}

	void setSelectedStyle(ImageLoader view) {
		view.textColor(api.util().color().parse("#fff"));
		view.background(R.drawable.shape_muban_filter_select);
	}

	void loadSubCategories(ImageLoader llCateBox, final String typeId) {
		// The callback always clears the box and adds a parent entry tagged with typeId, even when
		// the request fails. Sub-category entries are added only on success.
		repository.fetchSubCategories(typeId, new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				llCateBox.removeAllChild();
				// The parent entry is inflated unattached and then added explicitly, so it is
				// always the box's first child.
				ImageLoader view = api.layoutInflateResId(R.layout.view_muban_filter_item, llCateBox, false);
				view.tag(typeId);
				// Tapping the parent entry selects typeId itself rather than any single
				// sub-category.
				view.find(R.id.tv_type).click((v) -> this.selectParentCategory(view, llCateBox, v));
				llCateBox.add(view);
				if (result.isSuccess()) {
					// Each subcategory entry is tagged with its CategoryModel, which
					// selectSubCategory reads back.
					for (CategoryModel item : (List<CategoryModel>) result.getData(List.class)) {
						// Each entry gets the same unselected look as the rest, so after a rebuild
						// nothing in the row appears selected.
						ImageLoader typeView = api.layoutInflateResId(R.layout.view_muban_filter_item);
						typeView.find(R.id.tv_type).text(item.getName());
						typeView.find(R.id.tv_type).tag(item);
						setUnselectedStyle(typeView.find(R.id.tv_type));
						typeView.find(R.id.tv_type).click((v) -> this.selectSubCategory(llCateBox, v));
						llCateBox.add(typeView);
					}
					// The header is revealed only after a successful load, so a failed first load
					// leaves it GONE.
					headerView.visible(View.VISIBLE);
				}
			}

			private void selectSubCategory(ImageLoader llCateBox, ImageLoader v) {
				// The id comes from the tapped view's CategoryModel tag as a string; for example,
				// an id of 175 gives "175". typeId is null only when categoryFragment is null.
				final String typeId = categoryFragment != null ? "" + ((CategoryModel) v.tag()).getId() : null;
				if (typeId != null && !categoryFragment.getCategoryId().equals(typeId)) {
					int count = llCateBox.childCount();
					// Every entry is reset, including the parent entry at index 0, before the
					// tapped one is highlighted.
					for (int i = 0; i < count; i++) {
						ImageLoader itemView = llCateBox.childAt(i).find(R.id.tv_type);
						setUnselectedStyle(itemView);
					}
					setSelectedStyle(v);
					categoryFragment.setCategoryId(typeId);
					categoryFragment.load(true, true, false);
				}
			}

			private void selectParentCategory(ImageLoader view, ImageLoader llCateBox, ImageLoader v) {
				if (categoryFragment != null) {
					// This tag is the typeId string that was set on the parent entry when the row
					// was built.
					final String typeId = (String) view.tag();
					if (!categoryFragment.getCategoryId().equals(typeId)) {
						int count = llCateBox.childCount();
						for (int i = 0; i < count; i++) {
							setUnselectedStyle(llCateBox.childAt(i).find(R.id.tv_type));
						}
						categoryFragment.setCategoryId(typeId);
						categoryFragment.load(true, true, false);
						setSelectedStyle(v);
					}
				}
			}
		});
	}

	/**
	 * banner广告
	 */
	public void bindTopBanner() {
		// This method does nothing until the header view exists; the header listener calls it once
		// headerView has been set.
		if (headerView == null) {
			return;
		}
		ImageLoader mubanImgBox = headerView.find(R.id.sl_muban_img_box);
		// The banner box and the search box both start hidden, and only the successful callbacks
		// below reveal them.
		mubanImgBox.visible(View.GONE);
		ImageLoader rlSearchTemp = headerView.find(R.id.rl_search_temp);
		ImageLoader searchPptBox = headerView.find(R.id.sl_search_temp);
		ImageLoader ivMubanVip = headerView.find(R.id.iv_muban_vip);
		ImageLoader slImgBg = headerView.find(R.id.sl_img_click_bg);
		ImageLoader ivAngle = headerView.find(R.id.iv_angle);
		searchPptBox.visible(View.GONE);
		AppManager.getInstance(api).checkSearchConfig(new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				// The search entry appears only when the config request succeeds and enables it;
				// its click then opens SearchSpreadMubanActivity.
				if(result.isSuccess()&&result.getData(AppConfig.class).isEnableSearchSpreadTemp()){
					searchPptBox.visible(View.VISIBLE);
					rlSearchTemp.click((v)-> openSearchSpread(v));
				}
			}

			private static void openSearchSpread(ImageLoader view) {
				SearchSpreadMubanActivity.open();
			}
		});
		// Rounds all four corners of ivAngle by api.px(4.0F) each.
		ivAngle.toView(AngleImageView.class).initRoundAngle(api.px(4.0F), api.px(4.0F), api.px(4.0F), api.px(4.0F));
		UserModel user = AccountService.create(api).getUser();
		// The banner is requested only for a missing or non-VIP user; for a VIP user mubanImgBox
		// stays hidden.
		if(user==null||!user.isVip()) {
			ShortcutManager.create(api).loadMenuByTitle("muban_vip", new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					if (result.isSuccess()) {
						BannerItem item = result.getData(BannerItem.class);
						// A null item leaves the box hidden even when the request succeeds.
						if (item != null) {
							ivMubanVip.loadImage(item.getImage());
							mubanImgBox.visible(View.VISIBLE);
							slImgBg.click((v) -> openVip(v));
						}
					}
				}

				private static void openVip(ImageLoader view) {
					VipActivity.open();
				}
			});
		}
	}
}
