/*
 * The new-post flow starts from VideoCaptureActivity's dialog, which offers camera, gallery or
 * video. A camera or gallery answer is resolved through MediaStoreRow, registered under the media
 * authority. NewPostActivity then shows the media, checks its fields and uploads to the cloud
 * server, and the newest post is read back from PostAllActivity's list. Before each test one user
 * and one tag of each type are added, the cloud is started, and fb1 is stored as the signed-in
 * Facebook id.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.facebook.Session;
import com.json.models.vo.PostVO;

import frameworks.models.Constants;
import frameworks.models.PrefConstants;
import frameworks.models.StateCode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class NewPostTest extends CloudTest {
	/**
	 * The authority media matches MediaStoreRow's registration, so a query on this URI reaches
	 * that provider.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

	/** The device's media store, holding the one picture that the camera took or the user picked. */
	public static class MediaStoreRow extends ContentProvider {
		/**
		 * Static so a test can set them before the app queries: picture sets path, and
		 * aCameraPhotoIsTurnedUprightBeforeItIsPassedOn sets orientation to 90.
		 */
		static String path;
		static int orientation;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row of DATA and ORIENTATION, whatever the URI, projection or
			// selection.
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.ORIENTATION });
			row.addRow(new Object[] { path, orientation });
			return row;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void tagsAndUser() throws Exception {
		user("u1", "阿美", "fb1");
		tag("r1", "花蓮縣", null, "region");
		tag("e1", "阿美族", null, "ethnic");
		tag("c1", "文化", null, "category");
		tag("o1", "攝影比賽", null, "other");
		startCloud();
		signedInAs("fb1");
		Robolectric.buildContentProvider(MediaStoreRow.class).create("media");
	}

	private static void signedInAs(String fbUserId) {
		// fb1 is user u1's Facebook id, so uploads are made as 阿美.
		RuntimeEnvironment.getApplication().getSharedPreferences(PrefConstants.FBPREF, Context.MODE_PRIVATE).edit()
				.putString(PrefConstants.FBUSERID, fbUserId).commit();
	}

	private File picture(int width, int height) throws Exception {
		// newFile fails on a name already used in the folder; the size in the name keeps different
		// pictures apart.
		File file = folder.newFile("picture" + width + "x" + height + ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// Whatever URI the app resolves through the provider then leads to this file.
		MediaStoreRow.path = file.getPath();
		return file;
	}

	/** Picks a dialog item, and the camera app or gallery hands back the media store's row. */
	private static NewPostActivity choose(int item) {
		VideoCaptureActivity capture = open(VideoCaptureActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The StateCode request codes are passed as item positions in the dialog, so each code
		// picks its own choice.
		shadowOf(dialog).clickOnItem(item);
		Intent request = shadowOf(capture).getNextStartedActivityForResult().intent;
		// Delivers RESULT_OK with PICKED as the answer to the request just made, and the activity
		// then resolves it and moves on.
		shadowOf(capture).receiveResult(request, Activity.RESULT_OK, new Intent().setData(PICKED));
		return next(capture, NewPostActivity.class);
	}

	/**
	 * Position 0 of each spinner is its prompt, as the other spinner's item 0 shows, so passing 0
	 * leaves that tag unchosen.
	 */
	private static void fill(NewPostActivity form, int region, int ethnic, int category, String title, String content) {
		((Spinner) form.findViewById(R.id.S_tag_region)).setSelection(region);
		((Spinner) form.findViewById(R.id.S_tag_ethnic)).setSelection(ethnic);
		((Spinner) form.findViewById(R.id.S_tag_category)).setSelection(category);
		((EditText) form.findViewById(R.id.ET_np_title)).setText(title);
		((EditText) form.findViewById(R.id.ET_np_content)).setText(content);
		form.findViewById(R.id.B_np_upload).performClick();
		// idle delivers the upload's answer, so toasts and finishing can be checked right after.
		idle();
	}

	private static PostVO newestPost(String tagId) {
		// Filtering by the tag brings the new post to position 0 of PostAllActivity's list; the
		// video test passes "all".
		chooseTag(tagId, null);
		PostAllActivity list = open(PostAllActivity.class);
		return (PostVO) ((ListView) list.findViewById(R.id.LV_postlist)).getAdapter().getItem(0);
	}

	@Test
	public void aGalleryPictureIsPostedWithItsTags() throws Exception {
		File picture = picture(40, 20);
		NewPostActivity form = choose(StateCode.REQUEST_ACTION_GET_CONTENT);
		// The gallery answer was resolved through MediaStoreRow's DATA column to the picture's
		// path.
		assertEquals(picture.getPath(), form.getIntent().getStringExtra("uri"));
		ImageView preview = (ImageView) form.findViewById(R.id.IV_np_icon);
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertNotNull(preview.getDrawable());
		Spinner other = (Spinner) form.findViewById(R.id.S_tag_other);
		// The other spinner lists its prompt first, then the one tag of type other.
		assertEquals("請選擇競賽分類", other.getAdapter().getItem(0));
		assertEquals("攝影比賽", other.getAdapter().getItem(1));

		fill(form, 1, 1, 1, "豐年祭", "部落的豐年祭開始了。");
		assertEquals(text(R.string.upload_post_success), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// Position 1 of the ethnic spinner is e1, so filtering on e1 finds the post, and its
		// author is the user behind fb1.
		PostVO post = newestPost("e1");
		assertEquals("豐年祭", post.title);
		assertEquals("image/jpeg", post.mediaContentType);
		assertEquals("阿美", post.user.username);
	}

	@Test
	public void uploadChecksClassTitleAndContentAndSendsNothing() throws Exception {
		picture(40, 20);
		NewPostActivity form = choose(StateCode.REQUEST_ACTION_GET_CONTENT);
		int toasts = ShadowToast.shownToastCount();
		// Ethnic left at 0 and empty title and content give three toasts, two of them checked
		// here, and the form stays open.
		fill(form, 1, 0, 1, "", "");
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(text(R.string.upload_post_failed_class)));
		assertTrue(ShadowToast.showedToast(text(R.string.upload_post_failed_title)));
		assertFalse(form.isFinishing());
		fill(form, 1, 1, 1, "標題", "");
		assertEquals(text(R.string.upload_post_failed_content), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// Spaces and symbols such as :) and * in title and content are accepted.
		fill(form, 1, 1, 1, "豐年祭 :)", "a*");
		assertEquals(text(R.string.upload_post_success), ShadowToast.getTextOfLatestToast());

		// a tap before the tag lists have arrived
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		NewPostActivity early = Robolectric.buildActivity(NewPostActivity.class, form.getIntent()).setup().get();
		fill(early, 1, 1, 1, "標題", "內容");
		assertEquals(text(R.string.upload_post_failed_class), ShadowToast.getTextOfLatestToast());
		assertFalse(early.isFinishing());
	}

	@Test
	public void anUnknownUserIsSignedOutAndNoAnswerKeepsTheForm() throws Exception {
		picture(40, 20);
		signedInAs("fb-unknown");
		// An open active session lets the test see it closed after the server turns down the
		// unknown user.
		Session.openActiveSession(null, true, (session, state, e) -> { });
		NewPostActivity form = choose(StateCode.REQUEST_ACTION_GET_CONTENT);
		fill(form, 1, 1, 1, "標題", "內容");
		assertEquals(text(R.string.upload_post_logout), ShadowToast.getTextOfLatestToast());
		assertTrue(Session.getActiveSession().isClosed());
		assertTrue(form.isFinishing());

		// Same flow again, but this time the cloud stops before the upload, so the request gets no
		// answer and the form stays for another try.
		form = choose(StateCode.REQUEST_ACTION_GET_CONTENT);
		stopAnswering();
		fill(form, 1, 1, 1, "標題", "內容");
		assertEquals(text(R.string.upload_post_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void aCameraPhotoIsTurnedUprightBeforeItIsPassedOn() throws Exception {
		File photo = picture(40, 20);
		// With orientation 90 the app rewrites the file at the same path: the 40x20 source is read
		// back 10 wide and 20 high.
		MediaStoreRow.orientation = 90;
		NewPostActivity form = choose(StateCode.REQUEST_PICTURE_CAPTURE);
		assertEquals(photo.getPath(), form.getIntent().getStringExtra("uri"));
		BufferedImage upright = ImageIO.read(photo);
		assertEquals(10, upright.getWidth());
		assertEquals(20, upright.getHeight());
	}

	@Test
	public void aRecordedVideoIsPostedAsMp4() throws Exception {
		VideoCaptureActivity capture = open(VideoCaptureActivity.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(StateCode.REQUEST_VIDEO_CAPTURE);
		// Choosing video finishes the chooser at once and starts the recorder screen.
		assertTrue(capture.isFinishing());
		VideoRecoderActivity recorder = next(capture, VideoRecoderActivity.class);
		// Two taps on the same button: the first starts recording, the second stops it and opens
		// the form.
		recorder.findViewById(R.id.B_vr_record).performClick();
		recorder.findViewById(R.id.B_vr_record).performClick();
		assertTrue(recorder.isFinishing());
		NewPostActivity form = next(recorder, NewPostActivity.class);
		File video = new File(form.getIntent().getStringExtra("uri"));
		assertTrue(video.isFile());
		// The video lands directly in Constants.FOLDER_PATH, not in a subfolder.
		assertEquals(new File(Constants.FOLDER_PATH), video.getParentFile());
		assertEquals(StateCode.REQUEST_VIDEO_CAPTURE, form.getIntent().getIntExtra("fileType", -1));
		assertEquals(View.VISIBLE, form.findViewById(R.id.VV_np_icon).getVisibility());

		fill(form, 1, 1, 1, "歌謠之夜", "一起唱歌。");
		assertEquals(text(R.string.upload_post_success), ShadowToast.getTextOfLatestToast());
		// The uploaded video comes back with media type video/mp4.
		assertEquals("video/mp4", newestPost("all").mediaContentType);
	}

	@Test
	public void cancelOrNothingToPostClosesTheMediaChoice() {
		VideoCaptureActivity capture = open(VideoCaptureActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Three choices, camera, gallery and video; the neutral button cancels and closes the
		// chooser.
		assertEquals(3, shadowOf(dialog).getItems().length);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(capture.isFinishing());

		// the camera app answers with no URI; the gallery with one that no provider resolves to a file
		int[] items = { StateCode.REQUEST_PICTURE_CAPTURE, StateCode.REQUEST_ACTION_GET_CONTENT };
		// The camera answers with an intent carrying no data, and the gallery with a documents URI
		// that no registered provider serves.
		Intent[] answers = { new Intent(), new Intent().setData(Uri.parse("content://documents/image:7")) };
		for (int i = 0; i < items.length; i++) {
			capture = open(VideoCaptureActivity.class);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items[i]);
			Intent request = shadowOf(capture).getNextStartedActivityForResult().intent;
			shadowOf(capture).receiveResult(request, Activity.RESULT_OK, answers[i]);
			assertTrue(capture.isFinishing());
			// The only activity started is the capture request itself, so no NewPostActivity
			// followed the failed answer.
			assertSame(request, shadowOf(capture).getNextStartedActivity());
		}
	}
}
