/*
 * Implements ApplicationComponent by building, once at construction, a provider for each module
 * binding and one members injector per target type, then routing each inject call to the matching
 * injector. The Builder must receive an ApplicationModule before build. The constructor hands the
 * builder to initialize, which wires the providers into the injectors in dependency order. The
 * Retrofit and ACache providers are wrapped in DoubleCheck, so each instance is created lazily
 * once and reused by every injection through this component, while the Context provider calls the
 * module on each request.
 */
package com.solranex.refractoryexperts.component;

import android.content.Context;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.activity.FeedBackActivity_MembersInjector;
import com.solranex.refractoryexperts.activity.WelcomeActivity;
import com.solranex.refractoryexperts.activity.WelcomeActivity_MembersInjector;
import com.solranex.refractoryexperts.adapter.ViewPagerAdapter;
import com.solranex.refractoryexperts.adapter.ViewPagerAdapter_MembersInjector;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel_MembersInjector;
import com.solranex.refractoryexperts.collect.mode.CollectModel;
import com.solranex.refractoryexperts.collect.mode.CollectModel_MembersInjector;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.JJZXModel;
import com.solranex.refractoryexperts.jianjiezixun.model.JJZXModel_MembersInjector;
import com.solranex.refractoryexperts.jianjiezixun.model.ZixunPublishModel;
import com.solranex.refractoryexperts.jianjiezixun.model.ZixunPublishModel_MembersInjector;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.login.LoginInActivity_MembersInjector;
import com.solranex.refractoryexperts.main.model.MainModel;
import com.solranex.refractoryexperts.main.model.MainModel_MembersInjector;
import com.solranex.refractoryexperts.module.ApplicationModule;
import com.solranex.refractoryexperts.module.ApplicationModule_GetACacheFactory;
import com.solranex.refractoryexperts.module.ApplicationModule_GetRetrofitFactory;
import com.solranex.refractoryexperts.module.ApplicationModule_GetmContentFactory;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunModel;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunModel_MembersInjector;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinModel;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinModel_MembersInjector;
import com.solranex.refractoryexperts.registration.modle.RegisitrationModel;
import com.solranex.refractoryexperts.registration.modle.RegisitrationModel_MembersInjector;
import com.solranex.refractoryexperts.search.model.SearchModel;
import com.solranex.refractoryexperts.search.model.SearchModel_MembersInjector;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.wode.modle.WodeModel_MembersInjector;
import com.solranex.refractoryexperts.zjjianjie.model.PublishModel;
import com.solranex.refractoryexperts.zjjianjie.model.PublishModel_MembersInjector;
import com.solranex.refractoryexperts.zjmyzixun.model.MyZixunModel;
import com.solranex.refractoryexperts.zjmyzixun.model.MyZixunModel_MembersInjector;
import com.solranex.refractoryexperts.zjshipin.model.ZjShipinModel;
import com.solranex.refractoryexperts.zjshipin.model.ZjShipinModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached Retrofit provider shared by every injector that takes Retrofit. DoubleCheck makes the
   * first get() create the instance and every later get() return it, across threads too.
   */
  private Provider<Retrofit> getRetrofitProvider;

  /**
   * Each MembersInjector field is built once in initialize and reused for every inject call of its
   * type; none is recreated per call.
   */
  private MembersInjector<FeedBackActivity> feedBackActivityMembersInjector;

  private MembersInjector<LoginInActivity> loginInActivityMembersInjector;

  private MembersInjector<RegisitrationModel> regisitrationModelMembersInjector;

  /**
   * Unscoped Context provider: each get() calls the module's method again, so whether the same
   * Context comes back depends on that method.
   */
  private Provider<Context> getmContentProvider;

  private MembersInjector<BasicInformationModel> basicInformationModelMembersInjector;

  private MembersInjector<MainModel> mainModelMembersInjector;

  private MembersInjector<JJZXModel> jJZXModelMembersInjector;

  private MembersInjector<PublishModel> publishModelMembersInjector;

  /**
   * Cached ACache provider, created once on first use like the Retrofit provider; the search
   * model, the welcome activity and the pager adapter use it.
   */
  private Provider<ACache> getACacheProvider;

  private MembersInjector<SearchModel> searchModelMembersInjector;

  private MembersInjector<ZixunPublishModel> zixunPublishModelMembersInjector;

  private MembersInjector<ZjShipinModel> zjShipinModelMembersInjector;

  private MembersInjector<WodeModel> wodeModelMembersInjector;

  private MembersInjector<MyZixunModel> myZixunModelMembersInjector;

  private MembersInjector<PtMyzixunModel> ptMyzixunModelMembersInjector;

  private MembersInjector<PtShipinModel> ptShipinModelMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  private MembersInjector<ViewPagerAdapter> viewPagerAdapterMembersInjector;

  private MembersInjector<CollectModel> collectModelMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that a module is
   * present.
   */
  private DaggerApplicationComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before the first injector that takes it. For example,
   * getmContentProvider is set just before the BasicInformationModel injector, and
   * getACacheProvider just before the SearchModel injector. Moving an injector above its provider
   * would pass null into create, and the failure would only show later, when a target is injected.
   */
  private void initialize(final Builder builder) {  
    // Wrapping the module factory in DoubleCheck gives Retrofit its one-per-component lifetime;
    // without the wrapper, the factory would call the module on each injection.
    this.getRetrofitProvider = DoubleCheck.provider(ApplicationModule_GetRetrofitFactory.create(builder.applicationModule));
    this.feedBackActivityMembersInjector = FeedBackActivity_MembersInjector.create(getRetrofitProvider);
    this.loginInActivityMembersInjector = LoginInActivity_MembersInjector.create(getRetrofitProvider);
    this.regisitrationModelMembersInjector = RegisitrationModel_MembersInjector.create(getRetrofitProvider);
    this.getmContentProvider = ApplicationModule_GetmContentFactory.create(builder.applicationModule);
    this.basicInformationModelMembersInjector = BasicInformationModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.mainModelMembersInjector = MainModel_MembersInjector.create(getRetrofitProvider);
    this.jJZXModelMembersInjector = JJZXModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.publishModelMembersInjector = PublishModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    // Created at this point, after the Retrofit and Context injectors, because only the injectors
    // below it take ACache.
    this.getACacheProvider = DoubleCheck.provider(ApplicationModule_GetACacheFactory.create(builder.applicationModule));
    this.searchModelMembersInjector = SearchModel_MembersInjector.create(getRetrofitProvider, getACacheProvider);
    this.zixunPublishModelMembersInjector = ZixunPublishModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.zjShipinModelMembersInjector = ZjShipinModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.wodeModelMembersInjector = WodeModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.myZixunModelMembersInjector = MyZixunModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.ptMyzixunModelMembersInjector = PtMyzixunModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.ptShipinModelMembersInjector = PtShipinModel_MembersInjector.create(getRetrofitProvider, getmContentProvider);
    this.welcomeActivityMembersInjector = WelcomeActivity_MembersInjector.create(getACacheProvider);
    this.viewPagerAdapterMembersInjector = ViewPagerAdapter_MembersInjector.create(getACacheProvider);
    // The argument order is context first, then Retrofit, matching
    // CollectModel_MembersInjector.create. The other injectors take Retrofit first, and copying
    // their order here would not compile because the two provider types differ.
    this.collectModelMembersInjector = CollectModel_MembersInjector.create(getmContentProvider, getRetrofitProvider);
  }

  @Override
  public void inject(BaseApplication baseApplication) {  
    // BaseApplication gets no members; the no-op injector leaves it unchanged.
    MembersInjectors.<BaseApplication>noOp().injectMembers(baseApplication);
  }

  @Override
  public void inject(FeedBackActivity feedBackActivity) {  
    // Each inject method hands the target to the injector stored for its type, which sets the
    // fields from the shared providers.
    feedBackActivityMembersInjector.injectMembers(feedBackActivity);
  }

  @Override
  public void inject(LoginInActivity loginInActivity) {  
    loginInActivityMembersInjector.injectMembers(loginInActivity);
  }

  @Override
  public void inject(DetailWebActivity detailWebActivity) {  
    // Same no-op as for BaseApplication: DetailWebActivity receives nothing from this component.
    MembersInjectors.<DetailWebActivity>noOp().injectMembers(detailWebActivity);
  }

  @Override
  public void inject(RegisitrationModel registitrationModel) {  
    regisitrationModelMembersInjector.injectMembers(registitrationModel);
  }

  @Override
  public void inject(BasicInformationModel basicInformationModel) {  
    basicInformationModelMembersInjector.injectMembers(basicInformationModel);
  }

  @Override
  public void inject(MainModel mainModel) {  
    mainModelMembersInjector.injectMembers(mainModel);
  }

  @Override
  public void inject(JJZXModel jjzxModel) {  
    jJZXModelMembersInjector.injectMembers(jjzxModel);
  }

  @Override
  public void inject(PublishModel publishModel) {  
    publishModelMembersInjector.injectMembers(publishModel);
  }

  @Override
  public void inject(SearchModel searchModel) {  
    searchModelMembersInjector.injectMembers(searchModel);
  }

  @Override
  public void inject(ZixunPublishModel zixunPublishModel) {  
    zixunPublishModelMembersInjector.injectMembers(zixunPublishModel);
  }

  @Override
  public void inject(ZjShipinModel zjShipinModel) {  
    zjShipinModelMembersInjector.injectMembers(zjShipinModel);
  }

  @Override
  public void inject(WodeModel wodeModel) {  
    wodeModelMembersInjector.injectMembers(wodeModel);
  }

  @Override
  public void inject(MyZixunModel myZixunModel) {  
    myZixunModelMembersInjector.injectMembers(myZixunModel);
  }

  @Override
  public void inject(PtMyzixunModel ptMyzixunModel) {  
    ptMyzixunModelMembersInjector.injectMembers(ptMyzixunModel);
  }

  @Override
  public void inject(PtShipinModel ptShipinModel) {  
    ptShipinModelMembersInjector.injectMembers(ptShipinModel);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {  
    welcomeActivityMembersInjector.injectMembers(welcomeActivity);
  }

  @Override
  public void inject(ViewPagerAdapter viewPagerAdapter) {  
    viewPagerAdapterMembersInjector.injectMembers(viewPagerAdapter);
  }

  @Override
  public void inject(CollectModel collectModel) {  
    // CollectModel_MembersInjector throws NullPointerException for a null target. Otherwise it
    // sets context and retrofit, and retrofit is the same cached instance that every other model
    // gets.
    collectModelMembersInjector.injectMembers(collectModel);
  }

  /**
   * Collects the one required module, which must be supplied through applicationModule before
   * build is called.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
  
    private Builder() {  
    }
  
    public ApplicationComponent build() {  
      if (applicationModule == null) {
        // A missing module fails fast with IllegalStateException naming the module class, rather
        // than producing a component whose providers would be built from null.
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      // Preconditions.checkNotNull rejects null here with NullPointerException, so build's null
      // check only catches the case where this setter was never called. Calling it twice keeps the
      // last module.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
