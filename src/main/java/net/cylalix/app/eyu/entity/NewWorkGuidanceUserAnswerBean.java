/*
 * Pairs a replying user's id with that user's parsed answers. It parses arrays of such pairs from
 * JSON and leaves out users who have no answers.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWorkGuidanceUserAnswerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;// 回复人id
	private List<NewWorkGuidanceAnswerBean> answerList;// 回复内容

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<NewWorkGuidanceAnswerBean> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<NewWorkGuidanceAnswerBean> answerList) {
		this.answerList = answerList;
	}

	/**
	 * Returns null when the object exists but its "answerList" is missing or empty. A null object
	 * instead returns a non-null bean with null fields.
	 */
	public static NewWorkGuidanceUserAnswerBean parserBean(
			JSONObject jsonObject) {
		NewWorkGuidanceUserAnswerBean bean = new NewWorkGuidanceUserAnswerBean();
		if (jsonObject != null) {
			bean.setUserId(jsonObject.optString("userId"));
			JSONArray jsonArray = jsonObject.optJSONArray("answerList");
			if(jsonArray!=null&&jsonArray.length()>0){
				bean.setAnswerList(NewWorkGuidanceAnswerBean
						.parserList(jsonArray));
			}else{
				// Replacing the bean with null is what lets parserList drop users who gave no
				// answers.
				bean = null;
			}
			
		}
		return bean;
	}

	/**
	 * With [{"userId":"a","answerList":[]}, 5], the first element is dropped because its answers
	 * are empty. The second element is not an object, so optJSONObject gives null, parserBean
	 * returns an empty bean, and that bean is kept. The result has size 1.
	 */
	public static List<NewWorkGuidanceUserAnswerBean> parserList(
			JSONArray jsonArray) {
		List<NewWorkGuidanceUserAnswerBean> list = new ArrayList<NewWorkGuidanceUserAnswerBean>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				NewWorkGuidanceUserAnswerBean answerBean = parserBean(jsonArray
								.optJSONObject(i));
				if(answerBean!=null){
					list.add(answerBean);
				}
				
			}
		}
		return list;
	}

}
