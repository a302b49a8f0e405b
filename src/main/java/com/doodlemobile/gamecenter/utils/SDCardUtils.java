/*
 * Reads and writes files by name in one "doodlemobile" folder at the root of external storage.
 * saveFile neither creates the folder nor checks that storage is mounted, so hasSDCard and
 * createDIR must succeed first.
 */
package com.doodlemobile.gamecenter.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The SDK's image cache on external storage.
 */
public class SDCardUtils {
	private static File getDir() {
		return new File(Environment.getExternalStorageDirectory(), "doodlemobile");
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean createDIR() {
		// True when the folder already exists or has just been created.
		return getDir().isDirectory() || getDir().mkdirs();
	}

	public static boolean checkFileExists(String fileName) {
		return new File(getDir(), fileName).isFile();
	}

	public static byte[] getFile(String fileName) throws IOException {
		// Throws if the file is missing, so check checkFileExists first.
		return Files.readAllBytes(new File(getDir(), fileName).toPath());
	}

	public static void saveFile(String fileName, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(getDir(), fileName))) {
			out.write(data);
		}
	}
}
