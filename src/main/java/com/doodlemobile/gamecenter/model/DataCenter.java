/*
 * Serves three cached payloads (a head icon, a feature-game file and an all-games list) by
 * comparing a timestamp stored in GameCenterPrefences with an in-memory current timestamp. When
 * the stored one is older, the payload is downloaded with FetchManager, written to a private app
 * file, and the stored timestamp is raised to the current one; otherwise the private file is read
 * back. A failed save or read stores -1, so the next call downloads again while the current
 * timestamp is zero or more. All state is static: the constructor must run first to set mContext
 * and seed the timestamps, and the setters can raise them to force a download.
 */
package com.doodlemobile.gamecenter.model;

import android.content.Context;

import com.doodlemobile.gamecenter.model.allgames.AllGames;
import com.doodlemobile.gamecenter.model.allgames.AllGamesFactory;
import com.doodlemobile.gamecenter.model.feature.FeatureGame;
import com.doodlemobile.gamecenter.model.feature.FeatureGameFactory;
import com.doodlemobile.gamecenter.model.feature.FeatureGames;
import com.doodlemobile.gamecenter.net.FetchManager;
import com.doodlemobile.gamecenter.utils.Base64;
import com.doodlemobile.gamecenter.utils.DMUtils;
import com.doodlemobile.gamecenter.utils.Debug;
import com.doodlemobile.gamecenter.utils.SDCardUtils;

import java.io.InputStream;
import java.io.OutputStream;

public class DataCenter {
	public static String mAllGameListUrl = "https://assets.example/allgame";
	static Context mContext = null;
	
	/**
	 * Current timestamps; any request whose stored timestamp is lower downloads instead of reading
	 * the local file.
	 */
	static long mNowFeatureGameTimeStamp = 0;
	static long mNowAllGameTimeStamp = 0;
	static long mNowHeadIconTimeStamp = 0;
	
	
	public static void setAllGameTimeStamp(long time) {
		mNowAllGameTimeStamp = time;
	}
	
	public static void setFeatureGameTimeStamp(long time) {
		mNowFeatureGameTimeStamp = time;
	}
	
	public static void setHeadIconTimeStamp(long time) {
		mNowHeadIconTimeStamp = time;
	}
	
	/**
	 * Stores the context used for the private files and seeds each current timestamp from its
	 * stored value, clamped at 0; for example, a stored -1 failure marker becomes 0, and since -1
	 * < 0 the next request downloads.
	 */
	public DataCenter (Context context) {
		mContext = context;
		mNowFeatureGameTimeStamp = GameCenterPrefences.getFeatureTimeStamp();
		if (mNowFeatureGameTimeStamp < 0) {
			mNowFeatureGameTimeStamp = 0;
		}
		mNowAllGameTimeStamp = GameCenterPrefences.getAllGameTimeStamp();
		if (mNowAllGameTimeStamp < 0) {
			mNowAllGameTimeStamp = 0;
		}
		mNowHeadIconTimeStamp = GameCenterPrefences.getHeadIconTimeStamp();
		if (mNowHeadIconTimeStamp < 0) {
			mNowHeadIconTimeStamp = 0;
		}
	}
	
	
	public static byte[] requestHeadIconImage(String headIconURI){
		if (headIconURI == null) {
			return null;
		}
		long time = GameCenterPrefences.getHeadIconTimeStamp();
		String imageUrl = DMUtils.getHeadIconImageUri(headIconURI);
		
		// With a zero current timestamp this returns null before trying either the network or the
		// file, which the feature and all-games requests do not do.
		if (mNowHeadIconTimeStamp == 0) {
			return null;
		}
		
		if (time < mNowHeadIconTimeStamp) {
			Debug.warn("get head icon image from internet");
			byte[] result = FetchManager.getImageFromNet(imageUrl);
			
			// The return inside finally hands back the downloaded bytes even when saving them
			// failed; in that case the stored timestamp is -1, so the next call downloads again.
			if (result != null) {
				try (OutputStream out = mContext.openFileOutput("headicon", Context.MODE_PRIVATE)) {
					out.write(result);
					GameCenterPrefences.setHeadIconTimeStamp(mNowHeadIconTimeStamp);
				} catch (Exception e) {
					GameCenterPrefences.setHeadIconTimeStamp(-1);
					e.printStackTrace();
				} finally {
					return result;
				}
			} else {
				return null;
			}
		} else {
			Debug.warn("get feature image from filesystem");
			try {
				InputStream in = mContext.openFileInput("headicon");
				// Sizes the buffer from available() and fills it with a single read call.
				byte result[] = new byte[in.available()];
				in.read(result);
				in.close();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				GameCenterPrefences.setHeadIconTimeStamp(-1);
				return null;
			}
		}
	}
	
	public static FeatureGame requestFeatureFile(){
		long time = GameCenterPrefences.getFeatureTimeStamp();
		FeatureGame result = null;
		
		Debug.warn("requestFeatureFile: oldtime: " + time + " nowtime: " + mNowFeatureGameTimeStamp);
		
		// For example, a stored 5 against a current 7 downloads and, if saved, stores 7, so later
		// calls read the "featureimage" file until the current timestamp rises again.
		if (time < mNowFeatureGameTimeStamp) {
			Debug.warn("get feature file: "+getFeatureImageUrl() + " from internet");
			byte[] resultByte = FetchManager.getImageFromNet(getFeatureImageUrl());
			if (resultByte != null) {
				try (OutputStream out = mContext.openFileOutput("featureimage", Context.MODE_PRIVATE)) {
					out.write(resultByte);
					GameCenterPrefences.setFeatureTimeStamp(mNowFeatureGameTimeStamp);
				} catch (Exception e) {
					GameCenterPrefences.setFeatureTimeStamp(-1);
					e.printStackTrace();
				} finally {
					Debug.warn("start parse feature file");
					FeatureGameFactory.parse(resultByte);
					result = FeatureGames.randomOneFeatureGame();
					Debug.warn("get feature game name: "+(result == null ? null : result.mGameName));
				}
			} else {
				Debug.warn("feature file: "+getFeatureImageUrl() + " is null");
			}
		} else {
			Debug.warn("get feature image from filesystem");
			try {
				InputStream in = mContext.openFileInput("featureimage");
				byte result1[] = new byte[in.available()];
				in.read(result1);
				in.close();
				FeatureGameFactory.parse(result1);
				result = FeatureGames.randomOneFeatureGame();
			} catch (Exception e) {
				e.printStackTrace();
				GameCenterPrefences.setFeatureTimeStamp(-1);
			}
		}
		
		return result;
	}
	
	/**
	 * A null URL gives null. With an SD card and its directory available, the image is cached
	 * there and read back, and a failed read downloads and saves it again. Without either, every
	 * call downloads and nothing is cached.
	 */
	public static byte[] requestFeatureImage(String featureImageUrl){
		byte[] result = null;
		
		if(featureImageUrl == null) {
			result = null;
		} else if (SDCardUtils.hasSDCard()) {
			if (SDCardUtils.createDIR()) {
				// cached on the SD card under the Base64 form of the URL
				String fileName = new String(Base64.encode(featureImageUrl.getBytes()));
				if (SDCardUtils.checkFileExists(fileName)) {
					try {
						result = SDCardUtils.getFile(fileName);
					} catch (Exception e) {
						e.printStackTrace();
						result = FetchManager.getImageFromNet(featureImageUrl);
						try {
							SDCardUtils.saveFile(fileName, result);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} else {
					result = FetchManager.getImageFromNet(featureImageUrl);
					try {
						SDCardUtils.saveFile(fileName, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				result = FetchManager.getImageFromNet(featureImageUrl);
			}
		} else {
			result = FetchManager.getImageFromNet(featureImageUrl);
		}
		
		return result;
	}
	
	/**
	 * The feature file's address is whatever name is stored in preferences.
	 */
	public static String  getFeatureImageUrl() {
		return GameCenterPrefences.getFeatureFileName();
	}
	
	
	public static AllGames requestAllGameImage(){
		AllGames result = null;
		long time = GameCenterPrefences.getAllGameTimeStamp();
		
		Debug.warn("old time: " + time + " now time: "+mNowAllGameTimeStamp);
		
		if (time < mNowAllGameTimeStamp) {
			Debug.warn("get all image from internet");
			byte[] resultByte = FetchManager.getImageFromNet(mAllGameListUrl);
			if (resultByte != null) {
				try (OutputStream out = mContext.openFileOutput("allgame", Context.MODE_PRIVATE)) {
					out.write(resultByte);
					GameCenterPrefences.setAllGameTimeStamp(mNowAllGameTimeStamp);
				} catch (Exception e) {
					GameCenterPrefences.setAllGameTimeStamp(-1);
					e.printStackTrace();
				} finally {
					// Parsing sits in finally, so the download is parsed whether or not it was
					// saved; a null download returns null without changing the stored timestamp.
					result = AllGamesFactory.parse(resultByte);
				}
			} else {
				result = null;
			}
		} else {
			Debug.warn("get all image from filesystem");
			try {
				InputStream in = mContext.openFileInput("allgame");
				byte[] resultbyte = new byte[in.available()];
				in.read(resultbyte);
				in.close();
				// On a missing or unreadable file the result stays null and -1 is stored to force
				// a download next time.
				result = AllGamesFactory.parse(resultbyte);
			} catch (Exception e) {
				e.printStackTrace();
				GameCenterPrefences.setAllGameTimeStamp(-1);
			}
		}
		
		return result;
	}
	
}
