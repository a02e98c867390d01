package okg.Halachot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ShadowWebView web(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1));
	}

	@Test
	public void startShowsHomePageAndAppliesStoredScreenSettings() {
		RuntimeEnvironment.getApplication().getSharedPreferences("heb", Context.MODE_PRIVATE).edit()
				.putInt("rt", 1).putInt("lt", 1).commit();
		MainActivity activity = start();
		ShadowWebView web = web(activity);
		assertEquals(activity.fl("r.htm"), web.getLastLoadDataWithBaseURL().data);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		WebView view = activity.findViewById(R.id.webView1);
		web.getWebViewClient().onPageFinished(view, "r.htm");
		assertEquals("✡ " + view.getTitle() + " ✡", activity.getTitle().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
	}
}
