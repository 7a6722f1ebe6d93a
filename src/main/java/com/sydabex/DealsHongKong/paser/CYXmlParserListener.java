/*
 * Callbacks that CYXmlParser invokes on the main thread, before the download and after it.
 */
package com.sydabex.DealsHongKong.paser;

import java.util.ArrayList;
import java.util.HashMap;

public interface CYXmlParserListener {
	
	void XmlDownloadComplite(ArrayList<HashMap<String, String>> result);
	
	void onPrepare();
	
}
