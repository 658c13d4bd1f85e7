// Stand-in for the Facebook login and request screen (a stand-in, not the SDK itself): a small form
// whose answer goes back as the activity result. A login asks the user's name and answers a new
// token for that user; a game request (started with a title) asks the recipients' ids.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_RECIPIENTS = "to";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private EditText input;
    private boolean request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        request = intent.hasExtra(EXTRA_TITLE);
        TextView prompt = new TextView(this);
        prompt.setText(request
                ? intent.getStringExtra(EXTRA_TITLE) + "\n" + intent.getStringExtra(EXTRA_MESSAGE) + "\nSend to (ids, comma separated):"
                : "Log in, allowing " + intent.getStringExtra(EXTRA_PERMISSIONS) + ", as (your name):");
        input = new EditText(this);
        input.setId(android.R.id.input);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText(request ? "Send" : "Log in");
        send.setOnClickListener(view -> answer());
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(view -> finish());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(prompt);
        layout.addView(input);
        layout.addView(send);
        layout.addView(cancel);
        setContentView(layout);
    }

    /**
     * Unlike the SDK's FacebookActivity, which hosts its login and dialog screens and gets the
     * token from the server, this stub makes the token, user id and a 60-day expiry itself from
     * the typed name.
     */
    private void answer() {
        String text = input.getText().toString().trim();
        Intent data = new Intent();
        if (request) {
            ArrayList<String> recipients = new ArrayList<>();
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) {
                    recipients.add(id.trim());
                }
            }
            data.putStringArrayListExtra(EXTRA_RECIPIENTS, recipients);
        } else {
            if (text.isEmpty()) {
                input.setError("Your name, please");
                return;
            }
            // one id per name, so the same user logs in again under the same id
            long id = UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
            data.putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString())
                .putExtra(EXTRA_USER_ID, String.valueOf(id))
                .putExtra(EXTRA_NAME, text)
                .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
