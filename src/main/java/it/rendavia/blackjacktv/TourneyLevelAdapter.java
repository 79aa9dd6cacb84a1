/*
 * List adapter for the tournament levels. Each row is a map with the keys "Level", "levelScore"
 * and "levelLock"; getView fills the name and score in the custom font and shows either the level
 * details or a lock image, depending on the lock flag.
 */
package it.rendavia.blackjacktv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TourneyLevelAdapter extends BaseAdapter {

	private Activity activity;
    private ArrayList data;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater=null;
    private Typeface myFont2;
	   
    public TourneyLevelAdapter(Activity a, ArrayList d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the level map; callers read the map from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled rows are reused as they are; only a missing row is inflated.
        if(convertView==null)
            vi = inflater.inflate(R.layout.tourneyitem, null);

        // The font is loaded from assets again on every getView call.
        myFont2 = Typeface.createFromAsset(activity.getAssets(), "fonts/font.ttf");
        
        RelativeLayout levelLayout = (RelativeLayout) vi.findViewById(R.id.tourneyItemLayout1);
        TextView levelName = (TextView) vi.findViewById(R.id.tourneyItemText1);
        levelName.setTypeface(myFont2);
        TextView levelResult = (TextView) vi.findViewById(R.id.touneyItemResult1);
        levelResult.setTypeface(myFont2);
        ImageView levelLocker = (ImageView) vi.findViewById(R.id.touneyLivelLocker1);
        
        HashMap<String, String> singleLevelData = new HashMap<String, String>();
        // The new empty map is replaced at once by the list entry at this position.
        singleLevelData = (HashMap<String, String>) data.get(position);
        
        // String.valueOf turns a missing key into the text "null" rather than failing.
        levelName.setText(String.valueOf(singleLevelData.get("Level")));
        levelResult.setText(String.valueOf(singleLevelData.get("levelScore")));
        // "0" means unlocked: the lock image is hidden and the details shown. Any other value,
        // such as "1", hides the details and shows the lock.
        if((singleLevelData.get("levelLock")).equals("0"))
        {
        	levelLocker.setVisibility(View.GONE);
        	levelLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	levelLayout.setVisibility(View.GONE);
        	levelLocker.setVisibility(View.VISIBLE);        	
        }
        // The bottom-to-top animation starts each time a row is bound, recycled rows included.
        vi.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.bottomtotop));
        return vi;
    }
}
