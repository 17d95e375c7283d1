/*
 * Works on a deserialized copy of the grades from the intent, so the caller only sees changes
 * through the result extras. rows builds grade rows with class rows under them and cascades ticks
 * both ways. done walks the same tree to build the three result lists.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.entity.Grade;
import net.cylalix.app.eyu.entity.GradeInfo;

import java.util.ArrayList;

/**
 * 选择范围（学校管理员）：带来的年级（grades）和各年级的班，勾整个年级或其中的班；一个年级的班都勾上
 * 时年级也勾上（年级都勾上就是全校）。完成时交回 grades（勾的状态）、mSelectedGrade（勾上的班）和
 * displayList（整个勾上的年级一项，其余勾上的班各一项）。
 */
public class ChooseRangeForManagerActivity extends CheckListActivity {

    private ArrayList<Grade> grades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast, so the caller must put an ArrayList of Grade; a missing extra
        // gives an empty page.
        grades = (ArrayList<Grade>) getIntent().getSerializableExtra("grades");
        if (grades == null) {
            grades = new ArrayList<>();
        }
        showPage("选择范围", true);
        showRows();
    }

    @Override
    protected void rows() {
        for (final Grade grade : grades) {
            // A grade without classes gets an empty list here, so its tap has nothing to cascade;
            // the grade object itself is left unchanged.
            final ArrayList<GradeInfo> classes = grade.getList() == null ? new ArrayList<GradeInfo>() : grade.getList();
            row(grade.getGradeName(), 0, grade.isChoose(), () -> {
                grade.setChoose(!grade.isChoose());
                for (GradeInfo info : classes) {
                    info.setChoose(grade.isChoose());
                }
            });
            for (final GradeInfo info : classes) {
                row(info.getClassName(), 1, info.isChoose(), () -> {
                    info.setChoose(!info.isChoose());
                    boolean all = true;
                    for (GradeInfo c : classes) {
                        all &= c.isChoose();
                    }
                    // The grade follows its classes: it is true only when all are checked, and
                    // false as soon as one is cleared.
                    grade.setChoose(all);
                });
            }
        }
    }

    @Override
    protected void done() {
        ArrayList<ContactSelectedBean> displayList = new ArrayList<>();
        ArrayList<GradeInfo> selected = new ArrayList<>();
        for (Grade grade : grades) {
            if (grade.isChoose()) {
                // A whole grade gives one display entry keyed by its grade code; its classes still
                // go into mSelectedGrade below.
                displayList.add(ChooseRangeForTearcherActivity.selected(grade.getGrade(), grade.getGradeName(), grade.getOrgaId(), true));
            }
            if (grade.getList() == null) {
                continue;
            }
            for (GradeInfo info : grade.getList()) {
                if (info.isChoose()) {
                    selected.add(info);
                    // Classes of a fully checked grade are left out of displayList to avoid
                    // listing them twice. For example, grade 1 fully checked plus class 2-3 gives
                    // displayList [grade 1, 2-3], while mSelectedGrade holds every class of grade
                    // 1 and also 2-3.
                    if (!grade.isChoose()) {
                        displayList.add(ChooseRangeForTearcherActivity.selected(info.getClassId(), info.getClassName(), info.getOrgaId(), true));
                    }
                }
            }
        }
        // grades goes back with its updated tick states, since edits here never touch the caller's
        // own list.
        setResult(RESULT_OK, new Intent().putExtra("grades", grades).putExtra("displayList", displayList)
                .putExtra("mSelectedGrade", selected));
        finish();
    }
}
