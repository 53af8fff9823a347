/*
 * Parses rally listings and their comment lists from JSON arrays into JiJieHao and JiJieHaoPL
 * models through one shared instance. Unlike the parsers that catch everything, both methods use
 * throwing getters, so a non-object element or a missing njjMembers array aborts the whole call
 * with an exception the caller must handle.
 */
package cn.nordalor.ui.json;

import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.model.JiJieHaoPL;
import cn.nordalor.ui.model.Participant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiJieHaoJson {

	private static JiJieHaoJson mJiJieHaoJson;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static JiJieHaoJson getJiJieHaoJson() {
		if (mJiJieHaoJson == null) {
			mJiJieHaoJson = new JiJieHaoJson();
		}
		return mJiJieHaoJson;
	}

	private JiJieHaoJson() {
	}

	/**
	 * A null array throws on arr.length(); each element gets its fields copied, then its members
	 * reduced to two slots.
	 */
	public ArrayList<JiJieHao> analyzeJJHListJson(JSONArray arr) throws Exception {
		ArrayList<JiJieHao> jjhList = new ArrayList<JiJieHao>();
		for (int i = 0; i < arr.length(); i++) {
			JiJieHao jjHao = new JiJieHao();
			JSONObject object = arr.getJSONObject(i);
			if (object != null) {
				jjHao.setId(object.optString("id"));
				// The host is joined to pic with no separator, so the stored path needs its own
				// leading slash: "/p/1.jpg" gives host + "/p/1.jpg".
				jjHao.setPic("http://203.0.113.3" + object.optString("pic"));
				jjHao.setCreateTime(object.optString("createTime"));
				jjHao.setState(object.optString("state"));
				
				JSONArray njjMembers = object.getJSONArray("njjMembers");
				if (njjMembers != null && njjMembers.length() > 0) {
					// only the first two members are kept; a rally that no one has joined yet gets an
					// empty second member
					Participant participants[] = {new Participant(), new Participant()};
					for (int j = 0; j < njjMembers.length(); j++) {
						JSONObject participant = njjMembers.getJSONObject(j);
						if (participant != null) {
							Participant p = new Participant();
							p.setId(participant.optString("id"));
							p.setSex(participant.optString("sex"));
							p.setPic(participant.optString("pic"));
							p.setAttireId(participant.optString("attireId"));
							p.setAddTime(participant.optString("addTime"));
							p.setName(participant.optString("name"));
							p.setMobile(participant.optString("mobile"));
							p.setWords(participant.optString("words"));
							p.setLastTime(participant.optString("lastTime"));
							p.setSponsor(participant.optString("sponsor"));
							
							// Members after index 1 are parsed but not kept; with a single member,
							// slot 1 stays the blank Participant made above.
							if(j == 0){
								participants[0] = p;
							}else if (j == 1) {
								participants[1] = p;
							}
						}
					}
					// Reached only for a non-empty member list, so a rally with no members keeps
					// whatever participant value the model starts with.
					jjHao.setParticipant(participants);
				}
				jjhList.add(jjHao);
			}
		}
		return jjhList;
	}
	
	public ArrayList<JiJieHaoPL> getJJHPL(JSONArray arr) throws Exception {
		ArrayList<JiJieHaoPL> jjhList = new ArrayList<JiJieHaoPL>();
		// A null array returns an empty list here, whereas analyzeJJHListJson throws on null.
		if(arr == null || "".equals(arr)){
			return jjhList;
		}
		for (int i = 0; i < arr.length(); i++) {
			JiJieHaoPL jjHao = new JiJieHaoPL();
			JSONObject object = arr.getJSONObject(i);
			if (object != null) {
				jjHao.setContent(object.optString("content"));
				// jjhId is read as an int, and mctimeShow is stored unchanged as the comment time.
				jjHao.setJjh_id(object.optInt("jjhId"));
				jjHao.setUserName(object.optString("username"));
				jjHao.setMctime(object.optString("mctimeShow"));		
				jjHao.setMbno(object.optString("mbno"));
				jjhList.add(jjHao);
			}
		}
		return jjhList;
	}

}
