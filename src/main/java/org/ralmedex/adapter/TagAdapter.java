/*
 * Binds TagVO items to adapter_tag rows in the same way as PostTagAdapter. It reuses each recycled
 * row's TagViewTag and writes the tag's name, its id and its parent id into it. A missing parent
 * becomes backTagId "root" with isRoot set to true.
 */
package org.ralmedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.json.models.vo.TagVO;

import java.util.List;

import org.ralmedex.R;
import org.ralmedex.adapter.tag.TagViewTag;

public class TagAdapter extends BaseAdapter {
	
	/**
	 * This field is overwritten on each getView call and holds the tag of the most recently bound
	 * row.
	 */
	private TagViewTag viewTag;
	private LayoutInflater myInflater;
	private List<TagVO> tagList;
	private String parentTagId = "";
	
	public TagAdapter(Context context, List<TagVO> tagList, boolean isRoot) {
		this.tagList = tagList;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// general ListView optimization code
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.adapter_tag, null);
			viewTag = new TagViewTag(
					(TextView) convertView.findViewById(R.id.tag_TV_adapter_tagName));

			convertView.setTag(viewTag);

		} else {
			viewTag = (TagViewTag) convertView.getTag();
		}
		
		// Set content to UI
		TagVO tagVO = tagList.get(position);
		
		// Example: a TagVO whose parentTagId is null gets backTagId "root" and isRoot true. A
		// parent of "7" is copied through with isRoot false.
		if(tagVO.parentTagId == null) {
			parentTagId = "root";
			viewTag.isRoot = true;
		} else {
			parentTagId = tagVO.parentTagId;
			viewTag.isRoot = false;
		}
		
		viewTag.tagName.setText(tagVO.name);
		viewTag.tagId = tagVO.tagId;
		viewTag.backTagId = parentTagId;
		
		return convertView;
	}

}
