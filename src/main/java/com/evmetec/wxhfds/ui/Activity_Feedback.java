/*
 * Shows a standalone feedback form. A tap on the button calls the static submitFeedback with this
 * activity, which posts the typed text as a VOFeedback JSON body to addWorkerOrder. On the "200"
 * result the screen shows a toast and closes; otherwise it shows the server message or the error
 * and stays open. The progress dialog is dismissed on every outcome.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.base.BaseActivity;

import app.helper.net.ApiClient;
import app.net.api.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Activity_Feedback extends BaseActivity {
    public EditText feedbackInput ;
    public Button submitButton;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        TextView top_text = findViewById(R.id.title);
        top_text.setText("投诉建议");

        Bundle b = this.getIntent().getExtras();
        // Extras are optional, so they are read only when present.
        if (null != b) {
            int userID = b.getInt("id");
        }

        submitButton = findViewById(com.shdubai.wxhfds.R.id.button);
        feedbackInput = findViewById(R.id.edittext);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback(Activity_Feedback.this);
            }
        });

        View return_index = findViewById(com.shdubai.wxhfds.R.id.return_index);
        return_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Identity map step that passes the response through unchanged.
     */
    public static VOFeedbackResponse passFeedbackResponse(VOFeedbackResponse response) throws Exception {
        return response;
    }


    /**
     * A static method that reaches the input, dialogs and lifecycle only through the activity
     * parameter, so the subscription ends with that activity.
     */
    public static void submitFeedback(Activity_Feedback activity) {

        activity.showMessageDialog("正在提交数据");



        VOFeedbackResponse.VOFeedback vo = new VOFeedbackResponse.VOFeedback();
        // The text is sent as typed, so an empty field gives an empty content string.
        vo.content = activity.feedbackInput.getText().toString();
        String json = new Gson().toJson(vo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        apiService.addWorkerOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(Activity_Feedback::passFeedbackResponse)
                // 结果回到主线程处理
                .observeOn(AndroidSchedulers.mainThread())
                .as(activity.bindLifecycle())
                .subscribe(result -> {
                        // Success is signalled by the error string "200". Only then does the
                        // activity finish; other values keep the form so the user can retry.
                        if (result.error.equals("200")) {
                            activity.showToast("提交成功");

                            activity.dismissDialog();
                            activity.finish();

                        } else {
                            activity.showToast(result.msg);
                            activity.dismissDialog();
                        }
                }, error -> {
                        // Network or parse failures show the throwable's message and leave the
                        // form open.
                        activity.showToast(error.getLocalizedMessage());
                        activity.dismissDialog();
                });



    }

}
