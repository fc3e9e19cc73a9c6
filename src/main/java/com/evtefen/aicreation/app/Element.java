/*
 * Wraps a view through ImageLoader and adds a typed accessor that returns a GoldInfoView, or null
 * when the wrapped view is some other type.
 */
package com.evtefen.aicreation.app;

import android.view.View;

import com.evtefen.aicreation.app.view.ui.GoldInfoView;

import max.main.ImageLoader;

/**
 * 自定义元素类，扩展视图转换方法
 */
public class Element extends ImageLoader
{
	//使用父类构造函数
	public Element(View view)
	{
		super(view);
	}

	//获取金币信息视图，元素不是该类型时返回null
	public GoldInfoView toGoldInfoView()
	{
		if (toView() instanceof GoldInfoView)
			return toView(GoldInfoView.class);
		else
			return null;
	}
}
