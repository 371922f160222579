/*
 * One screen that takes a pasted share link, hands it to PririTixManager.parseAsync and shows each
 * parsed result as a card, with one download button for a video and one for each image. The
 * activity is its own ParseCallback, and onSuccess and onError post their work to the UI thread
 * with runOnUiThread before they touch any view. The loading view is shown when a parse starts and
 * is hidden when either callback finishes. The clear button removes every card and shows the empty
 * hint again.
 */
package com.priritix.jiexi.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity implements PririTixManager.ParseCallback {

    private TextView inputEdit;
    private View loadingView;
    private View emptyHint;
    private LinearLayout resultContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        inputEdit = findViewById(R.id.input_edit);
        loadingView = findViewById(R.id.loading_view);
        emptyHint = findViewById(R.id.empty_hint);
        resultContainer = findViewById(R.id.result_container);
        findViewById(R.id.paste_btn).setOnClickListener(v -> {
            // getPrimaryClip is null when the clipboard holds nothing. Only the first item is
            // read, and coerceToText turns a non-text item, such as a URI, into text.
            ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
            if (clip != null) {
                inputEdit.setText(clip.getItemAt(0).coerceToText(this));
            }
        });
        findViewById(R.id.clear_btn).setOnClickListener(v -> {
            inputEdit.setText("");
            resultContainer.removeAllViews();
            emptyHint.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.parse_btn).setOnClickListener(v -> {
            // The input is trimmed, so a field that holds only spaces counts as empty and no parse
            // is started.
            String input = inputEdit.getText().toString().trim();
            if (input.isEmpty()) {
                toast("请先粘贴分享链接");
            } else {
                loadingView.setVisibility(View.VISIBLE);
                // The loading view stays visible until onSuccess, through showResult, or onError
                // hides it.
                PririTixManager.parseAsync(input, this);
            }
        });
    }

    @Override
    public void onSuccess(PririTixResult result) {
        runOnUiThread(() -> showResult(result));
    }

    @Override
    public void onError(String err) {
        runOnUiThread(() -> {
            loadingView.setVisibility(View.GONE);
            toast(err);
        });
    }

    private void showResult(PririTixResult result) {
        emptyHint.setVisibility(View.GONE);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.bg_card);
        // Null fields are skipped, so the card has only as many text rows as there are non-null
        // values among platform, title, author and raw text. The child indexes of the buttons
        // below shift with that count.
        for (String text : new String[]{result.getPlatform(), result.getTitle(), result.getAuthor(), result.getRawText()}) {
            if (text != null) {
                TextView view = new TextView(this);
                view.setText(text);
                card.addView(view);
            }
        }
        if (result.hasVideo()) {
            addDownload(card, result, result.getVideoUrl(), "下载");
        }
        // Button numbering starts at 1, so the first image's button reads "下载图片 1".
        for (int i = 0; i < result.getImageUrls().size(); i++) {
            addDownload(card, result, result.getImageUrls().get(i), "下载图片 " + (i + 1));
        }
        // Index 0 puts the newest card on top, and older cards stay below it until the clear
        // button removes them.
        resultContainer.addView(card, 0);
        loadingView.setVisibility(View.GONE);
    }

    private void addDownload(LinearLayout card, PririTixResult result, String url, String label) {
        Button button = new Button(this);
        button.setText(label);
        // Each button captures its own url, label and button, so progress and resets apply only to
        // the button that was pressed.
        button.setOnClickListener(v -> PririTixDownload.download(this, url, result.getPlatform(), result.getTitle(),
                new PririTixDownload.DownloadCallback() {
                    @Override
                    public void onProgress(int percent) {
                        // Progress rewrites the label, for example "下载 42%". An error restores the
                        // plain label, while success leaves the last percentage on the button.
                        button.setText(label + " " + percent + "%");
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        toast("已保存到 " + filePath);
                    }

                    @Override
                    public void onError(String message) {
                        button.setText(label);
                        toast(message);
                    }
                }));
        card.addView(button);
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
