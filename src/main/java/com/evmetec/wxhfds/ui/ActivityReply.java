/*
 * Shows the user's earlier feedback entries with their replies, or a form to write new feedback.
 * onCreate binds the views, registers this activity as the click handler and calls loadReplies,
 * which posts a request to getWorkerList and then picks between the list and the form based on the
 * result. submitFeedback posts the typed text to addWorkerOrder and, on success, clears the shared
 * replies list and calls loadReplies again. Both requests show a progress dialog until a result or
 * an error arrives, and each is bound to this activity's lifecycle.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.VOModel.VOReplyResponse;
import com.evmetec.wxhfds.adapter.ReplyAdapter;
import com.evmetec.wxhfds.base.BaseActivity;
import com.shdubai.wxhfds.R;

import app.helper.net.ApiClient;
import app.net.api.ApiService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ActivityReply extends  BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ReplyAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place with addAll and clear
     * followed by notifyDataSetChanged, and must not be reassigned.
     */
    public List<VOReplyResponse.VOReply> replies = new ArrayList<>();
    public EditText feedbackInput ;
    public LinearLayout feedbackLayout;
    public TextView feedbackTab;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evmetec.wxhfds.R.layout.activity_reply);
        feedbackLayout = findViewById(com.evmetec.wxhfds.R.id.ll_feedBack);
        feedbackTab = findViewById(com.evmetec.wxhfds.R.id.tv_feedback);
        TextView top_text = (TextView) findViewById(com.evmetec.wxhfds.R.id.title);
        top_text.setText("投诉建议");

        findViewById(R.id.return_index).setOnClickListener(this);
        findViewById(com.evmetec.wxhfds.R.id.tv_feedback).setOnClickListener(this);
        feedbackInput = findViewById(com.evmetec.wxhfds.R.id.edittext);
        findViewById(R.id.button).setOnClickListener(this);


        recyclerView = findViewById(com.evmetec.wxhfds.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the replies field itself, so later changes to that list appear once
        // the adapter is notified.
        adapter = new ReplyAdapter(replies);
        recyclerView.setAdapter(adapter);
        // Until this request returns, the visibility set in the layout decides what is shown.
        loadReplies();
    }


    public final void loadReplies() {

        showMessageDialog("正在加载数据");

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        // The body is a default-constructed VOReply serialized by Gson, so no user input goes into
        // this request.
        VOReplyResponse.VOReply voReply = new VOReplyResponse.VOReply();
        String json1 = new Gson().toJson(voReply);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json1);

        // The map step runs on an io thread and only logs. The second observeOn moves the
        // subscriber to the main thread so it may touch views, and as(bindLifecycle()) ties the
        // subscription to this activity.
        apiService.getWorkerList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(ActivityReply::logReplyResponse)
                // 结果回到主线程处理
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(result -> {
                        dismissDialog();
                        // Success is signalled by the error string "200"; any other value shows
                        // msg and falls back to the form.
                        if (result.error.equals("200")) {
                            List<VOReplyResponse.VOReply> replys = result.data;
                            Log.i("======","getQAData: =========" + replys.size());
                            if (replys.size() > 0) {
                                feedbackLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // This appends rather than replaces, so submitFeedback clears the
                                // list before reloading to avoid doubled entries.
                                replies.addAll(result.data);
                                adapter.notifyDataSetChanged();
                                // Only the first entry's status decides the tab: a status of 1
                                // shows the tab that reopens the form, and any other value hides
                                // it.
                                if (replys.get(0).status == 1) {
                                    feedbackTab.setVisibility(View.VISIBLE);
                                } else {
                                    feedbackTab.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty result list shows the form instead of the list.
                                feedbackLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                feedbackTab.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(result.msg);
                            feedbackLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            feedbackTab.setVisibility(View.GONE);
                        }

                }, error -> {
                        // Network or parse failures fall back to the form without showing a toast.
                        dismissDialog();
                        feedbackLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        feedbackTab.setVisibility(View.GONE);
                });

    }

    @Override
    public void onClick(View v) {
        // Ids are compared against two different R classes, matching the ids used when the
        // listeners were registered.
        int id = v.getId();
        if (id == R.id.return_index) {
            finish();
        } else if (id == com.evmetec.wxhfds.R.id.tv_feedback) {
            // Only visibility changes here; the loaded list is kept in memory.
            recyclerView.setVisibility(View.GONE);
            feedbackTab.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.button) {
            submitFeedback();
        }
    }




        private  void submitFeedback() {

            showMessageDialog("正在提交数据");



            VOFeedbackResponse.VOFeedback vo = new VOFeedbackResponse.VOFeedback();
            // The text is sent as typed, so an empty field gives an empty content string.
            vo.content = feedbackInput.getText().toString();
            String json = new Gson().toJson(vo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

            ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
            apiService.addWorkerOrder(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(ActivityReply::passFeedbackResponse)
                    // 结果回到主线程处理
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.bindLifecycle())
                    .subscribe(result -> {
                            dismissDialog();
                            if (result.error.equals("200")) {
                                showToast("提交成功");
                                // The list is cleared before reloading because loadReplies appends
                                // to it.
                                replies.clear();
                                loadReplies();
                            } else {

                                showToast(result.msg);
                            }
                    }, error -> {
                            dismissDialog();
                            // Failures show the throwable's localized message, and the form stays
                            // open.
                            showToast(error.getLocalizedMessage());
                    });



        }

    /**
     * Identity map step that logs the whole response at warning level before it reaches the
     * subscriber.
     */
    public static VOReplyResponse logReplyResponse(VOReplyResponse response) throws Exception {
        LogUtil.w("result", response.toString());
        return response;
    }

    /**
     * Identity map step that passes the response through unchanged.
     */
    public static VOFeedbackResponse passFeedbackResponse(VOFeedbackResponse response) throws Exception {
        return response;
    }


}
