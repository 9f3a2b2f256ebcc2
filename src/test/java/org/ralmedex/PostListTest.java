/*
 * Drives the post list screens against a cloud seeded with seven posts by one author. It covers
 * paging the all-posts list by scrolling and reloading, the comment-ordered hot list, filtering by
 * a saved tag and load failures. It also covers title trimming on the post screen and the footer
 * tabs. Most tests pick a tag with chooseTag, open a screen, then check its rows, toasts or
 * started intents.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.json.models.vo.PostVO;
import com.utils.Cfg;

import org.junit.Before;
import org.junit.Test;
import org.ralmedex.adapter.tag.PostListViewTag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class PostListTest extends CloudTest {
	private static final long MINUTE = 60_000;

	@Before
	public void sevenPosts() throws Exception {
		user("u1", "阿美", "fb1");
		tag("t1", "花蓮縣", null, "region");
		tag("t2", "臺東縣", null, "region");
		for (int i = 1; i <= 7; i++) {
			// Post i is dated i*5 minutes back, so p1 is the newest and p7 the oldest. Only p1 and
			// p2 carry t1; the rest carry a tag id that no tag has.
			post("p" + i, "第" + i + "篇", "u1", i * 5 * MINUTE, i <= 2 ? "t1" : "x");
		}
		// Index 6 is p7. It is made a video with a thumbnail so the second-page check can find
		// that thumbnail in its row's content icon.
		data.posts.get(6).mediaContentType = "video/mp4";
		data.posts.get(6).thumbUrl = "/media/thumb.png";
		// p6 gets two comments and p4 one, and every other post has none. This fixes the hot order
		// checked below.
		comment("p6", "u1", "一");
		comment("p6", "u1", "二");
		comment("p4", "u1", "三");
		// Each media file gets a different png argument, which the shows checks match to tell the
		// avatar, content and thumbnail images apart.
		media("u1.png", png(2));
		media("p1.png", png(4));
		media("thumb.png", png(3));
		startCloud();
	}

	private static ListView rows(BaseActivity activity) {
		return (ListView) activity.findViewById(R.id.LV_postlist);
	}

	private static String title(ListView rows, int row) {
		return ((PostVO) rows.getAdapter().getItem(row)).title;
	}

	/** The user scrolls to the end of the list and lets go. */
	private static void scrollToEnd(ListView rows) {
		rows.setSelection(rows.getCount() - 1);
		// Gives the list a size so that the selected last row lies in its visible range when the
		// scroll listener is told the list came to rest.
		rows.layout(0, 0, 480, 800);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	@Test
	public void allPostsShowNewestRowsAndOpenTheTappedPost() throws Exception {
		chooseTag("all", "選取全部");
		PostAllActivity activity = open(PostAllActivity.class);
		ListView rows = rows(activity);
		assertEquals("全部文章", ((TextView) activity.findViewById(R.id.TV_title)).getText().toString());
		assertEquals(5, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		PostListViewTag tag = (PostListViewTag) row.getTag();
		assertEquals("第1篇", tag.title.getText().toString());
		assertEquals("阿美", tag.author.getText().toString());
		// p1 is dated 1 * 5 minutes back, hence this relative time.
		assertEquals("5 分鐘前", tag.time.getText().toString());
		assertTrue(shows(tag.authorIcon, 2));
		assertTrue(shows(tag.contentIcon, 4));

		rows.performItemClick(row, 0, 0);
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertEquals("p1", intent.getStringExtra("postId"));
		PostActivity post = next(activity, PostActivity.class);
		assertEquals("第1篇", ((TextView) post.findViewById(R.id.frag_TV_post_title)).getText().toString());
		WebView page = (WebView) post.findViewById(R.id.myWV_post);
		assertEquals(Cfg.getPost("p1"), shadowOf(page).getLastLoadedUrl());
		// The page stays hidden until onPageFinished. After that the view is shown and a
		// javascript: URL has been loaded into it.
		assertEquals(View.INVISIBLE, page.getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, Cfg.getPost("p1"));
		assertEquals(View.VISIBLE, page.getVisibility());
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
	}

	@Test
	public void scrollingAppendsPagesUntilTheLastAndReloadStartsAgain() throws Exception {
		chooseTag("all", "選取全部");
		PostAllActivity activity = open(PostAllActivity.class);
		ListView rows = rows(activity);
		// Five rows come on open. Reaching the end loads the second page, which holds only p6 and
		// p7, for seven rows.
		scrollToEnd(rows);
		assertEquals(7, rows.getCount());
		assertEquals("第5篇", title(rows, 4));
		assertEquals("第6篇", title(rows, 5));
		View video = rows.getAdapter().getView(6, null, rows);
		assertTrue(shows(((PostListViewTag) video.getTag()).contentIcon, 3));

		// A further scroll finds no next page, so the no-more-posts toast appears and no rows are
		// added.
		scrollToEnd(rows);
		assertEquals("已無文章", ShadowToast.getTextOfLatestToast());
		assertEquals(7, rows.getCount());

		// Reload starts from the first page again, dropping the appended rows.
		activity.findViewById(R.id.B_ap_reload).performClick();
		idle();
		assertEquals(5, rows.getCount());
		assertEquals("第1篇", title(rows, 0));
	}

	@Test
	public void hotPostsAreOrderedByComments() throws Exception {
		chooseTag("all", "選取全部");
		ListView rows = rows(open(PostHotActivity.class));
		// Posts are ordered by comment count: p6 (2), then p4 (1). The zero-comment posts follow
		// newest first, so p1 comes third.
		assertEquals("第6篇", title(rows, 0));
		assertEquals("第4篇", title(rows, 1));
		assertEquals("第1篇", title(rows, 2));
	}

	@Test
	public void aChosenTagFiltersTheListAndNamesIt() throws Exception {
		chooseTag("t1", "花蓮縣");
		PostAllActivity activity = open(PostAllActivity.class);
		assertEquals("花蓮縣", ((TextView) activity.findViewById(R.id.TV_title)).getText().toString());
		// Only p1 and p2 carry t1.
		assertEquals(2, rows(activity).getCount());

		chooseTag("t2", "臺東縣");
		activity.findViewById(R.id.B_ap_reload).performClick();
		idle();
		// No post carries t2, so the list gives the no-related-posts toast and its adapter is
		// removed rather than emptied.
		assertEquals("無相關文章", ShadowToast.getTextOfLatestToast());
		assertEquals(null, rows(activity).getAdapter());
	}

	@Test
	public void aCloudThatDoesNotAnswerGivesTheLoadingFailedToast() throws Exception {
		stopAnswering();
		open(PostAllActivity.class);
		assertEquals(text(R.string.list_loading_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longTitlesAreCutToTenCharacters() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
				.putExtra("postId", "p1").putExtra("postTitle", "一二三四五六七八九十十一");
		PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
		// The twelve-character title is cut to its first ten characters and an ellipsis is added.
		assertEquals("一二三四五六七八九十...", ((TextView) post.findViewById(R.id.frag_TV_post_title)).getText().toString());
	}

	@Test
	public void footerTabsOpenTheirScreensAndTheCurrentTabIsPressed() throws Exception {
		PostAllActivity activity = open(PostAllActivity.class);
		ImageButton all = (ImageButton) activity.findViewById(R.id.footer_post_all);
		// The open screen's own tab shows the pressed drawable and has no click listener, so
		// performClick returns false.
		assertEquals(R.drawable.footer_new_press, shadowOf(all.getBackground()).getCreatedFromResId());
		assertFalse(all.performClick());

		activity.findViewById(R.id.footer_post_top).performClick();
		assertEquals(PostHotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.footer_post_new).performClick();
		// With no signed-in user, the new-post tab leads to the login screen.
		assertEquals(LoginUsingLoginFragmentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.footer_post_tag).performClick();
		IntentForResult tag = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TagSettingActivity.class.getName(), tag.intent.getComponent().getClassName());
		// The tag tab is started for a result with request code 3, the same code TagFilterTest
		// checks.
		assertEquals(3, tag.requestCode);
		activity.findViewById(R.id.footer_special_image).performClick();
		assertEquals(DailyImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
