/*
 * Shows centered short or long toasts, taking either a String or a string resource id. Each method
 * builds the toast with makeText and replaces its view with a TextView of white 16sp text on black
 * with padding. It then shows the toast and returns it, so a caller can cancel it early.
 */
package dradavex.com.renratix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil
{
	public static Toast showShortToast(Context context, String text)
	{
		// makeText still receives the text even though setView swaps the default view for tv.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setBackgroundColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(48, 16, 48, 16);
		toast.setView(tv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}
	public static Toast showShortToast(Context context, int resID)
	{
		Toast toast = Toast.makeText(context, resID,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView tv = new TextView(context);
		// The id is resolved by tv.setText, so it must name a string resource.
		tv.setText(resID);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(48, 16, 48, 16);
		tv.setBackgroundColor(Color.BLACK);
		toast.setView(tv);

		toast.show();
		return toast;

	}
	public static Toast showLongToast(Context context, String text)
	{
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(48, 16, 48, 16);
		tv.setBackgroundColor(Color.BLACK);
		toast.setView(tv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}

	/**
	 * Same styling as the resource-id short toast, with the long duration.
	 */
	public static Toast showLongToast(Context context,  int resID)
	{
		Toast toast = Toast.makeText(context, resID, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView tv = new TextView(context);
		tv.setText(resID);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setBackgroundColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(48, 16, 48, 16);
		toast.setView(tv);
		toast.show();
		return toast;
	}
}
