/*
 * Lets a teacher pick a range from the class list passed in the intent. Each class is a level-0
 * row and each of its members is a level-1 row. Every row carries a toggle callback that edits the
 * choose flags on the shared Organize and OrganizeMember objects. done() then folds those flags
 * into per-class counts and a display list, and returns both to the caller.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.entity.Organize;
import net.cylalix.app.eyu.entity.OrganizeMember;

import java.util.ArrayList;

/**
 * 选择范围（老师）：带来的班级（organizes）和各班的人，勾整个班或班里的人。完成时交回 organizes（勾
 * 的状态、各班勾了几人）和 displayList：整个勾上的班是一个班级项，其余班里勾上的人各是一个人员项。
 */
public class ChooseRangeForTearcherActivity extends CheckListActivity {

    private ArrayList<Organize> organizes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, so rows() and done() can loop without a null
        // check; with no classes the result is an empty displayList.
        organizes = (ArrayList<Organize>) getIntent().getSerializableExtra("organizes");
        if (organizes == null) {
            organizes = new ArrayList<>();
        }
        showPage("选择范围", true);
        showRows();
    }

    @Override
    protected void rows() {
        for (final Organize organize : organizes) {
            // Toggling a class copies its new state onto every member, so checking a class checks
            // each person and unchecking it clears them all.
            row(organize.getOrganizeName(), 0, organize.isChoose(), () -> {
                organize.setChoose(!organize.isChoose());
                for (OrganizeMember member : organize.getList()) {
                    member.setChoose(organize.isChoose());
                }
            });
            for (final OrganizeMember member : organize.getList()) {
                // A member shows as checked whenever its class is checked, even if its own flag is
                // off.
                row(member.getName(), 1, organize.isChoose() || member.isChoose(), () -> {
                    if (organize.isChoose()) {
                        // 整个班原先勾着：改成勾其余的人
                        organize.setChoose(false);
                        // Example: class of A, B, C fully checked, tap B: the class flag goes off,
                        // A and C are set on, B is set off.
                        for (OrganizeMember m : organize.getList()) {
                            m.setChoose(m != member);
                        }
                    } else {
                        member.setChoose(!member.isChoose());
                    }
                });
            }
        }
    }

    @Override
    protected void done() {
        ArrayList<ContactSelectedBean> displayList = new ArrayList<>();
        for (Organize organize : organizes) {
            // chosen counts members covered either by the class flag or by their own flag.
            int chosen = 0;
            for (OrganizeMember member : organize.getList()) {
                if (organize.isChoose() || member.isChoose()) {
                    chosen++;
                }
            }
            // 人都勾上了就是整个班
            if (chosen == organize.getList().size() && chosen > 0) {
                // Reached only when every member is ticked and the class has at least one member;
                // an empty class stays unchosen because chosen > 0 fails.
                organize.setChoose(true);
            }
            organize.setOrganChooseNum(chosen);
            // A chosen class yields one class entry whose id and organizeId are both the class id,
            // and its members are not listed separately.
            if (organize.isChoose()) {
                displayList.add(selected(organize.getOrganizeId(), organize.getOrganizeName(), organize.getOrganizeId(), true));
                continue;
            }
            for (OrganizeMember member : organize.getList()) {
                if (member.isChoose()) {
                    displayList.add(selected(member.getPersonid(), member.getName(), organize.getOrganizeId(), false));
                }
            }
        }
        // organizes is returned with its updated flags and per-class counts alongside displayList.
        setResult(RESULT_OK, new Intent().putExtra("displayList", displayList).putExtra("organizes", organizes));
        finish();
    }

    /**
     * Builds one result entry; isOrganize tells a whole class apart from a single person.
     */
    static ContactSelectedBean selected(String id, String name, String organizeId, boolean isOrganize) {
        ContactSelectedBean bean = new ContactSelectedBean();
        bean.setId(id);
        bean.setName(name);
        bean.setOrganizeId(organizeId);
        bean.setOrganize(isOrganize);
        return bean;
    }
}
