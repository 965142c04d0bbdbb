/*
 * Robolectric tests for the find tab of the home screen, reached in setUp by opening home and
 * tapping bottom tab 2. The first test drives the embedded web view by calling its client's page
 * callbacks and its key listener by hand, then checks the loading views and the back count kept by
 * ShadowWebView. The second taps each of the five tiles and checks the intent each one starts. It
 * then detaches and re-attaches FindFragment and checks that a tile still works. The shared
 * helpers come from HomeJobsTest, and each click idles the main looper, so results can be asserted
 * at once.
 */
package com.mellario.classschedule;

import static com.mellario.classschedule.HomeJobsTest.click;
import static com.mellario.classschedule.HomeJobsTest.clickTab;
import static com.mellario.classschedule.HomeJobsTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysano.adadapter.BaseWebViewActivity;
import com.mellario.classschedule.activity.HomeActivity;
import com.mellario.classschedule.fragment.FindFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /**
     * Each test gets a new HomeActivity from setUp, so no view state carries over between tests.
     */
    private HomeActivity activity;

    @Before
    public void setUp() {
        // openHome drains the intents the start queued, so later getNextStartedActivity calls
        // return only what a tap in the test started.
        activity = openHome().get();
        clickTab(activity, 2);
    }

    @Test
    public void pageLoadsWithItsIndicatorAndBackGoesBackInIt() {
        // The web view is reached by position: first child of rl_info, then its first child. A
        // change to that layout nesting breaks these casts.
        ViewGroup web = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_info)).getChildAt(0);
        WebView webView = (WebView) web.getChildAt(0);
        ShadowWebView shadowWeb = shadowOf(webView);
        // The URL the fragment loaded when its view was made; only the prefix is checked, so
        // anything after the index path may vary.
        String url = shadowWeb.getLastLoadedUrl();
        assertTrue(url.startsWith("http://xss.fortune-tests.example/shensuan/reckon/prediction-index"));
        View loading = activity.findViewById(R.id.rl_load);
        View indicator = activity.findViewById(R.id.avi);

        // The page engine's callbacks, as a page load and a failed load give them.
        WebViewClient client = shadowWeb.getWebViewClient();
        // Robolectric's WebView loads nothing, so the callbacks are called directly with the URL
        // that was loaded.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, indicator.getVisibility());
        client.onPageStarted(webView, url, null);
        // A failure after a start must hide the loading view as well, not only a finished page.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        assertEquals(View.GONE, loading.getVisibility());

        // One back press (key down and up) goes back one page while the page can go back; else
        // the key is left to the activity. The key listener is called as the web view calls it
        // when focused (Robolectric's WebView does not pass keys on).
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // The shadow's canGoBack answer is set by hand; the key listener's choice depends on it.
        shadowWeb.setCanGoBack(true);
        // Only the down event's result is asserted; the up event completes the press, and the
        // count of 1 afterwards shows that the pair goes back once, not twice.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        shadowWeb.setCanGoBack(false);
        // A false result leaves the back key to the activity, and the back count stays at 1.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowWeb.getGoBackInvocations());
    }

    @Test
    public void eachTileOpensItsPage() {
        // Three arrays read in parallel: tile i must start urls[i] with the title string
        // titles[i].
        int[] tiles = {R.id.rl_ad1, R.id.rl_ad2, R.id.rl_ad3, R.id.rl_ad4, R.id.rl_ad5};
        int[] titles = {R.string.find_novel, R.string.find_star, R.string.find_name, R.string.find_peach, R.string.find_life};
        String[] urls = {"http://t.novel-links.example/s/D3uF6rzIcS",
                "http://xss.fortune-tests.example/shensuan/reckon/prediction-xzcs?channel=appchannel",
                "http://xss.fortune-tests.example/shensuan/reckon/prediction-xmcs?channel=appchannel",
                "http://xss.fortune-tests.example/shensuan/reckon/prediction-lathy?channel=appchannel",
                "https://xt.life-choice.example/marriage?proxy=partnerX2"};
        for (int i = 0; i < tiles.length; i++) {
            click(activity.findViewById(tiles[i]));
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // of its own tap; a tap that started nothing gives null and fails on getComponent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // trim: one URL carries a trailing space, which the web view ignores.
            assertEquals(urls[i], intent.getStringExtra("webUrl").trim());
            assertEquals(activity.getString(titles[i]), intent.getStringExtra("title"));
        }

        // The page's view destroyed and made again, as a pager does with a page it lets go.
        FragmentManager fm = activity.getSupportFragmentManager();
        // If no FindFragment is found, find stays null and the detach below fails.
        Fragment find = null;
        for (Fragment page : fm.getFragments()) {
            if (page instanceof FindFragment) find = page;
        }
        // commitNow runs at once, so the view is destroyed and remade before the next tap; the
        // tile listeners must be bound again on the new view for the check below to pass.
        fm.beginTransaction().detach(find).commitNow();
        fm.beginTransaction().attach(find).commitNow();
        click(activity.findViewById(tiles[0]));
        assertEquals(urls[0], shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl").trim());
    }
}
