/*
 * Fills leaderboard list rows from a list of users, skipping the first userInHeader users and
 * highlighting the row whose place equals the given rank. Each row shows the name, the coins with
 * grouped digits, the place, a profile image that ImageLoader fetches by social id, and a country
 * flag looked up by resource name. Row views are reused through a ViewHolder kept in the view tag.
 * On construction the adapter clears the image cache at most once per calendar day, using a day of
 * the year stored in preferences.
 */
package com.zalmetia.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.util.MStringUtils;
import com.zalmetia.worldcup2015.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LazyAdapter extends BaseAdapter {

  private Activity activity;
  private ArrayList<User> users;
  /**
   * Static, so the inflater of the most recently constructed adapter is shared by every instance.
   */
  private static LayoutInflater inflater=null;
  public ImageLoader imageLoader;
  private int rank ;
  private int userInHeader;

  public LazyAdapter(Activity a, ArrayList<User> d, int userInHeader, int rank) {

    users = d;
    this.rank = rank;
    this.userInHeader = userInHeader;
    activity = a;
    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    imageLoader=new ImageLoader(activity.getApplicationContext());
    clearFbImageCache();
  }

  public int getCount() {
    // The users in the header get no row. For example, 10 users with userInHeader 3 show
    // users[3] to users[9].
    return users.size()-userInHeader;
  }

  public Object getItem(int position) {
    // Returns the position itself, not the User.
    return position;
  }

  public long getItemId(int position) {
    return position;
  }


  public View getView(int position, View convertView, ViewGroup parent) {
    View vi=convertView;
    final ViewHolder viewHolder;
    // Only a fresh row inflates the layout and looks up its views; a reused row takes its holder
    // from the tag.
    if(convertView==null)

    {
      vi = inflater.inflate(R.layout.leaderboard_list_row, null);

      viewHolder = new ViewHolder();
      viewHolder.name = (TextView)vi.findViewById(R.id.name); // title
      viewHolder.money = (TextView)vi.findViewById(R.id.money);
      viewHolder.rank = (TextView)vi.findViewById(R.id.rank);
      viewHolder.thumbImage=(ImageView)vi.findViewById(R.id.user_image); // thumb image
      viewHolder.barView = vi.findViewById(R.id.current_user_solid_bar);
      viewHolder.maskImge =(ImageView) vi.findViewById(R.id.row_user_mask);
      viewHolder.countryFlagImage = (ImageView)vi.findViewById(R.id.list_user_flag);

      vi.setTag(viewHolder);

    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Positions count from zero after the header users, so with userInHeader 3, row 0 shows
    // users[3] and displays place 4.
    final int actualPos = position + userInHeader;

    User user = users.get(actualPos);

    if(MStringUtils.isStringNullOrEmpty(user.getLastName())) {
      viewHolder.name.setText( user.getFirstName());

    }else {
      viewHolder.name.setText( user.getFirstName() + " " + user.getLastName());
    }

    // DecimalFormat uses only the last grouping interval, so this pattern groups by threshes of
    // three: 1234567 shows as 1,234,567.
    String money = new DecimalFormat("##,##,##0").format(user.getCoins());
    viewHolder.money.setText(money);
    int listRank = actualPos + 1; 
    viewHolder.rank.setText( ""+listRank);

    // Fb image Loading from SOCIALID OF USerobject
    imageLoader.DisplayImage( user.getSocialId(), viewHolder.thumbImage );

    // rank is compared as a 1-based place; the matching row gets the highlight colours and the
    // gray mask, and every other row resets to normal, so reused views lose an old highlight.
    if (listRank == rank ) {
      viewHolder.barView.setBackgroundResource(R.color.current_bar_color);
      vi.setBackgroundResource(R.color.current_lsit_cell_bg);
      viewHolder.maskImge.setImageResource(R.drawable.gray_mask);
    } else {
      viewHolder.barView.setBackgroundResource(R.color.current_bar_normal_color);
      vi.setBackgroundResource(R.color.current_bar_normal_color);
      viewHolder.maskImge.setImageResource(R.drawable.white_mask);
    }

    // GET COUNTRY FLAG DRAWABLE FROM COUNTRY CODE
    String resourceName = "country_" + user.getCountry();
    // getIdentifier returns 0 when no drawable named country_ plus the country code exists.
    int resourceId = activity.getResources().getIdentifier(resourceName, "drawable", activity.getPackageName());
    viewHolder.countryFlagImage.setImageResource(resourceId);
    
    return vi;
  }

  private class ViewHolder {
    TextView name;
    TextView money;
    TextView rank;
    ImageView thumbImage;
    View barView;
    ImageView maskImge;
    ImageView countryFlagImage; 

  }

  // Clears the image cache once per day
  private void clearFbImageCache() {
    Date currentDate = new Date();
    Calendar cal = Calendar.getInstance();
    cal.setTime(currentDate);
    final int currentDay = cal.get(Calendar.DAY_OF_YEAR);

    SharedPreferences prefs = activity.getSharedPreferences("fb-date-check", Context.MODE_PRIVATE);
    // The default of -1 never matches a day of the year, so the first run always clears.
    int savedDay = prefs.getInt("FB_KEY_DAY_OF_YEAR", -1);

    if (currentDay != savedDay) {
      // Passing true also clears the disk cache, through ImageLoader.clearCache.
      clearImages(true);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("FB_KEY_DAY_OF_YEAR", currentDay);
      editor.commit();
    }
  }
  public void clearImages(boolean clearDisk){
    imageLoader.clearCache(clearDisk);
  }
}
