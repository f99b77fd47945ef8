package com.zalmetia.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Utils
{
	private Utils()
	{
	}

	/**
	 * Decodes a stored image file; null when the file is missing or is no image.
	 */
	public static Bitmap createBitmapFromPath(String path)
	{
		return BitmapFactory.decodeFile(path);
	}

	public static boolean isAppInstalled(String androidPackage, Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(androidPackage, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
