/*
 * Loads a paged list of comics from a server on a background thread and shows it in a ListView.
 * The list has a points row at the top and a trailing "more" row. Each load posts a phone number
 * and page number, splits the reply into entries and fields, and downloads the thumbnails. It then
 * merges the page into the shared parallel lists on the UI thread and raises go. The adapter reads
 * those lists at position minus one, and tapping the more row increments number, starts a new load
 * and waits on it before refreshing.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Comic_NListDisp {
	LayoutInflater inflater;
	/**
	 * Parallel lists: index i of each one describes the same comic, so they are always appended
	 * and cleared together.
	 */
	ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
	ArrayList<String> cids = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> writers = new ArrayList<String>();
	ArrayList<String> storys = new ArrayList<String>();
	ArrayList<String> genres = new ArrayList<String>();
	ArrayList<Integer> pages = new ArrayList<Integer>();
	ArrayList<Integer> finish = new ArrayList<Integer>();
	ArrayList<Integer> free = new ArrayList<Integer>();

	Activity mActivity;

	String hd = "";

	listuiadapter adapter;
	int displayednum;
	ProgressDialog dialog;
	ListView listView;
	public Thread thread;
	/**
	 * Page number sent with each request; it starts at 1 and is raised before every further load.
	 */
	int number;
	/**
	 * Result of the last load: F for an F or empty reply or a failed request, S otherwise; it is
	 * null until a load has finished.
	 */
	String check;
	int point;
	int width;
	/**
	 * Count of entries merged so far, including the points entry of page 1; it is also the
	 * position of the more row.
	 */
	int go;
	Context mContext;

	public Comic_NListDisp() {

	}
	/**
	 * Used only to hold one page of parsed entries before they are merged into the shown lists.
	 */
	public Comic_NListDisp(Context context) {
		mContext = context;
	}

	/**
	 * Page 1 starts loading at once; if it finishes before setlist, its data is still merged and
	 * the notify is skipped while adapter is null.
	 */
	public Comic_NListDisp(Context context, View view, int displayNum, int screenWidth, Activity activty, ProgressDialog pdialog) {
		dialog = pdialog;
		mActivity = activty;
		mContext = context;
		displayednum = displayNum;
		width = screenWidth;

		listView = (ListView) view.findViewById(R.id.listinanimator);
		if (width > 720) {
			hd = "_hd";
		}
		number = 1;
		thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * go must return to 0 so the row count and the more row position match the emptied lists; no
	 * new load is started here.
	 */
	public void cleardata() {
		thumbnails.clear();
		cids.clear();
		titles.clear();
		writers.clear();
		storys.clear();
		genres.clear();
		pages.clear();
		finish.clear();
		free.clear();
		number = 1;
		go = 0;
	}

	/**
	 * listView is set only by the long constructor, so this needs that constructor.
	 */
	public void setlist() {
		adapter = new listuiadapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The phone number and page number are posted as a form in EUC-KR, and the whole reply
			// is read back as one string with its line breaks dropped.
			String url2 = "http://comic-server.example/danaltoonaddmofourth/mylist.asp";
			String data = "";
			try {
				URL addr = new URL(url2);
				HttpURLConnection conn = (HttpURLConnection) addr
						.openConnection();

				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("content-type",
						"application/x-www-form-urlencoded");

				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("pno=").append(urGetPhone()).append("&");
				buffer2.append("number=").append(number);

				OutputStreamWriter outStream = new OutputStreamWriter(
						conn.getOutputStream(), "EUC-KR");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(buffer2.toString());
				writer.flush();

				InputStreamReader tmp = new InputStreamReader(
						conn.getInputStream(), "EUC-KR");
				BufferedReader reader = new BufferedReader(tmp);

				while (true) {
					String str = reader.readLine();
					if (str == null)
						break;
					data += str;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed connection leaves data empty, so it counts as a failed load just like an F
			// reply.
			if (data.toString().equals("F") || data.toString().equals(null)
					|| data.toString().equals("")) {
				check = "F";
			} else {
				check = "S";
				// Entries are split on ::: and each has nine ^-separated fields: cid, thumbnail
				// URL, title, writer, story, finished flag, episode count, genre and free flag.
				final String[] datas = data.toString().split(":::");
				// The page is read into lists of its own; the shown lists take it over on the UI
				// thread, where the adapter is told, so the list never changes under the ListView.
				final Comic_NListDisp page = new Comic_NListDisp(mContext);
				for (int i = 0; i < datas.length; i++) {
					// the first entry of the first page carries the user's points
					if (i == 0 && number == 1) {
						point = Integer.parseInt(datas[i]);
					} else {

						String[] splited = datas[i].split("\\^");
						page.cids.add(splited[0]);
						// Each thumbnail is downloaded in turn on this thread and scaled to the
						// size of the waiting image.
						Bitmap temp = BitmapFactory
								.decodeStream(OpenHttpConnection(splited[1]));
						Bitmap resize = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.comic_wait);
						// a thumbnail that could not be loaded shows the waiting image
						page.thumbnails.add(temp == null ? resize : Bitmap.createScaledBitmap(temp,
								resize.getWidth(), resize.getHeight(), true));
						page.titles.add(splited[2]);
						page.writers.add(splited[3]);
						page.storys.add(splited[4]);

						// A non-numeric flag or count throws NumberFormatException, which ends the
						// thread before anything from this page is merged.
						page.finish.add(Integer.parseInt(splited[5]));
						page.pages.add(Integer.parseInt(splited[6]));
						page.genres.add(splited[7]);
						page.free.add(Integer.parseInt(splited[8]));
					}
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cids.addAll(page.cids);
						thumbnails.addAll(page.thumbnails);
						titles.addAll(page.titles);
						writers.addAll(page.writers);
						storys.addAll(page.storys);
						finish.addAll(page.finish);
						pages.addAll(page.pages);
						genres.addAll(page.genres);
						free.addAll(page.free);
						// Because go counts every entry, including the points entry, it equals the
						// number of rows without the more row.
						go += datas.length;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	};

	public class listuiadapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			// A full page has 10 comics. Page 1 with points and 10 comics gives go 11; 11 is not
			// above 11, so 12 rows show. With 6 comics go is 7, so only 7 rows show. While page 2
			// loads, number is 2 and 21 > 11 hides the more row.
			if ((number * 10) + 1 > go)
				return go;
			else
				return go + 1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Row 0 is the points row and row go is the more row; every other row maps to list
			// index position-1.
			if (position == 0) {
				view = inflater.inflate(R.layout.comic_pointp, null);
				TextView textView = (TextView) view.findViewById(R.id.disppoint);
				textView.setText(String.format("포인트: %dP", point));
				return view;
			} else if (position == go) {
				view = inflater.inflate(R.layout.comic_moreviewlist, null);
				return view;
			} else {
				view = inflater.inflate(R.layout.comic_listitem, null);
				ImageView thum = (ImageView) view.findViewById(R.id.listthumb);
				TextView title = (TextView) view.findViewById(R.id.listtitle);
				TextView info = (TextView) view.findViewById(R.id.listinfo);
				TextView story = (TextView) view.findViewById(R.id.liststory);
				thum.setImageBitmap(thumbnails.get(position - 1));
				title.setText(titles.get(position - 1));
				String end = "연재";
				if (finish.get(position - 1) == 1)
					end = "완결";
				SpannableStringBuilder ssb = new SpannableStringBuilder(pages.get(position-1) + "화|" + end
						+ "|" + writers.get(position - 1));
				// The coloured span covers the two characters after the episode prefix, which is
				// the status word: with 12 episodes the prefix 12화| has length 4, so characters 4
				// and 5 are coloured.
				String ssblen = pages.get(position-1) + "화|";
				ssb.setSpan(
						new ForegroundColorSpan(Color.argb(255, 255, 60, 0)),
						ssblen.length(), ssblen.length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.setText(ssb);
				story.setText(storys.get(position - 1));
				return view;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Tapping the more row shows the dialog, starts the next page, and starts a second
			// thread that waits for that page.
			if(position == go) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.show();
					}
				});
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The load thread posts its merge to the UI thread before it ends, so
							// the notify and dismiss posted after the join run after the merge.
							thread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						});

					}
				});

				// The runnable sends number when it runs, so number is raised before start.
				thread = new Thread(runnable);
				number++;
				// the count depends on number, so the list is told at once
				adapter.notifyDataSetChanged();
				thread.start();
				// t joins whatever thread holds when t runs, so it must start after the field is
				// set to the new load thread.
				t.start();
			} else if(position != 0) {
				Intent intent = new Intent(mActivity, Comic_GridDetail.class);
				intent.putExtra("cid", cids.get(position - 1));
				intent.putExtra("where", Comic_RevisedContent.tablocation);

				// The genre field must be an integer string, or parseInt throws here.
				intent.putExtra("type", Integer.parseInt(genres.get(position - 1)));
				mActivity.startActivityForResult(intent, 0);
			}
		}

	}

	/**
	 * Reads the whole image into memory through a buffered entity and wraps it in
	 * Comic_GridDetail.FlushedInputStream for decoding; a new client is made for each image.
	 */
	private Comic_GridDetail.FlushedInputStream OpenHttpConnection(
			String imagePath) {
		InputStream in = null;

		HttpGet httpRequest = new HttpGet(imagePath);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse resp = httpclient.execute(httpRequest);
			HttpEntity entity = resp.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			in = bufHttpEntity.getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// nothing to decode when the download failed
		return in == null ? null : new Comic_GridDetail.FlushedInputStream(in);
	}

	/**
	 * Call only after a load has set check; before that, check is null and equals would throw.
	 */
	public boolean check() {
		if (check.equals("F"))
			return false;
		else
			return true;
	}

	/**
	 * Returns the device's line number, or an empty string when none is reported.
	 */
	public String urGetPhone() {
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String strPno = "";

		strPno = telManager.getLine1Number();

		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (strPno == null) {
			strPno = "";
		}

		// turn the +82 country prefix into a domestic number
		if (strPno.indexOf("+82") >= 0) {
			strPno = "0" + strPno.substring(3);
			strPno = String.format("%s", strPno);
		}

		strPno.equals("");

		// a device without a mobile network (wifi only) has no such info
		if (mobile != null) {
			mobile.isAvailable();
		}

		return strPno;
	}

}
