/*
 * Shows a full-screen pager of images given as a string list under the Intent.ACTION_VIEW extra,
 * opening at DEFAULT_POSITION. With more than one image, an optional radio-button indicator gets
 * one button per image, tagged with its index as text. The page-change listener then checks the
 * button whose tag matches the new page.
 */
package com.vellario.wm.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;

import com.vellario.wm.app.R;
import com.vellario.wm.app.adapter.ImagePagerAdapter;
import com.vellario.wm.app.view.HackyViewPager;

import java.util.ArrayList;

public class ImageViewActivity extends StatisticsActivity {

	ImagePagerAdapter adapter_;
	HackyViewPager pager; 
	ArrayList<String> images_;
	int defaultPosition_;
	RadioGroup radioGroup_;
	Button back;
	boolean showIndicator_ = false;
	
	public static final String SHOW_INDICATOR = "show_indicator";
	public static final String DEFAULT_POSITION = "default_position";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_image_view);
		Intent intent = getIntent();
		if (intent == null || intent.getStringArrayListExtra(Intent.ACTION_VIEW) == null) {
			throw new RuntimeException("Image files is required.");
		}
		
		// The list is copied into a field that both the adapter and the indicator use.
		images_ = new ArrayList<String>(intent.getStringArrayListExtra(Intent.ACTION_VIEW));
		
		// A single image never shows the indicator; with more, SHOW_INDICATOR defaults to true.
		if (intent != null && images_.size() > 1) {
			showIndicator_ = intent.getBooleanExtra(SHOW_INDICATOR, true);
		}
		
		// Defaults to the first page; the same index also picks the initially checked indicator.
		defaultPosition_ = intent.getIntExtra(DEFAULT_POSITION, 0);
		
		radioGroup_ = (RadioGroup) findViewById(R.id.activity_image_view_page_indicator);
		adapter_ = new ImagePagerAdapter(this, images_);
		pager = (HackyViewPager) findViewById(R.id.activity_image_view_pager);
		pager.setAdapter(adapter_);
		pager.setCurrentItem(defaultPosition_);
		
		back = (Button) findViewById(R.id.activity_image_view_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (showIndicator_) {
			setUpIndicator(images_.size());
		}
		
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setIndicatorSelection(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	private void setUpIndicator(int size) {
		radioGroup_.setVisibility(View.VISIBLE);
		
		// Each dot is 16 by 16 pixels with a 16-pixel gap on its left.
		LayoutParams params = new LayoutParams(16, 16);
		params.setMargins(16, 0, 0, 0);
		for (int i = 0; i < size; ++i) {
			View v = LayoutInflater.from(this).inflate(R.layout.indicator_item, null);
			// The index tag lets setIndicatorSelection find this button with findViewWithTag.
			v.setTag(Integer.toString(i));
			radioGroup_.addView(v, params);
			if (i == defaultPosition_) {
				((RadioButton) v).setChecked(true);
			}
		}
	}
	
	private void setIndicatorSelection(int index) {
		View tagView = radioGroup_.findViewWithTag(Integer.toString(index));
		// Without an indicator no view carries the tag, so page changes then do nothing here.
		if (tagView != null) {
			((RadioButton) tagView).setChecked(true);
		}
	}

}
