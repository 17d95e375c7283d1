/*
 * Serializable wrapper around a list of picture and video items; the getter and setter log whether
 * the list is null and otherwise pass it through unchanged.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

import android.util.Log;

import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;

import java.io.Serializable;
import java.util.List;

public class EventPicDatas implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Java serialization of this object succeeds only if the runtime list and each of its items
	 * are serializable; a null list stays null.
	 */
	private List<PicAndVideo.DesignItemModel> datas; 
    
    public List<PicAndVideo.DesignItemModel> getDatas() {
        if(datas == null)
            Log.d("EventPicDatas","setDatas datas is null");
        else
            Log.d("EventPicDatas","setDatas datas is not null");
        return datas;
    }

    public void setDatas(List<PicAndVideo.DesignItemModel> datas) {
        if(datas == null)
            Log.d("EventPicDatas","setDatas datas is null");
        else
            Log.d("EventPicDatas","setDatas datas is not null");
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "EventPicDatas{" +
                "datas=" + datas +
                '}';
    }
}
