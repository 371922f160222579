package com.priritix.jiexi.app;

import static org.junit.Assert.*;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String VIDEO = "https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200fg";

    static String error(ThrowingRunnable parse) {
        return assertThrows(Exception.class, parse).getMessage();
    }

    // progress (null off the main thread), then the file or the message
    static List<Object> download(String url, String platform) {
        List<Object> events = new ArrayList<>();
        PririTixDownload.download(RuntimeEnvironment.getApplication(), url, platform, "海边/日落", new PririTixDownload.DownloadCallback() {
            public void onProgress(int percent) {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? percent : null);
            }

            public void onSuccess(String filePath) {
                events.add(new File(filePath));
            }

            public void onError(String message) {
                events.add(message);
            }
        });
        Launch.await(() -> events.size() > 0 && !(events.get(events.size() - 1) instanceof Integer));
        return events;
    }

    @Test
    public void screenRefusesEmptyInputPastesAndClears() {
        assertEquals(View.GONE, Launch.run("").findViewById(R.id.loading_view).getVisibility());
        assertEquals("请先粘贴分享链接", ShadowToast.getTextOfLatestToast());
        MainActivity activity = Launch.run("抖音 https://v.douyin.com/iRNBho6u/");
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "x"));
        activity.findViewById(R.id.paste_btn).performClick();
        assertEquals("x", ((TextView) activity.findViewById(R.id.input_edit)).getText().toString());
        activity.findViewById(R.id.clear_btn).performClick();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.result_container)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_hint).getVisibility());
    }

    // each item through the screen's parse job (APIs in turn, or the disk) and its download, and through JxPan
    @Test
    public void everyCatalogueItemParsesAndDownloads() throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/catalogue.tsv"))) {
            String[] f = line.split("\t");
            if (!line.startsWith("#")) {
                ViewGroup card = (ViewGroup) ((ViewGroup) Launch.run("复制 " + f[1] + " 打开").findViewById(R.id.result_container)).getChildAt(0);
                assertEquals(line, f[3], ((TextView) card.getChildAt(1)).getText());
                assertEquals(line, !line.endsWith("-\t-"), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到 "));
                PririTixResult result = PririTixJxPan.parse(f[1]);
                assertEquals(line, f[3], result.getTitle());
                assertEquals(line, f[6].equals("-") ? f[7] : f[6], result.hasVideo() ? result.getVideoUrl()
                        : result.hasImages() ? String.join(" ", result.getImageUrls()) : "-");
                assertEquals(f[6].equals("-") && !f[7].equals("-"), result.getMediaType() == PririTixResult.TYPE_IMAGE_SET);
            }
        }
    }

    @Test
    public void unknownLinksAndItemsEndInMessages() throws Exception {
        Launch.run("https://v.douyin.com/nothing/");
        assertEquals("解析失败，各接口均未返回有效结果", ShadowToast.getTextOfLatestToast());
        Launch.run("https://pan.quark.cn/s/gone");
        assertEquals("夸克网盘分享不存在或已失效", ShadowToast.getTextOfLatestToast());
        assertEquals("暂不支持该网盘链接", error(() -> PririTixCloudDisk.parse("https://example.com/s/1")));
        assertEquals("未找到抖音链接", error(() -> PririTixDouyin.parse("没有链接")));
        assertEquals("小红书笔记不存在或已删除", error(() -> PririTixXHS.parse("https://www.xiaohongshu.com/explore/none")));
        assertNull(PririTixJxPan.parse("https://v.douyin.com/nothing/"));
    }

    @Test
    public void downloadSavesStreamWithProgressNotificationAndScan() throws Exception {
        List<Object> events = download(VIDEO, "抖音");
        File file = (File) events.remove(events.size() - 1);
        assertEquals(100, events.get(events.size() - 1));
        assertFalse(events.contains(null));
        assertTrue(file.getPath(), file.getPath().matches(".*/Download/PririTixDownloader/抖音/海边_日落_\\d+\\.mp4"));
        assertTrue(Files.readString(file.toPath()).startsWith("/aweme/v1/play/?video_id=v0200fg/aweme/"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, nm.getActiveNotifications().length);
        assertEquals(file.getPath(), nm.getActiveNotifications()[0].getNotification().extras.getString("android.text"));
        assertTrue(download(VIDEO + "1", "抖音").get(0).toString().startsWith("下载失败: "));
        assertTrue(download(VIDEO, "快手").get(0).toString().contains("403"));
        assertEquals("[HTTP/1.1 404 Not Found]", PririTixHttp.getHeaders("https://pan.quark.cn/s/gone", new HashMap<>()).get(null).toString());
    }

    @Test
    public void resourceNumbersMatchRuntimeButColours() throws Exception {
        List<String> checked = new ArrayList<>();
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                String name = type.getSimpleName() + "/" + field.getName().replace("Widget_", "Widget.");
                int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, null, "com.priritix.jiexi.app");
                if (id != 0 && checked.add(name) && !name.startsWith("color")) {
                    assertEquals(name, field.getInt(null), id);
                }
            }
        }
        assertEquals(23, checked.size());
    }
}
