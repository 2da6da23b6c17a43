/*
 * Feedback screen built in code rather than from a layout: a message field, an add-image button,
 * an attached-image count and a send button, stacked vertically. One FeedbackManager, created in
 * onCreate, is shared by the click handlers and onActivityResult. Its image list is the source of
 * the count, and a send result closes the screen.
 */
package com.prisario.equalizer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.equalizer.R;

import app.update.VersionInfo;
import feedback.FeedbackManager;
import theme.EffectColors;

/**
 * Feedback screen (from the settings): the user writes a message and may add screenshots; "send"
 * hands them to FeedbackManager, which adds the device summary and a recent log and shares them
 * with a mail app through the app's FileProvider.
 */
public class ActivityFeedback extends AppCompatActivity {

    /**
     * Set in onCreate; the click handlers and onActivityResult all assume it already exists.
     */
    private FeedbackManager feedbackManager;
    private TextView imageCount;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityFeedback.class);
        // A context that is not an activity cannot start one without FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback_title);
        // the picked images are shared through the authority, so it is set before any pick
        feedbackManager = new FeedbackManager(this)
                .setAppName(getString(R.string.app_name))
                .setAppVersion(VersionInfo.load(this).getVersionName())
                .setEmail(EffectColors.getContactEmail())
                .setAuthority(getPackageName() + ".fileprovider");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText message = new EditText(this);
        message.setHint(R.string.feedback_hint);
        message.setMinLines(5);
        Button addImage = new Button(this);
        addImage.setText(R.string.feedback_add_image);
        addImage.setOnClickListener(v -> feedbackManager.pickImage());
        imageCount = new TextView(this);
        // Shows the count before any pick, using the size of the manager's initial list.
        showImageCount();
        Button send = new Button(this);
        send.setText(R.string.feedback_send);
        // The message is read when the button is tapped, not when the listener is set, so any edit
        // made up to the tap is sent.
        send.setOnClickListener(v -> feedbackManager.setContent(message.getText().toString()).send());
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(addImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(imageCount, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void showImageCount() {
        // The list size fills the placeholder of the feedback_images string. The label only
        // changes when this method runs, so it must be called again after each image is added.
        imageCount.setText(getString(R.string.feedback_images, feedbackManager.getImages().size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The send result is checked first; when it matches, the screen finishes and no pick
        // handling runs for that result.
        if (feedbackManager.isSendResult(requestCode, resultCode, data)) {
            finish();
            return;
        }
        // handlePickResult decides whether this is a pick result; the callback adds the returned
        // uri to the manager's list and then refreshes the label.
        feedbackManager.handlePickResult(requestCode, resultCode, data, uri -> {
            feedbackManager.getImages().add(uri);
            showImageCount();
        });
    }
}
