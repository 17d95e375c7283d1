/*
 * Reads class-member replies into Organize objects with Gson, which fills fields by name,
 * including each class's member list. parseJSON accepts either a bare array or an object whose
 * data key holds the array, and gives every returned class a non-null list. The choose flag and
 * the two count fields are then changed through setters as members are picked.
 */
package net.cylalix.app.eyu.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个班级（机构）和它的成员：是否整个选中、成员数和选中的成员数（选人时用）。
 */
public class Organize implements Serializable {

    private static final long serialVersionUID = 1L;

    private String organizeId;
    private String organizeName;
    private String organizeNumber;
    private int organChooseNum;
    private boolean choose;
    private List<OrganizeMember> list;

    /**
     * 解析班级成员接口的回复：班级的 JSON 数组，或 data 是这个数组的 JSON 对象；解析不了时为 null。
     */
    public static ArrayList<Organize> parseJSON(String json) {
        try {
            JsonElement root = new JsonParser().parse(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                if (obj.has("data") && obj.get("data").isJsonArray()) {
                    array = obj.getAsJsonArray("data");
                }
            }
            // Any other shape, such as {"data":{}} or a bare string, returns null, while
            // {"data":[]} returns an empty list, so callers can tell a bad reply from an empty
            // one.
            if (array == null) {
                return null;
            }
            ArrayList<Organize> organizes = new ArrayList<>();
            Gson gson = new Gson();
            for (JsonElement e : array) {
                Organize organize = gson.fromJson(e, Organize.class);
                // Gson leaves list null when the key is absent; replacing it lets callers iterate
                // without a null check.
                if (organize.list == null) {
                    organize.list = new ArrayList<>();
                }
                organizes.add(organize);
            }
            return organizes;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public String getOrganizeId() {
        return organizeId;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeNumber(String organizeNumber) {
        this.organizeNumber = organizeNumber;
    }

    public void setOrganChooseNum(int organChooseNum) {
        this.organChooseNum = organChooseNum;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public List<OrganizeMember> getList() {
        return list;
    }

    public void setList(List<OrganizeMember> list) {
        this.list = list;
    }
}
