/*
 * Screen where the user types feedback and hands it to an e-mail app. The send button trims the
 * text and passes it to send. Empty input is refused with a toast. Otherwise send opens a chooser
 * with the subject and body filled in, then closes the screen.
 */
package com.cysano.common.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysano.common.R;

/**
 * The user writes feedback here and sends it by e-mail.
 */
public class FeedbackInputActivity extends AppCompatActivity {
    private static final String FEEDBACK_ADDRESS = "feedback@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_feedback);
        ((TextView) findViewById(R.id.common_title_text)).setText(R.string.common_feedback_title);
        findViewById(R.id.common_title_back).setOnClickListener(v -> finish());
        final EditText input = findViewById(R.id.common_feedback_input);
        findViewById(R.id.common_feedback_send).setOnClickListener(v -> send(input.getText().toString().trim()));
    }

    private void send(String text) {
        // Input made only of spaces is trimmed to empty before this check, so it is refused too.
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.common_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto uri offers only apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.common_feedback_title))
                .putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.common_feedback_send)));
        // The screen closes as soon as the chooser starts; it does not learn whether the mail was
        // actually sent.
        finish();
    }
}
