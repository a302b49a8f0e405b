/*
 * Shows a list of games fetched through DataCenter and loads each row's icon in the background.
 * onCreate starts GetAllGamesTask, whose background step calls getAllGames; on success it posts
 * HANDLER_RESET_ALLGAMES to mHandler, which builds FreshMessageAdapter and then calls init(). The
 * adapter binds each row and looks up its icon in a soft-reference cache keyed by image URI;
 * misses are recorded and handed as ImageDbFetcher runnables to a shared static thread pool. Each
 * fetcher decodes the bytes, caches the bitmap and messages the adapter's ImageFetchHandler, which
 * sets the image only if the view still wants that URL. The scroll listener stops all fetching
 * during a fling and resubmits every missing image once scrolling settles.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.allgames.AllGames;
import com.doodlemobile.gamecenter.model.allgames.Game;
import com.doodlemobile.gamecenter.net.FetchManager;
import com.doodlemobile.gamecenter.utils.Debug;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoreGamesActivity extends DMActivity {

	ListView mAllGameListView = null;
	AllGames mAllgames = null;
	/**
	 * An AsyncTask can be executed only once, so this instance is started a single time from
	 * onCreate.
	 */
	GetAllGamesTask mGetAllGamesTask = new GetAllGamesTask();
	/**
	 * Runs resetAllGames before init(), so the list adapter is in place when init() runs.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_RESET_ALLGAMES:
				resetAllGames();
				init();
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceFileManager.getResourceId(
				DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
				"layout", "dm_moregames_activity"));
		Log.w("MoreGamesActivity", "on create()");
		mAllGameListView = (ListView) (findViewById(ResourceFileManager
				.getResourceId(
						DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
						"id", "moregame_list")));
		// The listener is set before any data arrives, which is why it checks mAdapter for null.
		mAllGameListView.setOnScrollListener(scrollListener);
		findViewById(
				ResourceFileManager.getResourceId(
						DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
						"id", "back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						finish();
					}
				});
		mGetAllGamesTask.execute();
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getView reads this value to decide whether to start a fetch right away.
			mScrollState = scrollState;
			// A fling shuts the pool down and drops pending result messages; the next
			// sendFetchImageMessage then creates a fresh pool.
			if (scrollState == SCROLL_STATE_FLING) {
				if (mAdapter != null) {
					mAdapter.clearImageFetching();
				}
			} else {
				if (mAdapter != null) {
					// On idle or touch scrolling, every view still recorded as missing is
					// resubmitted for fetching.
					mAdapter.processMissingImageItems(view);
				}
			}
		}
	};

	private int mScrollState;

	@Override
	protected void onResume() {
		super.onResume();
		Log.w("MoreGamesActivity", "on resume");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.w("MoreGamesActivity", "on newintent");
	}
	
	

	private class GetAllGamesTask extends AsyncTask<Integer, String, Boolean> {

		/** {@inheritDoc} */
		@Override
		public void onPreExecute() {

		}

		/** {@inheritDoc} */
		@Override
		protected Boolean doInBackground(Integer... params) {
			// Runs on the background thread, so the network request stays off the main thread.
			return getAllGames();
		}

		/** {@inheritDoc} */
		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}

		/** {@inheritDoc} */
		@Override
		protected void onPostExecute(Boolean result) {
			// On false (an exception or a null game list), nothing is posted and the list stays
			// empty; the task is not retried.
			if (result) {
				Message message = new Message();
				message.what = HANDLER_RESET_ALLGAMES;
				mHandler.sendMessage(message);
			}
		}

	}

	/**
	 * Message code for mHandler.
	 */
	public static final int HANDLER_RESET_ALLGAMES = 30001;

	/**
	 * Returns true only when the request yields a non-null AllGames with a non-null game list; any
	 * exception is printed and gives false.
	 */
	public boolean getAllGames() {
		boolean result = false;
		try {
			mAllgames = DataCenter.requestAllGameImage();
			if (mAllgames != null && mAllgames.getGames() != null) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void resetAllGames() {
		Debug.warn("\n\n\n resetAllGames \n\n\n");
		// getGames() is non-null here because the success check passed before the message was
		// posted.
		mAdapter = new FreshMessageAdapter(getBaseContext(),
				ResourceFileManager.getResourceId(
						DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
						"layout", "dm_moregame_listitem"), mAllgames.getGames());
		mAllGameListView.setAdapter(mAdapter);
	}

	private FreshMessageAdapter mAdapter = null;

	private final class FreshMessageAdapter extends ArrayAdapter<Game> {

		private LayoutInflater mInflater;

		/**
		 * Synchronized because fetch threads write while the main thread reads. A SoftReference
		 * can be cleared by the garbage collector, so cleared entries are removed when they are
		 * found.
		 */
		private Map<String, SoftReference<Bitmap>> mBitmapCache = null;
		/**
		 * Views whose bitmap was not available when bound; only the main thread touches this set.
		 */
		private HashSet<ImageView> mItemsMissingImages = null;

		public FreshMessageAdapter(Context context, int resource,
				ArrayList<Game> items) {
			super(context, resource, items);
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mBitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
			mItemsMissingImages = new HashSet<ImageView>();
		}

		private int resource;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * Built while the adapter is constructed on the main thread, so fetcher results are
		 * handled on the main thread.
		 */
		private ImageFetchHandler mHandler = new ImageFetchHandler();

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Log.w("ShowFreshMessageAcitivy", "bind view... ");
			View v = convertView;
			// A new row is inflated on every call; convertView is not reused.
			v = mLayoutInflater
					.inflate(
							ResourceFileManager.getResourceId(
									DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
									"layout", "dm_moregame_listitem"), null);

			Log.i("ORDERADAPTER", "view is null");

			final Game item = getItem(position);
			RelativeLayout itemLayout = (RelativeLayout) v
					.findViewById(ResourceFileManager.getResourceId(
							DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
							"id", "more_game_item"));
			ImageView image = (ImageView) v.findViewById(ResourceFileManager
					.getResourceId(
							DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
							"id", "moregame_image"));
			TextView companyName = (TextView) v
					.findViewById(ResourceFileManager.getResourceId(
							DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
							"id", "moregame_companyname"));
			TextView gameName = (TextView) v.findViewById(ResourceFileManager
					.getResourceId(
							DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
							"id", "moregame_gamename"));
			companyName.setText(item.mCompanyName);
			gameName.setText(item.mGameName);

			/* setting background color */
			if (position % 2 == 0) {
				itemLayout.setBackgroundResource(ResourceFileManager
						.getResourceId(
								DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
								"color", "dm_frame1"));
			} else {
				itemLayout.setBackgroundResource(ResourceFileManager
						.getResourceId(
								DoodleMobileSettings.getInstance(getBaseContext()).mPackageName,
								"color", "dm_frame2"));
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(item.mMarketUri));
					startActivity(intent);
				}
			});
			// The tag records which URL this view wants; the result handler compares it before
			// setting a bitmap.
			PhotoInfo photo = new PhotoInfo(position, item.imageuri);
			image.setTag(photo);
			image.setVisibility(View.VISIBLE);

			Bitmap b = null;
			// Rows with the same image URI share one cached bitmap.
			SoftReference<Bitmap> bitmapRef = mBitmapCache.get(item.imageuri);
			if (bitmapRef != null) {
				b = bitmapRef.get();
				if (b == null) {
					mBitmapCache.remove(item.imageuri);
				}
			}

			if (b == null) {
				image.setImageBitmap(null);
				mItemsMissingImages.add(image);
				// During a fling the view only waits in the missing set until scrolling settles.
				if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					sendFetchImageMessage(image);
				}
			} else {
				image.setImageBitmap(b);
			}
			return v;
		}
		
		private void processMissingImageItems(AbsListView listView) {
			for (ImageView image : mItemsMissingImages) {
				sendFetchImageMessage(image);
			}
		}
		
		private void sendFetchImageMessage(ImageView image) {
			PhotoInfo photo = (PhotoInfo) image.getTag();
			if (photo != null) {
				String photoUrl = photo.photoUrl;
				if (photoUrl != null) {
					Log.w("sendFetchImageMessage", "sendFetchImageMessage");
					// Each call creates a new fetcher; the field keeps only the most recent one.
					mImageFetcher = new ImageDbFetcher(photoUrl, image);

					/*
					 * Fetching will run on its own thread and send a message
					 * back to us when the process is complete.
					 */
					synchronized (MoreGamesActivity.this) {
						if (MoreGamesActivity.sImageFetchThreadPool == null) {
							MoreGamesActivity.sImageFetchThreadPool = Executors
									.newFixedThreadPool(MAX_IMAGE_FETCH_THREADS);
						}
						Log.w("sendFetchImageMessage", "Running...");
						MoreGamesActivity.sImageFetchThreadPool
								.execute(mImageFetcher);
					}
				}
			}
		}
		
		
		private ImageDbFetcher mImageFetcher;

		private final class ImageFetchHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				// Results that arrive after the activity starts finishing are ignored.
				if (!isFinishing()) {
					switch (msg.what) {
					case MSG_FETCH_IMAGE:
						Log.w("ImageFetchHandler", "handler1");
						ImageView imageView = (ImageView) msg.obj;
						if (imageView != null) {
							Log.w("ImageFetchHandler", "handler2");
							PhotoInfo photo = (PhotoInfo) imageView.getTag();
							if (photo != null) {
								String photoUrl = photo.photoUrl;
								Log.w("ImageFetchHandler", "photoUrl: "
										+ photoUrl);
								if (photoUrl != null) {
									SoftReference<Bitmap> rf = mBitmapCache
											.get(photoUrl);
									// The bitmap is read back from the cache rather than carried
									// in the message; if it was collected meanwhile, the view
									// stays missing and is retried on the next resubmit.
									if (rf != null) {
										Bitmap b = rf.get();
										if (b == null) {
											mBitmapCache.remove(photoUrl);
										} else {
											synchronized (imageView) {
												PhotoInfo tphoto = (PhotoInfo) imageView
														.getTag();
												// Guards against a late result for a view whose tag
												// now points to a different URL.
												if (tphoto.photoUrl
														.equals(photoUrl)) {
													imageView.setImageBitmap(b);
													mItemsMissingImages
															.remove(imageView);
												}
											}
										}
									}
								}
							}
						}
						break;
					}
				}
			}

			public void clearImageFetching() {
				removeMessages(MSG_FETCH_IMAGE);
			}

		}

		/**
		 * shutdownNow interrupts running fetchers and discards queued ones. Removing
		 * MSG_FETCH_IMAGE then drops results that were already posted.
		 */
		public void clearImageFetching() {
			synchronized (MoreGamesActivity.this) {
				if (MoreGamesActivity.sImageFetchThreadPool != null) {
					MoreGamesActivity.sImageFetchThreadPool.shutdownNow();
					MoreGamesActivity.sImageFetchThreadPool = null;
				}
				
			}
			mHandler.clearImageFetching();
		}


		/**
		 * Runs on a pool thread and reports back only through mHandler.
		 */
		private class ImageDbFetcher implements Runnable {
			String mPhotoUrl;
			private ImageView mImageView;
			public ImageDbFetcher(String photoUrl, ImageView imageView) {
				mPhotoUrl = photoUrl;
				mImageView = imageView;
			}

			public void run() {
				Log.w("sendFetchImageMessage", "run() .....................");
				if (!isFinishing()) {
					Log.w("ImageDbFetcher", "url: " + mPhotoUrl);

					// shutdownNow interrupts pool threads, so this check stops cancelled work
					// before the download.
					if (Thread.interrupted()) {
						return;
					}
					byte[] b = null;
					Bitmap bitmap = null;
					try {
						b = FetchManager.getImageFromNet(mPhotoUrl);
						// Null or empty bytes, or an OutOfMemoryError while decoding, leave bitmap
						// null, so no message is sent.
						if(b != null && b.length > 0) {
							bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
						}
						
					} catch (OutOfMemoryError oe) {
						
					}
					
					if (b!=null) {
						Log.w("ImageDbFetcher", "b length: " + b.length);
					}else {
						Log.w("ImageDbFetcher", "b is null");
					}

					if (bitmap != null) {
						// The bitmap is cached before the interrupt check, so even a cancelled
						// fetch lets a later bind use it.
						mBitmapCache.put(mPhotoUrl,
								new SoftReference<Bitmap>(bitmap));
						if (Thread.interrupted()) {
							return;
						}
						Log.w("ImageDbFetcher", "Message message");
						Message message = new Message();
						message.what = MSG_FETCH_IMAGE;
						message.obj = mImageView;
						mHandler.sendMessage(message);
					}
				}
			}

		}
	}

	/**
	 * Tag data for an icon view; only photoUrl is read back.
	 */
	private static final class PhotoInfo {
		public int position;
		public String photoUrl;

		public PhotoInfo(int position, String photoUrl) {
			this.position = position;
			this.photoUrl = photoUrl;
		}
	}

	/**
	 * Static, so one pool is shared by every instance of this activity; it is created lazily and
	 * nulled when fetching is cleared.
	 */
	private static ExecutorService sImageFetchThreadPool;

	/**
	 * At most three downloads run at once; the rest queue in the pool.
	 */
	private static final int MAX_IMAGE_FETCH_THREADS = 3;

	/**
	 * Message code for ImageFetchHandler.
	 */
	private static final int MSG_FETCH_IMAGE = 1;

}
