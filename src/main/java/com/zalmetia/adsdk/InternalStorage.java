/*
 * Saves an AppConfiguration to one private file in the app's internal storage using Java
 * serialization, and reads it back. Both methods log and swallow I/O and class errors, so a failed
 * write leaves no signal and a failed read returns null. The streams are closed in finally blocks,
 * the object stream before the file stream.
 */
package com.zalmetia.adsdk;

import android.app.Activity;
import android.content.Context;

import com.zalmetia.adsdk.model.AppConfiguration;
import com.zalmetia.util.MLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

final class InternalStorage
{
	private InternalStorage() {}
	/**
	 * One fixed file, so each write replaces the previous configuration.
	 */
	private static final String FILE_APPCONFIGURATION = "appConfigFile.data";

	/**
	 * Write the object to the internal storage
	 */
	public static void writeObject(Activity context, AppConfiguration object)
	{
		MLog.v("Writing object to a file");
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try
		{
			fos = context.openFileOutput(FILE_APPCONFIGURATION, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			// AppConfiguration and everything it references must be Serializable; otherwise
			// NotSerializableException, an IOException, is logged.
			oos.writeObject(object);
		}
		catch (FileNotFoundException fnfe)
		{
			MLog.e("Error :" + fnfe);
		}
		catch (IOException ioe)
		{
			MLog.e("Error :" + ioe);
		}
		finally
		{
			// Closing the object stream first flushes its buffered data into the file stream
			// before that stream is closed.
			if (oos != null)
			{
				try
				{
					oos.close();
				}
				catch (IOException ioe1)
				{
					MLog.e("Error :" + ioe1);
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException ioe2)
				{
					MLog.e("Error :" + ioe2);
				}
			}
		}
	}

	/**
	 * Read the object from the disk
	 */
	public static AppConfiguration readObject(Activity context)
	{
		// Stays null if the file is missing, corrupt or holds an unknown class.
		AppConfiguration object = null;
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try
		{
			fis = context.openFileInput(FILE_APPCONFIGURATION);
			ois = new ObjectInputStream(fis);
			object = (AppConfiguration) ois.readObject();
		}
		catch (FileNotFoundException fnfe)
		{
			MLog.e("Error :" + fnfe);
		}
		catch (StreamCorruptedException sce)
		{
			MLog.e("Error :" + sce);
		}
		catch (IOException ioe)
		{
			MLog.e("Error :" + ioe);
		}
		catch (ClassNotFoundException cnfe)
		{
			MLog.e("Error :" + cnfe);
		}
		finally
		{
			if (ois != null)
			{
				try
				{
					ois.close();
				}
				catch (IOException ioe1)
				{
					MLog.e("Error :" + ioe1);
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe2)
				{
					MLog.e("Error :" + ioe2);
				}
			}
		}
		
		return object;
	}
}
