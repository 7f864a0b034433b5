/*
 * Lets the user pick one promise from a list supplied by the caller, or type a custom one in a
 * list footer, and hands the pick back as a title and content pair in the activity result.
 * onCreate finds the starting selection by matching the incoming title and content against each
 * entry, and the footer stands for index equal to the list size. Every change of selection goes
 * through selectItem, which repaints the footer icon and the attached rows and rewrites the result
 * intent, so the result follows the latest choice with no confirm step.
 */
package com.cylevia.ui.sj;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.SajiaoPromiseModel;

import java.util.List;

public class ChoosePromiseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key under which the caller passes the parcelable list of promise models.
	 */
	public static String EXTRA_PROMISE = "promise";
	/**
	 * Result code passed to setResult; the caller matches on this value instead of RESULT_OK.
	 */
	public static int RESULT_PROMISE_INDEX = 756;

	public static String EXTRA_PROMISE_TITLE = "title";
	public static String EXTRA_PROMISE_CONTENT = "content";

	private ListView mListView;
	private View mFooter;
	private List<SajiaoPromiseModel> mPromiseList;
	/**
	 * Selected entry: -1 means none, 0 to size-1 a list row, and size the custom footer.
	 */
	private int curPosition = -1;

	private String mTitle;
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPromiseList = getIntent().getParcelableArrayListExtra(EXTRA_PROMISE);
		mTitle = getIntent().getStringExtra(EXTRA_PROMISE_TITLE);
		mContent = getIntent().getStringExtra(EXTRA_PROMISE_CONTENT);

		// When several entries match both title and content, the last one wins because the loop
		// keeps overwriting curPosition; no match leaves it at -1.
		for (int i = 0; i < mPromiseList.size(); i++) {
			SajiaoPromiseModel spm = mPromiseList.get(i);
			if (spm.getCpType().equals(mTitle) && spm.getCpContent().equals(mContent))
				curPosition = i;
		}
		// The custom title literal selects the footer over any list match; with four entries
		// curPosition becomes 4.
		if ("自定义".equals(mTitle))
			curPosition = mPromiseList.size();

		// The layout must be set before initView, which looks up views by id.
		setContentView(R.layout.sj_sajiao_promise);

		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);

		mFooter = View.inflate(this, R.layout.sj_sajiao_promise_footer, null);
		mFooter.findViewById(R.id.select).setOnClickListener(this);

		// With the footer added, the footer row sits at adapter position equal to the list size,
		// which onItemClick relies on.
		mListView.addFooterView(mFooter);
		mListView.setAdapter(new PromiseAdapter());
		mListView.setOnItemClickListener(this);

		EditText contentET = (EditText) mFooter.findViewById(R.id.content);
		// The saved custom text is restored before the watcher is attached, so restoring it does
		// not trigger a selection.
		if ("自定义".equals(mTitle))
			contentET.setText(mContent);
		contentET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("|", "" + s.toString());
				// Any edit, including clearing the text, moves the selection to the footer;
				// selectItem then reports empty strings if the text is now empty.
				curPosition = mPromiseList.size();
				selectItem();
			}
		});

		findViewById(R.id.toBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.select:
			curPosition = mPromiseList.size();
			selectItem();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns title and content under the same extra keys the caller used to pass them in.
	 */
	private void setResult(String title, String content) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PROMISE_TITLE, title);
		intent.putExtra(EXTRA_PROMISE_CONTENT, content);
		this.setResult(RESULT_PROMISE_INDEX, intent);
	}

	private void selectItem() {
		String title = "";
		String content = "";

		Log.e("-", curPosition + " - " + (mListView.getChildCount()));

		ImageView fSelectIV = (ImageView) mFooter.findViewById(R.id.select);
		// An empty footer text returns early with an unselected icon and empty title and content,
		// without repainting rows.
		if (curPosition == mPromiseList.size()) {
			EditText contentET = (EditText) mFooter.findViewById(R.id.content);
			if (TextUtils.isEmpty(contentET.getText().toString())) {
				fSelectIV.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
				setResult(title, content);
				return;
			}
			title = "自定义";
			content = contentET.getText().toString();
			fSelectIV.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		} else {
			fSelectIV.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
			// curPosition of -1 leaves title and content as empty strings in the result.
			if (curPosition >= 0) {
				title = mPromiseList.get(curPosition).getCpType();
				content = mPromiseList.get(curPosition).getCpContent();
			}
		}

		// The footer child, which has no tag, is skipped. Only rows currently attached to the
		// ListView are repainted, so getView repaints the others as they scroll in.
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View view = mListView.getChildAt(i);
			if (view.getTag() instanceof Integer)
				paintRow(view, view.getTag() == Integer.valueOf(curPosition));
		}
		setResult(title, content);
	}

	private void paintRow(View view, boolean selected) {
		int color = getResources().getColor(selected ? R.color.pink : R.color.black);
		((TextView) view.findViewById(R.id.type)).setTextColor(color);
		((TextView) view.findViewById(R.id.content)).setTextColor(color);
		((ImageView) view.findViewById(R.id.select)).setImageDrawable(
				getResources().getDrawable(selected ? R.drawable.selected : R.drawable.unselected));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the footer at index size, so tapping the footer row takes the same
		// custom branch as tapping its icon.
		curPosition = position;
		Log.e("-", "" + position);
		selectItem();
	}

	/**
	 * Each row's tag holds its position so selectItem can match attached rows against curPosition.
	 */
	class PromiseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPromiseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled views are rebound, so text, tag and colours are all reset on every call.
			if (view == null)
				view = View.inflate(ChoosePromiseActivity.this, R.layout.sj_sajiao_promise_item, null);

			SajiaoPromiseModel spm = mPromiseList.get(position);
			TextView pTitleTV = (TextView) view.findViewById(R.id.type);
			pTitleTV.setText(spm.getCpType());
			TextView pContentTV = (TextView) view.findViewById(R.id.content);
			pContentTV.setText(spm.getCpContent());

			view.setTag(position);
			// The bound row is not yet a child when selectItem runs, so it is painted here to match
			// its new tag.
			selectItem();
			paintRow(view, position == curPosition);

			return view;
		}
	}
}
