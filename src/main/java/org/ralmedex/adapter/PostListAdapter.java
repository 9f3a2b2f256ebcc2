/*
 * Binds a list of PostVO objects to ListView rows. Each row view is inflated from adapter_postlist
 * once. Its child views are cached in a PostListViewTag kept as the view's tag, and later calls
 * reuse it. On every getView the post's fields are copied into that tag, the two images and the
 * texts are set, and createAt is turned into relative "time ago" text. The list passed to the
 * constructor is held by reference, not copied, and getPostVOList returns that same list.
 */
package org.ralmedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.json.models.vo.PostVO;
import com.utils.StringFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ralmedex.R;
import org.ralmedex.adapter.tag.PostListViewTag;
import org.ralmedex.view.MySmartImageView;

public class PostListAdapter extends BaseAdapter {

    private LayoutInflater myInflater;
    /**
     * The empty ArrayList is replaced by the constructor's list, so it is only a default.
     */
    private List<PostVO> postVOList = new ArrayList<PostVO>();

    // for format time ago
    private Context context;

    public PostListAdapter(Context context, List<PostVO> postVOList) {
        myInflater = LayoutInflater.from(context);
        this.postVOList = postVOList;
        this.context = context;
    }

    public List<PostVO> getPostVOList() {
        return postVOList;
    }

    @Override
    public int getCount() {
        return postVOList.size();
    }

    @Override
    public Object getItem(int index) {
        return postVOList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the row position, so an id follows the position rather than the post when the
        // list changes.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PostListViewTag viewTag;

        // general ListView optimization code
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.adapter_postlist, null);
            viewTag = new PostListViewTag(
                    (MySmartImageView) convertView
                            .findViewById(R.id.postlist_IV_author_icon),
                    (TextView) convertView
                            .findViewById(R.id.postlist_TV_author),
                    (TextView) convertView.findViewById(R.id.postlist_TV_time),
                    (MySmartImageView) convertView
                            .findViewById(R.id.postlist_IV_icon),
                    (TextView) convertView
                            .findViewById(R.id.postlist_TV_title));
            convertView.setTag(viewTag);
        } else {
            // The cast holds because every row view handed back for reuse was created here and
            // tagged on the line above.
            viewTag = (PostListViewTag) convertView.getTag();
        }

        // Set content to UI
        PostVO post = postVOList.get(position);
        // The post's data is kept on the tag next to its views, so it can be read back from the
        // row view itself.
        viewTag.postId = post.postId;

        // user maybe is null
        viewTag.postAuthor = post.user != null ? post.user.username : "";
        viewTag.postAuthorUrl = post.user != null ? post.user.avatarImageUrl
                : "";
        viewTag.postContent = post.content;
        viewTag.postMediaUrl = post.mediaPreviewUrl;
        viewTag.postCreateAt = post.createAt;
        viewTag.postTitle = post.title;
        viewTag.postContentType = post.mediaContentType;

        // display video icon
        if (post.mediaContentType.startsWith("video")) {
            viewTag.contentIcon.setImageUrl(post.thumbUrl);
        } else {
            viewTag.contentIcon.setImageUrl(post.mediaPreviewUrl, null,
                    R.drawable.ic_launcher);
        }
        viewTag.authorIcon.setImageUrl(viewTag.postAuthorUrl);
        viewTag.author.setText(viewTag.postAuthor);
        viewTag.title.setText(post.title);

        // Set create at format
        Calendar cal;
        SimpleDateFormat sdf;
        try {
            // A new Calendar and formatter are built on each call.
            cal = Calendar.getInstance();
            // The pattern expects year/month/day hour:minute:second.millis and then an RFC 822
            // zone offset such as +0800.
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ");
            // The time text is set only when createAt is present and parses. Otherwise it is
            // left empty, so a recycled row shows no other post's time.
            viewTag.time.setText("");
            if (post.createAt != null) {
                cal.setTime(sdf.parse(post.createAt));
                viewTag.time.setText(StringFormatUtils.getTimeAgo(
                        cal.getTimeInMillis(), context));
            }
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the time text stays empty.
            e.printStackTrace();
        }
        return convertView;
    }
}
