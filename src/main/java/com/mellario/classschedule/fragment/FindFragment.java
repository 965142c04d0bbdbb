/*
 * Shows a discovery screen made of an embedded web page loaded into rlInfo and five tappable tiles
 * that each open a page in a separate web activity. When the fragment becomes visible it posts a
 * title change on the default EventBus. Views are bound and the bus registered in onCreateView,
 * and both are released in onDestroyView. The shared WebViewClient drives a loading overlay
 * through showLoading, showing it on page start and hiding it on finish or error, while the back
 * key steps through page history. Tile taps go through onViewClicked to openAdPage, which picks a
 * URL and title by tile number, logs a tracking event and starts the activity.
 */
package com.mellario.classschedule.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.cysano.adadapter.BaseWebViewActivity;
import com.cysano.common.CommonConfig;
import com.mellario.baidumta.MtaUtils;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.AdNoticeBean;
import com.mellario.classschedule.event.ChangeTitleEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.iv_ad1)
    ImageView ivAd1;
    @BindView(R.id.tv_ad1)
    TextView tvAd1;
    @BindView(R.id.rl_ad1)
    RelativeLayout rlAd1;
    @BindView(R.id.iv_ad2)
    ImageView ivAd2;
    @BindView(R.id.tv_ad2)
    TextView tvAd2;
    @BindView(R.id.rl_ad2)
    RelativeLayout rlAd2;
    @BindView(R.id.iv_ad3)
    ImageView ivAd3;
    @BindView(R.id.tv_ad3)
    TextView tvAd3;
    @BindView(R.id.rl_ad3)
    RelativeLayout rlAd3;
    @BindView(R.id.iv_ad4)
    ImageView ivAd4;
    @BindView(R.id.tv_ad4)
    TextView tvAd4;
    @BindView(R.id.rl_ad4)
    RelativeLayout rlAd4;
    @BindView(R.id.iv_ad5)
    ImageView ivAd5;
    @BindView(R.id.tv_ad5)
    TextView tvAd5;
    @BindView(R.id.rl_ad5)
    RelativeLayout rlAd5;
    /**
     * Container that AgentWeb fills with its WebView, sized to match it in both directions.
     */
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    /**
     * Loading overlay that showLoading shows and hides together with avi and tvLoad.
     */
    @BindView(R.id.rl_load)
    RelativeLayout rlLoad;
    @BindView(R.id.ll_ad)
    LinearLayout llAd;
    /**
     * Built in initAgentWeb; the WebViewClient callbacks and the back-key listener both read it,
     * so they rely on initAgentWeb having run.
     */
    private AgentWeb agentWeb;

    /**
     * Called when this page's visibility changes. Only the visible case posts a ChangeTitleEvent,
     * carrying the find string with no icon; becoming hidden posts nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            ChangeTitleEvent changeTitleEvent = new ChangeTitleEvent();
            changeTitleEvent.setTitle(ResourceUtil.getString(R.string.find));
            changeTitleEvent.setShowIcon(false);
            changeTitleEvent.setIconResId(0);
            EventBus.getDefault().post(changeTitleEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here so that adNoticeEvent receives AdNoticeBean posts on the main thread, and
        // unregistered in onDestroyView, so a view made again registers afresh.
        EventBus.getDefault().register(this);

        // Must come after ButterKnife.bind, because AgentWeb attaches to rlInfo, which is null
        // until binding.
        initAgentWeb();

        return view;
    }

    /**
     * Builds the AgentWeb inside rlInfo with a progress indicator of height 3, the webViewClient
     * below, strict security checks, a custom error layout for main-frame failures, opening of
     * other pages disallowed and unknown URL schemes intercepted, then loads the start page.
     * webViewClient is an instance field set when the fragment is constructed, so it is already
     * non-null here.
     */
    public void initAgentWeb() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rlInfo, -1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(-1, 3)//设置进度条颜色与高度
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go("http://xss.fortune-tests.example/shensuan/reckon/prediction-index?channel=appchannel");

        // Back is consumed (true) only while the page history can go back. Otherwise returning
        // false lets the host handle back as usual. Only the key press goes back, not its release.
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                //网页可以后退时由 AgentWeb 处理返回键
                if(keyCode== KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && agentWeb.getWebCreator().getWebView().canGoBack()){
                    agentWeb.back();
                    handled = true;
                }
                return handled;
            }
        });
    }


    /**
     * One client serves every load in the embedded view; its callbacks toggle the loading overlay,
     * log, and stop one kind of intent link.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        // Page start times keyed by URL, written in onPageStarted and read in onPageFinished;
        // nothing removes entries, and a second load of the same URL overwrites its time.
        private HashMap<String, Long> timer = new HashMap<>();

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showLoading(false);
            Log.i("url", "onReceivedError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            Log.i("url", "shouldOverrideUrlLoading");
            return shouldOverrideUrlLoading(view, uri + "");

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldInterceptRequest");
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * @deprecated 使用 {@link #shouldOverrideUrlLoading(WebView, WebResourceRequest)} 操作
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            boolean blocked = false;
            if (s.startsWith("intent://") && s.contains("com.youku.phone")) {
                blocked = true;
                //这样就直接屏蔽掉这个页面了

            } else {
                Log.i("url", "shouldOverrideUrlLoading" + s);
            }
            return blocked;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("url", "onPageStarted" + url);
            timer.put(url, System.currentTimeMillis());
            showLoading(true);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            agentWeb.getIndicatorController().setProgress(100);
            showLoading(false);
            if (timer.get(url) != null) {
                Long startTime = timer.get(url);
                Long overTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            showLoading(false);
            Log.i("url", "onReceivedHttpError");

        }

        /**
         * @deprecated 从 API 23 之后被{@link #onReceivedError(WebView, WebResourceRequest, WebResourceError)} 替代
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoading(false);

        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adNoticeEvent(AdNoticeBean adNoticeBean) {
        if (adNoticeBean.getSign() == 1) {
        }
    }

    /**
     * Maps each tile's id to its number for openAdPage; the ids in the annotation are listed out
     * of order, but each case passes the number of its own id. Any other id reaches default and
     * does nothing.
     */
    @OnClick({R.id.rl_ad1, R.id.rl_ad2, R.id.rl_ad5, R.id.rl_ad4, R.id.rl_ad3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ad1:
                openAdPage(1);
                break;
            case R.id.rl_ad2:
                openAdPage(2);
                break;
            case R.id.rl_ad5:
                openAdPage(5);
                break;
            case R.id.rl_ad4:
                openAdPage(4);
                break;
            case R.id.rl_ad3:
                openAdPage(3);
                break;
            default:
                break;
        }
    }

    /**
     * Checks rlLoad and avi for null so that a WebView callback arriving after onDestroyView has
     * unbound the views does nothing.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (rlLoad != null && avi != null) {
                rlLoad.setVisibility(View.VISIBLE);
                tvLoad.setVisibility(View.VISIBLE);
                avi.show();
            }
        } else {
            if (rlLoad != null && avi != null) {
                rlLoad.setVisibility(View.GONE);
                tvLoad.setVisibility(View.GONE);
                avi.hide();
            }
        }
    }

    /**
     * Fills the intent for BaseWebViewActivity with extras webUrl, title and sign. For example,
     * sign 3 sends the name-test URL with the find_name title and logs event Ft_topclick3. A sign
     * outside 1 to 5 matches no case and sends an empty url and title.
     */
    private void openAdPage(int sign) {
        Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
        String url = "";
        String title = "";
        switch (sign) {
            // Tile 1 uses the first link for every channel except two named ones, compared
            // ignoring case, which get the second link.
            case 1://网络小说
                url = !CommonConfig.sharedCommonConfig.channel
                        .equalsIgnoreCase("huawei")
                        && !CommonConfig.sharedCommonConfig.channel
                        .equalsIgnoreCase("samsung")
                        ? "http://t.novel-links.example/s/D3uF6mJK1A "
                        : "http://t.novel-links.example/s/D3uF6rzIcS";
                title = getString(R.string.find_novel);
                break;
            case 2://星座测试
                url = "http://xss.fortune-tests.example/shensuan/reckon/prediction-xzcs?channel=appchannel";
                title = getString(R.string.find_star);
                break;
            case 3://姓名测试
                url = "http://xss.fortune-tests.example/shensuan/reckon/prediction-xmcs?channel=appchannel ";
                title = getString(R.string.find_name);
                break;
            case 4://能量桃花运
                url = "http://xss.fortune-tests.example/shensuan/reckon/prediction-lathy?channel=appchannel";
                title = getString(R.string.find_peach);
                break;
            case 5://人生选择
                url = "https://xt.life-choice.example/marriage?proxy=partnerX2";
                title = getString(R.string.find_life);
                break;
        }
        // The event id appends the tile number to a fixed prefix and the label embeds the resolved
        // title, so both differ per tile.
        MtaUtils.trackEvent(getActivity(), "Ft_topclick" + sign, "发现界面_" + title + "_点击", null);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        intent.putExtra("sign", sign);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
