/*
 * Checks the tag filter screen on a three-level region tree: walking down and back up, and
 * choosing a leaf or "全部". It also checks how the list screen that opened the filter takes its
 * result. The filter is opened from the footer with request code 3. Its result is fed back by
 * hand, since Robolectric does not deliver it to the caller.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.json.models.vo.TagVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class TagFilterTest extends CloudTest {

	@Before
	public void threeLevelTree() throws Exception {
		user("u1", "阿美", "fb1");
		// 花蓮縣 and 臺東縣 are roots, 秀林鄉 and 吉安鄉 sit under 花蓮縣, and 太魯閣 under 秀林鄉 is the only
		// third-level tag.
		tag("A", "花蓮縣", null, "region");
		tag("B", "臺東縣", null, "region");
		tag("A1", "秀林鄉", "A", "region");
		tag("A2", "吉安鄉", "A", "region");
		tag("A1x", "太魯閣", "A1", "region");
		// p1 carries only the leaf 太魯閣 and p2 only 臺東縣, so each filter below expects a known row
		// count.
		post("p1", "峽谷", "u1", 60_000, "A1x");
		post("p2", "海岸", "u1", 120_000, "B");
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TagVO) list.getAdapter().getItem(i)).name);
		}
		return names;
	}

	private static void tap(ListView list, String name) {
		// Finds the row by its displayed name and clicks it with that row's own view and position.
		int row = names(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** Taps the footer's tag tab and opens the filter it asks for. */
	private static TagSettingActivity openFilter(BaseActivity from) {
		from.findViewById(R.id.footer_post_tag).performClick();
		IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(3, request.requestCode);
		return next(from, TagSettingActivity.class);
	}

	private static void returnResult(BaseActivity to, Activity filter) {
		ShadowActivity result = shadowOf(filter);
		assertTrue(filter.isFinishing());
		// Hands the finished filter's result code and intent to the screen that started it,
		// matched to the request that screen made.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, result.getResultCode(),
				result.getResultIntent());
		idle();
	}

	@Test
	public void aLeafTagFiltersTheListWithItsName() throws Exception {
		startCloud();
		PostAllActivity list = open(PostAllActivity.class);
		TagSettingActivity filter = openFilter(list);
		ListView tags = (ListView) filter.findViewById(R.id.tagSetting_LV_tags);
		// The root level starts with 全部. Every lower level starts with 回上一層 instead, which goes up
		// one level.
		assertEquals(List.of("全部", "花蓮縣", "臺東縣"), names(tags));
		tap(tags, "花蓮縣");
		assertEquals(List.of("回上一層", "秀林鄉", "吉安鄉"), names(tags));
		tap(tags, "秀林鄉");
		assertEquals(List.of("回上一層", "太魯閣"), names(tags));
		tap(tags, "回上一層");
		assertEquals(List.of("回上一層", "秀林鄉", "吉安鄉"), names(tags));
		tap(tags, "回上一層");
		assertEquals(List.of("全部", "花蓮縣", "臺東縣"), names(tags));
		tap(tags, "花蓮縣");
		tap(tags, "秀林鄉");
		// A tag with no children ends the walk. It is saved as the current tag and returned with
		// code 3 and its name.
		tap(tags, "太魯閣");

		SharedPreferences tagPref = RuntimeEnvironment.getApplication().getSharedPreferences("tagPref", Context.MODE_PRIVATE);
		assertEquals("A1x", tagPref.getString("tagId", null));
		assertEquals(3, shadowOf(filter).getResultCode());
		assertEquals("太魯閣", shadowOf(filter).getResultIntent().getStringExtra("tagName"));
		returnResult(list, filter);
		assertEquals("太魯閣", ((TextView) list.findViewById(R.id.TV_title)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.LV_postlist);
		// Only p1 carries 太魯閣.
		assertEquals(1, rows.getCount());
	}

	@Test
	public void allResetsTheFilterFromTheHotScreen() throws Exception {
		startCloud();
		chooseTag("B", "臺東縣");
		PostHotActivity hot = open(PostHotActivity.class);
		assertEquals("臺東縣", ((TextView) hot.findViewById(R.id.TV_title)).getText().toString());
		TagSettingActivity filter = openFilter(hot);
		// Choosing 全部 clears the 臺東縣 filter, so the hot screen goes back to both posts.
		tap((ListView) filter.findViewById(R.id.tagSetting_LV_tags), "全部");
		returnResult(hot, filter);
		assertEquals("全部文章", ((TextView) hot.findViewById(R.id.TV_title)).getText().toString());
		assertEquals(2, ((ListView) hot.findViewById(R.id.LV_postlist)).getCount());
	}

	@Test
	public void aCloudThatDoesNotAnswerGivesTheLoadingFailedToast() throws Exception {
		startCloud();
		PostAllActivity list = open(PostAllActivity.class);
		// The cloud stops answering only after the list has loaded, so the toast must come from
		// the filter's own tag request.
		stopAnswering();
		openFilter(list);
		assertEquals(text(R.string.list_loading_failed), ShadowToast.getTextOfLatestToast());
	}
}
