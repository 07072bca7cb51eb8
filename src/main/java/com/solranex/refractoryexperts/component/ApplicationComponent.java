/*
 * Declares the Dagger component that fills the @Inject fields of the app's activities, models and
 * one adapter from ApplicationModule. Each inject method takes one concrete type, and Dagger picks
 * the method by the static parameter type, so a subclass passed in gets only the fields of the
 * declared type. DaggerApplicationComponent supplies the implementation, and a new injection
 * target needs a method here before it can be injected.
 */
package com.solranex.refractoryexperts.component;

import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.activity.WelcomeActivity;
import com.solranex.refractoryexperts.adapter.ViewPagerAdapter;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.collect.mode.CollectModel;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.JJZXModel;
import com.solranex.refractoryexperts.jianjiezixun.model.ZixunPublishModel;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.main.model.MainModel;
import com.solranex.refractoryexperts.module.ApplicationModule;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunModel;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinModel;
import com.solranex.refractoryexperts.registration.modle.RegisitrationModel;
import com.solranex.refractoryexperts.search.model.SearchModel;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.zjjianjie.model.PublishModel;
import com.solranex.refractoryexperts.zjmyzixun.model.MyZixunModel;
import com.solranex.refractoryexperts.zjshipin.model.ZjShipinModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {


    /**
     * BaseApplication and DetailWebActivity have inject methods even though the implementation
     * injects nothing into them; those calls leave the objects unchanged.
     */
    void inject(BaseApplication baseApplication);

    void inject(FeedBackActivity feedBackActivity);

    void inject(LoginInActivity loginInActivity);

    void inject(DetailWebActivity detailWebActivity);

    void inject(RegisitrationModel registitrationModel);

    void inject(BasicInformationModel basicInformationModel);

    void inject(MainModel mainModel);

    void inject(JJZXModel jjzxModel);

    void inject(PublishModel publishModel);

    void inject(SearchModel searchModel);

    void inject(ZixunPublishModel zixunPublishModel);

    void inject(ZjShipinModel zjShipinModel);

    void inject(WodeModel wodeModel);

    void inject(MyZixunModel myZixunModel);
    void inject(PtMyzixunModel ptMyzixunModel);
    void inject(PtShipinModel ptShipinModel);

    void inject(WelcomeActivity welcomeActivity);

    void inject(ViewPagerAdapter viewPagerAdapter);


    void inject(CollectModel collectModel);
}
