/*
 * Downloads an XML document from a URL on a background AsyncTask and flattens each wrapper element
 * into a map from chosen child tag names to their text. Callers set the wrapper tag, the tag list
 * and a listener, then call parsingStart. The listener gets onPrepare first and then the list of
 * maps on the main thread, or null if the download or parse failed. The parse loop passes the
 * current tag name and the open map between its event cases through fields and locals.
 */
package com.sydabex.DealsHongKong.paser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CYXmlParser {
	
	String CLASS_TAG = "CYXmlParser";
	String mUrl;
	/**
	 * Names of child elements whose text is kept. parsingStart does not check it, so parsing any
	 * non-blank text while it is null throws inside the loop and the listener receives null.
	 */
	ArrayList<String> mTags;
	/**
	 * Map for the wrapper element that is currently open. It is created at the wrapper's start
	 * tag, appended to the result at its end tag and then cleared.
	 */
	HashMap<String,String> mData;
	String mWrapperTag;
	CYXmlParserListener mListener;

	public CYXmlParser(String url) {
		this.mUrl = url;
	}

	public void setTags(ArrayList<String> myTags) {
		this.mTags = myTags;
	}

	public void setTags(String[] tags) {
		mTags = new ArrayList<String>(Arrays.asList(tags));
	}

	public void setTags(String wrapperTag,ArrayList<String> myTags) {
		setWrapperTag(wrapperTag);
		this.mTags = myTags;
	}
	
	public void setTags(String wrapperTag,String[] tags) {
		setWrapperTag(wrapperTag);
		mTags = new ArrayList<String>(Arrays.asList(tags));
	}
	
	public void setWrapperTag(String tag) {
		mWrapperTag = tag;
	}

	/**
	 * The checks run in order, so only the first missing setting is logged and no download starts.
	 */
	public void parsingStart() {
		if (mUrl == null) {
			Log.e(CLASS_TAG, "url has been empty");
			return;
		} else if (mWrapperTag == null) {
			Log.e(CLASS_TAG, "wrapperTag is not set");
			return;
		} else if (mListener == null) {
			Log.e(CLASS_TAG, "CompleteListener is not set");
			return;
		}
		new CYXmlDownloader().execute(mUrl);
	}
	
	private class CYXmlDownloader extends AsyncTask<String, Integer, ArrayList<HashMap<String,String>>> {

		@Override
		protected void onPreExecute() {
			Log.e(CLASS_TAG, "prepare...");
			// Runs on the main thread before doInBackground, so the listener can update the UI
			// here.
			mListener.onPrepare();
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<HashMap<String,String>> doInBackground(String... params) {
			
			ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
			InputStream stream = null;
			
			try {
				
				URL basicURL = new URL(params[0]);
				
			    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			    XmlPullParser parser = parserFactory.newPullParser();

			    stream = basicURL.openStream();
			    // A null encoding lets the parser take the encoding from the document itself.
			    parser.setInput(stream, null);
			    int parserEvent = parser.getEventType();
			    
			    String tag = null;
			    
			    while (parserEvent != XmlPullParser.END_DOCUMENT ) {  
			    	
			    	switch (parserEvent){  
			    		  
				        case XmlPullParser.START_TAG:
							// tag is updated at both start and end tags, so each text run is filed
							// under whichever tag came just before it.
							tag = parser.getName();
				        	
				            if (tag.equals(mWrapperTag)){
				            	// A nested start of the wrapper tag replaces the open map, which
				            	// discards the fields gathered so far.
				            	mData = new HashMap<String, String>();
				            }
				            break;              
				                      
		                case XmlPullParser.TEXT:
		                	
		                	String contents = parser.getText(); 
		                	
		                	// Whitespace-only runs, such as the newline and indentation between
		                	// elements, are skipped.
		                	if(contents != null && !contents.replaceAll("\\p{Space}", "").equals("")) {
			                	
		                		for(String myTag : mTags){
		                			
			                		// Text under a tag that is not listed is dropped. A listed tag
			                		// outside any wrapper meets a null mData, the put throws, and
			                		// the whole result becomes null.
			                		if(tag.equals(myTag)){
			                			
			                			// A tag repeated inside one wrapper overwrites the earlier
			                			// value, so the last one wins.
			                			mData.put(myTag, contents);
			                			break;
			                		}
			                	}
		                	}
			                break;
				                      
				        case XmlPullParser.END_TAG: 
				        	
			                tag = parser.getName();
			                
			                if (tag.equals(mWrapperTag)){  
				            	// The map is added even when no listed tag matched, so an empty
				            	// wrapper yields an empty map.
				            	result.add(mData);
				            	mData = null;
				            } 
			                  
				            break;  
			      }  
			      
			      parserEvent = parser.next();  
			      
			    }  
		    
			} catch (Exception e){
				
				e.printStackTrace();
				// A failed download or parse reaches the listener as null, not as a partial list.
				result = null;
			} finally {
				// The stream is closed on success and on failure; an error during close is
				// ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			Log.e(CLASS_TAG, result == null ? "Download failed" : "Done...Length is : " + result.size());
			if(mListener != null) {
				mListener.XmlDownloadComplite(result);
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * This must be called before parsingStart, which refuses to start without a listener.
	 */
	public void setOnDowloandCompliteListener(CYXmlParserListener listener) {
		this.mListener = listener;
	}

}
