/*
 * Android Application subclass whose startup registers Element as the element class, initializes
 * API paths and the bootstrap, and installs a default Realm configuration. getInstance builds one
 * AppInstance per application object and caches it on first use.
 */
package com.evtefen.aicreation.app;

import android.content.Context;

import framework.BaseApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import core.AppInstance;

import bootstrap.Bootstrap;

import constants.ApiPaths;

public class App extends BaseApplication
{
	private AppInstance instance;

	/**
	 * Any Context of this process works, because the App is reached through getApplicationContext.
	 */
	public static AppInstance getInstance(Context context)
	{
		App application = (App)context.getApplicationContext();
		AppInstance instance = application.instance;
		if (instance == null)
		{
			instance = application.createInstance();
			application.instance = instance;
		}
		return instance;
	}

	private AppInstance createInstance()
	{
		return new AppInstance(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		//注入自定义元素类
		binder.binderElementClass(Element.class);
		
		//初始化接口地址
		ApiPaths.init();
		
		//初始化引导类
		Bootstrap.init(this);
		
		//初始化realm
		Realm.init(this);
        // deleteRealmIfMigrationNeeded makes Realm delete stored data when the schema changes and
        // a migration would be needed, instead of failing.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);
	}
}
