/*
 * Each test adds records to data through tag, user, post and comment, then calls startCloud.
 * startCloud writes data as JSON into a temporary file, starts CloudServer on it and points
 * Cfg.CloudURI at its address. Before each test every AsyncTask is set to run in place; after it,
 * the server is stopped and the Facebook session cleared, so no state reaches the next test. open
 * and next build screens and idle once before handing them back.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import cloud.CloudServer;

import com.facebook.Session;
import com.google.gson.Gson;
import com.json.models.vo.TagVO;
import com.utils.Cfg;

import frameworks.models.Constants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app against the cloud stand-in loaded with data that each test writes. AsyncTasks run
 * in place, and their results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTest {
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards; data.json and
	 * the media files both live there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Filled by the builder helpers and turned into JSON only when startCloud runs, so records
	 * must be added before that call.
	 */
	protected CloudServer.Data data = new CloudServer.Data();
	protected CloudServer cloud;

	@Before
	public void runTasksInPlace() {
		// From here on every AsyncTask does its background work on the calling thread during
		// execute, so a test never waits on a worker pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopCloud() {
		// cloud stays null in tests that never call startCloud.
		if (cloud != null) {
			cloud.stop();
		}
		// The active session is static, so one opened by a test would otherwise remain for the
		// next.
		Session.setActiveSession(null);
	}

	protected void startCloud() throws IOException {
		// newFile fails if data.json already exists, so this overload runs once per test;
		// startCloud(File) takes any other file.
		File dataFile = folder.newFile("data.json");
		Files.write(dataFile.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
		startCloud(dataFile);
	}

	protected void startCloud(File dataFile) throws IOException {
		cloud = CloudServer.start(dataFile);
		// Cfg.CloudURI is static, so it keeps this base address after the test until the next
		// startCloud replaces it.
		Cfg.CloudURI = cloud.getBaseUrl();
	}

	/** A cloud that does not answer. */
	protected void stopAnswering() {
		cloud.stop();
	}

	protected File media(String name, byte[] bytes) throws IOException {
		// The directory name matches the /media/ prefix that user and post give their image URLs.
		File dir = new File(folder.getRoot(), "media");
		dir.mkdirs();
		// Files.write replaces an existing file of the same name and returns its path.
		return Files.write(new File(dir, name).toPath(), bytes).toFile();
	}

	/** A PNG of the given size, so a test can tell which picture a view shows. */
	protected static byte[] png(int size) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is a black square, size by size pixels; only its width matters
		// to shows.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Idles the main looper until the view shows a picture of the given size, for at most 5 s. */
	protected static boolean shows(ImageView view, int size) throws InterruptedException {
		// 500 rounds with a 10 ms sleep give the 5 s limit; the sleep gives work running off the
		// main thread time to post its result.
		for (int i = 0; i < 500; i++) {
			idle();
			// Width alone tells the picture apart because png makes squares; a drawable of any
			// other type fails the check.
			if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == size) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String ago(long millis) {
		// Formats a time the given millis before now with the app's CALENDAR_PATTERN; e.g.
		// ago(600_000) is ten minutes back.
		return new SimpleDateFormat(Constants.CALENDAR_PATTERN).format(new Date(System.currentTimeMillis() - millis));
	}

	protected TagVO tag(String id, String name, String parentId, String type) {
		TagVO tag = new TagVO();
		tag.tagId = id;
		tag.name = name;
		tag.parentTagId = parentId;
		tag.tagType = type;
		// Building and adding happen together, so a call is enough; the returned record can still
		// be changed before startCloud.
		data.tags.add(tag);
		return tag;
	}

	protected CloudServer.User user(String id, String username, String fbUserId) {
		CloudServer.User user = new CloudServer.User();
		user.userId = id;
		user.username = username;
		user.fbUserId = fbUserId;
		// Every user's avatar points at /media/<id>.png, a file that exists only if the test makes
		// it with media.
		user.avatarImageUrl = "/media/" + id + ".png";
		data.users.add(user);
		return user;
	}

	protected CloudServer.Post post(String id, String title, String userId, long millisAgo, String... tagIds) {
		CloudServer.Post post = new CloudServer.Post();
		post.postId = id;
		post.title = title;
		post.content = "內容 " + title;
		// The author holds only userId; username and the other fields stay unset here.
		post.user = new CloudServer.User();
		post.user.userId = userId;
		post.createAt = ago(millisAgo);
		post.mediaContentType = "image/jpeg";
		post.mediaPreviewUrl = "/media/" + id + ".png";
		// With no tagIds the post carries no tags.
		post.tagIds.addAll(Arrays.asList(tagIds));
		data.posts.add(post);
		return post;
	}

	protected CloudServer.Comment comment(String postId, String userId, String content) {
		CloudServer.Comment comment = new CloudServer.Comment();
		comment.postId = postId;
		comment.content = content;
		// Always one minute old, which CommentsAndVerbsTest expects to read as 1 分鐘前.
		comment.createAt = ago(60_000);
		comment.author = new CloudServer.User();
		comment.author.userId = userId;
		data.comments.add(comment);
		return comment;
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Saves a tag filter as TagSettingActivity does. */
	protected static void chooseTag(String tagId, String tagName) {
		// commit writes synchronously, unlike apply, so a screen opened next reads the filter.
		RuntimeEnvironment.getApplication().getSharedPreferences("tagPref", Context.MODE_PRIVATE).edit()
				.putString("tagId", tagId).putString("tagName", tagName).commit();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		// setup runs create, start, postCreate, resume and visible; idle then delivers the results
		// of tasks those steps started.
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/** Asserts that the activity started the given screen last, and starts it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the list; if nothing was started it returns
		// null, and the next line fails with NullPointerException rather than the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the recorded intent keeps its extras, so the new screen sees what the
		// first one passed.
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return started;
	}
}
