/*
 * Shows the group names stored in preferences under "group" in one of two modes, chosen by the
 * "groupingnameadd" extra, which defaults to true. In edit mode the header button opens a dialog
 * to add a group, and rows can be renamed or deleted. The changed list is written back to
 * preferences on back. In select mode, tapping a row changes the selected name, and both save and
 * back return that name in the "groupingname" result extra. One groups list is shared with the
 * adapter and changed in place, then passed back through setGroups after each edit.
 */
package com.dornelor.days.countdown.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.GroupListAdapter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.util.List;

public class GroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.title_left)
    FrameLayout title_left;
    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * True for editing groups, false for picking one. It switches the title texts, the save
     * button's action, row taps and the back result.
     */
    private boolean addMode;
    /**
     * Currently selected group, first read from the intent; it is null when the extra is absent.
     */
    private String groupingName;

    private GroupListAdapter groupAdapter;
    /**
     * The same list object the adapter and dialog handlers change; only onBackPressed in edit mode
     * persists it.
     */
    private List<String> groups;
    /**
     * Holds the most recently shown dialog, which its add button dismisses through this field.
     */
    private AlertDialog addDialog;
    private String inputName;
    private String allGroupTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        groupingName = getIntent().getStringExtra("groupingname");
        addMode = getIntent().getBooleanExtra("groupingnameadd", true);
        initTitle();
        bindClickListeners();
        groups = PrefsUtils.getList(this, "group");
        allGroupTemplate = getResources().getString(R.string.all_group);

        // The label uses the list size minus one: with 4 stored groups it is formatted with 3, and
        // an empty list gives -1.
        String format = String.format(allGroupTemplate, groups.size() - 1);
        all.setText(format);
        groupAdapter = new GroupListAdapter(this, groups, groupingName, addMode);
        listview.setAdapter(groupAdapter);
        listview.setOnItemClickListener(this);
        groupAdapter.setOnGroupActionListener(new GroupListAdapter.OnGroupActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // The name is read before removal, because afterwards the same position holds the
                // next group.
                DaysMatterDao.resetGroup(GroupActivity.this, groups.get(position));
                groups.remove(position);
                groupAdapter.setGroups(groups);
                String newFormat = String.format(allGroupTemplate, groups.size() - 1);
                all.setText(newFormat);
            }

            @Override
            public void onEditClick(int position) {
                showAddGroupDialog(groups.get(position), position);
            }
        });
    }

    private void initTitle() {
        title_left_iv.setImageResource(R.mipmap.back);
        title_name.setText(getString(addMode ? R.string.edit_group : R.string.select_group));
        save.setText(getString(addMode ? R.string.grouping_add : R.string.save));
    }

    private void bindClickListeners() {
        title_left.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.save:
                // Opens an empty add dialog; the position argument is ignored when the old name is
                // empty.
                if (addMode) showAddGroupDialog("", 0);
                else {
                    Intent intent = new Intent();
                    intent.putExtra("groupingname", groupingName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

    /**
     * Replaces the default back handling. Both modes finish with RESULT_OK, so the caller sees
     * success even without save, but only select mode attaches the selected name.
     */
    @Override
    public void onBackPressed() {
        if (addMode) {
            PrefsUtils.putList(GroupActivity.this, "group", groups);
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("groupingname", groupingName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing in edit mode or on the group already selected.
        if (addMode || groups.get(position).equals(groupingName))
            return;
        groupingName = groups.get(position);
        groupAdapter.setSelectedGroup(groupingName);
    }

    /**
     * An empty oldName means add; otherwise the dialog renames the group at position.
     */
    private void showAddGroupDialog(final String oldName, final int position) {
        View inflate = View.inflate(this, R.layout.addgroup_dialog, null);
        TextView add = (TextView) inflate.findViewById(R.id.grouping_add);
        EditText edittext = (EditText) inflate.findViewById(R.id.edittext);

        // 输入内容与本次对话框保持一致，避免沿用上次输入
        inputName = oldName;
        if (!oldName.isEmpty()) {
            edittext.setText(oldName);
            add.setText(R.string.save);
        }
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputName = s.toString();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputName == null || inputName.isEmpty()) {
                    Toast.makeText(GroupActivity.this, getString(R.string.input_group), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This check also rejects an unchanged name when renaming, because the old name is
                // still in the list.
                if (groups.contains(inputName)) {
                    Toast.makeText(GroupActivity.this, getString(R.string.group_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oldName.isEmpty()) {
                    addDialog.dismiss();
                    groups.add(inputName);
                    groupAdapter.setGroups(groups);
                    String newFormat = String.format(allGroupTemplate, groups.size() - 1);
                    all.setText(newFormat);

                } else {
                    addDialog.dismiss();
                    String oldGroup = groups.get(position);
                    groups.set(position, inputName);
                    groupAdapter.setGroups(groups);
                    DaysMatterDao.renameGroup(GroupActivity.this, groups.get(position), oldGroup);
                }
            }
        });
        // The dialog is shown before its window gets the custom content. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard.
        addDialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        addDialog.setCanceledOnTouchOutside(true);
        addDialog.show();
        addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        addDialog.getWindow().setSoftInputMode(131109);
        addDialog.getWindow().setContentView(inflate);
        // Dismissing the dialog reapplies the immersive flags through BaseActivity.
        hookDialogDismiss(addDialog);
    }
}
