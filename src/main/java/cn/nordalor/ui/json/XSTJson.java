/*
 * Turns a JSON object's simHead array into a list of XST entries through one lazily created shared
 * instance. Each entry's path gets a fixed server prefix, and every entry shares the object's
 * head_src.
 */
package cn.nordalor.ui.json;

import cn.nordalor.ui.model.XST;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSTJson {
	private static XSTJson mXSTJson=null;
	private XSTJson(){}
	public static XSTJson getInstance(){
		if(mXSTJson==null){
			mXSTJson=new XSTJson();
		}
		return mXSTJson;
	}
	public ArrayList<XST> analyzeXSTJson(JSONObject info){
		ArrayList<XST> xstList=new ArrayList<XST>();
		JSONArray simHead;
		try {
			
			// A missing or non-array simHead throws here, and the catch returns the empty list.
			simHead =info.getJSONArray("simHead");
			if(info!=null){
				String head_src=info.optString("head_src");
				if(simHead!=null){
					for(int i=0;i<simHead.length();i++){
						XST xst=new XST();
						JSONObject obj=simHead.optJSONObject(i);
						xst.setPath("http://203.0.113.1/"+obj.optString("path"));
						xst.setHeadSrc(head_src);
						xstList.add(xst);
					}
					return xstList;
				}else{
					return xstList;
				}
			}else{
				return xstList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return xstList;
		}
		
	
	}
}
