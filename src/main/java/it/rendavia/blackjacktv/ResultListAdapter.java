package it.rendavia.blackjacktv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the results list. Each element of items must be a HashMap<String, String> with
 * "player" and "score" keys, or the cast in getView fails.
 */
public class ResultListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList items;
	private LayoutInflater inflater = null;
	private Typeface typeface;

	public ResultListAdapter(Activity act, ArrayList data) {
		activity = act;
		items = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the row map, so callers needing row data must read items
	 * directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row, so the visibility of item2 and item3 is reset
		// on every call before the score decides it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.resultitem, null);

		// Apply fonts
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/font.ttf");

		TextView number = (TextView) convertView
				.findViewById(R.id.txtResultItemId);
		number.setTypeface(typeface);

		TextView item = (TextView) convertView
				.findViewById(R.id.txtResultItemName);
		item.setTypeface(typeface);

		TextView item2 = (TextView) convertView
				.findViewById(R.id.txtResultPoint);
		item2.setTypeface(typeface);

		ImageView item3 = (ImageView) convertView
				.findViewById(R.id.imgResultPlaytwo);
		// Default state: the image is hidden and the point text is shown. The outcome checks below
		// may swap them.
		item3.setVisibility(View.GONE);

		ImageView item4 = (ImageView) convertView
				.findViewById(R.id.imgResultItem);
		item2.setVisibility(View.VISIBLE);

		HashMap<String, String> song = new HashMap<String, String>();
		song = (HashMap<String, String>) items.get(position);

		// Setting all values in listview
		number.setText(String.valueOf((position + 1)) + ". ");
		// A missing key yields the text "null", because String.valueOf is given a null object.
		item.setText(String.valueOf(song.get("player")));
		item2.setText(String.valueOf(song.get("score")));

		// An empty score gets no cup. Positions 0, 1 and 2 get cup1, cup2 and cup3, and other
		// positions show none, also on a recycled row.
		item4.setImageDrawable(null);
		if (!String.valueOf(song.get("score")).equals("")) {
			switch (position) {
			case 0:
				item4.setImageResource(R.drawable.cup1);
				break;
			case 1:
				item4.setImageResource(R.drawable.cup2);
				break;
			case 2:
				item4.setImageResource(R.drawable.cup3);
				break;
			}
		}

		// Any of the four outcome strings replaces the point text with the item3 image.
		if (String.valueOf(song.get("score")).equals(
				activity.getString(R.string.result_game_winner))) {
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.VISIBLE);
		} else if (String.valueOf(song.get("score")).equals(
				activity.getString(R.string.result_game_loser))) {
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.VISIBLE);
		} else if (String.valueOf(song.get("score")).equals(
				activity.getString(R.string.result_game_no))) {
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.VISIBLE);
		} else if (String.valueOf(song.get("score")).equals(
				activity.getString(R.string.result_game_tie))) {
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.VISIBLE);
		}

		// The animation restarts on every getView, including when a row scrolls back into view.
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.bottomtotop);
		convertView.startAnimation(anim);

		return convertView;
	}
}
