/*
 * Lets the user pick an industry, a job within that industry and other tags, then saves them.
 * onCreate reads the UserTag passed by SuperCardEditAct, shows its names, keeps its ids and
 * requests the tag catalogue. The industry picker opens only once that catalogue has arrived, and
 * picking an industry requests its job list, which the job picker needs. The adapter hands the
 * chosen other tags over as a pipe-separated id string through setOtherIds; saving sends all ids
 * to user/tags/update, and on success posts EventTypeCommon(1) so the card screen reloads, then
 * finishes.
 */
package com.quadavio.stbl.act.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.adapter.TagAdapter;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.EventTypeCommon;
import com.quadavio.stbl.item.Tag;
import com.quadavio.stbl.item.TagResult;
import com.quadavio.stbl.item.UserTag;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.TagPickerDialog;
import com.quadavio.stbl.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 超级名片标签
 */
public class SuperTagsAct extends ThemeActivity implements View.OnClickListener,
        TagAdapter.TagAdapterListener, ResponseCallback, TagPickerDialog.OnTagPickedListener {
    TextView industryText, jobText;
    GridView tagGrid;

    // 当前选择类型,1行业,2职业
    int selectedType = 1;
    /**
     * These values go to TagPickerDialog as its type and come back in onTagPicked to tell which
     * list the pick came from.
     */
    final int TYPE_INDUSTRY = 1;
    final int TYPE_JOB = 2;

    // 当前选择id
    int tradesId, professionsId;
    /**
     * Jobs of the current industry; it is filled only after loadJobs answers, and the job row
     * ignores clicks while it is null.
     */
    List<Tag> tagList;
    TagAdapter tagAdapter;
    /**
     * Catalogue from user/tags/show; the industry row ignores clicks until it has arrived.
     */
    TagResult tagResult;
    UserTag userTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_tags);
        setTopTitle(new Object[]{"超级标签"});
        industryText = (TextView) findViewById(R.id.tag_industry_text);
        jobText = (TextView) findViewById(R.id.tag_job_text);
        findViewById(R.id.tag_industry_lin).setOnClickListener(this);
        findViewById(R.id.tag_job_lin).setOnClickListener(this);
        findViewById(R.id.tadAddBtn).setOnClickListener(this);
        userTag = (UserTag) getIntent().getSerializableExtra("tag");
        if (userTag == null) {
            // Without a tag, both ids stay 0 and the adapter is given null.
            showToast("tag is null");
        } else {
            tradesId = userTag.getTradesid();
            professionsId = userTag.getProfessionsid();
            industryText.setText(userTag.getTradesname());
            jobText.setText(userTag.getProfessionsname());
        }

        tagGrid = (GridView) findViewById(R.id.gridTags);
        tagAdapter = new TagAdapter(this, userTag);
        tagGrid.setAdapter(tagAdapter);
        tagAdapter.setListener(this);
        loadTags();

        tagGrid.setOnItemClickListener(new TagItemClickListener(this));
    }

    void loadTags() {
        RequestParams params = new RequestParams();

        ApiClient client = new ApiClient(this);
        client.get("user/tags/show", params, this);
    }

    void loadJobs() {
        RequestParams params = new RequestParams();
        // Jobs are fetched for the currently chosen trade id.
        params.put("tradesid", tradesId);
        ApiClient client = new ApiClient(this);
        client.get("user/tags/professions/show", params, this);
    }

    void saveTags() {
        RequestParams params = new RequestParams();
        // An id of 0 means nothing chosen and is left out of the request; picking an industry
        // resets professionsId to 0, so a job must be picked again before one is sent.
        if (tradesId != 0) {
            params.put("tradesid", tradesId);
        }
        if (professionsId != 0) {
            params.put("professionsid", professionsId);
        }

        if (otherIds != null && !otherIds.equals("")) {
            LogUtil.d("otherId:" + otherIds);
            // One trailing pipe is cut, e.g. "4|9|" becomes "4|9". The field itself is changed, so
            // saving again sends the same trimmed value.
            if (otherIds.endsWith("|")) {
                otherIds = otherIds.substring(0,
                        otherIds.length() - "|".length());
            }

            LogUtil.d("otherId:" + otherIds);

            params.put("othersid", otherIds);
        }

        ApiClient client = new ApiClient(this);
        // The update is sent as a GET like the reads; its reply is matched by this url in
        // onResponse.
        client.get("user/tags/update", params, this);
    }

    @Override
    public void onResponse(String url, String content) {
        BaseItem item = JsonUtil.fromJson(content, BaseItem.class);
        // A failed reply shows the server's message and returns before finish, so the screen stays
        // open.
        if (item.getIssuccess() != 1) {
            ToastUtil.show(this, item.getErr().getMsg());
            return;
        }
        String json = JsonUtil.toJson(item.getResult());
        switch (url) {
            case "user/tags/show":
                tagResult = JsonUtil.fromJson(json, TagResult.class);
                if (tagResult != null) {
                    // Only the other tags go to the adapter; the industry list stays in tagResult
                    // for the picker.
                    tagAdapter.setOthers(tagResult.getOthers());
                }
                break;
            case "user/tags/professions/show":
                tagList = JsonUtil.fromJsonList(json, Tag.class);
                break;
            case "user/tags/update":
                showToast("更新成功");
                // Type 1 makes SuperCardEditAct reload its tags before this screen closes.
                EventBus.getDefault().post(new EventTypeCommon(1));

                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_industry_lin:
                if (tagResult == null) {
                    return;
                }
                selectedType = TYPE_INDUSTRY;
                TagPickerDialog pickerDialog = new TagPickerDialog();
                pickerDialog.setOnTagPickedListener(this);
                pickerDialog.show(this, tagResult.getTrades(), selectedType);
                break;
            case R.id.tag_job_lin:
                if (tagList == null) {
                    return;
                }
                selectedType = TYPE_JOB;
                TagPickerDialog tagPickerDialog = new TagPickerDialog();
                tagPickerDialog.setOnTagPickedListener(this);
                tagPickerDialog.show(this, tagList, selectedType);
                break;
            case R.id.tadAddBtn:
                saveTags();
                break;
        }
    }

    @Override
    public void onTagPicked(Tag tag, int type) {
        switch (type) {
            case TYPE_INDUSTRY:
                // A new industry invalidates the job: its id is cleared, its label reset, and the
                // job list for the new trade requested.
                tradesId = tag.getId();
                professionsId = 0;
                loadJobs();
                industryText.setText(tag.getTitle());
                jobText.setText("选择职业");
                break;
            case TYPE_JOB:
                professionsId = tag.getId();
                jobText.setText(tag.getTitle());
                break;
        }
    }

    /**
     * Set through the adapter callback; while it is null or empty, saveTags sends no other ids.
     */
    String otherIds;

    @Override
    public void setOtherIds(String ids) {
        otherIds = ids;
    }

}
