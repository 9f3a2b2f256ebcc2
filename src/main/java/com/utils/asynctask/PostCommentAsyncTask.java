/*
 * Loads a page of comments for a post and appends one inflated row per comment to a LinearLayout,
 * then updates the comment count text. callBack parses the JSON, stores the next-page flag on
 * PostActivity and calls fillData. The inherited onPreExecute shows the base spinner, and the
 * inherited onPostExecute dismisses it after callBack. The count comes from the layout's child
 * count, so rows appended by earlier pages are counted too.
 */
package com.utils.asynctask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.json.models.CommentRespPack;
import com.json.models.vo.CommentVO;
import com.utils.StringFormatUtils;
import com.utils.WebViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.PostActivity;
import org.ralmedex.R;
import org.ralmedex.adapter.tag.CommentTag;
import org.ralmedex.view.MySmartImageView;

public class PostCommentAsyncTask extends BaseHttpAsyncTask {
	private LinearLayout commentList;
	private TextView tvCommentCount;
	private PostActivity activity;

	public PostCommentAsyncTask(Context context, List<NameValuePair> valuepair,
			String doAction, LinearLayout commentList, TextView tvCommentCount,
			PostActivity activity) {
		super(context, valuepair, doAction);
		this.commentList = commentList;
		this.tvCommentCount = tvCommentCount;
		this.activity = activity;
	}

	@Override
	public void callBack(String result) {
		// super.callBack is not called here; the base version is empty.
		if (result != null) {
			CommentRespPack jsonData = new Gson().fromJson(result,
					CommentRespPack.class);
			// 判斷是否有下一頁資料的變數存回activity
			activity.hasNext = jsonData.page.hasNext;
			fillData(jsonData);
		} else {
			Toast.makeText(activity, "載入失敗...", Toast.LENGTH_SHORT).show();
		}
	}

	public void fillData(CommentRespPack jsonResult) {
		if (jsonResult.page.currents != null) {
			List<CommentVO> commentData = jsonResult.page.currents;

			for (CommentVO comment : commentData) {
				View rlPostComments = LayoutInflater.from(context).inflate(
						R.layout.adapter_postcomment, null);
				CommentTag commentTag = new CommentTag(
						(TextView) rlPostComments
								.findViewById(R.id.comment_TV_author),
						(TextView) rlPostComments
								.findViewById(R.id.comment_TV_time),
						(WebView) rlPostComments
								.findViewById(R.id.comment_WV_content),
						(MySmartImageView) rlPostComments
								.findViewById(R.id.comment_IV_author_icon));
				commentTag.author.setText(comment.author.username);
				try {
					Calendar cal = Calendar.getInstance();
					// The pattern needs a slash-separated date, a time with milliseconds and a
					// numeric zone offset. Any other createAt format throws ParseException, which
					// is printed and leaves the time text unset.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss.SSSZ");
					cal.setTime(sdf.parse(comment.createAt));
					// The parsed instant is turned into epoch milliseconds and then into relative
					// text by getTimeAgo.
					commentTag.time.setText(StringFormatUtils.getTimeAgo(
							cal.getTimeInMillis(), context));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// The content is formatted by WebViewUtils and loaded as UTF-8 HTML with no base
				// URL.
				commentTag.comment.loadDataWithBaseURL(null,
						WebViewUtils.formatPostContent(comment.content),"text/html", "utf-8", null);
				commentTag.authorIcon.setImageUrl(comment.author.avatarImageUrl);
				commentList.addView(rlPostComments);
			}

		}
		// This runs even when currents is null, so the count is refreshed from the rows already
		// present.
		tvCommentCount.setText(StringFormatUtils.getCommentCount(commentList.getChildCount(),context));
	}
}
