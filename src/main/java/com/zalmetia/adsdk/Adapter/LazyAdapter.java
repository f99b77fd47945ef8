/*
 * Fills each more-apps row from the App at its position: the name and description are set at once,
 * and the icon loads in the background through DownloadImagesTask from DataManager.BASE_URL plus
 * the app's icon path. The list is held by reference, not copied.
 */
package com.zalmetia.adsdk.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.adsdk.DataManager;
import com.zalmetia.adsdk.R;
import com.zalmetia.adsdk.Utils;
import com.zalmetia.adsdk.listener.DataDownloadListener;
import com.zalmetia.adsdk.model.App;
import com.zalmetia.adsdk.network.DownloadImagesTask;
import com.zalmetia.util.MLog;

import java.util.ArrayList;

/**
 * More-apps rows: each app's name, description and icon. Icons are fetched and kept by
 * DownloadImagesTask, relative to DataManager.BASE_URL as the ads' images are.
 */
public class LazyAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<App> apps;
	private LayoutInflater inflater;

	public LazyAdapter(Activity activity, ArrayList<App> apps)
	{
		this.activity = activity;
		this.apps = apps;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount()
	{
		return apps.size();
	}

	public Object getItem(int position)
	{
		return apps.get(position);
	}

	public long getItemId(int position)
	{
		// The position is also the id, so an id stays with its app only while the list keeps its
		// order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		// A fresh row is inflated only when there is no convertView; a recycled row is reused, and
		// every view in it is overwritten below.
		if (vi == null)
		{
			vi = inflater.inflate(R.layout.more_apps_row, parent, false);
		}
		App app = apps.get(position);
		((TextView) vi.findViewById(R.id.app_name)).setText(app.getName());
		((TextView) vi.findViewById(R.id.app_description)).setText(app.getAppDescription());

		final ImageView icon = (ImageView) vi.findViewById(R.id.app_icon);
		final String iconUrl = DataManager.BASE_URL + app.getIconUrl();
		// A recycled row may get an older row's icon late; the tag keeps only this row's.
		icon.setTag(iconUrl);
		// Clears the old icon at once, so a reused row does not show the previous app's picture
		// while this one loads.
		icon.setImageDrawable(null);
		new DownloadImagesTask(activity, new DataDownloadListener()
		{
			@Override
			public void dataDownloaded(Object path)
			{
				// The downloaded path is used only if the tag still holds this url. Otherwise the
				// row now belongs to another app and the result is dropped. If the file cannot be
				// decoded, the bitmap is null and the image stays empty.
				if (iconUrl.equals(icon.getTag()))
				{
					icon.setImageBitmap(Utils.createBitmapFromPath((String) path));
				}
			}

			@Override
			public void errorDownloadingData(Exception e)
			{
				// A failed icon is only logged, and the row keeps its text and an empty image.
				MLog.w("Icon not downloaded: " + e);
			}
		}).execute(iconUrl);
		return vi;
	}
}
