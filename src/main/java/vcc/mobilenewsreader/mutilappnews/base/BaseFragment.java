/*
 * Base for MVP fragments built around a view binding. The constructor takes the binding's inflate
 * function, onCreateView calls it without attaching, and onDestroyView drops the result. Each time
 * a view is made, onViewCreated creates the presenter and then calls initArguments and initView,
 * in that order, so both can use the binding and the presenter. Helper methods reach the host
 * activity's navigation to open articles and web pages, check connectivity, and return the
 * Retrofit instances held by the application's component.
 */
package vcc.mobilenewsreader.mutilappnews.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function3;
import retrofit2.Retrofit;
import vcc.mobilenewsreader.mutilappnews.MyApplication;
import vcc.mobilenewsreader.mutilappnews.inject.component.AppComponent;
import vcc.mobilenewsreader.mutilappnews.model.Data;
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews;
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.MyWebViewFragment;

/**
 * A screen fragment with its view binding (made from the binding's inflate function, held while
 * the view lives), its presenter, the activity's navigation and the app's Retrofit back-ends.
 * Once the view exists: the presenter is made, then initArguments and initView run.
 */
public abstract class BaseFragment<VB extends ViewBinding, V extends BaseView, P extends BasePresenter<V>> extends Fragment {
    /**
     * Called with an inflater, a parent and an attach flag, for example a generated binding's
     * inflate function reference.
     */
    private final Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater;
    private VB binding;
    protected P mvpPresenter;

    public BaseFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
        this.bindingInflater = bindingInflater;
    }

    protected abstract void initArguments();

    protected abstract void initView();

    protected abstract P createPresenter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attaching, because the fragment manager adds the returned root to the
        // container itself.
        binding = bindingInflater.invoke(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter comes first, because initArguments and initView may call it.
        mvpPresenter = createPresenter();
        initArguments();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so the binding is
        // dropped to stop holding the old views.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when createPresenter returned null.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    /** The view's binding, null outside onCreateView..onDestroyView. */
    public VB getBinding() {
        return binding;
    }

    /**
     * Returns the same field as getBinding; viewBinding below is a third name for it.
     */
    public VB getBindingOrNull() {
        return binding;
    }

    public VB viewBinding() {
        return binding;
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    public BaseActivity<?, ?> getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Null before attach, after detach, or when the host activity is not a BaseActivity.
        return activity instanceof BaseActivity ? (BaseActivity<?, ?>) activity : null;
    }

    public MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    public NavigationManager getNavigationManager() {
        BaseActivity<?, ?> activity = getBaseActivity();
        // Null when there is no BaseActivity host or that host supplies no navigation manager.
        return activity == null ? null : activity.getNavigationManager();
    }

    public boolean checkNetwork() {
        Context context = getContext();
        // A detached fragment, a missing service and no active network all read as offline.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the article over the current screen. */
    public void onClickNews(Data data, OptParDetailNews optParDetailNews, boolean isSendLog2) {
        NavigationManager navigationManager = getNavigationManager();
        // Without navigation, the tap is ignored.
        if (navigationManager == null) return;
        // The article is sent as the Gson JSON of data, with the typeUi and pageId of
        // optParDetailNews (which must not be null), the tag "DetailFragment" and isSendLog2. It
        // opens as a dialog fragment with LayoutType.ADD.
        navigationManager.openDialogFragment(
                DetailNewsFragment.Companion.newInstance(new Gson().toJson(data), optParDetailNews.getTypeUi(),
                        "DetailFragment", optParDetailNews.getPageId(), isSendLog2),
                true, NavigationManager.LayoutType.ADD);
    }

    /** Opens the page of a trend tag in the in-app browser. */
    public void onClickTrendData(Data data, String pageId) {
        NavigationManager navigationManager = getNavigationManager();
        // Nothing opens when there is no navigation or the item has no url.
        if (navigationManager == null || data.getUrl() == null) return;
        navigationManager.openFragment(MyWebViewFragment.Companion.newInstance(data.getUrl()), true,
                NavigationManager.LayoutType.ADD);
    }

    private AppComponent component() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // Retrofit getters below work only while attached. The cast assumes the application is
        // MyApplication.
        return ((MyApplication) requireActivity().getApplication()).getComponent();
    }

    /**
     * The getters differ only in which of the component's Retrofit instances they return.
     */
    public Retrofit getRetrofitNew() {
        return component().retrofitNew();
    }

    public Retrofit getRetrofitAds() {
        return component().retrofitAds();
    }

    public Retrofit getRetrofitCar() {
        return component().retrofitCar();
    }

    public Retrofit getRetrofitRelation() {
        return component().retrofitRelation();
    }

    public Retrofit getRetrofitNotify() {
        return component().retrofitNotify();
    }

    public Retrofit getRetrofitFormatLink() {
        return component().retrofitFormatLink();
    }
}
