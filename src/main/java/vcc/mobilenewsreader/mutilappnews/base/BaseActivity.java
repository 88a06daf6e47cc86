/*
 * Base for MVP activities. A subclass supplies its presenter and, if it wants one, a navigation
 * manager. In return it gets back-key handling, a network check and the app's Retrofit config from
 * the application's component. The presenter lives from onCreate until onDestroy, where its view
 * is detached.
 */
package vcc.mobilenewsreader.mutilappnews.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Retrofit;
import vcc.mobilenewsreader.mutilappnews.MyApplication;
import vcc.mobilenewsreader.mutilappnews.inject.component.AppComponent;
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;

/**
 * An activity of the app with its presenter (made in onCreate, let go in onDestroy), its
 * fragment navigation and the app's Retrofit back-ends. A screen either overrides
 * createNavigationManager (made once, on first use) or getNavigationManager itself. The back key
 * goes through the navigation's goBack; when that leaves it to the activity, the activity finishes.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity {
    protected P mvpPresenter;
    private NavigationManager navigationManager;

    protected abstract P createPresenter();

    /**
     * Returns null unless overridden, and with no navigation the back key just finishes the
     * activity.
     */
    protected NavigationManager createNavigationManager() {
        return null;
    }

    public NavigationManager getNavigationManager() {
        // The manager is asked for again on each call for as long as it keeps returning null.
        if (navigationManager == null) {
            navigationManager = createNavigationManager();
        }
        return navigationManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made right after super.onCreate, so the presenter exists for any subclass code that runs
        // after its own super call.
        mvpPresenter = createPresenter();
        // Registered with this activity as lifecycle owner, so the callback's registration follows
        // the activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavigationManager navigation = getNavigationManager();
                // goBack returning false means the navigation did not handle the press.
                if (navigation == null || !navigation.goBack()) finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when createPresenter returned null.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private AppComponent component() {
        // The cast assumes the application object is MyApplication; any other type throws
        // ClassCastException.
        return ((MyApplication) getApplication()).getComponent();
    }

    public Retrofit getRetrofitConfig() {
        return component().retrofitConfig();
    }
}
