/*
 * Shows one ImageView per file path in a pager. Each page is built when the pager asks for it and
 * removed when the pager drops it.
 */
package com.vellario.wm.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per image path.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private final Context context_;
	private final ArrayList<String> images_;

	public ImagePagerAdapter(Context context, ArrayList<String> images) {
		context_ = context;
		images_ = images;
	}

	@Override
	public int getCount() {
		return images_.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context_);
		// The image is loaded from its file again each time the page is built.
		view.setImageURI(Uri.fromFile(new File(images_.get(position))));
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The view itself is the page's key, which is why isViewFromObject compares by identity.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
