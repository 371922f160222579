// Stand-in server, not any service's code: one HTTPS server on 127.0.0.1:443 playing every host the app
// names (parse APIs, platforms' short links, pages, APIs and media, cloud disks), routed by the Host
// header and answering from stubs/catalogue.tsv. Run: java stubs/StubServer.java stubs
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
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    record Item(String platform, String link, String id, String title, String author, String cover, String video, List<String> images) {
    }

    static final Map<String, String> SITES = Map.of("抖音", "https://www.douyin.com/", "快手", "https://www.kuaishou.com/",
            "小红书", "https://www.xiaohongshu.com/", "哔哩哔哩", "https://www.bilibili.com/", "豆包", "https://www.doubao.com/");
    static final Map<String, String> PAGES = Map.of("抖音", "https://www.iesdouyin.com/share/video/", "快手", "https://www.kuaishou.com/short-video/",
            "小红书", "https://www.xiaohongshu.com/explore/", "哔哩哔哩", "https://www.bilibili.com/video/");
    static final List<Item> items = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]);
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"))) {
            String[] f = line.replace("\t-", "\t").split("\t", -1);
            if (!line.startsWith("#")) {
                items.add(new Item(f[0], f[1], f[2], f[3], f[4], f[5].isEmpty() ? null : f[5], f[6].isEmpty() ? null : f[6],
                        f[7].isEmpty() ? List.of() : List.of(f[7].split(" "))));
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(dir.resolve("stub.p12")), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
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
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", ""), path = uri.getPath();
        String file = uri.toString(), url = "https://" + host + file;
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            q.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), UTF_8));
        }
        Item media = find(i -> url.equals(i.video) || i.images.contains(url)), it = find(i -> i.link.equals(q.get("url")));
        if (media != null) {
            // hot-link protection: the platform's own site as Referer, as the real media hosts ask
            String site = SITES.get(media.platform);
            send(ex, site == null || site.equals(ex.getRequestHeaders().getFirst("Referer")) ? 200 : 403, file.repeat(100_000).substring(0, 100_000));
            return;
        }
        switch (host) {
            case "api.videocrack.cn" -> send(ex, it == null || !"抖音快手".contains(it.platform) ? o("code", 404, "msg", "不支持该链接")
                    : it.video == null ? o("code", 400, "msg", "暂不支持图集")
                    : o("code", 200, "msg", "解析成功", "data", flat(it, "title", "author", "avatar", "cover", "url", "images")));
            case "api.tangdouz.com" -> send(ex, it == null || !"抖音小红书".contains(it.platform) ? o("code", 0, "msg", "解析失败")
                    : o("code", 1, "data", flat(it, "title", "name", "head", "cover", "video", "pics")));
            case "api.guiguiya.com" -> send(ex, it == null || !it.platform.equals("哔哩哔哩") ? o("code", 500, "msg", "解析失败")
                    : o("code", 200, "data", flat(it, "title", "nickname", "avatar", "cover", "video_url", "image_list")));
            case "www.tikwm.com" -> send(ex, it == null || !"抖音豆包".contains(it.platform) ? o("code", -1, "msg", "Url parsing is failed!")
                    : o("code", 0, "msg", "success", "data", o("title", it.title, "play", it.video, "cover", it.cover,
                    "images", it.images, "author", o("nickname", it.author, "avatar", it.cover))));
            case "v.douyin.com", "v.kuaishou.com", "xhslink.com", "b23.tv" -> {
                Item item = find(i -> i.link.equals(url));
                if (item != null) {
                    ex.getResponseHeaders().set("Location", PAGES.get(item.platform) + item.id);
                }
                ex.sendResponseHeaders(item == null ? 404 : 302, -1);
            }
            case "www.iesdouyin.com" -> {
                Item i = byId("抖音", q.get("item_ids"));
                send(ex, o("status_code", 0, "item_list", i == null ? List.of() : List.of(o("desc", i.title, "author", o("nickname", i.author,
                        "avatar", i.cover), "video", o("cover", i.cover, "play_addr", i.video == null ? null : i.video.replace("/play/", "/playwm/")),
                        "images", i.video == null ? i.images : null))));
            }
            case "www.kuaishou.com" -> {
                Matcher m = Pattern.compile("\"photoId\":\"(\\w+)\"").matcher(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                Item i = m.find() ? byId("快手", m.group(1)) : null;
                send(ex, o("data", o("visionVideoDetail", i == null ? o("photo", null) : o(
                        "author", o("name", i.author, "headerUrl", i.cover), "photo", o("caption", i.title, "coverUrl", i.cover, "photoUrl", i.video)))));
            }
            case "www.xiaohongshu.com" -> {
                Item i = byId("小红书", path.replace("/explore/", ""));
                StringBuilder note = i == null ? o() : o(i.id, o("note", o("title", i.title, "type", i.video == null ? "normal" : "video",
                        "user", o("nickname", i.author, "avatar", i.cover), "imageList", i.video == null ? i.images : List.of(i.cover),
                        "video", i.video == null ? null : o("masterUrl", i.video))));
                send(ex, 200, "<script>window.__INITIAL_STATE__=" + o("note", o("noteDetailMap", note)) + "</script>");
            }
            case "api.bilibili.com" -> {
                Item i = byId("哔哩哔哩", q.get("bvid"));
                send(ex, i == null ? o("code", -404, "message", "啥都木有") : path.endsWith("/view") ? o("code", 0, "data", o("bvid", i.id,
                        "cid", i.id.length(), "title", i.title, "pic", i.cover, "owner", o("name", i.author, "face", i.cover)))
                        : o("code", 0, "data", o("durl", List.of(o("url", i.video)))));
            }
            case "www.doubao.com" -> {
                Item i = byId("豆包", q.get("share_id"));
                send(ex, 200, i == null ? "内容不存在" : "<script id=\"__NEXT_DATA__\" type=\"application/json\">"
                        + o("props", o("pageProps", o("video", o("title", i.title, "cover", i.cover, "play_url", i.video),
                        "user", o("nickname", i.author, "avatar", i.cover)))) + "</script>");
            }
            case "api.feijipan.com" -> {
                Item i = byId("小飞机网盘", q.get("shareId"));
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(UTF_8), "AES"));
                String auth = HexFormat.of().formatHex(aes.doFinal((q.get("shareId") + "|" + q.get("timestamp")).getBytes(UTF_8)));
                send(ex, !auth.equals(q.get("auth")) ? o("code", 403, "msg", "签名校验失败") : i == null ? o("code", 404, "msg", "分享不存在或已失效")
                        : o("code", 200, "data", o("fileName", i.title, "downloadUrl", i.video)));
            }
            default -> {
                Item i = find(d -> !SITES.containsKey(d.platform) && d.link.equals(url));
                send(ex, i == null ? 404 : 200, "<title>" + (i == null ? "分享不存在</title>你来晚了，分享的文件已经被取消了" : i.title + "</title>"));
            }
        }
    }

    static StringBuilder flat(Item i, String... keys) {
        return o(keys[0], i.title, keys[1], i.author, keys[2], i.cover, keys[3], i.cover, keys[4], i.video, keys[5], i.images);
    }

    // a JSON object from key, value pairs; a StringBuilder value is JSON already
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

    static void send(HttpExchange ex, StringBuilder json) throws IOException {
        send(ex, 200, json.toString());
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(UTF_8);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
