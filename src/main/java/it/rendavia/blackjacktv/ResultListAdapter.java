/*
 * Adapts a list of player results to rows of the resultitem layout. Each list element is read as a
 * string map with "player" and "score" keys. getView reuses or inflates a row, sets the custom
 * font on its three texts and fills in rank, name and score. It then picks the cup and decides
 * whether the score shows as text or as the outcome image. Every bind plays the bottomtotop
 * animation on the row.
 */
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

public class ResultListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, not copied; each element must be a HashMap<String, String>, because
	 * getView casts to that type.
	 */
	private ArrayList items;
	private LayoutInflater inflater = null;
	private Typeface typeface;

	/**
	 * The inflater is taken from the activity once and reused for every row that must be inflated.
	 */
	public ResultListAdapter(Activity act, ArrayList data) {
		activity = act;
		items = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * One row per list element, so an empty list shows no rows.
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself rather than the row map, and getItemId returns the same number.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row, so the visibility of scoreText and outcomeImage is reset
		// on every call before the score decides it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.resultitem, null);

		// Apply fonts
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/font.ttf");

		TextView number = (TextView) convertView
				.findViewById(R.id.txtResultItemId);
		number.setTypeface(typeface);

		TextView nameText = (TextView) convertView
				.findViewById(R.id.txtResultItemName);
		nameText.setTypeface(typeface);

		TextView scoreText = (TextView) convertView
				.findViewById(R.id.txtResultPoint);
		scoreText.setTypeface(typeface);

		ImageView outcomeImage = (ImageView) convertView
				.findViewById(R.id.imgResultPlaytwo);
		outcomeImage.setVisibility(View.GONE);

		ImageView cupImage = (ImageView) convertView
				.findViewById(R.id.imgResultItem);
		scoreText.setVisibility(View.VISIBLE);

		HashMap<String, String> map = new HashMap<String, String>();
		// Throws ClassCastException if the element at this position is not a HashMap.
		map = (HashMap<String, String>) items.get(position);

		// Setting all values in listview
		number.setText(String.valueOf((position + 1)) + ". ");
		// String.valueOf prints a missing value as the text "null" instead of throwing.
		nameText.setText(String.valueOf(map.get("player")));
		scoreText.setText(String.valueOf(map.get("score")));

		// An empty score gets no cup. Positions 0, 1 and 2 get cup1, cup2 and cup3, and other
		// positions show none, also on a recycled row.
		cupImage.setImageDrawable(null);
		// A missing score prints as "null", which is not empty, so it still earns a cup at
		// positions 0 to 2.
		if (!String.valueOf(map.get("score")).equals("")) {
			switch (position) {
			case 0:
				cupImage.setImageResource(R.drawable.cup1);
				break;
			case 1:
				cupImage.setImageResource(R.drawable.cup2);
				break;
			case 2:
				cupImage.setImageResource(R.drawable.cup3);
				break;
			}
		}

		// Any of the four outcome strings replaces the point text with the outcome image.
		if (String.valueOf(map.get("score")).equals(
				activity.getString(R.string.result_game_winner))) {
			scoreText.setVisibility(View.GONE);
			outcomeImage.setVisibility(View.VISIBLE);
		} else if (String.valueOf(map.get("score")).equals(
				activity.getString(R.string.result_game_loser))) {
			scoreText.setVisibility(View.GONE);
			outcomeImage.setVisibility(View.VISIBLE);
		} else if (String.valueOf(map.get("score")).equals(
				activity.getString(R.string.result_game_no))) {
			scoreText.setVisibility(View.GONE);
			outcomeImage.setVisibility(View.VISIBLE);
		} else if (String.valueOf(map.get("score")).equals(
				activity.getString(R.string.result_game_tie))) {
			scoreText.setVisibility(View.GONE);
			outcomeImage.setVisibility(View.VISIBLE);
		}

		// The animation runs on every bind, so a row that scrolls back into view animates again.
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.bottomtotop);
		convertView.startAnimation(anim);

		return convertView;
	}
}
