/*
 * commentPagesAreAppendedAndCounted loads a post's comments page by page through
 * PostCommentAsyncTask and checks the rows it appends, the count text, the activity's hasNext flag
 * and the toast shown when the server is gone. verbsSendTheirMethodEncodedFormAndSessionCookie
 * sends one form with GET, PUT and DELETE through BaseHttpAsyncTask to a local echo server. It
 * checks how the form travels with each verb and that the cookie set by the first answer comes
 * back on later requests.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.utils.Cfg;
import com.utils.HttpRestful;
import com.utils.WebViewUtils;
import com.utils.asynctask.BaseHttpAsyncTask;
import com.utils.asynctask.PostCommentAsyncTask;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentsAndVerbsTest extends CloudTest {

	@Test
	public void commentPagesAreAppendedAndCounted() throws Exception {
		user("u1", "阿美", "fb1");
		post("p1", "豐年祭", "u1", 600_000);
		// Six comments against pages of five, as the asserts show, give a full page 0 and a page 1
		// holding one comment.
		for (int i = 1; i <= 6; i++) {
			comment("p1", "u1", "<p>留言" + i + "</p>");
		}
		startCloud();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
				.putExtra("postId", "p1").putExtra("postTitle", "豐年祭");
		PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
		// The task fills whatever container and counter it is given, so plain views made here let
		// the test read what it added.
		LinearLayout comments = new LinearLayout(post);
		TextView count = new TextView(post);

		// Page index "0" is the first page; the activity is passed both as context and as the
		// target whose hasNext the asserts read.
		new PostCommentAsyncTask(post, null, Cfg.GET, comments, count, post).execute(Cfg.getPostComment("p1", "0"));
		idle();
		assertEquals(5, comments.getChildCount());
		// The count shows the comments appended so far rather than the server's total: 5 after
		// page 0, 6 after page 1.
		assertEquals("共 5 則回應", count.getText().toString());
		// hasNext stays true after a page of 5 and turns false after the page of 1.
		assertTrue(post.hasNext);
		TextView author = (TextView) comments.getChildAt(0).findViewById(R.id.comment_TV_author);
		assertEquals("阿美", author.getText().toString());
		// comment() dated every comment one minute back, so the relative time reads 1 分鐘前.
		assertEquals("1 分鐘前", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_TV_time)).getText().toString());
		WebView content = (WebView) comments.getChildAt(0).findViewById(R.id.comment_WV_content);
		// The WebView must receive the fragment wrapped by formatPostContent, compared as the
		// exact data string passed to loadDataWithBaseURL.
		assertEquals(WebViewUtils.formatPostContent("<p>留言1</p>"), shadowOf(content).getLastLoadDataWithBaseURL().data);

		new PostCommentAsyncTask(post, null, Cfg.GET, comments, count, post).execute(Cfg.getPostComment("p1", "1"));
		idle();
		assertEquals(6, comments.getChildCount());
		assertEquals("共 6 則回應", count.getText().toString());
		assertFalse(post.hasNext);

		stopAnswering();
		new PostCommentAsyncTask(post, null, Cfg.GET, comments, count, post).execute(Cfg.getPostComment("p1", "2"));
		idle();
		// Once the server is stopped, the request for page 2 fails and the task shows its
		// load-failed toast.
		assertEquals("載入失敗...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void verbsSendTheirMethodEncodedFormAndSessionCookie() throws Exception {
		// Port 0 makes the system pick a free port, read back below with getAddress().getPort();
		// binding to loopback keeps the server local.
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			// The answer echoes the method, then the query if there is one or else the body, then
			// the Cookie header, which concatenates as null when absent.
			byte[] answer = (exchange.getRequestMethod() + " " + (query != null ? query : new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)) + " " + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
			// Every answer sets session=s1, so each request after the first can send it back.
			exchange.getResponseHeaders().add("Set-Cookie", "session=s1");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		echo.start();
		try {
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("postId", "p1"));
			form.add(new BasicNameValuePair("content", "hello world"));
			final List<String> answers = new ArrayList<String>();
			// A null cookie store makes the first GET go without a cookie, as its expected null
			// shows, whatever earlier tests stored.
			HttpRestful.cookieStore = null;
			for (String method : new String[] { Cfg.GET, Cfg.PUT, Cfg.DELETE }) {
				new BaseHttpAsyncTask(RuntimeEnvironment.getApplication(), form, method) {
					@Override
					public void callBack(String result) {
						answers.add(result);
					}
				}.execute("http://127.0.0.1:" + echo.getAddress().getPort() + "/api/post/p1");
				// idle delivers callBack before the next verb starts, which keeps answers in GET,
				// PUT, DELETE order and stores GET's cookie before PUT is sent.
				idle();
			}
			// The form is URL-encoded the same way in the GET query and in the PUT and DELETE
			// bodies, with the space sent as +.
			assertEquals(List.of("GET postId=p1&content=hello+world null", "PUT postId=p1&content=hello+world session=s1",
					"DELETE postId=p1&content=hello+world session=s1"), answers);
		} finally {
			// stop(0) closes the server at once without waiting for open exchanges.
			echo.stop(0);
		}
	}
}
