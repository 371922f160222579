/*
 * Robolectric tests that drive MainActivity through Launch.run, from a pasted link to a parsed
 * card, a download, the saved file, the media scan and the notification. Further tests call the
 * parsers and PririTixHttp directly to check results and error messages for every item in
 * stubs/catalogue.tsv and for unknown links. A final test compares the generated R numbers with
 * the identifiers the runtime resolves.
 */
package com.priritix.jiexi.app;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String VIDEO = "https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200fg";

    @Test
    public void screenRefusesEmptyInputDownloadsFromCardPastesAndClears() throws Exception {
        // An empty input is refused before any parse, so the loading view is never shown and the
        // only toast is the prompt to paste a link.
        assertEquals(View.GONE, Launch.run("").findViewById(R.id.loading_view).getVisibility());
        assertEquals("请先粘贴分享链接", ShadowToast.getTextOfLatestToast());
        MainActivity activity = Launch.run("抖音 https://v.douyin.com/iRNBho6u/");
        ViewGroup cards = activity.findViewById(R.id.result_container);
        // Child 3 is the video button when exactly three text rows come before it. Its label ends
        // at 100% because a successful download leaves the last progress on the button.
        assertEquals("下载 100%", ((TextView) ((ViewGroup) cards.getChildAt(0)).getChildAt(3)).getText());
        // The success toast is "已保存到 " followed by the path, and substring(5) drops those five
        // characters.
        String path = ShadowToast.getTextOfLatestToast().substring(5);
        // Files land under Download/PririTixDownloader/<platform>/ and are named from the title, a
        // number and the .mp4 extension.
        assertTrue(path, path.matches(".*/Download/PririTixDownloader/抖音/海边_日落_\\d+\\.mp4"));
        // StubServer answers a media request with its request path repeated, so content that
        // begins with the path twice shows that the bytes came from that URL.
        assertTrue(Files.readString(Path.of(path)).startsWith("/aweme/v1/play/?video_id=v0200fg/aweme/"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Exactly one notification must be active after the download, and its text must be the
        // saved path.
        assertEquals(1, nm.getActiveNotifications().length);
        assertEquals(path, nm.getActiveNotifications()[0].getNotification().extras.getString("android.text"));
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "x"));
        activity.findViewById(R.id.paste_btn).performClick();
        assertEquals("x", ((TextView) activity.findViewById(R.id.input_edit)).getText().toString());
        activity.findViewById(R.id.clear_btn).performClick();
        assertEquals(0, cards.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_hint).getVisibility());
    }

    @Test
    public void downloadOfUnknownMediaOrWithAnotherPlatformsRefererFails() throws Exception {
        MainActivity activity = Launch.run("");
        // The first URL matches no catalogue media, so it gets a 404. The second is known video
        // labelled 快手, so a Referer for that platform does not match the item's own site and it
        // gets a 403.
        for (String url : new String[]{VIDEO + "1", VIDEO}) {
            PririTixResult result = new PririTixResult();
            result.setPlatform(url.equals(VIDEO) ? "快手" : "抖音");
            result.setVideoUrl(url);
            activity.onSuccess(result);
            // Toasts are reset on each pass, so the wait below stops at this download's own
            // message.
            ShadowToast.reset();
            ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.result_container)).getChildAt(0)).getChildAt(1).performClick();
            Launch.await(() -> ShadowToast.getLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("下载失败: "));
        }
        // Only the last pass, the Referer mismatch, is checked for 403.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("403"));
        // The status line is read from the null key of the returned header map.
        assertEquals("[HTTP/1.1 404 Not Found]", PririTixHttp.getHeaders("https://pan.quark.cn/s/gone", new HashMap<>()).get(null).toString());
    }

    @Test
    public void everyCatalogueItemParsesAndDownloads() throws Exception {
        // Each tab-separated row has the link in column 1, the title in 3, the video in 6 and the
        // space-separated images in 7, with "-" meaning none. Lines starting with # are skipped.
        for (String line : Files.readAllLines(Path.of("stubs/catalogue.tsv"))) {
            String[] f = line.split("\t");
            if (!line.startsWith("#")) {
                // The link is wrapped in surrounding text so that it must be found inside a share
                // message.
                ViewGroup card = (ViewGroup) ((ViewGroup) Launch.run("复制 " + f[1] + " 打开").findViewById(R.id.result_container)).getChildAt(0);
                // Child 1 is the title row, which assumes that the platform row is present.
                assertEquals(line, f[3], ((TextView) card.getChildAt(1)).getText());
                // A row ending in "-\t-" has neither video nor images, so no button exists to
                // click and no save toast appears.
                assertEquals(line, !line.endsWith("-\t-"), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到 "));
                PririTixResult result = PririTixJxPan.parse(f[1]);
                assertEquals(line, f[3], result.getTitle());
                // The expected media is the video column, or else the image column, whose URLs are
                // joined with spaces just as the result's are.
                assertEquals(line, f[6].equals("-") ? f[7] : f[6], result.hasVideo() ? result.getVideoUrl()
                        : result.hasImages() ? String.join(" ", result.getImageUrls()) : "-");
                // A result must be an image set exactly when its row has images but no video.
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
        assertEquals("暂不支持该网盘链接", assertThrows(Exception.class, () -> PririTixCloudDisk.parse("https://example.com/s/1")).getMessage());
        assertEquals("未找到抖音链接", assertThrows(Exception.class, () -> PririTixDouyin.parse("没有链接")).getMessage());
        assertEquals("小红书笔记不存在或已删除", assertThrows(Exception.class, () -> PririTixXHS.parse("https://www.xiaohongshu.com/explore/none")).getMessage());
        // PririTixJxPan returns null, rather than throwing, for a link it cannot resolve.
        assertNull(PririTixJxPan.parse("https://v.douyin.com/nothing/"));
    }

    @Test
    public void resourceNumbersMatchRuntimeButColours() throws Exception {
        List<String> checked = new ArrayList<>();
        for (Class<?> type : R.class.getClasses()) {
            for (var field : type.getFields()) {
                // Style names use dots at runtime but underscores as R fields, so "Widget_" is
                // turned back into "Widget." before the lookup.
                String name = type.getSimpleName() + "/" + field.getName().replace("Widget_", "Widget.");
                int id = getApplication().getResources().getIdentifier(name, null, "com.priritix.jiexi.app");
                // checked.add skips names already seen in another nested R class. Colour entries
                // are counted, but their numbers are not compared.
                if (id != 0 && checked.add(name) && !name.startsWith("color")) {
                    assertEquals(name, field.getInt(null), id);
                }
            }
        }
        // The count makes sure that 22 distinct names resolved, so the loop cannot pass by
        // checking nothing.
        assertEquals(22, checked.size());
    }
}
