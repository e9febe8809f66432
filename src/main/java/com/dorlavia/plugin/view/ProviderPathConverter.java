/*
 * Resolves a Uri to a string location and returns null when nothing is found. On API 19 and up,
 * document URIs are handled by provider authority. External-storage documents become a path under
 * the external storage directory; downloads documents are turned, via their numeric ID, into a
 * content URI and queried; media documents pick the images, video or audio table and query it by
 * ID. Among non-document URIs, one scheme is queried directly and another returns uri.getPath().
 * getDataColumn runs each query for a single column and reads the first row.
 */
package com.dorlavia.plugin.view;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.strings.NativeStrings;

public class ProviderPathConverter {
	@SuppressLint("NewApi")
	public static String getPath(Context context, Uri uri) {
	    // check here to KITKAT or new version
	    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	    String selection = null;
	    String[] selectionArgs = null;
	    
	    if (isKitKat) {
	        if (DocumentsContract.isDocumentUri(context, uri)) {
	            if( isExternalStorageDocument(uri) ) {
	                final String docId = DocumentsContract.getDocumentId(uri);
	                // The first part of the split document ID names the storage type, and the
	                // second is the remainder used below.
	                final String[] split = docId.split(NativeStrings.get(18459));
	                final String type = split[0];
	                
	                // Only one storage type is matched here; any other falls through to the final
	                // null.
	                if( NativeStrings.get(18460).equalsIgnoreCase(type) ) {
	                    return Environment.getExternalStorageDirectory() + NativeStrings.get(18461) + split[1];
	                }
	            } else if( isDownloadsDocument(uri) ) {
	            	final String id = DocumentsContract.getDocumentId(uri);
	            	final long numericId;
	            	try {
	            		// A non-numeric ID yields null instead of throwing. An ID of 1234 becomes
	            		// a content URI ending in /1234.
	            		numericId = Long.parseLong(id);
	            	} catch (NumberFormatException e) {
	            		return null;
	            	}
	                final Uri contentUri = ContentUris.withAppendedId(
	                		Uri.parse(NativeStrings.get(18462)), numericId);
	                return getDataColumn(context, contentUri, null, null);
	            } else if( isMediaDocument(uri) ) {
	                final String docId = DocumentsContract.getDocumentId(uri);
	                final String[] split = docId.split(NativeStrings.get(18459));
	                final String type = split[0];
	                // Stays null when the type matches none of the three media tables.
	                Uri contentUri = null;
	                if( NativeStrings.get(18463).equals(type) ) {
	                	contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	                } else if( NativeStrings.get(18464).equals(type) ) {
	                	contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	                } else if( NativeStrings.get(18465).equals(type) ) {
	                	contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	                }

	                // Selects the row whose ID equals the remainder of the document ID.
	                selection = NativeStrings.get(18466);
	                selectionArgs = new String[] { split[1] };
	                return getDataColumn(context, contentUri, selection, selectionArgs);
	            }
	        } else if (NativeStrings.get(18467).equalsIgnoreCase(uri.getScheme())) {
	        	return getDataColumn(context, uri, null, null);
	        } else if (NativeStrings.get(18468).equalsIgnoreCase(uri.getScheme())) {
	            return uri.getPath();
	        }
	    }

	    // Reached below API 19 and for any authority, scheme or type not matched above.
	    return null;
	}
	
	/**
	 * Queries the URI for one column and returns its value from the first row. It returns null
	 * when the query gives no cursor or no rows, and it throws if the column is missing. The
	 * finally block closes the cursor on every path, including the early return.
	 */
	@SuppressLint("NewApi")
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
	    Cursor cursor = null;
	    final String column = NativeStrings.get(18458);
	    final String[] projection = {
	        column
	    };

	    try {
	        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	        if (cursor != null && cursor.moveToFirst()) {
	            final int column_index = cursor.getColumnIndexOrThrow(column);
	            return cursor.getString(column_index);
	        }
	    } finally {
	        if (cursor != null) { cursor.close(); }
	    }
	    return null;
	}

	
	/**
	 * A null authority compares unequal, so these checks return false instead of throwing.
	 */
	private static boolean isExternalStorageDocument(Uri uri) {
	    return NativeStrings.get(18470).equals( uri.getAuthority() );
	}

	private static boolean isDownloadsDocument(Uri uri) {
		return NativeStrings.get(18469).equals( uri.getAuthority() );
	}
	
	private static boolean isMediaDocument(Uri uri) {
		return NativeStrings.get(18471).equals( uri.getAuthority() );
	}
}
