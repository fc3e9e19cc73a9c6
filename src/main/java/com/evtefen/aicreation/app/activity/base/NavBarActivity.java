/*
 * Base activity that wraps each subclass layout in a shell chosen by which drawer fragments exist,
 * then inflates the subclass layout into its container. After the shell is inflated, initBase
 * looks up the shell's views, sets up the immersive status bar, and commits any drawer fragments.
 * The title bar is created lazily by showNavBar, and the other nav bar helpers do nothing until
 * then. A static animateType is shared by every instance and chooses the transition for starts and
 * finishes; finish resets it to ANIMATE_TYPE afterwards. Back handling can also require a double
 * press to exit, and the system font scale is pinned to 1.
 */
package com.evtefen.aicreation.app.activity.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.evtefen.aicreation.R;

import java.lang.reflect.Method;

import max.main.ImageLoader;
import max.main.ImageLoader.ClickListener;
import max.main.android.activity.ActivityHelper;
import max.main.android.widget.NavBar;
import max.main.manager.StatusBarManager;

public abstract class NavBarActivity extends ActivityHelper
{
	//默认动画类型
	public final static int ANIMATE_TYPE = 8;
	/**
	 * Static, so a value set through setAnimateType applies to the next transition of whichever
	 * activity runs next, until it is restored.
	 */
	static int animateType = ANIMATE_TYPE;
	final static boolean STATUS_BAR_TEXT_COLOR_DARK = true;
	/**
	 * -1 means no type has been captured for this screen, and getCurrentAnimateType then falls
	 * back to the shared static value.
	 */
	int currentAnimateType = -1;//当前界面处理
	//页面容器
	ImageLoader container;
	//标题导航条容器
	ImageLoader navTitleBarContainer;
	//标题导航条
	ImageLoader navTitleBar;
	//主容器（除导航条）
	ImageLoader mainContainer;
	//主div
	ImageLoader llMainBox;
	//主背景
	ImageLoader llMainBg;
	//广告栏容器
	ImageLoader topAdContainer;
	//全屏容器
	ImageLoader rlFullContent;
	//主侧滑内容布局
	ImageLoader drawerMainLayout;
	
	/**是否加载过导航条*/
	boolean isLoadNavBar = false;
	private long exitTime = 0;
	boolean isPressBackTwiceFinishApp = false;//是否点击两次返回键退出app
	protected ImmersionBar mImmersionBar; //沉浸式状态栏对象

	/**恢复为ANIMATE_TYPE*/
	public static void restoreAnimateType()
	{
		animateType = ANIMATE_TYPE;
	}
	
	/**设置跳转动画类型*/
	public static void setAnimateType(int animateType)
	{
		NavBarActivity.animateType = animateType;
	}

	/**
	 * Copies the pending static type into this instance and resets the static one, so a type
	 * chosen for this screen does not carry over to the next.
	 */
	private void setCurrentAnimateType()
	{
		currentAnimateType = animateType;
		restoreAnimateType();
	}

	private int getCurrentAnimateType()
	{
		return currentAnimateType == -1 ? animateType : currentAnimateType;
	}

	/**
	 * exitTime starts at 0, so the first press always shows the toast. Example: a press at t=10000
	 * ms records 10000; a second press at 11500 is within 2000 ms and finishes; a second press at
	 * 12500 shows the toast again and records 12500.
	 */
	public void confirmFinish(){
		if ((System.currentTimeMillis() - exitTime) > 2000)
		{
			appContext.toast("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		}
		else
			finish();
	}

	@Override
	public void finish()
	{
		// The exit animation is applied before super.finish, using this screen's captured type or
		// else the shared one.
		appContext.activityAnimateType(getCurrentAnimateType(),true);
		if(isPressBackTwiceFinishApp){
			NavBarActivity.setAnimateType(5);
		}
		super.finish();
		//恢复静态初始值
		NavBarActivity.restoreAnimateType();
	}

	/**左侧滑布局的Fragment，没有则返回null*/
	public Fragment getLeftFragment()
	{
		return null;
	}

	/**右侧滑布局的Fragment，没有则返回null*/
	public Fragment getRightFragment()
	{
		return null;
	}

	/**初始化基础、执行在原版setContentView之后*/
	void initBase()
	{
		container = appContext.element(R.id.container);
		navTitleBarContainer = appContext.element(R.id.navTitleBarContainer);
		mainContainer = appContext.element(R.id.mainContainer);
		llMainBox = appContext.element(R.id.ll_main_box);
		llMainBg = appContext.element(R.id.ll_main_bg);
		topAdContainer = appContext.element(R.id.topAdContainer);
		rlFullContent = appContext.element(R.id.rl_full_content);
		drawerMainLayout = appContext.element(R.id.drawer_main_layout);
		if(isImmerseStatus()){
			//为ll_main_box适配状态栏
			StatusBarManager.fitStatusBar(llMainBox.toView());

			// Paints the background behind the transparent status bar black, while ll_main_box is
			// padded by fitStatusBar so that content stays below the bar.
			llMainBg.toView().setBackgroundColor(appContext.util().color().parseColor("#000"));
			mImmersionBar = ImmersionBar.with(this);
			//透明状态栏和导航栏
			mImmersionBar.transparentBar().keyboardEnable(true);
			//设置状态栏字体颜色（黑色）
			mImmersionBar.statusBarDarkFont(STATUS_BAR_TEXT_COLOR_DARK);
			mImmersionBar.init();
			// From API 23 the translucent flag would override the transparent bar and its dark text.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//深色状态栏字体
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}

		// Only the sliding shells have a drawer. One transaction places whichever of the left and
		// right fragments exist, and it is committed even when both are null.
		if (drawerMainLayout != null)
		{
			Fragment leftFragment = getLeftFragment();
			FragmentTransaction fragmentTransaction = appContext.supportFragmentManager().beginTransaction();
			if (leftFragment != null)
			{
				fragmentTransaction.replace(R.id.left_drawer, leftFragment);
			}
			Fragment rightFragment = getRightFragment();
			if (rightFragment != null)
			{
				fragmentTransaction.replace(R.id.right_drawer, rightFragment);
			}
			fragmentTransaction.commit();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
	}

	/**是否支持沉浸式状态栏（true支持，有导航条那就不一定支持了）*/
	public boolean isImmerseStatus(){
		return true;
	}

	public boolean isPressBackTwiceFinishApp(){
		return isPressBackTwiceFinishApp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down in double-press mode is consumed; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isPressBackTwiceFinishApp){
				confirmFinish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**设置点击两次返回键退出app*/
	public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp){
		this.isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
	}

	//加载默认导航条
	void loadNavBar(int backgroundRes)
	{
		navTitleBar = appContext.element(new NavBar(this));
		navTitleBarContainer.add(navTitleBar);
		navTitleBar.toNavBar().setBackgroundResource(backgroundRes);
		navTitleBar.toNavBar().setTitleColorRes(R.color.colorNavBarTextDark);
		navTitleBar.toNavBar().setRightTextColorRes(R.color.colorNavBarTextDark);
		navTitleBar.toNavBar().immersiveStyle();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Example: a subclass that overrides only getRightFragment gets
		// activity_navigation_sliding_right; with no overrides it gets activity_navigation_normal.
		int baseLayoutResID;
		//支持侧滑布局
		if(getLeftFragment()==null&&getRightFragment()!=null)
			baseLayoutResID = R.layout.activity_navigation_sliding_right;
		else if(getLeftFragment()!=null&&getRightFragment()==null)
			baseLayoutResID = R.layout.activity_navigation_sliding_left;
		else if(getLeftFragment()!=null&&getRightFragment()!=null)
			baseLayoutResID = R.layout.activity_navigation_sliding;
		else
			baseLayoutResID = R.layout.activity_navigation_normal;
		super.setContentView(baseLayoutResID);
		//初始化基本
		initBase();
		// The subclass layout is inflated into the shell's container, so initBase must already
		// have set container.
		appContext.layoutInflateResId(layoutResID, container.toView(ViewGroup.class));
	}

	/**
	 * Expects showNavBar to have run first, since navTitleBar is only created there.
	 */
	public void hideNavBar()
	{
		navTitleBar.visible(View.GONE);
	}

	public void showNavBar()
	{
		if (!isLoadNavBar)
		{
			loadNavBar(R.color.colorPrimary);
			isLoadNavBar = true;
		}
		navTitleBar.visible(View.VISIBLE);
	}

	/**获取标题导航条*/
	public NavBar getNavBar()
	{
		return navTitleBar.toNavBar();
	}

	/**侧滑菜单布局，不存在则为空*/
	public DrawerLayout getDrawerLayout()
	{
		if (drawerMainLayout != null)
			return drawerMainLayout.toView(DrawerLayout.class);
		return null;
	}

	/**获取全屏内容容器*/
	public ImageLoader getFullContent()
	{
		return rlFullContent;
	}

	/**
	 * Ignored until the bar has been loaded, so call it after showNavBar.
	 */
	public void setNavBarTitle(String title)
	{
		if (isLoadNavBar)
			navTitleBar.toNavBar().setTitle(title);
	}

	public void showNavBar(String title)
	{
		showNavBar();
		setNavBarTitle(title);
	}

	public void showNavBar(String title, boolean isBackButton)
	{
		showNavBar();
		setNavBarTitle(title);
		//设置导航条返回键
		if(isBackButton){
			showNavBarBack();
		}
		if(!isImmerseStatus()){
			getNavBar().normalStyle();
		}else{
			getNavBar().immersiveStyle();
		}
	}

	public void showNavBarBack()
	{
		// The back icon calls finish, so the exit animation and any finish override of a subclass
		// still run.
		if (isLoadNavBar)
		{
			navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
			navTitleBar.toNavBar().setLeftIconClickListener(new ClickListener()
			{
				@Override
				public void onClick(ImageLoader iv)
				{
					finish();
				}
			});
		}
	}

	public void showNavBarLeftButton(int resId, ClickListener listener)
	{
		if (isLoadNavBar)
		{
			navTitleBar.toNavBar().setLeftIcon(resId);
			navTitleBar.toNavBar().setLeftIconClickListener(listener);
		}
	}

	public void showNavBarRightButton(int resId, ClickListener listener)
	{
		if (isLoadNavBar)
		{
			navTitleBar.toNavBar().setRightIcon(resId);
			navTitleBar.toNavBar().setRightIconClickListener(listener);
		}
	}

	/**跳转activity，并带动画类型*/
	public void startActivityAnimate(Intent intent)
	{
		// Uses the shared static type without resetting it; only finish restores the default.
		appContext.startActivity(intent,animateType);
	}

	/**跳转activity，并带动画类型*/
	public void startActivityAnimate(Class<?> clazz)
	{
		appContext.startActivity(clazz,animateType);
	}

	/**跳转activity，并带动画类型和请求码*/
	public void startActivityResultAnimate(Intent intent,int requestCode)
	{
		startActivityForResult(intent, requestCode);
		// The transition is applied right after startActivityForResult, so it affects the activity
		// just launched.
		appContext.activityAnimateType(animateType);
	}

	/**跳转activity，并带动画类型和请求码*/
	public void startActivityResultAnimate(Class<?> clazz,int requestCode)
	{
		startActivityForResult(new Intent(this, clazz), requestCode);
		appContext.activityAnimateType(animateType);
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// Example: at a system fontScale of 1.3, the resources are rebuilt from a configuration
		// with fontScale 1 and scaledDensity becomes density × 1. Sp-sized text therefore ignores
		// the user's font size setting.
		if (configuration.fontScale != 1) {//非默认值
			configuration.fontScale = 1;
			resources = createConfigurationContext(configuration).getResources();
			displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
		}
		return resources;
	}

	/**通过反射获取屏幕真实分辨率*/
	public int[] getRealScreenSize() {
		int[] screenSize = new int[2];
		Display screenDisplay = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(screenDisplay, dm);
			screenSize[0] = dm.widthPixels;
			screenSize[1] = dm.heightPixels;
		} catch(Exception e){
			e.printStackTrace();
		}
		return screenSize;
	}
}
