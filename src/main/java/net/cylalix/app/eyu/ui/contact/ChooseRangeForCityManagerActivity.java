/*
 * Edits the shared static item list in place, so the choices remain on those items after this page
 * closes. onCreate first gives areas a list, then builds the tree. Each tap flips one flag and
 * cascades: an area sets all its schools, and a school recomputes its area. done collapses the
 * tree so that a fully chosen area is reported once rather than school by school.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.entity.ChooseItemBean;
import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.ui.gateway.SystemWebActivity;

import java.util.ArrayList;

/**
 * 选择范围（市、区管理员）：网页页的区域和学校（SystemWebActivity.chooseItemBeanList，勾的状态就记在
 * 这些项上，网页页完成后从那里读），区域下列出它的学校；勾整个区域或其中的学校，学校都勾上时区域也
 * 勾上。完成时交回 displayList：勾上的项（整个区域，或没整个勾上的区域里勾上的学校）。
 */
public class ChooseRangeForCityManagerActivity extends CheckListActivity {

    /**
     * This is the same list object, not a copy, so every setChoose here changes what
     * SystemWebActivity holds.
     */
    private final ArrayList<ChooseItemBean> items = SystemWebActivity.chooseItemBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the first showRows, so rows and done see a list on every area. Items of
        // other types without a list stay single rows.
        for (ChooseItemBean item : items) {
            // 没带学校的区域：学校列表为空
            if ("area".equals(item.getType()) && item.getList() == null) {
                item.setList(new ArrayList<ChooseItemBean>());
            }
        }
        showPage("选择范围", true);
        showRows();
    }

    @Override
    protected void rows() {
        for (final ChooseItemBean item : items) {
            // An area tap sets every school to the area's new state, so checking selects them all
            // and unchecking clears them all.
            row(item.getName(), 0, item.isChoose(), () -> {
                item.setChoose(!item.isChoose());
                if (item.getList() != null) {
                    for (ChooseItemBean school : item.getList()) {
                        school.setChoose(item.isChoose());
                    }
                }
            });
            if (item.getList() == null) {
                continue;
            }
            for (final ChooseItemBean school : item.getList()) {
                row(school.getName(), 1, school.isChoose(), () -> {
                    school.setChoose(!school.isChoose());
                    // The area is checked only when every school is. For example, 3 schools with 2
                    // checked leave the area unchecked, and checking the third checks it.
                    boolean all = true;
                    for (ChooseItemBean s : item.getList()) {
                        all &= s.isChoose();
                    }
                    item.setChoose(all);
                });
            }
        }
    }

    @Override
    protected void done() {
        ArrayList<ContactSelectedBean> displayList = new ArrayList<>();
        for (ChooseItemBean item : items) {
            // A checked area stands for all its schools, so they are not listed again. For
            // example, area A fully checked plus school b of area B gives [A, b].
            if (item.isChoose()) {
                displayList.add(selected(item));
            } else if (item.getList() != null) {
                for (ChooseItemBean school : item.getList()) {
                    if (school.isChoose()) {
                        displayList.add(selected(school));
                    }
                }
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("displayList", displayList));
        finish();
    }

    private static ContactSelectedBean selected(ChooseItemBean item) {
        // Reuses the teacher page's builder with its last argument true, then copies the item's
        // type onto the entry.
        ContactSelectedBean bean = ChooseRangeForTearcherActivity.selected(item.getId(), item.getName(), item.getOrgaid(), true);
        bean.setType(item.getType());
        return bean;
    }
}
