/*
 * Shows a paged list of comics in a ListView. A background fetch POSTs the page number and genre
 * to a server, splits the reply into records, and appends them to parallel lists that the inner
 * adapter reads by row position. Row 0 shows the two banner comics taken from the first page, the
 * middle rows show one comic each with a thumbnail fetched on a worker thread, and the last row
 * asks for the next page. The constructor starts the first fetch and setlist attaches the adapter.
 * Tapping a comic opens its detail screen, with an age check first for genre "3".
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Comic_ListDisp {
	/**
	 * Sent as the genre form field with every page request.
	 */
	int typegenre;
	int width;
	/**
	 * Page number sent to the server; it starts at 1 and goes up by one each time the last row is
	 * tapped.
	 */
	int number;
	int posit;
	/**
	 * Running count of records received over all pages, banner records included, which the adapter
	 * uses as its row count. A first page of 22 records gives rows 0 to 21, with row 21 as the
	 * "more" row.
	 */
	int go;
	int displayednum;
	/**
	 * Set to "F" when a fetch yields "F" or nothing, otherwise to "S"; read by check().
	 */
	String check;
	public Thread thread;
	/**
	 * The banner arrays hold the first two records of page 1: index 0 for the left image and index
	 * 1 for the right.
	 */
	Bitmap[] thumbnail_big = new Bitmap[2];
	String[] cids_big = new String[2];
	String[] titles_big = new String[2];
	String[] writers_big = new String[2];
	String[] story_big = new String[2];
	int[] pages_big = new int[2];
	int[] finish_big = new int[2];
	String[] genre_big = new String[2];
	/**
	 * Positions whose thumbnails are cached. Entry i of index is the position of the bitmap at
	 * entry i of bitmaps, and both lists are only added to on the UI thread.
	 */
	ArrayList<Integer> index = new ArrayList<Integer>();
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	ArrayList<String> thumbnails = new ArrayList<String>();
	/**
	 * The lists from cids to free run in parallel, one entry per non-banner record in arrival
	 * order, so row position p reads entry p - 1.
	 */
	ArrayList<String> cids = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> writers = new ArrayList<String>();
	ArrayList<String> storys = new ArrayList<String>();
	ArrayList<String> genres = new ArrayList<String>();
	ArrayList<Integer> pages = new ArrayList<Integer>();
	ArrayList<Integer> finish = new ArrayList<Integer>();
	ArrayList<Integer> free = new ArrayList<Integer>();
	ListView listView;
	LayoutInflater inflater;
	listuiadapter adapter;
	Context mContext;
	Activity mActivity;
	/**
	 * Suffix that is "_hd" when the width passed to the constructor is 720 or more, otherwise
	 * empty.
	 */
	String hd = "";
	ProgressDialog dialog;

	public Comic_ListDisp() {
	}

	public Comic_ListDisp(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the views and sizes it is given and starts the first fetch at once. The fetch's merge
	 * only notifies an adapter that is not null, so setlist decides whether that first merge
	 * reaches the list.
	 */
	public Comic_ListDisp(Context context, View v, int displayednums, int ws,
			int type, Activity activity, ProgressDialog pdialog) {
		dialog = pdialog;
		typegenre = type;
		mActivity = activity;
		mContext = context;
		displayednum = displayednums;
		width = ws;
		listView = (ListView) v.findViewById(R.id.listinanimator);
		if (width >= 720) {
			hd = "_hd";
		}
		number = 1;
		// The shared field thread always holds the latest fetch, and the "more" handler joins on
		// it.
		thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Needs the constructor that takes a View, since listView is only looked up there.
	 */
	public void setlist() {
		adapter = new listuiadapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	/**
	 * Serves the rows and handles their taps; all row contents come from the outer object's
	 * fields.
	 */
	public class listuiadapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			// The "more" row is dropped when go is below number * 20 + 2, the size of a full run
			// of pages. With number 1, 22 records give 22 rows, but 15 records give 14 rows: rows
			// 1 to 13 hold comics and there is no "more" row.
			return number * 20 + 2 > go ? go - 1 : go;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final SharedPreferences PREF = mContext.getSharedPreferences(
					"prefDATE", mContext.MODE_PRIVATE);
			final Calendar calendar = Calendar.getInstance();
			inflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			View view;
			// Row 0 needs both banner records, which are only filled during the first page's
			// fetch.
			if (position == 0) {
				view = inflater.inflate(R.layout.comic_tophalf, null);
				ImageView top1, top2;
				TextView top1text, top2text;
				top1 = (ImageView) view.findViewById(R.id.top1);
				top1text = (TextView) view.findViewById(R.id.top1text);
				top2 = (ImageView) view.findViewById(R.id.top2);
				top2text = (TextView) view.findViewById(R.id.top2text);
				// Genre "3" comics get the red mark drawn over the top right corner of the image.
				if (genre_big[0].equals("3")) {
					Bitmap bitmapUp = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.comic_redmark);
					BitmapDrawable redmark = new BitmapDrawable(bitmapUp);
					redmark.setGravity(Gravity.TOP | Gravity.RIGHT);
					final Drawable bb1 = new BitmapDrawable(mContext
							.getResources(), thumbnail_big[0]);
					Drawable dl1[] = new Drawable[2];
					dl1[0] = bb1;
					dl1[1] = redmark;
					LayerDrawable layerDrawable = new LayerDrawable(dl1);
					// The layered drawable is drawn into a new bitmap and then scaled back to the
					// banner's own size, and the result replaces the stored banner bitmap.
					thumbnail_big[0] = Bitmap.createScaledBitmap(drawableToBitmap(layerDrawable.getCurrent()),thumbnail_big[0].getWidth(),thumbnail_big[0].getHeight(), true);
					top1.setImageBitmap(thumbnail_big[0]);
				} else {
					top1.setImageBitmap(thumbnail_big[0]);
				}
				if (genre_big[1].equals("3")) {
					Bitmap bitmapUp = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.comic_redmark);
					BitmapDrawable redmark = new BitmapDrawable(bitmapUp);
					redmark.setGravity(Gravity.TOP | Gravity.RIGHT);
					final Drawable bb2 = new BitmapDrawable(mContext
							.getResources(), thumbnail_big[1]);
					Drawable dl2[] = new Drawable[2];
					dl2[0] = bb2;
					dl2[1] = redmark;
					LayerDrawable layerDrawable = new LayerDrawable(dl2);
					thumbnail_big[1] = Bitmap.createScaledBitmap(drawableToBitmap(layerDrawable.getCurrent()),thumbnail_big[1].getWidth(),thumbnail_big[1].getHeight(), true);
					top2.setImageBitmap(thumbnail_big[1]);
				} else {
					top2.setImageBitmap(thumbnail_big[1]);
				}
				top1text.setText(titles_big[0]);
				top2text.setText(titles_big[1]);
				// A banner tap opens the detail screen directly for any genre but "3". For genre
				// "3" it needs a stored value that passes the age test, and otherwise it always
				// opens the auth screen.
				top1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (genre_big[0].equals("3")) {
							// "year" is compared with the current year minus 19, packed as year *
							// 10000 + month * 100 + day. When no value is stored, the default of
							// current year * 10000 is always larger, so the auth screen opens.
							if (PREF.getInt("year", calendar.get(calendar.YEAR)
									* 10000) <= (calendar
									.get(calendar.YEAR) - 19) * 10000
									+ calendar.get(calendar.MONTH) * 100
									+ calendar.get(calendar.DATE)) {
								Intent intent = new Intent(mContext,
										Comic_GridDetail.class);
								intent.putExtra("cid", cids_big[0]);
								intent.putExtra("where", Comic_RevisedContent.tablocation);
								intent.putExtra("type", Integer
										.parseInt(genre_big[0]));
								mActivity.startActivityForResult(intent, 0);
								Comic_RevisedContent.bannershow = false;
							} else {
								Intent intent = new Intent(mContext,
										Comic_AuthAct.class);
								mActivity.startActivityForResult(intent, 0);
								Comic_RevisedContent.bannershow = false;
							}
						} else {
							Intent intent = new Intent(mContext,
									Comic_GridDetail.class);
							intent.putExtra("cid", cids_big[0]);
							intent.putExtra("where", Comic_RevisedContent.tablocation);
							intent.putExtra("type",
									Integer.parseInt(genre_big[0]));
							mActivity.startActivityForResult(intent, 0);
							Comic_RevisedContent.bannershow = false;
						}
					}
				});
				top2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (genre_big[1].equals("3")) {
							if (PREF.getInt("year", calendar.get(calendar.YEAR)
									* 10000) <= (calendar.get(calendar.YEAR)- 19) * 10000
									+ calendar.get(calendar.MONTH) * 100
									+ calendar.get(calendar.DATE)) {
								Intent intent = new Intent(mContext,Comic_GridDetail.class);
								intent.putExtra("cid", cids_big[1]);
								intent.putExtra("where", Comic_RevisedContent.tablocation);
								intent.putExtra("type", Integer.parseInt(genre_big[1]));
								mActivity.startActivityForResult(intent, 0);
								Comic_RevisedContent.bannershow = false;
							} else {
								Intent intent = new Intent(mContext,Comic_AuthAct.class);
								mActivity.startActivityForResult(intent, 0);
								Comic_RevisedContent.bannershow = false;
							}
						} else {
							Intent intent = new Intent(mContext,Comic_GridDetail.class);
							intent.putExtra("cid", cids_big[1]);
							intent.putExtra("where", Comic_RevisedContent.tablocation);
							intent.putExtra("type",Integer.parseInt(genre_big[1]));
							mActivity.startActivityForResult(intent, 0);
							Comic_RevisedContent.bannershow = false;
						}
					}
				});
			} else if (position == go - 1) {
				// Last row: a fixed layout whose tap loads the next page.
				view = inflater.inflate(R.layout.comic_moreviewlist, null);
			} else {
				view = inflater.inflate(R.layout.comic_listitem, null);
				ImageView thumbnail;
				TextView title, info, story;
				thumbnail = (ImageView) view.findViewById(R.id.listthumb);
				title = (TextView) view.findViewById(R.id.listtitle);
				info = (TextView) view.findViewById(R.id.listinfo);
				story = (TextView) view.findViewById(R.id.liststory);

				// A position missing from index has no cached thumbnail yet, so the thumbnail is
				// downloaded off the UI thread.
				if (index.indexOf(position) == -1) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// thumbnails is read at position - 1 because row 0 is the banner row.
							Bitmap temp = BitmapFactory.decodeStream(OpenHttpConnection(thumbnails.get(position - 1)));
							// a thumbnail that could not be loaded is tried again when the row is shown again
							if (temp == null) {
								return;
							}
							Bitmap bitmapwait = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.comic_wait);
							if (genres.get(position - 1).equals("3")) {
								Bitmap bitmapUp = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.comic_redmark);
								BitmapDrawable redmark = new BitmapDrawable(bitmapUp);
								redmark.setGravity(Gravity.TOP | Gravity.RIGHT);
								final Drawable bitmapdraw1 = new BitmapDrawable(mContext.getResources(),temp);
								Drawable dl[] = new Drawable[2];
								dl[0] = bitmapdraw1;
								dl[1] = redmark;
								LayerDrawable layerDrawable = new LayerDrawable(dl);
								temp = Bitmap.createScaledBitmap(drawableToBitmap(layerDrawable.getCurrent()),temp.getWidth(),temp.getHeight(), true);
							}
							// Every thumbnail is scaled to the waiting image's width and height,
							// whatever its downloaded size, so all rows show the same size.
							final Bitmap fin = Bitmap.createScaledBitmap(temp, bitmapwait.getWidth(),bitmapwait.getHeight(), true);
							// the cache is kept on the UI thread, where getView reads it
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									bitmaps.add(fin);
									index.add(position);
									thumbnail.setImageBitmap(fin);
								}
							});
						}
					}).start();
				} else {
					// A cached row takes the bitmap in the same slot of bitmaps as the position's
					// slot in index.
					thumbnail.setImageBitmap(bitmaps.get(index.indexOf(position)));
				}
				title.setText(titles.get(position - 1));
				// Status word for the info line: "연재" when finish is not 1, "완결" when it is.
				String end = "연재";
				if(finish.get(position - 1) == 1)
					end = "완결";
				SpannableStringBuilder builder = new SpannableStringBuilder(pages.get(position - 1) + "화|" + end + "|" + writers.get(position - 1));
				String inf = pages.get(position - 1) + "화|";
				// The span starts right after the episode count and covers two characters, which
				// is the status word. For 12 episodes the text is "12화|연재|writer", inf has length
				// 4, and characters 4 and 5 are coloured.
				builder.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 60,0)), inf.length(), inf.length() + 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.setText(builder);
				story.setText(storys.get(position - 1));
			}
			return view;
		}

		@SuppressWarnings({ "static-access" })
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			final SharedPreferences PREF = mContext.getSharedPreferences(
					"prefDATE", mContext.MODE_PRIVATE);
			final Calendar calendar = Calendar.getInstance();
			// Tapping the "more" row shows the dialog, fetches the next page, and hides the dialog
			// when that fetch ends.
			if (position == go - 1) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.show();
					}
				});
				// Waits for the fetch thread, then notifies the adapter and closes the dialog on
				// the UI thread. The fetch posts its merge to the UI queue before it ends, so the
				// merge runs before this notify.
				final Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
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
				// The field must point at the new fetch before t starts, because t reads thread
				// only when it runs and joins whatever the field holds then.
				thread = new Thread(runnable);
				// number goes up before the fetch starts, so the request asks for the next page.
				// Until the merge, getCount drops the "more" row: with go 22 and number 2, 42 > 22
				// gives 21 rows.
				number++;
				// the count depends on number, so the list is told at once
				adapter.notifyDataSetChanged();
				thread.start();
				t.start();
			} else if (position != 0) {
				if (genres.get(position - 1).equals("3")) {
					// Same packed-date age test as the banner taps.
					if (PREF.getInt("year", calendar.get(calendar.YEAR) * 10000) <= (calendar
							.get(calendar.YEAR) - 19)
							* 10000
							+ calendar.get(calendar.MONTH)
							* 100 + calendar.get(calendar.DATE)) {
						Intent intent = new Intent(mActivity,Comic_GridDetail.class);
						intent.putExtra("cid", cids.get(position - 1));
						intent.putExtra("where",Comic_RevisedContent.tablocation);
						intent.putExtra("type",Integer.parseInt(genres.get(position - 1)));
						mActivity.startActivityForResult(intent, 0);
						Comic_RevisedContent.bannershow = false;
					} else {
						// Reached when the stored value fails the test or is missing. getInt with
						// a default of 0 returns 0 only when nothing is stored, so in that case
						// the auth screen opens; a stored value that is too young gets the dialog
						// instead.
						if(PREF.getInt("year", 0) == 0){
							Intent intent = new Intent(mContext, Comic_AuthAct.class);
							mActivity.startActivityForResult(intent, 0);
							Comic_RevisedContent.bannershow = false;
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle("미성년");
							builder.setMessage("19세 미만은 이용하실 수 없는 서비스입니다.");
							builder.setPositiveButton("확인",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						}
					}
				} else {
					Intent intent = new Intent(mActivity,Comic_GridDetail.class);
					intent.putExtra("cid", cids.get(position - 1));
					intent.putExtra("where", Comic_RevisedContent.tablocation);
					intent.putExtra("type", Integer.parseInt(genres.get(position - 1)));
					mActivity.startActivityForResult(intent, 0);
					Comic_RevisedContent.bannershow = false;
				}
			}
		}
	}

	/**
	 * Fetches page number for genre typegenre, parses it into a holder, and merges it on the UI
	 * thread. The constructor and the "more" tap each run it on a fresh thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			StringBuilder serverData = new StringBuilder();
			try {
				URL url = new URL("http://comics.example/toonaddmofourth/revisedcontent_20.asp");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("content-type",
						"application/x-www-form-urlencoded");
				StringBuffer buffer = new StringBuffer();
				// For example, page 2 of genre 5 sends the body "number=2&genre=5", written in
				// EUC-KR.
				buffer.append("number=").append(number).append("&");
				buffer.append("genre=").append(typegenre);
				OutputStreamWriter outStream = new OutputStreamWriter(
						conn.getOutputStream(), "EUC-KR");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(buffer.toString());
				writer.flush();

				InputStreamReader tmp = new InputStreamReader(
						conn.getInputStream(), "EUC-KR");
				BufferedReader reader = new BufferedReader(tmp);
				String str;
				// Lines are joined with no separator, so records are split by ":::" rather than by
				// line.
				while ((str = reader.readLine()) != null) {
					serverData.append(str);
				}
			} catch (MalformedURLException e) {
				// After a failed request, serverData keeps only what was read so far, possibly
				// nothing, which the test below treats as a failed fetch.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (serverData.toString().equals("F")|| serverData.toString().equals(null)
					|| serverData.toString().equals("")) {
				check = "F";
			} else {
				check = "S";
				// Each record holds fields separated by "^", in this order: cid, thumbnail URL,
				// title, writer, story, finish flag, episode count, genre and free flag.
				final String datas[] = serverData.toString().split(":::");
				// The page is read into lists of its own; the shown lists take it over on the UI
				// thread, where the adapter is told, so the list never changes under the ListView.
				final Comic_ListDisp page = new Comic_ListDisp(mContext);
				for (int j = 0; j < datas.length; j++) {
					if (number == 1) {
						// On the first page the first two entries are the top banner items
						if (j > 1) {
							String[] splited = datas[j].split("\\^");
							page.cids.add(splited[0]);
							page.thumbnails.add(splited[1]);
							page.titles.add(splited[2]);
							page.writers.add(splited[3]);
							page.storys.add(splited[4]);
							page.finish.add(Integer.parseInt(splited[5]));
							page.pages.add(Integer.parseInt(splited[6]));
							page.genres.add(splited[7]);
							page.free.add(Integer.parseInt(splited[8]));
						} else {
							String[] splited = datas[j].split("\\^");
							cids_big[j] = splited[0];
							thumbnail_big[j] = BitmapFactory
									.decodeStream(OpenHttpConnection(splited[1]));
							// a banner image that could not be loaded shows the waiting image
							if (thumbnail_big[j] == null) {
								thumbnail_big[j] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.comic_wait);
							}
							// Banner images are scaled to half the width with their height kept in
							// proportion. With width 720, a 200 by 300 image becomes 360 by 540.
							thumbnail_big[j] = Bitmap.createScaledBitmap(
									thumbnail_big[j], width / 2,
									thumbnail_big[j].getHeight() * width / 2
											/ thumbnail_big[j].getWidth(), true);
							titles_big[j] = splited[2];
							writers_big[j] = splited[3];
							story_big[j] = splited[4];
							finish_big[j] = Integer.parseInt(splited[5]);
							pages_big[j] = Integer.parseInt(splited[6]);
							genre_big[j] = splited[7];
						}
					} else {
						String[] splited = datas[j].split("\\^");
						page.cids.add(splited[0]);
						page.thumbnails.add(splited[1]);
						page.titles.add(splited[2]);
						page.writers.add(splited[3]);
						page.storys.add(splited[4]);
						page.finish.add(Integer.parseInt(splited[5]));
						page.pages.add(Integer.parseInt(splited[6]));
						page.genres.add(splited[7]);
						page.free.add(Integer.parseInt(splited[8]));
					}
				}
				// Only this UI-thread step touches the shown lists and go, so the adapter always
				// reads a complete page.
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
						// go grows by the whole record count, banners included. On page 1 the two
						// banner records stand for the banner row and the "more" row.
						go += datas.length;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	};

	/**
	 * Downloads a URL with a GET and returns its body wrapped in
	 * Comic_GridDetail.FlushedInputStream, or null when the request fails.
	 */
	private Comic_GridDetail.FlushedInputStream OpenHttpConnection(String str) {
		HttpGet httpRequest = new HttpGet(str);
		HttpClient httpclient = new DefaultHttpClient();
		InputStream in = null;
		try {
			HttpEntity entity = httpclient.execute(httpRequest).getEntity();
			// The whole entity is buffered in memory before the stream is handed on.
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
			in = bufferedHttpEntity.getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// nothing to decode when the download failed
		return in == null ? null : new Comic_GridDetail.FlushedInputStream(in);
	}

	/**
	 * Returns false only when the last finished fetch set check to "F"; check is not set until a
	 * fetch finishes.
	 */
	public boolean check() {
		if (check.equals("F")) {
			return false;
		} else
			return true;
	}

	/**
	 * A BitmapDrawable yields its own bitmap. Any other drawable, such as the LayerDrawable used
	 * for the red mark, is drawn onto a new ARGB_8888 bitmap of its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if ((drawable instanceof BitmapDrawable)) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {

			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds are set to the full canvas so the drawable fills the new bitmap.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}
}
