package net.cylalix.app.eyu.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.cylalix.app.eyu.entity.Organize;
import net.cylalix.app.eyu.entity.OrganizeMember;
import net.cylalix.app.eyu.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 选接收的班级：带来的班级（organizes）各一个勾选框，确定后把勾选过的班级（连同成员）交回。
 */
public class AppChooseMembersActivity extends BaseActivity {

    private ArrayList<Organize> mOrganizes;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrganizes = (ArrayList<Organize>) getIntent().getSerializableExtra("organizes");
        if (mOrganizes == null) {
            mOrganizes = new ArrayList<Organize>();
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final Organize organize : mOrganizes) {
            CheckBox box = new CheckBox(this);
            box.setText(organize.getOrganizeName());
            box.setChecked(organize.isChoose());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    organize.setChoose(checked);
                    for (OrganizeMember member : organize.getList()) {
                        member.setChoose(checked);
                    }
                    organize.setOrganChooseNum(checked ? organize.getList().size() : 0);
                }
            });
            list.addView(box);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("organizes", mOrganizes));
                finish();
            }
        });
        list.addView(ok);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
