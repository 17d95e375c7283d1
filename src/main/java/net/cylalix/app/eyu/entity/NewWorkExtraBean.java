/*
 * Holds the metadata of one uploaded file: ids, names, path, size, author, URLs, image and video
 * derivatives, document preview and download links, and md5. It is built from org.json data.
 * parserList walks a JSON array and hands each element to parserNewWorkExtraBean. That method
 * copies every known key through opt* getters, so missing keys give empty strings or 0 instead of
 * throwing. Other beans call both parsers to fill their file lists.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWorkExtraBean implements Serializable{

	/**
	 * Changing this value stops previously serialized instances of this class from being
	 * deserialized.
	 */
	private static final long serialVersionUID = 1L;
	
	private String resourceId;//文件id
	private String resourceNewName;//新文件名
	private String resourceOldName;//原文件名
	private String resourceExt;//文件扩展名
	private String resourcePath;//文件路径
	/**
	 * Read with optLong in the parser, so a missing or non-numeric size ends up as 0, not an
	 * error.
	 */
	private long resourceSize;//文件大小
	private String resourceUserId;//作者id
	private String resourceUserName;//作者名
	/**
	 * Like every other String field, this is null on a bean built from a null object, but "" when
	 * parsed from an object that lacks the key.
	 */
	private String fileUrl;//res返回才有，文件地址
	private String creatTime;
	
	/**
	 * Both image-size ids are read from keys spelled exactly "yId1280" and "yId130"; the
	 * lower-case getter and setter names must not be changed without checking callers.
	 */
	private String yId1280;//如果是图片 有1280大小的图片文件id
	private String yId130;//如果是图片 有130大小的图片文件id
	private String fileUrl2;// 视频压缩文件地址
	private String videoPic;// 视频第一帧截图地址
	private String yunId;//克魔返回的id
	private String hwIdAnsId;//默认""老资源
	private int picWidth;//默认0老资源
	private int picHeight;//默认0老资源
	private String fid;// 老师返回给学生，学生传给老师
	
	/**
	 * Kept as the raw string from the "fileType" key; no value is checked or mapped here.
	 */
	private String fileType; // 文档为pdf
	private String previewUrl; // 文档预览
	private String downUrl; // 文档下载
	
	private String md5;
	

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

    public String getDownUrl() {
        return downUrl;
    }
    
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceNewName() {
		return resourceNewName;
	}

	public void setResourceNewName(String resourceNewName) {
		this.resourceNewName = resourceNewName;
	}

	public String getResourceOldName() {
		return resourceOldName;
	}

	public void setResourceOldName(String resourceOldName) {
		this.resourceOldName = resourceOldName;
	}

	public String getResourceExt() {
		return resourceExt;
	}

	public void setResourceExt(String resourceExt) {
		this.resourceExt = resourceExt;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public long getResourceSize() {
		return resourceSize;
	}

	public void setResourceSize(long resourceSize) {
		this.resourceSize = resourceSize;
	}

	public String getResourceUserId() {
		return resourceUserId;
	}

	public void setResourceUserId(String resourceUserId) {
		this.resourceUserId = resourceUserId;
	}

	public String getResourceUserName() {
		return resourceUserName;
	}

	public void setResourceUserName(String resourceUserName) {
		this.resourceUserName = resourceUserName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	
	public String getyId1280() {
		return yId1280;
	}

	public void setyId1280(String yId1280) {
		this.yId1280 = yId1280;
	}

	public String getyId130() {
		return yId130;
	}

	public void setyId130(String yId130) {
		this.yId130 = yId130;
	}

	public String getYunId() {
		return yunId;
	}

	public void setYunId(String yunId) {
		this.yunId = yunId;
	}

	public String getHwIdAnsId() {
		return hwIdAnsId;
	}

	public void setHwIdAnsId(String hwIdAnsId) {
		this.hwIdAnsId = hwIdAnsId;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public String getFileUrl2() {
		return fileUrl2;
	}

	public void setFileUrl2(String fileUrl2) {
		this.fileUrl2 = fileUrl2;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
	
	public String getMd5() {
        return md5;
    }
	public void setMd5(String md5) {
        this.md5 = md5;
    }

	/**
	 * Never returns null. A null object gives a bean whose strings are null and numbers are 0. A
	 * non-null object gives "" for each absent string key and 0 for absent numbers, so callers can
	 * tell the two cases apart.
	 */
	public static NewWorkExtraBean parserNewWorkExtraBean(JSONObject jsonObject){
		NewWorkExtraBean bean = new NewWorkExtraBean();
		if (jsonObject != null) {
			bean.setResourceId(jsonObject.optString("resourceId"));
			bean.setResourceNewName(jsonObject.optString("resourceNewName"));
			bean.setResourceOldName(jsonObject.optString("resourceOldName"));
			bean.setResourceExt(jsonObject.optString("resourceExt"));
			bean.setResourcePath(jsonObject.optString("resourcePath"));
			// optLong also accepts a numeric string, so "2048" and 2048 both give 2048.
			bean.setResourceSize(jsonObject.optLong("resourceSize"));
			bean.setResourceUserId(jsonObject.optString("resourceUserId"));
			bean.setResourceUserName(jsonObject.optString("resourceUserName"));
			bean.setFileUrl(jsonObject.optString("fileUrl"));
			bean.setFileUrl2(jsonObject.optString("fileUrl2"));
			bean.setCreatTime(jsonObject.optString("creatTime"));
			bean.setyId1280(jsonObject.optString("yId1280"));
			bean.setyId130(jsonObject.optString("yId130"));
			bean.setYunId(jsonObject.optString("yunId"));
			bean.setHwIdAnsId(jsonObject.optString("hwIdAnsId"));
			// Width and height default to 0 when absent, which matches the older resources noted
			// on the fields.
			bean.setPicWidth(jsonObject.optInt("picWidth"));
			bean.setPicHeight(jsonObject.optInt("picHeight"));
			bean.setVideoPic(jsonObject.optString("videoPic"));
			bean.setFid(jsonObject.optString("fid"));
			bean.setPreviewUrl(jsonObject.optString("previewUrl"));
			bean.setFileType(jsonObject.optString("fileType"));
			bean.setDownUrl(jsonObject.optString("downUrl"));
			bean.setMd5(jsonObject.optString("md5"));
		}
		return bean;
	}
	
	/**
	 * List length always equals array length. optJSONObject returns null for an element that is
	 * not an object, and parserNewWorkExtraBean turns that null into an empty bean. For example,
	 * [obj, "x", obj] yields three beans, and the middle one has only null and 0 fields.
	 */
	public static List<NewWorkExtraBean> parserList(JSONArray jsonArray){
		List<NewWorkExtraBean> list = new ArrayList<NewWorkExtraBean>();
		// A null array yields an empty list, not null, so callers can iterate the result directly.
		if (jsonArray != null) {
			for (int i =0; i < jsonArray.length(); i++) {
				list.add(parserNewWorkExtraBean(jsonArray.optJSONObject(i)));
			}
		}
		return list;
	}
}
