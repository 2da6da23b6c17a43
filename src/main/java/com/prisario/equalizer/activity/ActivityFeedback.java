package com.prisario.equalizer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.equalizer.R;

import app.util.ToastUtils;
import theme.EffectColors;

/**
 * Feedback screen (from the settings): the user writes a message, and "send" hands it to a mail
 * app addressed to the app's contact address.
 */
public class ActivityFeedback extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityFeedback.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText message = new EditText(this);
        message.setHint(R.string.feedback_hint);
        message.setMinLines(5);
        Button send = new Button(this);
        send.setText(R.string.feedback_send);
        send.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EffectColors.getContactEmail()));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
            try {
                startActivity(intent);
                finish();
            } catch (Exception e) {
                ToastUtils.show(this, R.string.open_failed);
            }
        });
        root.addView(message, new LinearLayout.LayoutParams(-1, -2));
        root.addView(send, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }
}
