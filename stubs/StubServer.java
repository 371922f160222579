// Stand-in server, not any service's code: plays every host of stubs/hosts on 127.0.0.1:443 from
// stubs/catalogue.tsv.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    record Item(String platform, String link, String id, String title, String author, String cover, String video, List<String> images) {}

    static final Map<String, String> SITES = Map.of("抖音", "douyin", "快手", "kuaishou", "小红书", "xiaohongshu", "哔哩哔哩", "bilibili", "豆包", "doubao");
    static final Map<String, String> PAGES = Map.of("抖音", "https://www.iesdouyin.com/share/video/", "快手", "https://www.kuaishou.com/short-video/",
            "小红书", "https://www.xiaohongshu.com/explore/", "哔哩哔哩", "https://www.bilibili.com/video/");
    // each parse API: answer code, refusal code, platforms served, keys, videos or all
    static final Map<String, String[]> APIS = Map.of("api.videocrack.cn", "200 404 抖音快手 title author avatar cover url images videos".split(" "),
            "api.tangdouz.com", "1 0 抖音小红书 title name head cover video pics all".split(" "),
            "api.guiguiya.com", "200 500 哔哩哔哩 title nickname avatar cover video_url image_list all".split(" "),
            "www.tikwm.com", "0 -1 抖音豆包 title author avatar cover play images all".split(" "));
    static final List<Item> items = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"))) {
            String[] f = line.replace("\t-", "\t").split("\t", -1);
            if (!line.startsWith("#")) {
                items.add(new Item(f[0], f[1], f[2], f[3], f[4], f[5], f[6].isEmpty() ? null : f[6],
                        f[7].isEmpty() ? List.of() : List.of(f[7].split(" "))));
            }
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    static Item find(Predicate<Item> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    static Item byId(String platform, String id) {
        return find(i -> i.platform.equals(platform) && i.id.equals(id));
    }

    static void handle(HttpExchange ex) throws IOException, GeneralSecurityException {
        URI uri = ex.getRequestURI();
        String host = ex.getRequestHeaders().getFirst("Host"), path = uri.getPath();
        String file = uri.toString(), url = "https://" + host + file;
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            q.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), UTF_8));
        }
        Item media = find(i -> url.equals(i.video) || i.images.contains(url)), it = find(i -> i.link.equals(q.get("url")));
        if (media != null) {
            // hot-link protection: the platform's site as Referer
            String site = SITES.get(media.platform);
            // Every listed image or video URL is answered with the request path repeated and cut
            // to 100,000 characters of text, not with real image or video bytes as the platforms'
            // media hosts send. A medium whose platform is not in SITES gets 200 with no Referer
            // check.
            send(ex, site == null || ("https://www." + site + ".com/").equals(ex.getRequestHeaders().getFirst("Referer")) ? 200 : 403, file.repeat(100_000).substring(0, 100_000));
            return;
        }
        switch (host) {
            case "api.videocrack.cn", "api.tangdouz.com", "api.guiguiya.com", "www.tikwm.com" -> {
                String[] k = APIS.get(host);
                send(ex, 200, it == null || !k[2].contains(it.platform) || k[9].equals("videos") && it.video == null ? o("code", k[1], "msg", "解析失败")
                        : o("code", k[0], "data", o(k[3], it.title, k[4], it.author, k[5], it.cover, k[6], it.cover, k[7], it.video, k[8], it.images)));
            }
            case "v.douyin.com", "v.kuaishou.com", "xhslink.com", "b23.tv" -> {
                Item item = find(i -> i.link.equals(url));
                if (item != null) {
                    ex.getResponseHeaders().set("Location", PAGES.get(item.platform) + item.id);
                }
                ex.sendResponseHeaders(item == null ? 404 : 302, -1);
            }
            case "www.iesdouyin.com" -> {
                Item i = byId("抖音", q.get("item_ids"));
                send(ex, 200, o("item_list", i == null ? List.of() : List.of(o("desc", i.title, "author", o("nickname", i.author,
                        "avatar", i.cover), "video", o("cover", i.cover, "play_addr", i.video == null ? null : i.video.replace("/play/", "/playwm/")),
                        "images", i.video == null ? i.images : null))));
            }
            case "www.kuaishou.com" -> {
                Matcher m = Pattern.compile("\"photoId\":\"(\\w+)\"").matcher(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                Item i = m.find() ? byId("快手", m.group(1)) : null;
                send(ex, 200, o("data", o("visionVideoDetail", i == null ? o() : o(
                        "author", o("name", i.author, "headerUrl", i.cover), "photo", o("caption", i.title, "coverUrl", i.cover, "photoUrl", i.video)))));
            }
            case "www.xiaohongshu.com" -> {
                Item i = byId("小红书", path.replace("/explore/", ""));
                StringBuilder note = i == null ? o() : o(i.id, o("title", i.title,
                        "user", o("nickname", i.author, "avatar", i.cover), "imageList", i.video == null ? i.images : List.of(i.cover),
                        "video", i.video == null ? null : o("masterUrl", i.video)));
                send(ex, 200, "<script>window.__INITIAL_STATE__=" + o("noteDetailMap", note) + "</script>");
            }
            case "api.bilibili.com" -> {
                Item i = byId("哔哩哔哩", q.get("bvid"));
                // Here cid is only the character count of the bvid: a 12-character bvid gives cid
                // 12. Bilibili's view API returns the part's own numeric cid instead. Any path not
                // ending in /view gets a durl answer from the bvid alone, without the cid that
                // Bilibili's play-URL API takes.
                send(ex, 200, i == null ? o("code", -404, "message", "啥都木有") : path.endsWith("/view") ? o("code", 0, "data", o(
                        "cid", i.id.length(), "title", i.title, "pic", i.cover, "owner", o("name", i.author, "face", i.cover)))
                        : o("code", 0, "data", o("durl", List.of(o("url", i.video)))));
            }
            case "www.doubao.com" -> {
                Item i = byId("豆包", q.get("share_id"));
                send(ex, 200, i == null ? "内容不存在" : "<script id=\"__NEXT_DATA__\">"
                        + o("video", o("title", i.title, "cover", i.cover, "play_url", i.video), "user", o("nickname", i.author, "avatar", i.cover)) + "</script>");
            }
            case "api.feijipan.com" -> {
                Item i = byId("小飞机网盘", q.get("shareId"));
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(UTF_8), "AES"));
                String auth = HexFormat.of().formatHex(aes.doFinal((q.get("shareId") + "|" + q.get("timestamp")).getBytes(UTF_8)));
                send(ex, 200, !auth.equals(q.get("auth")) ? o("code", 403, "msg", "签名校验失败") : i == null ? o("code", 404, "msg", "分享不存在或已失效")
                        : o("code", 200, "data", o("fileName", i.title, "downloadUrl", i.video)));
            }
            default -> {
                Item i = find(d -> !SITES.containsKey(d.platform) && d.link.equals(url));
                send(ex, i == null ? 404 : 200, "<title>" + (i == null ? "分享不存在</title>分享的文件已被取消" : i.title + "</title>"));
            }
        }
    }

    // JSON object from key, value pairs (a StringBuilder value is JSON)
    static StringBuilder o(Object... keyValues) {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keyValues.length; i += 2) {
            joiner.add(v(keyValues[i]) + ":" + v(keyValues[i + 1]));
        }
        return new StringBuilder(joiner.toString());
    }

    static String v(Object value) {
        if (value instanceof List<?> list) {
            return list.stream().map(StubServer::v).collect(java.util.stream.Collectors.joining(",", "[", "]"));
        }
        return value == null || value instanceof StringBuilder || value instanceof Number ? String.valueOf(value)
                : "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, Object text) throws IOException {
        byte[] body = text.toString().getBytes(UTF_8);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
