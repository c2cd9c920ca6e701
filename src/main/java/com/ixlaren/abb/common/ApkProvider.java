/*
 * Serves the one downloaded installer file, read-only, to whichever app opens a content URI on
 * this provider. UpdateManager writes that file at the path from apkFile and then points the
 * system installer at it.
 */
package com.ixlaren.abb.common;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * 安装包提供者：把下载好的安装包（abb.apk）以 content:// 地址只读交给安装界面，Android 7 起不能交出 file:// 地址
 */
public class ApkProvider extends ContentProvider {

	/** 下载的安装包：UpdateManager 下载到这里 */
	static File apkFile(Context context) {
		// Both the downloader and openFile call this, so they always agree on one fixed path in
		// app-specific external storage.
		return new File(context.getExternalFilesDir(null), "abb.apk");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The uri and mode are ignored, so every request gets the same file opened read-only, even
		// when a write mode is asked for. If nothing has been downloaded yet, the caller gets a
		// FileNotFoundException.
		return ParcelFileDescriptor.open(apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
