/*
 * Collects a complaint about one message: the user checks reasons from R.array.complains, and the
 * last entry toggles a free-text field. The send button builds a Complaint from the checked
 * reasons, the typed detail, and the message type and id taken from the launching intent.
 * User.complain reports back; success shows a toast and closes the screen, while failure shows the
 * server's message or a generic one.
 */
package com.vellario.wm.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.vellario.wm.app.R;
import com.vellario.wm.app.User;
import com.vellario.wm.app.Utils;
import com.vellario.wm.app.model.Complaint;
import com.vellario.wm.app.request.RequestCompletedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ComplaintActivity extends StatisticsActivity {
	
    ListView listView;
    EditText custom_reason;
    
    /**
     * Flipped by each tap on the last list item, which shows or hides the custom reason field.
     */
    boolean visible_ = false;
    
    int messageType_ = -1;
    int messageId_ = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		
		Utils.setCustomViewWithBack(this, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Utils.setCustomViewWithTextAndBack(this, getString(R.string.send), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At least one checked reason is required; typed detail alone is not enough.
				if (listView.getCheckedItemCount() > 0) {
					Complaint complaint = new Complaint.Builder()
						.type(getSelectedTypes()).detail(custom_reason.getText().toString())
						.messageType(messageType_).messageId(messageId_).build();
					
					User.complain(ComplaintActivity.this, complaint, new RequestCompletedListener() {
						
						@Override
						public void onSucceed(JSONObject data) {
							Utils.showToast(ComplaintActivity.this, R.string.complain_success);
							finish();
						}
						
						@Override
						public void onFail(JSONObject data) {
							Utils.showToast(ComplaintActivity.this, data.optString("message", getString(R.string.operation_failed)));
						}
					});
				} else {
					Utils.showToast(ComplaintActivity.this, R.string.prompt_empty_complaint_reason);
				}
			}
		});
		
		Intent intent = getIntent();
		// Both extras are required; without them creation fails with an exception.
		if (intent == null || !intent.hasExtra("message_type") || !intent.hasExtra("message_id")) {
			throw new IllegalArgumentException("Complain message type, message id is required.");
		}
		
		messageType_ = intent.getIntExtra("message_type", -1);
		messageId_ = intent.getIntExtra("message_id", 0);
		
		listView = (ListView) findViewById(R.id.activity_complain_choices);
		custom_reason = (EditText) findViewById(R.id.activity_complain_custom_reason);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setItemsCanFocus(false);
		
		// list also maps checked positions to text in getSelectedTypes, so it must keep the
		// adapter's order.
		list = Arrays.asList(getResources().getStringArray(R.array.complains));
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, list);
		listView.setAdapter(adapter);
		listView.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last entry, the other reason, toggles the text field; other taps just
				// change the check state.
				if (position == adapter.getCount() - 1) {
					// other item
					visible_ = !visible_;
					custom_reason.setVisibility(visible_ ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
	
	List<String> list = new ArrayList<String>();
	
	/**
	 * Joins checked reasons in list order; with entries A, B, C and positions 0 and 2 checked it
	 * returns "A, C".
	 */
	private String getSelectedTypes() {
		StringBuilder sb = new StringBuilder("");

		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// The separator is empty for the first match, so the result has no leading comma.
		String seperator = "";
		for (int i = 0, len = listView.getCount(); i < len; i++) {
			if (checked.get(i)) {
				sb.append(seperator).append(list.get(i));
				seperator = ", ";
			}
		}
		
		return sb.toString();
	}
}
